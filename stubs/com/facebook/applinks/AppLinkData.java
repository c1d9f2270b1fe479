// Stand-in for the Facebook SDK's deferred app links: the service is not here, so the fetch
// answers, on the main looper, that there is no deferred link, unless a test gave one.
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLinkData {
    private static String deferredAppLink;
    private final Bundle argumentBundle = new Bundle();

    private AppLinkData(String nativeUrl) {
        argumentBundle.putString("com.facebook.platform.APPLINK_NATIVE_URL", nativeUrl);
    }

    /**
     * For tests: the link that later fetches find, or null for none.
     */
    public static void setDeferredAppLink(String nativeUrl) {
        deferredAppLink = nativeUrl;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        Log.d("AppLinkData", "fetchDeferredAppLinkData: " + deferredAppLink);
        final AppLinkData data = deferredAppLink == null ? null : new AppLinkData(deferredAppLink);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(data);
            }
        });
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
