/*
 * Forwards straight to CustomUnityActivity, with CLEAR_TOP and SINGLE_TOP reusing an existing
 * instance on top of the task, then finishes so it leaves the back stack.
 */
package com.alnotor.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, CustomUnityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
