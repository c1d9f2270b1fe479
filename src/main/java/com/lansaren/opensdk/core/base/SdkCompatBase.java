/*
 * Runs registered initializers against the application context and passes permission results on to
 * them. init copies the builder's list into its own and calls init on each entry in order.
 * requestPermissions remembers the request code, so onRequestPermissionsResult forwards only
 * results whose code matches the latest request.
 */
package com.lansaren.opensdk.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class SdkCompatBase {
    protected Context mContext;
    /**
     * Grows across init calls: a second init appends the builder's list again and re-runs every
     * entry already present.
     */
    protected List<Initializer> mInitializerList = new ArrayList<>();
    /**
     * Only the latest request code is kept; it starts at 0.
     */
    private int mRequestCode;

    /**
     * 初始化
     *
     * @param app     Application.
     * @param builder 初始化器构建.
     */
    public void init(Application app, InitializerBuilder builder) {
        // The application context is used so initializers don't hold on to a short-lived activity.
        mContext = app.getApplicationContext();
        // 初始化器
        if (builder != null) {
            mInitializerList.addAll(builder.getInitializerList());
        }
        // 初始化
        for (Initializer initializer : mInitializerList) {
            initializer.init(mContext);
        }
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        mRequestCode = requestCode;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 申请权限回调
        if (mRequestCode == requestCode) {
            if (mInitializerList == null || mInitializerList.size() == 0) {
                return;
            }
            for (Initializer initializer : mInitializerList) {
                initializer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }
}
