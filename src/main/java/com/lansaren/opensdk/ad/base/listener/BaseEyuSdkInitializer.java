/*
 * Abstract starter for one ad network. It keeps the network's name and the listener to notify, and
 * subclasses implement onSdkInit to start that network with an activity and its
 * PlatformParameters.
 */
package com.lansaren.opensdk.ad.base.listener;

import android.app.Activity;

import com.lansaren.opensdk.ad.base.model.PlatformParameters;

/**
 * Base class for SDK initializers.
 */
public abstract class BaseEyuSdkInitializer {
    protected SdkInitListener mSdkInitListener;
    protected String sdkName;

    public BaseEyuSdkInitializer(String sdkName, SdkInitListener mSdkInitListener) {
        this.mSdkInitListener = mSdkInitListener;
        this.sdkName = sdkName;
    }

    public abstract void onSdkInit(Activity activity, PlatformParameters parameters);
}
