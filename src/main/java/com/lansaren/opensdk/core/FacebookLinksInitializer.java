/*
 * Fetches the deferred app link from the Facebook AppLinkData API when the main process starts,
 * and reports it as an "fb_conversion" event. init reads a boolean flag from a private
 * SharedPreferences file and requests the deferred link only while that flag is true. The
 * asynchronous callback turns the link's native URL into an ad_name parameter and logs the event
 * through EventHelper. It then stores false, so later launches skip the fetch until app data is
 * cleared.
 */
package com.lansaren.opensdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.common.utils.SdkUtils;
import com.lansaren.opensdk.core.base.Initializer;
import com.facebook.applinks.AppLinkData;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取 Facebook深度链接 初始化类
 *
 */
class FacebookLinksInitializer extends Initializer {

    /**
     * The same string names both the preferences file and the boolean key inside it.
     */
    private static final String FB_REPORT_CONVERSION = "FB_REPORT_CONVERSION";
    /**
     * In-memory copy of the persisted flag; it is overwritten from preferences in init before it
     * is read.
     */
    private boolean reportConversionEnable = true;

    public FacebookLinksInitializer() {
    }

    @Override
    public void init(Context context) {
        String processName = SdkUtils.getProcessName(context, android.os.Process.myPid());
        // Only the process whose name equals the package name continues, so extra processes that
        // also create the Application don't fetch or log a second time.
        if (!context.getPackageName().equals(processName)) {
            return;
        }

        final SharedPreferences reportConversionPref = context.getSharedPreferences(FB_REPORT_CONVERSION, Activity.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install always does the fetch.
        reportConversionEnable = reportConversionPref.getBoolean(FB_REPORT_CONVERSION, true);

        if (reportConversionEnable) {
            // The result arrives later through the callback, after init has returned, so the other
            // initializers are not held up by it.
            AppLinkData.fetchDeferredAppLinkData(context,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            // No deferred link: the flag stays true and the fetch is tried again
                            // on the next launch.
                            if (appLinkData == null) {
                                return;
                            }
                            Bundle args = appLinkData.getArgumentBundle();
                            String nativeUrl = args.getString("com.facebook.platform.APPLINK_NATIVE_URL");
                            if (nativeUrl != null) {
                                String[] split = nativeUrl.split("://");
                                // A URL without "://" gives a single element, so nothing is logged
                                // and the flag stays true.
                                if (split.length < 2) {
                                    return;
                                }
                                String adName = split[1];
                                if (adName.length() > 100) {    // ad_name 截断至 100 字符
                                    adName = adName.substring(0, 100);
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("ad_name", adName);
                                params.put("eyu_channel", "facebook");
                                EventHelper.getInstance().logEventWithParamsMap("fb_conversion", params);
                                reportConversionEnable = false;
                                // commit writes synchronously on the callback thread; once false
                                // is stored, init skips the fetch on every later launch.
                                reportConversionPref.edit().putBoolean(FB_REPORT_CONVERSION, reportConversionEnable).commit();
                            }
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
