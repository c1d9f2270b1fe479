/*
 * Initializer whose init step only sets up the EventHelper singleton, which loads its analytics
 * target. Its permission-result callback does nothing.
 */
package com.lansaren.opensdk.core;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.core.base.Initializer;

public class DefaultInitializer extends Initializer {

    @Override
    public void init(Context context) {
        EventHelper.getInstance().init(context);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

}
