/*
 * Thin static wrappers over android.util.Log. Overloads without a tag log under the shared EYU_SDK
 * tag. Overloads taking a tag string pass it straight through.
 */
package com.lansaren.opensdk.common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "EYU_SDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Prefixes the message with the class's full name and "----". For example, class com.a.Foo
     * with message "x" logs "com.a.Foo----x" under EYU_SDK.
     */
    public static void d(Class clazz, String msg) {
        Log.d(TAG, clazz.getName() + "----" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    public static void e(Class clazz, String msg, Exception e) {
        Log.e(TAG, clazz.getName() + "----" + msg, e);
    }

    public static void e(Class clazz, String msg) {
        Log.e(TAG, clazz.getName() + "----" + msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
