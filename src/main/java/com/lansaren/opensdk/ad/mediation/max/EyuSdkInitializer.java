/*
 * Starts the AppLovin SDK in MAX mediation mode, as the platform initializer that SdkInitializer
 * creates by reflection. onSdkInit goes ahead only when the manifest meta-data applovin.sdk.key is
 * non-empty. It sets the mediation provider, then initializes on the application context, and the
 * asynchronous completion is logged and relayed to the listener given at construction. The
 * platform parameters are not read.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.lansaren.opensdk.ad.base.listener.BaseEyuSdkInitializer;
import com.lansaren.opensdk.ad.base.listener.SdkInitListener;
import com.lansaren.opensdk.ad.base.model.PlatformParameters;
import com.lansaren.opensdk.common.utils.LogUtil;
import com.lansaren.opensdk.common.utils.SdkUtils;

public class EyuSdkInitializer extends BaseEyuSdkInitializer {

    /**
     * SdkInitializer's reflective lookup needs this exact (String, SdkInitListener) signature; if
     * it changes, the lookup fails and the platform is silently skipped.
     */
    public EyuSdkInitializer(String sdkName, SdkInitListener initListener) {
        super(sdkName, initListener);
    }

    @Override
    public void onSdkInit(Activity activity, PlatformParameters parameters) {
        String metaData = SdkUtils.getMetaData(activity, "applovin.sdk.key");
        if (!TextUtils.isEmpty(metaData)) {
            try {
                // The provider is set before initializeSdk so the SDK starts in MAX mode.
                AppLovinSdk.getInstance(activity.getApplicationContext()).setMediationProvider("max");
                AppLovinSdk.initializeSdk(activity.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        LogUtil.d(sdkName + " onSdkInitialized " + configuration);
                        // SdkInitializer passes a null listener, so this check is needed.
                        if (mSdkInitListener != null) {
                            mSdkInitListener.onSdkInitialized();
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while starting are logged, not rethrown, so SdkInitializer's
                // loop still reaches the other platforms.
                LogUtil.e(sdkName + " initialize error," + e.getMessage());
            }
        } else {
            LogUtil.e(sdkName + " meta-data:(applovin.sdk.key) is not exists");
        }
    }
}
