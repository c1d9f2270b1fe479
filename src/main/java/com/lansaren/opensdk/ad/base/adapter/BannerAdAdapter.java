/*
 * Base for banner ad adapters. A subclass supplies the ad View, and showAd moves that View into
 * the container's root layout and then starts loading. Impression notification passes straight to
 * BaseAdAdapter, and onPause and onResume do nothing here, so subclasses can override them.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.container.BannerAdViewContainer;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.common.utils.LogUtil;

public abstract class BannerAdAdapter extends BaseAdAdapter {

    public BannerAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }

    public void showAd(BannerAdViewContainer container) {
        try {
            if (getAdView() == null) {
                LogUtil.e(TAG, "showAd mAdView is null");
                return;
            }

            // Detaches the view from its old parent first, because addView throws
            // IllegalStateException for a view that already has a parent.
            if (getAdView() != null && getAdView().getParent() != null) {
                ((ViewGroup) getAdView().getParent()).removeView(getAdView());
            }
            View layoutView = container.getRootLayout();
            // If the root layout is not a ViewGroup, the view is not attached but loadAd still
            // runs.
            if (layoutView instanceof ViewGroup) {
                ((ViewGroup) layoutView).removeAllViews();
                ((ViewGroup) layoutView).addView(getAdView());
            }

            loadAd();
            LogUtil.d(TAG, "showAd");
        } catch (Exception e) {
            LogUtil.e(TAG, "showAd", e);
        }
    }

    protected abstract View getAdView();

    @Override
    protected void notifyOnImpression() {
        super.notifyOnImpression();
    }

    public void onPause() {

    }

    public void onResume() {

    }

}
