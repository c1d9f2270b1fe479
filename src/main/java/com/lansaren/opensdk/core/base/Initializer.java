package com.lansaren.opensdk.core.base;

import android.app.Activity;
import android.content.Context;

/**
 * One SDK startup step. SdkCompatBase calls init once per init run and forwards matching
 * permission results to it.
 */
public abstract class Initializer {
    /**
     * Nothing in this class sets the flag; subclasses call setSdkInitFinished themselves.
     */
    protected boolean init;
    private boolean logEnable; // log 开关

    public boolean isSdkInitFinished() {
        return init;
    }

    public void setSdkInitFinished() {
        this.init = true;
    }

    public boolean logEnable() {
        return logEnable;
    }

    /**
     * 设置 log 开关
     */
    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public abstract void init(Context context);


    /**
     * 申请权限回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
