package com.lansaren.opensdk.core;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

/**
 * Firebase Remote Config: in-app defaults first, then a fetch whose values are activated.
 */
public class EyuRemoteConfigHelper {

    public static void initRemoteConfig(Map<String, Object> defaultConfig) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaultConfig);
    }

    public static void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }
}
