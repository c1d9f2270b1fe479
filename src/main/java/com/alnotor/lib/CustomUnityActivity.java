/*
 * Unity host activity that wires the native SDKs into the app. onCreate stores the first instance
 * and then initializes notifications, SdkMgr and PayMgr in that order. Every lifecycle callback
 * calls super first and then forwards to the matching SdkMgr hook. On each onStart on Android 6.0
 * or later, it checks three runtime permissions and requests the missing ones under request code
 * 1024. allPermissionGranted is reached when none are missing, when all requested ones are
 * granted, or on older devices.
 */
package com.alnotor.lib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alnotor.googleiap.PayMgr;
import com.alnotor.receiver.Notificator;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomUnityActivity extends UnityPlayerActivity {
    public static final int REQUEST_NEED_PERMISSIONS = 1024;
    private static final String TAG = "--CustomUnityActivity";

    /**
     * Static handle to the activity; only the first created instance is stored, so a later
     * recreated activity does not replace it here.
     */
    public static CustomUnityActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(instance == null) {
            instance = this;
        }

        Notificator.init(this);
        // SdkMgr.init stores this activity in SdkMgr.activity and initializes the SDK and the ad
        // config; it runs before SdkMgr.onCreate and before PayMgr is initialized.
        SdkMgr.init(this);
        SdkMgr.onCreate(this);
        PayMgr.instance.init(this);
    }

    @SuppressWarnings("deprecation")
    private void enableHardwareAccelerated() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * Returns the Unity player view inherited from UnityPlayerActivity, typed as a FrameLayout so
     * views can be added to it.
     */
    public FrameLayout getContentView() {
        return mUnityPlayer;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkMgr.onStart(this);

        // Runtime permissions exist from API 23 (M); older devices grant them at install, so the
        // check is skipped and allPermissionGranted runs directly. Because this runs in onStart,
        // the check repeats each time the activity comes back to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            allPermissionGranted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkMgr.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkMgr.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkMgr.onStop(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkMgr.onConfigurationChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkMgr.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkMgr.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        SdkMgr.attachBaseContext(newBase);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkMgr.onDestroy(this);
    }

    /**
     * Collects each of the three permissions not yet granted and calls allPermissionGranted at
     * once if none are missing. Otherwise it asks for only the missing ones in a single request:
     * with phone state already granted, the request holds storage and location.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            Log.d(TAG, "permission not granted: " + Manifest.permission.READ_PHONE_STATE);
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Log.d(TAG, "permission not granted: " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Log.d(TAG, "permission not granted: " + Manifest.permission.ACCESS_FINE_LOCATION);
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() == 0) {
            Log.d(TAG, "permission all granted");
            // 权限都申请了
            allPermissionGranted();
        } else {
            //请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions); //将要申请的权限数组转换为String数组
            requestPermissions(requestPermissions, REQUEST_NEED_PERMISSIONS);
            for (String permission:
                    requestPermissions) {
                Log.d(TAG, "requestPermissions " + permission);
            }
        }
    }

    /**
     * 判断是否有所有权限
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // A single denial fails the whole set; an empty results array passes the loop and yields
        // true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限后回调的方法
     * @param requestCode  是我自己定义的权限代码
     * @param permissions  请求的权限名称数组
     * @param grantResults results[i]是permission[i]的权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are handled only by super.
        if (requestCode == REQUEST_NEED_PERMISSIONS) {
            if (!hasAllPermissionsGranted(grantResults)) {
                return;
            }
            // 权限都申请了
            allPermissionGranted();
        }
    }

    private void allPermissionGranted() {

    }
}
