// Stand-in for the AppsFlyer SDK: the service is not here. Each call is logged, tag "AppsFlyer";
// start reports organic conversion data on the main looper, unless a test gave other data.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;
    private AppsFlyerConversionListener conversionListener;
    private Map<String, Object> conversionData = new HashMap<>();

    private AppsFlyerLib() {
        conversionData.put("af_status", "Organic");
        conversionData.put("is_first_launch", true);
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * For tests: the conversion data that start reports from now on.
     */
    public void setConversionData(Map<String, Object> conversionData) {
        this.conversionData = conversionData;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init: " + devKey);
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        Log.d(TAG, "start");
        final AppsFlyerConversionListener listener = conversionListener;
        final Map<String, Object> data = new HashMap<>(conversionData);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConversionDataSuccess(data);
                }
            });
        }
    }

    public void setCollectAndroidID(boolean isCollect) {
        Log.d(TAG, "setCollectAndroidID: " + isCollect);
    }

    public void setCollectIMEI(boolean isCollect) {
        Log.d(TAG, "setCollectIMEI: " + isCollect);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent: " + eventName + " " + eventValues);
    }
}
