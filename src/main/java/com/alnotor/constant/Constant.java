/*
 * Public static string settings for app, analytics and ad-network identifiers; none are final, so
 * any code can reassign them at runtime.
 */
package com.alnotor.constant;

public class Constant {
    public static String APPLOVIN_MAX_SDK_KEY = "YOUR_APPLOVIN_MAX_SDK_KEY";
    public static String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    public static String TT_APP_ID = "YOUR_TT_APP_ID";
    public static String TT_APP_NAME = "eyushaokaodian";
    public static String MTG_APP_ID = "YOUR_MTG_APP_ID";
    public static String MTG_APP_KEY = "YOUR_MTG_APP_KEY";
    public static String VG_APP_ID = "YOUR_VG_APP_ID";
    public static String UNITY_APP_ID = "YOUR_UNITY_APP_ID";
    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static String AD_PLATFORM_EYU = "yy";
    /**
     * Copied once when the class initialises, so later changes to AD_PLATFORM_EYU do not update
     * CHANNEL.
     */
    public static String CHANNEL = Constant.AD_PLATFORM_EYU;
}
