/*
 * Initializer that holds the Application given to its constructor. Both its init step and its
 * permission-result callback have empty bodies, so running it has no effect.
 */
package com.lansaren.opensdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lansaren.opensdk.core.base.Initializer;

class FacebookInitializer extends Initializer {

    private Application mApplication;

    public FacebookInitializer(Application application) {
        mApplication = application;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

}
