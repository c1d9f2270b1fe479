/*
 * Extends AdError with a second code and message from the underlying network's own SDK, so one
 * object carries both the adapter-level reason and the network's detail. Each adapter code has a
 * shared preset instance with a fixed message. Every constructor funnels into the four-argument
 * form. That form defaults the third-party code to 0 and replaces a null third-party message with
 * an empty string.
 */
package com.lansaren.opensdk.ad.base.model;

/*
 * Adapter-related errors
 *
 * <pre>
 *   204:                            No Fill
 *   -5200:                          Unspecified
 *   -5201:                          Invalid load state
 *   -5202:                          Invalid configuration
 *   -5203:                          Bad request
 *   -5204:                          Not Initialized
 *   -5205:                          Ad Not Ready
 *   -5206:                          Timeout
 *   -5207:                          No Connection
 *   -5208:                          Server Error
 *   -5209:                          Internal
 *   -5210:                          Signal Collection Timeout
 *   -5211:                          Signal Collection Not Supported
 *   -5212:                          WebView Error
 *   -5213:                          Ad Expired
 *   -5214:                          Ad Frequency Capped
 *   -5302:                          Reward Error
 * </pre>
 */
public class AdapterError extends AdError {

    /**
     * Base of the -5200 block; the codes that follow count down from it one at a time to -5214.
     */
    public static final int ERROR_CODE_UNSPECIFIED = -5200;

    public static final int ERROR_CODE_INVALID_LOAD_STATE = -5201;
    public static final int ERROR_CODE_INVALID_CONFIGURATION = -5202;
    public static final int ERROR_CODE_BAD_REQUEST = -5203;
    public static final int ERROR_CODE_NOT_INITIALIZED = -5204;
    public static final int ERROR_CODE_AD_NOT_READY = -5205;
    public static final int ERROR_CODE_TIMEOUT = -5206;
    public static final int ERROR_CODE_NO_CONNECTION = -5207;
    public static final int ERROR_CODE_SERVER_ERROR = -5208;
    public static final int ERROR_CODE_INTERNAL_ERROR = -5209;
    public static final int ERROR_CODE_SIGNAL_COLLECTION_TIMEOUT = -5210;
    public static final int ERROR_CODE_SIGNAL_COLLECTION_NOT_SUPPORTED = -5211;
    public static final int ERROR_CODE_WEBVIEW_ERROR = -5212;
    public static final int ERROR_CODE_AD_EXPIRED = -5213;
    public static final int ERROR_CODE_AD_FREQUENCY_CAPPED = -5214;

    public static final int ERROR_CODE_REWARD_ERROR = -5302;



    /**
     * The only positive code here, so a sign test alone cannot tell no fill apart from the other
     * adapter codes.
     */
    public static final int ERROR_CODE_NO_FILL = 204;

    /**
     * The presets are immutable, so one instance per code can be reused anywhere. A new
     * AdapterError built with the same code is a different object, so checks should compare
     * getErrorCode rather than identity.
     */
    public static final AdapterError NO_FILL = new AdapterError(ERROR_CODE_NO_FILL, "No Fill");
    public static final AdapterError UNSPECIFIED = new AdapterError(ERROR_CODE_UNSPECIFIED, "Unspecified Error");
    public static final AdapterError INVALID_LOAD_STATE = new AdapterError(ERROR_CODE_INVALID_LOAD_STATE, "Invalid Load State");
    public static final AdapterError INVALID_CONFIGURATION = new AdapterError(ERROR_CODE_INVALID_CONFIGURATION, "Invalid Configuration");
    public static final AdapterError BAD_REQUEST = new AdapterError(ERROR_CODE_BAD_REQUEST, "Bad Request");
    public static final AdapterError NOT_INITIALIZED = new AdapterError(ERROR_CODE_NOT_INITIALIZED, "Not Initialized");
    public static final AdapterError AD_NOT_READY = new AdapterError(ERROR_CODE_AD_NOT_READY, "Ad Not Ready");
    public static final AdapterError TIMEOUT = new AdapterError(ERROR_CODE_TIMEOUT, "Request Timed Out");
    public static final AdapterError NO_CONNECTION = new AdapterError(ERROR_CODE_NO_CONNECTION, "No Connection");
    public static final AdapterError SERVER_ERROR = new AdapterError(ERROR_CODE_SERVER_ERROR, "Server Error");

