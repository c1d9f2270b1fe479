/*
 * Banner cache group: its candidate platforms come from BANNER_AD_ADAPTERS, it reports BANNER as
 * its format and its show does nothing.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;

import java.util.Set;

class BannerAdCacheGroup extends BaseAdCacheGroup<BannerAdAdapter> {

    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.BANNER_AD_ADAPTERS;
    }

    @Override
    public void show(Activity activity) {

    }

    @Override
    public BannerAdAdapter getAvailableAdapter() {
        BannerAdAdapter adAdapter = super.getAvailableAdapter();
        // On a miss the caller still gets null; loadStrategy only starts loading so that a later
        // call may find an adapter.
        if (null == adAdapter) {
            loadStrategy();
        }
        return adAdapter;
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.BANNER;
    }
}
