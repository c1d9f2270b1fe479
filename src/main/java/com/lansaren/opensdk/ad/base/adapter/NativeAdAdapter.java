/*
 * Base for native ad adapters. showAd does nothing here, so a subclass overrides it to put the ad
 * into the NativeAdViewContainer.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;

import com.lansaren.opensdk.ad.base.container.NativeAdViewContainer;
import com.lansaren.opensdk.ad.base.model.AdKey;

public abstract class NativeAdAdapter extends BaseAdAdapter {

    public NativeAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }

    public void showAd(NativeAdViewContainer container) {

    }

}
