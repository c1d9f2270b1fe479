/*
 * Starts the AppsFlyer SDK with the given key and wraps the caller's conversion listener. The
 * wrapper logs the first successful conversion callback in the main process once, as a
 * "conversion" event through EventHelper. Whether that report is still owed is stored in
 * SharedPreferences and loaded into reportConversionEnable at init, so it survives restarts. Every
 * callback is then passed on to the caller's listener, if one was given. After starting the SDK,
 * init calls setSdkInitFinished.
 */
package com.lansaren.opensdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.common.utils.SdkUtils;
import com.lansaren.opensdk.core.base.Initializer;

import java.util.HashMap;
import java.util.Map;

class AppsFlyerInitializer extends Initializer {

    /**
     * Serves both as the SharedPreferences file name and as the key of the boolean stored in it.
     */
    private final String REPORT_CONVERSION = "REPORT_CONVERSION";
    private String mKey;
    private String mUninstallKey;
    private AppsFlyerConversionListener mConversionListener;

    public AppsFlyerInitializer(String key, String uninstallKey,
                                AppsFlyerConversionListener conversionListener) {
        mKey = key;
        mUninstallKey = uninstallKey;
        mConversionListener = conversionListener;
    }

    @Override
    public void init(Context context) {
        // Compared with the package name so the report only runs in the app's default process. If
        // no process matches the pid, the name is null and the report never runs.
        final String curProcess = SdkUtils.getProcessName(context, android.os.Process.myPid());

        SharedPreferences sp = context.getSharedPreferences(REPORT_CONVERSION, Context.MODE_PRIVATE);
        // Defaults to true on first run, so the report stays owed until false is written.
        reportConversionEnable = sp.getBoolean(REPORT_CONVERSION, true);//是否还需要上报Conversion数据

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                if (context.getPackageName().equals(curProcess) && reportConversionEnable) {
                    if (map != null) {
                        // Copies only these attribution keys; keys absent from the callback map
                        // are left out rather than stored as null.
                        String[] params = "pid,c,af_ad_id,af_ad,af_ad_type,af_adset_id,af_adset,af_c_id,af_channel,af_siteid,advertising_id,idfa".split(",");
                        Map<String, Object> paramMap = new HashMap<>();
                        for (String param : params) {
                            if (map.containsKey(param)) {
                                paramMap.put(param, map.get(param));
                            }
                        }
                        EventHelper.getInstance().logEventWithParamsMap("conversion", paramMap);
                        // Cleared and saved with a synchronous commit, so later callbacks and
                        // later launches skip the report. A null map leaves the report owed.
                        reportConversionEnable = false;//仅上报一次
                        sp.edit().putBoolean(REPORT_CONVERSION, reportConversionEnable).commit();
                    }
                }
                // The caller's listener receives every success callback, whether or not the report
                // ran.
                if (mConversionListener != null) {
                    mConversionListener.onConversionDataSuccess(map);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                if (mConversionListener != null) {
                    mConversionListener.onConversionDataFail(errorMessage);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                if (mConversionListener != null) {
                    mConversionListener.onAppOpenAttribution(map);
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                if (mConversionListener != null) {
                    mConversionListener.onAttributionFailure(errorMessage);
                }
            }
        };
        AppsFlyerLib.getInstance().init(mKey, conversionListener, context);
        // Tells the SDK not to collect the Android ID or IMEI before it starts.
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().start(context);
        setSdkInitFinished();
    }

    /**
     * Starts as true but is overwritten from SharedPreferences at the start of init, before the
     * listener is registered.
     */
    private boolean reportConversionEnable = true;

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

}
