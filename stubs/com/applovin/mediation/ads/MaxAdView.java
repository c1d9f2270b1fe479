// Stand-in for AppLovin MAX: a banner view. No ad network is here: a load reports loaded, or
// failed with 204 (no fill) when the ad unit id is blank, and displayed while the view has a
// parent. Auto refresh is only logged. Callbacks arrive later on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private static final String TAG = "MaxAdView";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd: " + adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId.trim())) {
                    listener.onAdLoadFailed(adUnitId, MaxFullscreenAd.NO_FILL);
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId);
                listener.onAdLoaded(ad);
                if (getParent() != null) {
                    listener.onAdDisplayed(ad);
                }
            }
        });
    }

    public void startAutoRefresh() {
        Log.d(TAG, "startAutoRefresh: " + adUnitId);
    }

    public void stopAutoRefresh() {
        Log.d(TAG, "stopAutoRefresh: " + adUnitId);
    }

    public void destroy() {
        Log.d(TAG, "destroy: " + adUnitId);
        listener = null;
    }
}
