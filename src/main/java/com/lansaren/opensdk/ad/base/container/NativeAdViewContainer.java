/*
 * Wraps the root view of an inflated native layout and tracks the adapter currently drawn into it.
 * updateNativeAd destroys the old adapter, has the new one draw itself into this container, and
 * makes the layout visible only if setCanShow(true) was called earlier. mNeedUpdate starts true
 * and is cleared by a successful update; callers set it again to ask for a fresh ad.
 */
package com.lansaren.opensdk.ad.base.container;

import android.view.View;

import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.lansaren.opensdk.ad.base.listener.DefaultNativeClickListener;
import com.lansaren.opensdk.common.utils.LogUtil;

/**
 * Holds one native adapter at a time inside the inflated native layout; like the banner
 * container it starts hidden. A click on the layout while it holds no ad is the default native
 * click.
 */
public class NativeAdViewContainer {

    private static final String TAG = "NativeAdViewContainer";
    private final View mRootLayout;
    private boolean mCanShow = false;
    private boolean mNeedUpdate = true;
    private NativeAdAdapter mAdapter;
    private DefaultNativeClickListener mAdsListener;

    public NativeAdViewContainer(View rootLayout) {
        mRootLayout = rootLayout;
        setVisibility(View.GONE);
        // The check reads mAdapter when the click happens. While an adapter is held, clicks on the
        // root do nothing here.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter == null && mAdsListener != null) {
                    mAdsListener.onDefaultNativeAdClicked();
                }
            }
        });
    }

    public void setVisibility(int visibility) {
        if (mRootLayout != null) {
            mRootLayout.setVisibility(visibility);
        }
    }

    public void setAdsListener(DefaultNativeClickListener listener) {
        mAdsListener = listener;
    }

    public NativeAdAdapter getNativeAdAdapter() {
        return mAdapter;
    }

    public void updateNativeAd(NativeAdAdapter adapter) {
        try {
            if (mAdapter != null) {
                // The old adapter is destroyed before the new one is assigned. If showAd throws,
                // mAdapter still holds the new adapter and mNeedUpdate and visibility stay as they
                // were. A null adapter throws here as well, which leaves mAdapter null.
                mAdapter.destroy();
            }
            mAdapter = adapter;
            mAdapter.showAd(this);
            mNeedUpdate = false;

            // Visibility is raised only here. With mCanShow false the layout stays GONE even
            // though the ad was drawn.
            if (isCanShow()) {
                setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "updateNativeAd error", e);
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
}
