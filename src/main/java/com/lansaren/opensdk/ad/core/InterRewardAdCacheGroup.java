/*
 * Cache group for rewarded interstitial ads, built from the INTER_REWARD_AD_ADAPTERS platforms.
 * show displays the first loaded adapter in list order; if none is loaded, it starts a load
 * instead.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;

import java.util.Set;

class InterRewardAdCacheGroup extends BaseAdCacheGroup<InterstitialAdAdapter> {


    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.INTER_REWARD_AD_ADAPTERS;
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.REWARDED_INTERSTITIAL;
    }

    @Override
    public void show(Activity activity) {
        boolean hasShow = false;
        // List order sets priority: with [A not loaded, B loaded, C loaded], B is shown and C is
        // left cached.
        for (InterstitialAdAdapter adAdapter : mAdapterList) {
            if (adAdapter.isAdLoaded()) {
                adAdapter.showAd(activity);
                hasShow = true;
                break;
            }
        }
        if (!hasShow) {
            loadAd();
        }
    }
}
