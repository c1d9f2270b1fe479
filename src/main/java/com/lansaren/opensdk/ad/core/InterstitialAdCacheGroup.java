/*
 * Cache group for interstitial ads, built from the INTERSTITIAL_AD_ADAPTERS platforms. show
 * displays the first loaded adapter in list order and falls back to loadAd when none is ready.
 * loadAll starts loads on every adapter still empty.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.util.Set;

class InterstitialAdCacheGroup extends BaseAdCacheGroup<InterstitialAdAdapter> {


    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.INTERSTITIAL_AD_ADAPTERS;
    }

    @Override
    public void loadAll(){
        LogUtil.d(TAG, "loadAllIfNotLoadedExists   adPlaceId" + mAdPlaceId);
        // Adapters that already hold an ad are skipped. With [A loaded, B empty, C empty], only B
        // and C start loading, and each gets its own loading event reported under its ad key.
        for (InterstitialAdAdapter adAdapter : mAdapterList) {
            if (!adAdapter.isAdLoaded()) {
                adAdapter.loadAd();
                reportEvent(AdapterConstant.EVENT_LOADING, adAdapter.getAdKey());
            }
        }
    }

    @Override
    public AdFormat initAdFormat(){
        return AdFormat.INTERSTITIAL;
    }


    @Override
    public void show(Activity activity) {
        LogUtil.d(TAG, "showAd  mCurLoadingIndex = " + mCurLoadingIndex);
        boolean hasShow = false;
        for (InterstitialAdAdapter adAdapter : mAdapterList) {
            if (adAdapter.isAdLoaded()) {
                adAdapter.showAd(activity);
                hasShow = true;
                break;
            }
        }
        // Nothing was shown, so a load is started; the caller must call show again once the ad
        // arrives.
        if (!hasShow) {
            loadAd();
        }
    }

}
