package com.alnotor.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lansaren.opensdk.common.utils.LogUtil;

public class BuildConfigUtil {

    /**
     * Whether the installed app is debuggable, from its ApplicationInfo flags.
     */
    public static boolean checkIsDebug(Context context) {
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogUtil.d("checkIsDebug: " + isDebug);
        return isDebug;
    }
}
