/*
 * Immutable error value that pairs an integer code with a message. A null message is stored as an
 * empty string, so getErrorMessage never returns null. The message-only constructor uses code -1,
 * and the code-only constructor leaves the message empty.
 */
package com.lansaren.opensdk.ad.base.model;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public AdError(int errorCode) {
        this(errorCode, "");
    }

    public AdError(String errorMessage) {
        this(-1, errorMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
