/*
 * Application class that installs MultiDex in attachBaseContext, before onCreate or other app code
 * runs, then runs the debug check in onCreate.
 */
package com.alnotor.lib;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alnotor.common.BuildConfigUtil;

public class MainApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfigUtil.checkIsDebug(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
