/*
 * Lifecycle callbacks for an ad adapter of type T: load outcome, showing, impression, click, close
 * and reward.
 */
package com.lansaren.opensdk.ad.base.listener;

import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;

public interface BaseAdListener<T extends BaseAdAdapter> {
    void onAdLoaded(T ad);

    void onAdFailedLoad(T ad, int errorCode);

    void onAdShowed(T ad);

    void onImpression(T ad);

    void onAdClicked(T ad);

    void onAdClosed(T ad);

    void onRewarded(T ad);
}
