/*
 * Passes a caller-supplied default config map to EyuRemoteConfigHelper and then requests a remote
 * fetch when the SDK runs this initializer.
 */
package com.lansaren.opensdk.core;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.core.base.Initializer;

import java.util.HashMap;
import java.util.Map;

class RemoteConfigInitializer extends Initializer {

    /**
     * The empty map is replaced by the constructor argument, so a null argument leaves this field
     * null.
     */
    private Map<String, Object> mDefaultConfigMap = new HashMap<>();

    public RemoteConfigInitializer(Map<String, Object> defaultConfig) {
        mDefaultConfigMap = defaultConfig;
    }

    @Override
    public void init(Context context) {
        // Defaults are registered first and the fetch is requested after, on every call to init.
        EyuRemoteConfigHelper.initRemoteConfig(mDefaultConfigMap);
        EyuRemoteConfigHelper.fetchRemoteConfig();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
