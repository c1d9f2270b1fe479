/*
 * Rewarded-ad cache group. It gives the base group its set of reward adapters and the REWARDED
 * format, and decides which adapter to show.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.RewardAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.util.Set;

class RewardAdCacheGroup extends BaseAdCacheGroup<RewardAdAdapter> {

    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.REWARD_AD_ADAPTERS;
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.REWARDED;
    }

    /**
     * Shows the first loaded adapter in list order; with none loaded, a load starts instead.
     */
    @Override
    public void show(Activity activity) {
        LogUtil.d(TAG, "showAd  mCurLoadingIndex = " + mCurLoadingIndex);
        boolean hasShow = false;
        for (RewardAdAdapter adAdapter : mAdapterList) {
            if (adAdapter.isAdLoaded()) {
                // The first loaded adapter in list order wins, so the order of keys in the cache
                // config is the priority order.
                adAdapter.showAd(activity);
                hasShow = true;
                break;
            }
        }
        if (!hasShow) {
            // Nothing is shown in this call; the load only lets a later show succeed.
            loadAd();
        }
    }
}
