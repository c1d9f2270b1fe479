/*
 * Provides one shared facade that passes analytics calls to a target object built by reflection in
 * init. The loaded object handles the four EventTargetProvider methods. If it also implements
 * IThinkingAnalyticsAPI, the same object handles the tracking and user-profile methods too. Every
 * forwarding method null-checks its field first, so calls made before init, or after init failed,
 * are silently dropped instead of throwing. init must run before any event is expected to be
 * recorded.
 */
package com.lansaren.opensdk.common.event;

import android.content.Context;

import com.lansaren.opensdk.common.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class EventHelper implements IThinkingAnalyticsAPI, EventTargetProvider {

    private static final String TAG = "EventHelper";

    /**
     * Created lazily by getInstance and never reset, so all callers share one instance for the
     * life of the process.
     */
    private static EventHelper instance;

    /**
     * Target built by reflection. It stays null until init succeeds, and while it is null every
     * provider call is a no-op.
     */
    private EventTargetProvider sProvider;

    /**
     * The same object as sProvider when it also implements IThinkingAnalyticsAPI, otherwise null.
     * When null, the tracking and user-profile methods below do nothing.
     */
    private IThinkingAnalyticsAPI mThinkingAnalyticsAPI;

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized EventHelper getInstance() {
        if (instance == null) {
            instance = new EventHelper();
        }
        return instance;
    }

    private EventHelper() {
    }

    /**
     * Looks up the target class by name and calls its one-argument Context constructor, so this
     * common package never refers to the core package at compile time. Several failures are caught
     * here: a missing class, a missing constructor, or an exception thrown by the constructor. In
     * each case the failure is logged and both fields keep their previous values.
     */
    public void init(Context context) {
        try {
            sProvider = (EventTargetProvider) Class.forName("com.lansaren.opensdk.core.CustomEventTarget")
                    .getDeclaredConstructor(Context.class)
                    .newInstance(context);
            if (sProvider instanceof IThinkingAnalyticsAPI) {
                mThinkingAnalyticsAPI = (IThinkingAnalyticsAPI) sProvider;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This call resolves to the e(String, Exception) overload, so "EventHelper" becomes
            // the message text and the entry is logged under the shared EYU_SDK tag.
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public void addUserProperty(String key, String value) {
        if (sProvider != null) {
            sProvider.addUserProperty(key, value);
        }
    }

    @Override
    public void logEvent(String eventName) {
        // Passes null params instead of calling the target's logEvent, so both paths reach the
        // target through logEventWithJsonParams.
        logEventWithJsonParams(eventName, null);
    }

    @Override
    public void logEventWithJsonParams(String name, String jsonParams) {
        if (sProvider != null) {
            sProvider.logEventWithJsonParams(name, jsonParams);
        }
    }

    @Override
    public void logEventWithParamsMap(String name, Map<String, Object> params) {
        if (sProvider != null) {
            sProvider.logEventWithParamsMap(name, params);
        }
    }

    @Override
    public void track(String eventName) {
        // Every IThinkingAnalyticsAPI method below repeats this check: nothing happens unless init
        // loaded a target that implements that interface.
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.track(eventName);
        }
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.track(eventName, properties);
        }
    }

    @Override
    public void timeEvent(String eventName) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.timeEvent(eventName);
        }
    }

    @Override
    public void login(String accountId) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.login(accountId);
        }
    }

    @Override
    public void logout() {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.logout();
        }
    }

    @Override
    public void identify(String distinctId) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.identify(distinctId);
        }
    }

    @Override
    public void user_set(JSONObject properties) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.user_set(properties);
        }
    }

    @Override
    public void user_setOnce(JSONObject properties) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.user_setOnce(properties);
        }
    }

    @Override
    public void user_add(JSONObject properties) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.user_add(properties);
        }
    }

    @Override
    public void user_append(JSONObject properties) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.user_append(properties);
        }
    }

    @Override
    public void user_add(String propertyName, Number propertyValue) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.user_add(propertyName, propertyValue);
        }
    }

    @Override
    public void user_unset(String... propertyName) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.user_unset(propertyName);
        }
    }

    @Override
    public void user_delete() {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.user_delete();
        }
    }

    @Override
    public void setSuperProperties(JSONObject superPropertiesJSONObject) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.setSuperProperties(superPropertiesJSONObject);
        }
    }

    @Override
    public void trackAppInstall() {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.trackAppInstall();
        }
    }

    @Override
    public void trackFirst(String eventName, JSONObject properties) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.trackFirst(eventName, properties);
        }
    }

    @Override
    public void trackUpdate(String eventName, JSONObject properties, String eventID) {
        if (mThinkingAnalyticsAPI != null) {
            mThinkingAnalyticsAPI.trackUpdate(eventName, properties, eventID);
        }
    }
}
