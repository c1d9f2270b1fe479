/*
 * Static helpers over a Context: read a manifest meta-data string, find a process name by pid,
 * read a raw resource into a String, and convert dp to pixels. The two read helpers catch
 * failures, log them and return an empty string. getProcessName returns null when nothing matches.
 */
package com.lansaren.opensdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.List;

public class SdkUtils {

    /**
     * 获取Metadata
     *
     * @param context 上下文
     * @param key     metadata中的key
     * @return value
     */
    public static String getMetaData(Context context, String key) {
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the app has no meta-data bundle, metaData is null and the exception falls into
            // the catch, which returns an empty string. A bundle that lacks the key returns null
            // instead.
            return info.metaData.getString(key);
        } catch (Exception e) {
            LogUtil.e("SdkUtils", "meta-data not found");
            return "";
        }
    }

    /**
     * 获取进程名称
     *
     * @param context 上下文
     * @param pid     进程id
     * @return 进程名称
     */
    public static String getProcessName(Context context, int pid) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        // The running-process list can be null; that case and a pid missing from the list both
        // give null.
        if (runningAppProcesses == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static String readRawString(Context context, int resId) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);// 得到资源并输出到输入流
            byte[] buffer = new byte[is.available()];
            is.read(buffer, 0, is.available());
            // The bytes are decoded with the platform's default charset.
            return new String(buffer);
        } catch (Exception e) {
            LogUtil.e("readString error", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.e("readString close in error", e);
                }
            }

        }
        return "";
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28.
        return (int) (dp * scale + 0.5f);
    }
}
