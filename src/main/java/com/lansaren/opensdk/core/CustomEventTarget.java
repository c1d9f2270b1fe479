/*
 * Analytics target that EventHelper builds by reflection through its Context constructor. It sends
 * each logged event to both Firebase Analytics and AppsFlyer, and sets user properties in Firebase
 * only. Parameters arrive as a JSON string or a map. They become a Bundle of strings for Firebase
 * and a map for AppsFlyer.
 */
package com.lansaren.opensdk.core;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.lansaren.opensdk.common.event.EventTargetProvider;
import com.lansaren.opensdk.common.utils.LogUtil;
import com.lansaren.opensdk.core.base.ThinkingDataTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CustomEventTarget extends ThinkingDataTracker implements EventTargetProvider {

    private static final String TAG = "CustomEventTarget";
    private Context mContext;
    /**
     * Static, so each new instance replaces the client held by earlier instances.
     */
    private static FirebaseAnalytics sFirebaseAnalytics;

    public CustomEventTarget(Context context) {
        super();
        mContext = context;
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    @Override
    public void addUserProperty(String key, String value) {
        if (sFirebaseAnalytics == null) {
            return;
        }
        sFirebaseAnalytics.setUserProperty(key, value);
    }

    @Override
    public void logEvent(String eventName) {
        logEventWithJsonParams(eventName, null);
    }

    @Override
    public void logEventWithJsonParams(String name, String jsonParams) {
        try {
            Bundle bundle = new Bundle();
            Map<String, Object> afParamsMap = new HashMap<>();
            if (jsonParams != null) {
                JSONObject json = new JSONObject(jsonParams);
                Iterator<String> keysItr = json.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // getString turns each JSON value into its string form, so numbers reach both
                    // SDKs as strings. For example, {"level":3} sends level="3".
                    bundle.putString(key, json.getString(key));
                    afParamsMap.put(key, json.getString(key));
                }
            }

            if (sFirebaseAnalytics != null) {
                sFirebaseAnalytics.logEvent(name, bundle);
            }
            AppsFlyerLib.getInstance().logEvent(mContext, name, afParamsMap);
        } catch (Exception e) {
            LogUtil.e(TAG, "_logEvent name Exception: ", e);
        }
    }

    @Override
    public void logEventWithParamsMap(String name, Map<String, Object> params) {
        // Null params fall back to logEvent, which sends the event with an empty Bundle and an
        // empty map.
        if (params == null) {
            logEvent(name);
            return;
        }
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) {
            // For Firebase, String.valueOf turns null values into "null" and other objects into
            // their toString form. AppsFlyer still receives the original map as given.
            bundle.putString(key, String.valueOf(params.get(key)));
        }
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(name, bundle);
        }
        AppsFlyerLib.getInstance().logEvent(mContext, name, params);
    }
}
