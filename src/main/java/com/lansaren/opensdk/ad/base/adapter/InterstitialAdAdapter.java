/*
 * Base for full-screen ad adapters. showAd shows a loaded ad through the subclass's showAdInternal
 * and then clears mAdLoaded, so each load allows one show. destroyAd is empty here.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdKey;

public abstract class InterstitialAdAdapter extends BaseAdAdapter {

    public InterstitialAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }

    /**
     * Returns false without calling showAdInternal when no ad is loaded.
     */
    public final boolean showAd(Activity activity) {
        if (isAdLoaded()) {
            showAdInternal(activity);
            mAdLoaded = false;
            return true;
        }
        return false;
    }

    protected abstract void showAdInternal(Activity activity);

    @Override
    protected void destroyAd() {

    }
}
