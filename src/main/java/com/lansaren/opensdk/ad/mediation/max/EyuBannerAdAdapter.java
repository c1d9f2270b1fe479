/*
 * Wraps an AppLovin MAX banner view as a BannerAdAdapter. The view is created lazily on the first
 * load, sized full width by 50 dp and bound to the main activity from AdConfigManager. Its
 * listener turns MAX callbacks into the base class's notify calls. Auto refresh is kept off after
 * loads and switched on only in onResume, so refreshing follows the host lifecycle. destroyAd
 * drops the view, so the next load builds a fresh one.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdKey;

public class EyuBannerAdAdapter extends BannerAdAdapter {
    /**
     * Null until the first load, and null again after destroyAd.
     */
    private MaxAdView mAdView;

    public EyuBannerAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }

    @Override
    protected void loadAdInternal() {
        // One view is reused across loads, so the listener is attached only once.
        if (mAdView == null) {
            mAdView = new MaxAdView(getAdKey().getKey(), AdConfigManager.getInstance().getMainActivity());
            mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(mContext, 50)));
            // Refresh starts off, so ads load only when loadAdInternal is called.
            mAdView.stopAutoRefresh();
            mAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Stopped again after each load, so that only onResume turns refresh on.
                    mAdView.stopAutoRefresh();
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

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    notifyOnAdClicked();
                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {

                }
            });
        }
        mAdView.loadAd();
    }

    @Override
    protected View getAdView() {
        return mAdView;
    }

    @Override
    protected void destroyAd() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        // Resets the base class loading flag together with releasing the view.
        isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Expects loadAdInternal to have created the view first; onPause below has the same
        // requirement.
        mAdView.startAutoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdView.stopAutoRefresh();
    }
}