    public static final AdapterError INTERNAL_ERROR = new AdapterError(ERROR_CODE_INTERNAL_ERROR, "Internal Error");
    public static final AdapterError SIGNAL_COLLECTION_TIMEOUT = new AdapterError(ERROR_CODE_SIGNAL_COLLECTION_TIMEOUT, "Signal Collection Timed Out");
    public static final AdapterError SIGNAL_COLLECTION_NOT_SUPPORTED = new AdapterError(ERROR_CODE_SIGNAL_COLLECTION_NOT_SUPPORTED, "Signal Collection Not Supported");
    public static final AdapterError WEBVIEW_ERROR = new AdapterError(ERROR_CODE_WEBVIEW_ERROR, "WebView Error");
    public static final AdapterError AD_EXPIRED = new AdapterError(ERROR_CODE_AD_EXPIRED, "Ad Expired");
    public static final AdapterError AD_FREQUENCY_CAPPED = new AdapterError(ERROR_CODE_AD_FREQUENCY_CAPPED, "Ad Frequency Capped");
    public static final AdapterError REWARD_ERROR = new AdapterError(ERROR_CODE_REWARD_ERROR, "Reward Error");

    /**
     * Set to 0 by every constructor that takes no network code, so 0 cannot tell an absent code
     * from a network that really reported 0.
     */
    private final int thirdPartySdkErrorCode;
    private final String thirdPartySdkErrorMessage;


    /**
     * Code only: both messages are empty and the third-party code is 0. For example, new
     * AdapterError(-5206) returns an empty getErrorMessage, unlike the TIMEOUT preset, which
     * returns "Request Timed Out".
     */
    public AdapterError(int adapterErrorCode) {
        this(adapterErrorCode, "", 0, "");
    }

    /**
     * Keeps the network's numeric code but no message from either side.
     */
    public AdapterError(int adapterErrorCode, int thirdPartySdkErrorCode) {
        this(adapterErrorCode, "", thirdPartySdkErrorCode, "");
    }

    public AdapterError(int adapterErrorCode, String adapterErrorMessage) {
        this(adapterErrorCode, adapterErrorMessage, 0, "");
    }

    /**
     * AdError maps a null adapter message to an empty string, and this constructor does the same
     * for the third-party message.
     */
    public AdapterError(int adapterErrorCode, String adapterErrorMessage, int thirdPartySdkErrorCode, String thirdPartySdkErrorMessage) {
        super(adapterErrorCode, adapterErrorMessage);

        this.thirdPartySdkErrorCode = thirdPartySdkErrorCode;
        this.thirdPartySdkErrorMessage = thirdPartySdkErrorMessage == null ? "" : thirdPartySdkErrorMessage;
    }

    public int getThirdPartySdkErrorCode() {
        return thirdPartySdkErrorCode;
    }

    public String getThirdPartySdkErrorMessage() {
        return thirdPartySdkErrorMessage;
    }

    /**
     * For TIMEOUT this prints AdapterError{errorCode=-5206, errorMessage="Request Timed Out",
     * thirdPartySdkErrorCode=0, thirdPartySdkErrorMessage=""}.
     */
    @Override
    public String toString() {
        return "AdapterError{"
                + "errorCode=" + getErrorCode()
                + ", errorMessage=\"" + getErrorMessage() + '\"'
                + ", thirdPartySdkErrorCode=" + thirdPartySdkErrorCode
                + ", thirdPartySdkErrorMessage=\"" + thirdPartySdkErrorMessage + '\"'
                + '}';
    }
}
