// Stand-in for the ThinkingData SDK: the service is not here, so each call is logged, tag
// "ThinkingAnalytics", with the project's app id and what it was given.
package cn.thinkingdata.android;

import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private final TDConfig config;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /**
     * Builds a new object on every call; the real SDK hands back one shared instance per app id.
     */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = new ThinkingAnalyticsSDK(config);
        sdk.log("sharedInstance", config.serverUrl, config.mode);
        return sdk;
    }

    public static void enableTrackLog(boolean enableLog) {
        Log.d(TAG, "enableTrackLog: " + enableLog);
    }

    private void log(String method, Object... args) {
        Log.d(TAG, config.appId + " " + method + ": " + Arrays.deepToString(args));
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        log("enableAutoTrack", eventTypeList);
    }

    public void track(String eventName) {
        log("track", eventName);
    }

    public void track(String eventName, JSONObject properties) {
        log("track", eventName, properties);
    }

    public void track(ThinkingAnalyticsEvent event) {
        log("track", event);
    }

    /**
     * Only logged; a later track of the same event gets no duration here, unlike the real SDK.
     */
    public void timeEvent(String eventName) {
        log("timeEvent", eventName);
    }

    public void login(String accountId) {
        log("login", accountId);
    }

    public void logout() {
        log("logout");
    }

    public void identify(String distinctId) {
        log("identify", distinctId);
    }

    public void user_set(JSONObject properties) {
        log("user_set", properties);
    }

    public void user_setOnce(JSONObject properties) {
        log("user_setOnce", properties);
    }

    public void user_add(JSONObject properties) {
        log("user_add", properties);
    }

    public void user_append(JSONObject properties) {
        log("user_append", properties);
    }

    public void user_add(String propertyName, Number propertyValue) {
        log("user_add", propertyName, propertyValue);
    }

    public void user_delete() {
        log("user_delete");
    }

    public void user_unset(String... properties) {
        log("user_unset", (Object[]) properties);
    }

    public void setSuperProperties(JSONObject superProperties) {
        log("setSuperProperties", superProperties);
    }

    public void trackAppInstall() {
        log("trackAppInstall");
    }

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CRASH
    }
}
