/*
 * Eagerly created singleton that wraps one ThinkingAnalyticsSDK instance. init builds the config,
 * switches to debug mode when logging is on, creates the shared instance and enables five
 * auto-tracked event types. Every other method checks mSDK and silently does nothing when init has
 * not run, so calls made before init are lost rather than queued or thrown. ThinkDataInitializer
 * calls init, and ThinkingDataTracker forwards its calls here.
 */
package com.lansaren.opensdk.core.base;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.TDUpdatableEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.lansaren.opensdk.common.event.IThinkingAnalyticsAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TAEventTracker implements IThinkingAnalyticsAPI {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static TAEventTracker instance = new TAEventTracker();
    /**
     * Null until init; every wrapper below checks it before calling the SDK.
     */
    private ThinkingAnalyticsSDK mSDK;

    public static TAEventTracker getInstance() {
        return instance;
    }

    private TAEventTracker() {
    }

    /**
     * Returns null if called before init.
     */
    public ThinkingAnalyticsSDK getSDK() {
        return mSDK;
    }

    /**
     * 初始化
     *
     * @param context
     * @param appId
     * @param serverUrl ta 服务地址
     * @param logEnable log 是否开启
     */
    public void init(Context context, String appId, String serverUrl, boolean logEnable) {
        TDConfig config = TDConfig.getInstance(context, appId, serverUrl);
        if (logEnable) {
            // Debug mode is set only when logging is on; otherwise the config keeps its own mode.
            config.setMode(TDConfig.ModeEnum.DEBUG);
        }
        mSDK = ThinkingAnalyticsSDK.sharedInstance(config);
        // Static switch on the library, so it applies to the library's logging, not just this
        // instance.
        ThinkingAnalyticsSDK.enableTrackLog(logEnable);

        // 开启自动抓取事件
        List<ThinkingAnalyticsSDK.AutoTrackEventType> autoTrackEventTypeList = new ArrayList<>();
        autoTrackEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);   // 安装事件
        autoTrackEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);     // 启动事件
        autoTrackEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);       // 关闭事件
        autoTrackEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);   // 页面浏览
        autoTrackEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);     // 异常崩溃
        // Auto tracking is enabled only after the shared instance exists, because it is a call on
        // mSDK.
        mSDK.enableAutoTrack(autoTrackEventTypeList);
    }

    /**
     * 设置 log 开关
     */
    public void enableTrackLog(boolean logEnable) {
        // The logging switch is static and needs no instance, but it is still ignored until init
        // has run.
        if (mSDK != null) {
            ThinkingAnalyticsSDK.enableTrackLog(logEnable);
        }
    }

    @Override
    public void track(String eventName) {
        if (mSDK != null) {
            // The plain overloads send the event as is; trackFirst and trackUpdate wrap it in
            // special event types first.
            mSDK.track(eventName);
        }
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        if (mSDK != null) {
            mSDK.track(eventName, properties);
        }
    }

    @Override
    public void timeEvent(String eventName) {
        if (mSDK != null) {
            mSDK.timeEvent(eventName);
        }
    }

    @Override
    public void trackFirst(String eventName, JSONObject properties) {
        if (mSDK != null) {
            // Wrapped in TDFirstEvent before tracking, unlike the plain track overloads.
            TDFirstEvent firstEvent = new TDFirstEvent(eventName, properties);
            mSDK.track(firstEvent);
        }
    }

    @Override
    public void trackUpdate(String eventName, JSONObject properties, String recordId) {
        if (mSDK != null) {
            // recordId is passed as the identifier of the updatable event.
            TDUpdatableEvent event = new TDUpdatableEvent(eventName, properties, recordId);
            mSDK.track(event);
        }
    }

    @Override
    public void login(String accountId) {
        if (mSDK != null) {
            mSDK.login(accountId);
        }
    }

    @Override
    public void logout() {
        if (mSDK != null) {
            mSDK.logout();
        }
    }

    @Override
    public void identify(String distinctId) {
        if (mSDK != null) {
            mSDK.identify(distinctId);
        }
    }

    @Override
    public void user_set(JSONObject properties) {
        if (mSDK != null) {
            mSDK.user_set(properties);
        }
    }

    @Override
    public void user_setOnce(JSONObject properties) {
        if (mSDK != null) {
            mSDK.user_setOnce(properties);
        }
    }

    @Override
    public void user_add(JSONObject properties) {
        if (mSDK != null) {
            mSDK.user_add(properties);
        }
    }

    @Override
    public void user_append(JSONObject properties) {
        if (mSDK != null) {
            mSDK.user_append(properties);
        }
    }

    @Override
    public void user_add(String property, Number amount) {
        if (mSDK != null) {
            // Single-property form; the JSONObject overload above covers several properties in one
            // call.
            mSDK.user_add(property, amount);
        }
    }

    @Override
    public void user_delete() {
        if (mSDK != null) {
            mSDK.user_delete();
        }
    }

    @Override
    public void user_unset(String... property) {
        if (mSDK != null) {
            // The varargs array is passed straight through, so zero names means an empty array.
            mSDK.user_unset(property);
        }
    }

    @Override
    public void setSuperProperties(JSONObject properties) {
        if (mSDK != null) {
            mSDK.setSuperProperties(properties);
        }
    }

    @Override
    public void trackAppInstall() {
        if (mSDK != null) {
            // Explicit install event, separate from the APP_INSTALL auto tracking enabled in init.
            mSDK.trackAppInstall();
        }
    }
}
