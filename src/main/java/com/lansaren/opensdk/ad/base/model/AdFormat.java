package com.lansaren.opensdk.ad.base.model;

/**
 * Enum describing different types of ads for internal use.
 */
public enum AdFormat {

    /**
     * Banner ad format.
     */
    BANNER("bannerAd"),

    /**
     * Interstitial ad format.
     */
    INTERSTITIAL("interstitialAd"),

    /**
     * Rewarded ad format.
     */
    REWARDED("rewardAd"),

    /**
     * Rewarded interstitial ad format.
     */
    REWARDED_INTERSTITIAL("interRewardAd"),

    /**
     * Native ad format.
     */
    NATIVE("nativeAd");

    private final String label;

    AdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Only BANNER has a fixed size, 320 by 50; every other format reports 0 by 0.
     */
    public Size getSize() {
        if (BANNER == this) {
            return new Size(320, 50);
        } else {
            return new Size(0, 0);
        }
    }

    @Override
    public String toString() {
        // The text printed here differs from the enum name; do not parse it back into an AdFormat.
        return "MaxAdFormat{" +
                "label='" + label + '\'' +
                '}';
    }
}
