package com.lansaren.opensdk.ad;

import com.lansaren.opensdk.ad.base.model.AdFormat;

public interface EyuAdsListener {

    /**
     * Every callback names the format and ad place id, so one listener can serve all placements.
     */
    void onAdLoaded(AdFormat format, String adPlacedId);

    void onAdLoadFailed(AdFormat format, String errorMessage, String adPlacedId, int requestCode);

    void onAdShowed(AdFormat format, String adPlacedId);

    void onAdReward(AdFormat format, String adPlacedId);

    void onImpression(AdFormat format, String adPlacedId);

    /**
     * Carries no format or place id, unlike onAdClicked.
     */
    void onDefaultNativeAdClicked();
    void onAdClicked(AdFormat format, String adPlacedId);
    void onAdClosed(AdFormat format, String adPlacedId);
}
