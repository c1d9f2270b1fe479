/*
 * Starts TAEventTracker with its app ID, server URL and log flag when SdkCompatBase runs it;
 * InitializerBuilder places it at the front of the list.
 */
package com.lansaren.opensdk.core.base;

import android.app.Activity;
import android.content.Context;

class ThinkDataInitializer extends Initializer {
    private final String mAppId;
    private final String mServerUrl;

    public ThinkDataInitializer(String appId, String serverUrl) {
        this.mAppId = appId;
        this.mServerUrl = serverUrl;
    }

    public ThinkDataInitializer(String appId) {
        // Without a URL it falls back to Constant.TA_SERVER_URL.
        this(appId, Constant.TA_SERVER_URL);
    }

    @Override
    public void init(Context context) {
        // logEnable() returns the flag that InitializerBuilder set before queuing this
        // initializer.
        TAEventTracker.getInstance().init(context, mAppId, mServerUrl, logEnable());
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
