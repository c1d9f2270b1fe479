/*
 * Static hub between Unity and native code. init stores the activity, starts the SDK with
 * remote-config defaults and analytics, then loads the ad config through EyuAdMgr. Ad requests
 * from the instance methods are routed by platform name to an AdMgr. Native results return to
 * Unity through sendMsgToUnity, which targets the OnNativeCallback method of the
 * NativeCallbackDispatcher object. The lifecycle hooks called by CustomUnityActivity have empty
 * bodies, and logEvent forwards JSON parameters to EventHelper.
 */
package com.alnotor.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.core.InitializerBuilderImpl;
import com.lansaren.opensdk.core.SdkCompat;
import com.alnotor.common.JSONUtil;
import com.lansaren.opensdk.common.utils.LogUtil;
import com.alnotor.constant.Constant;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class SdkMgr {
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static String UNITY_CALLBACK_CLASS_NAME = "NativeCallbackDispatcher";
    public static String UNITY_CALLBACK_NAME = "OnNativeCallback";
    public static SdkMgr instance = new SdkMgr();
    /**
     * Set by init from CustomUnityActivity.onCreate; it stays null until then, and the
     * two-argument sendMsgToUnity checks it.
     */
    public static Activity activity;

    /**
     * Bound at class initialization to the shared EyuAdMgr, which is the only manager GetCurAdMgr
     * returns.
     */
    public static EyuAdMgr eyuAdMgr = EyuAdMgr.instance;

    private SdkMgr() {
    }

    public static void init(Activity activity) {
        SdkMgr.activity = activity;

        /**
         * ===================================
         * 初始化Eyu SDK及广告
         * ===================================
         */
        initEyuSdk(activity);
        // Runs after the SDK core is initialized, and registers the ad listener with the same
        // activity.
        EyuAdMgr.initEyuAdConfig(activity);
    }

    /**
     * ===================================
     * 初始化Eyu SDK
     * ===================================
     */
    public static void initEyuSdk(Activity activity) {
        InitializerBuilderImpl initBuilderImpl = new InitializerBuilderImpl();
        // apps flyer
        initBuilderImpl.initAppsFlyer(Constant.APPSFLYER_DEV_KEY);
        Map<String, Object> firebaseDefaults = new HashMap<>();
        // Remote config gets a single default entry, handed to the builder before SdkCompat.init.
        firebaseDefaults.put("key", "defaultValue");
        initBuilderImpl.initRemoteConfig(firebaseDefaults);
        SdkCompat.getInstance().init(activity.getApplication(), initBuilderImpl);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * 公共打点
     */
    public static void onUserLogin(String userId, boolean isNew) {
        LogUtil.d("userId = " + userId + ", is new user ? " + isNew);
    }

    /**
     * 广告 loadRewardAd
     */
    public void loadRewardAd(Activity activity, String placeId, String platform) {
        // Both a platform equal to Constant.AD_PLATFORM_EYU and any other value end at
        // EyuAdMgr.loadRewardAd; a null platform throws in GetCurAdMgr.
        AdMgr adMgr = GetCurAdMgr(platform);
        adMgr.loadRewardAd(activity, placeId);
    }

    /**
     * 广告 showRewardAd
     */
    public void showRewardAd(Activity activity, String placeId, String platform) {
        AdMgr adMgr = GetCurAdMgr(platform);
        adMgr.showRewardAd(activity, placeId);
    }

    /**
     * 广告 loadFullScreenAd
     */
    public void loadFullScreenAd(Activity activity, String placeId, String platform) {
        AdMgr adMgr = GetCurAdMgr(platform);
        adMgr.loadFullScreenAd(activity, placeId);
    }

    /**
     * 广告 showFullScreenAd
     */
    public void showFullScreenAd(Activity activity, String placeId, String platform) {
        AdMgr adMgr = GetCurAdMgr(platform);
        adMgr.showFullScreenAd(activity, placeId);
    }

    /////////////////////////////////// android 原生 ===> Msg to Unity///////////////////////////////////////////
    public static void sendMsgToUnity(String reason) {
        // Sends without checking the activity; every AdMgr callback arrives here as a "*"-joined
        // string.
        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_CLASS_NAME, UNITY_CALLBACK_NAME, reason);
    }

    public static void sendMsgToUnity(String methodName, String msg) {
        Activity act = SdkMgr.activity;
        // instanceof is false for null, so a call before init only logs a warning and sends
        // nothing.
        if (act instanceof UnityPlayerActivity) {
            UnityPlayer.UnitySendMessage(UNITY_CALLBACK_CLASS_NAME, methodName, msg);
        } else {
            LogUtil.w("activity not instance of UnityPlayerActivity");
        }
    }

    public static void attachBaseContext(Context base) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onResume(Activity activity) {

    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onConfigurationChanged() {
    }

    /**
     * 获取当前广告管理器
     */
    public static AdMgr GetCurAdMgr(String platform) {
        AdMgr adMgr;
        // An unknown platform is logged as an error but still falls back to the same manager, so
        // callers never get null.
        if (platform.equals(Constant.AD_PLATFORM_EYU)) {
            adMgr = eyuAdMgr;
        } else {
            LogUtil.e("wrong ad platform!");
            adMgr = eyuAdMgr;
        }
        return adMgr;
    }

    public static void logEvent(String event, String params) {
        LogUtil.d(String.format("native logEvent: %s, data: %s", event, params));
        // The map may be null, as the check below allows; it is then passed on to EventHelper as
        // it is.
        HashMap<String, Object> hashmap = JSONUtil.parseJSON2Map(params);

        Bundle b = new Bundle();
        if (null != hashmap) {
            for (HashMap.Entry<String, Object> item : hashmap.entrySet()) {
                // Values are stored as String.valueOf text, so numbers and nested objects become
                // strings in the Bundle.
                b.putString(item.getKey(), String.valueOf(item.getValue()));
            }
        }

        EventHelper.getInstance().logEventWithParamsMap(event, hashmap);
    }

    public static void setUserId(String userId) {
        LogUtil.d("SetUserId userId=" + userId);
    }

    public static String getAppVersionName(Context context) {
        // Default returned when the package lookup throws.
        String versionName = "0.0.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            LogUtil.d("getAppVersionName =" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
