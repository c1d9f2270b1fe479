/*
 * Adapts an AppLovin MAX interstitial to InterstitialAdAdapter. The ad object is built once, on
 * the first load, with the main activity from AdConfigManager. Its listener forwards load,
 * failure, display, click and hide events to the base notify methods. Readiness and showing are
 * delegated to the MAX object.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdKey;

public class EyuInterstitialAdAdapter extends InterstitialAdAdapter {
    /**
     * Created on the first load and kept; destroyAd leaves it in place.
     */
    private MaxInterstitialAd interstitialAd;

    public EyuInterstitialAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }

    @Override
    protected void loadAdInternal() {
        if (interstitialAd == null) {
            // Later loads reuse this object and its listener and only call loadAd again.
            interstitialAd = new MaxInterstitialAd(getAdKey().getKey(), AdConfigManager.getInstance().getMainActivity());
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    notifyOnAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    notifyOnAdFailedLoad(errorCode);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // A display counts as both a show and an impression.
                    notifyOnAdShowed();
                    notifyOnImpression();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Hiding the full-screen ad is reported as a close.
                    notifyOnAdClosed();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    notifyOnAdClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {

                }
            });
        }
        interstitialAd.loadAd();
    }

    @Override
    protected void showAdInternal(Activity activity) {
        // The passed activity is not used; the ad object already holds the activity it was built
        // with.
        interstitialAd.showAd();
    }

    @Override
    public boolean isAdLoaded() {
        // False before the first load, and false until MAX reports the ad ready.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    protected void destroyAd() {

    }
}
