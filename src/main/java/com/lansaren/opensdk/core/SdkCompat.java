/*
 * Process-wide SDK entry point. It is a lazily created singleton that runs the base initialization
 * and then registers activity lifecycle callbacks. These callbacks forward resume, pause and
 * destroy events to EyuAdManager.
 */
package com.lansaren.opensdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lansaren.opensdk.ad.EyuAdManager;
import com.lansaren.opensdk.core.base.InitializerBuilder;
import com.lansaren.opensdk.core.base.SdkCompatBase;

/**
 * 应用 SDK 入口类
 */
public class SdkCompat extends SdkCompatBase {
    private static SdkCompat instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SdkCompat getInstance() {
        if (instance == null) {
            instance = new SdkCompat();
        }
        return instance;
    }

    private SdkCompat() {
    }

    /**
     * With a null builder the base adds no initializers, so only ones already in the list run.
     */
    public void init(Application app) {
        init(app, null);
    }

    @Override
    public void init(final Application app, InitializerBuilder builder) {
        // Initializers run before the callbacks are registered, so activity events that happen
        // before init returns are not forwarded. Each extra init call registers another callback
        // set, so every event is then forwarded more than once.
        super.init(app, builder);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume, pause and destroy are forwarded for every activity in the app; the other
                // lifecycle events are ignored.
                EyuAdManager.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                EyuAdManager.getInstance().onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                EyuAdManager.getInstance().onDestroy(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }
        });
    }
}
