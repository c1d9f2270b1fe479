/*
 * Base for rewarded ad adapters; it inherits the interstitial show-once flow unchanged.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdKey;

public abstract class RewardAdAdapter extends InterstitialAdAdapter {

    public RewardAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }
}
