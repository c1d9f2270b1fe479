package com.lansaren.opensdk.ad.base.model;

/**
 * One ad place from and_ad_setting: the cache group that serves it and, for native places, the
 * name of its layout.
 */
public class AdPlace {
    private final String id;
    private final boolean isEnabled;
    private final String cacheGroupId;
    private final String nativeAdLayout;

    public AdPlace(String id, boolean isEnabled, String cacheGroupId, String nativeAdLayout) {
        this.id = id;
        this.isEnabled = isEnabled;
        this.cacheGroupId = cacheGroupId;
        this.nativeAdLayout = nativeAdLayout;
    }

    public String getCacheGroupId() {
        return cacheGroupId;
    }
}
