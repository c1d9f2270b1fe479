// Stand-in for Firebase Remote Config: no server is here, so a fetch activates nothing new and
// the in-app defaults stay in force. Each call is logged, tag "FirebaseRemoteConfig".
package com.google.firebase.remoteconfig;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
        Log.d(TAG, "setDefaultsAsync: " + defaults);
    }

    public void fetchAndActivate() {
        Log.d(TAG, "fetchAndActivate: " + values);
    }
}
