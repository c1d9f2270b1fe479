/*
 * Holds the class-name templates used to find ad adapters by reflection, the event-name strings,
 * and for each ad format the set of platforms for which an adapter class name is built. Each
 * template's %s is filled with a platform's name, so an adapter must live in a package segment
 * equal to that name. The format sets are handed to cache groups, for example through
 * BannerAdCacheGroup.onInitPlatform. A platform missing from a format's set gets no adapter for
 * that format, even if a key names it.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.AdPlatform;

import java.util.HashSet;
import java.util.Set;

public class AdapterConstant {
    /**
     * Same pattern as the adapter templates below, but for a per-platform initializer class.
     */
    public static final String SDK_INITIALIZER_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuSdkInitializer";
    public static final String INTERSTITIAL_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuInterstitialAdAdapter";
    public static final String REWARD_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuRewardAdAdapter";
    public static final String INTER_REWARD_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuInterRewardAdAdapter";
    public static final String BANNER_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuBannerAdAdapter";
    public static final String NATIVE_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuNativeAdAdapter";

    /**
     * EVENT_DEFAULT_AD_CLICKED is logged by AdController.onDefaultNativeAdClicked. These fields
     * are public and not final, so they can be reassigned at run time.
     */
    public static String EVENT_DEFAULT_AD_CLICKED  = "EVENT_DEFAULT_AD_CLICKED";
    public static String EVENT_AD_IMPRESSION  = "eyu_ad_impression";
    public static String EVENT_REWARDED        = "_REWARDED";
    public static String EVENT_SHOW            = "_SHOW";
    public static String EVENT_CLICKED         = "_CLICKED";
    public static String EVENT_LOAD_SUCCESS    = "_LOAD_SUCCESS";
    public static String EVENT_LOAD_FAILED     = "_LOAD_FAILED";
    public static String EVENT_LOADING         = "_LOADING";

    /**
     * Package-private and backed by HashSet, so the iteration order over platforms is not fixed.
     * Each set is filled once, in the static block below, when the class loads.
     */
    static final Set<AdPlatform> INTERSTITIAL_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> INTER_REWARD_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> REWARD_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> BANNER_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> NATIVE_AD_ADAPTERS = new HashSet<>();

    static {
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.FACEBOOK);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.ADMOB);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.UNITY);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.VUNGLE);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.APPLOVIN);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.MTG);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.PANGLE);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.MAX);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.TOPON);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.TRADPLUS);

        // Only FACEBOOK appears here, so rewarded-interstitial adapters can be built for that
        // platform alone.
        INTER_REWARD_AD_ADAPTERS.add(AdPlatform.FACEBOOK);

        REWARD_AD_ADAPTERS.add(AdPlatform.FACEBOOK);
        REWARD_AD_ADAPTERS.add(AdPlatform.ADMOB);
        REWARD_AD_ADAPTERS.add(AdPlatform.UNITY);
        REWARD_AD_ADAPTERS.add(AdPlatform.VUNGLE);
        REWARD_AD_ADAPTERS.add(AdPlatform.APPLOVIN);
        REWARD_AD_ADAPTERS.add(AdPlatform.MTG);
        REWARD_AD_ADAPTERS.add(AdPlatform.PANGLE);
        REWARD_AD_ADAPTERS.add(AdPlatform.MAX);
        REWARD_AD_ADAPTERS.add(AdPlatform.TOPON);
        REWARD_AD_ADAPTERS.add(AdPlatform.TRADPLUS);

        BANNER_AD_ADAPTERS.add(AdPlatform.FACEBOOK);
        BANNER_AD_ADAPTERS.add(AdPlatform.ADMOB);
        BANNER_AD_ADAPTERS.add(AdPlatform.MAX);
        BANNER_AD_ADAPTERS.add(AdPlatform.TOPON);
        BANNER_AD_ADAPTERS.add(AdPlatform.TRADPLUS);

        // Native adapters are limited to these two platforms.
        NATIVE_AD_ADAPTERS.add(AdPlatform.FACEBOOK);
        NATIVE_AD_ADAPTERS.add(AdPlatform.ADMOB);

    }

    /**
     * Holds the same ten platforms as the interstitial and rewarded sets, and is public, unlike
     * the per-format sets.
     */
    public static final Set<AdPlatform> MEDIATOR_SDK_INITIALIZER = new HashSet<>();

    static {
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.FACEBOOK);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.ADMOB);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.UNITY);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.VUNGLE);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.APPLOVIN);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.MTG);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.PANGLE);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.MAX);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.TOPON);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.TRADPLUS);
    }
}
