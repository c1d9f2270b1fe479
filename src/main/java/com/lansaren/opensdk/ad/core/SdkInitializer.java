/*
 * Starts each configured mediation platform SDK from an AdConfig. init first parses the config's
 * three strings into AdConfigManager and stores the main activity there. It then walks
 * AdapterConstant.MEDIATOR_SDK_INITIALIZER, and for each platform that has an SDK config it builds
 * an initializer by reflection and hands it the platform parameters with the debug flag copied in.
 * The optional callback runs last, on the calling thread.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdConfig;
import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.PlatformParametersImpl;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.listener.BaseEyuSdkInitializer;
import com.lansaren.opensdk.ad.base.listener.SdkInitListener;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.lang.reflect.Constructor;

public class SdkInitializer {
    private static final String TAG = "SdkInitializer";

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static SdkInitializer mInstance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return mInstance;
    }

    private SdkInitializer() {

    }

    public void init(Activity activity, AdConfig adConfig, Runnable callback) {
        // Parsing must come first, because hasSdkConfig below reads what parse stores.
        AdConfigManager.getInstance().parse(adConfig.getAdKeyConfigStr(),
                adConfig.getAdGroupConfigStr(),
                adConfig.getAdPlaceConfigStr());
        // The ad adapters later build their ad objects on this stored activity.
        AdConfigManager.getInstance().setMainActivity(activity);

        for (AdPlatform platform : AdapterConstant.MEDIATOR_SDK_INITIALIZER) {
            if (AdConfigManager.getInstance().hasSdkConfig(platform.getNetwork())) {
                // Initializers get a null listener, so nothing is told when a platform finishes
                // starting. If the class cannot be built, null comes back and that platform is
                // skipped.
                BaseEyuSdkInitializer initializer = createSdkInitializer(platform, String.format(AdapterConstant.SDK_INITIALIZER_FORMAT, platform.getName()), null);
                if (initializer != null) {
                    // The cast expects getPlatformConfig to return a PlatformParametersImpl and
                    // throws otherwise.
                    PlatformParametersImpl platformParameters = (PlatformParametersImpl) adConfig.getPlatformConfig(platform);
                    platformParameters.setDebugMode(adConfig.isDebugMode());
                    initializer.onSdkInit(activity, platformParameters);
                }
            }
        }
        // Runs as soon as every onSdkInit call has returned, which can be before any asynchronous
        // SDK startup completes.
        if (callback != null) {
            callback.run();
        }
    }

    private static BaseEyuSdkInitializer createSdkInitializer(AdPlatform platform, String className, SdkInitListener initListener) {
        BaseEyuSdkInitializer baseEyuSdkInitializer = null;
        try {
            Class clazz = Class.forName(className);
            if (clazz != null) {
                Constructor constructor = clazz.getDeclaredConstructor(String.class, SdkInitListener.class);
                baseEyuSdkInitializer = (BaseEyuSdkInitializer) constructor.newInstance(platform.getName(), initListener);
            }
        } catch (Exception e) {
            // Any reflection failure is logged at debug level and yields null; this covers a
            // missing class, no (String, SdkInitListener) constructor, or the wrong type.
            LogUtil.d(TAG , e.getMessage());
        }
        return baseEyuSdkInitializer;
    }
}
