/*
 * Manages the root view of a banner slot and the adapter that currently fills it, plus two flags:
 * whether showing is allowed and whether a new ad is needed. The view starts hidden.
 * updateBannerAd destroys the old adapter, has the new one show itself into this container and
 * clears the need-update flag. It reveals the view only if setCanShow(true) was called before the
 * swap.
 */
package com.lansaren.opensdk.ad.base.container;

import android.view.View;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.common.utils.LogUtil;

public class BannerAdViewContainer {

    private static final String TAG = "BannerAdViewContainer";
    /**
     * View of the root layout
     */
    private final View mRootLayout;
    private boolean mCanShow = false;
    private boolean mNeedUpdate = true;
    /**
     * Adapter of the currently shown banner ad
     */
    private BannerAdAdapter mAdapter;

    public BannerAdViewContainer(View rootLayout) {
        mRootLayout = rootLayout;
        setVisibility(View.GONE);
    }

    public void setVisibility(int visibility) {
        if (mRootLayout != null) {
            mRootLayout.setVisibility(visibility);
        }
    }

    public BannerAdAdapter getBannerAdAdapter() {
        return mAdapter;
    }

    /**
     * A null adAdapter still destroys the old adapter and leaves mAdapter null, and the resulting
     * exception is only logged, so mNeedUpdate keeps its old value.
     */
    public void updateBannerAd(BannerAdAdapter adAdapter) {
        try {
            if (mAdapter != null) {
                mAdapter.destroy();
            }
            mAdapter = adAdapter;
            mAdapter.showAd(this);

            mNeedUpdate = false;

            // setCanShow only stores the flag, so setting it after this call does not reveal the
            // view on its own.
            if (isCanShow()) {
                setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "updateBannerAd error", e);
        }
    }

    public boolean isCanShow() {
        return mCanShow;
    }

    public void setCanShow(boolean canShow) {
        this.mCanShow = canShow;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.mNeedUpdate = needUpdate;
    }

    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }

    public View getRootLayout() {
        return mRootLayout;
    }
}
