/*
 * The callback contract that config passes to AdController for ad events, each keyed by AdFormat
 * and place id. Load failures also carry an ad key and error code, and onDefaultNativeAdClicked
 * takes no arguments.
 */
package com.lansaren.opensdk.ad;

import com.lansaren.opensdk.ad.base.model.AdFormat;

public interface EyuAdsListener {

    void onAdLoaded(AdFormat format, String adPlaceId);

    void onAdLoadFailed(AdFormat format, String adPlaceId, String adKey, int errorCode);

    void onAdShowed(AdFormat format, String adPlaceId);

    void onAdReward(AdFormat format, String adPlaceId);

    void onImpression(AdFormat format, String adPlaceId);

    void onDefaultNativeAdClicked();
    void onAdClicked(AdFormat format, String adPlaceId);
    void onAdClosed(AdFormat format, String adPlaceId);
}
