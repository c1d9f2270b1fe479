/*
 * Cache group for native ads, built from the NATIVE_AD_ADAPTERS platforms; loading and adapter
 * selection come from BaseAdCacheGroup.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdFormat;

import java.util.Set;

class NativeAdCacheGroup extends BaseAdCacheGroup<NativeAdAdapter> {


    @Override
    protected Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.NATIVE_AD_ADAPTERS;
    }

    @Override
    public AdFormat initAdFormat(){
        return AdFormat.NATIVE;
    }
}
