// Stand-in for AppLovin MAX: what interstitial and rewarded ads share. No ad network is here: a
// load reports loaded, or failed with 204 (no fill) when the ad unit id is blank; the ad is
// ready from a load until a show, which reports displayed, then hidden. Callbacks arrive later
// on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd {
    static final int NO_FILL = 204;
    private static final int AD_NOT_READY = -5205;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.ad = new MaxAd(adUnitId);
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    void post(Runnable callback) {
        handler.post(callback);
    }

    public void loadAd() {
        Log.d("MaxAd", "loadAd: " + adUnitId);
        final MaxAdListener target = listener;
        post(new Runnable() {
            @Override
            public void run() {
                ready = !TextUtils.isEmpty(adUnitId.trim());
                if (ready) {
                    target.onAdLoaded(ad);
                } else {
                    target.onAdLoadFailed(adUnitId, NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Log.d("MaxAd", "showAd: " + adUnitId);
        final MaxAdListener target = listener;
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onAdDisplayFailed(ad, AD_NOT_READY);
                }
            });
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                target.onAdDisplayed(ad);
            }
        });
        onShown();
        post(new Runnable() {
            @Override
            public void run() {
                target.onAdHidden(ad);
            }
        });
    }

    /**
     * Between displayed and hidden: what a user sees through to the end grants.
     */
    void onShown() {
    }
}
