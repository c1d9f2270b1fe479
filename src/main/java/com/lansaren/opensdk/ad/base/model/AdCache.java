package com.lansaren.opensdk.ad.base.model;

/**
 * One ad cache from and_ad_cache_setting: its key ids in load order, given as one comma-separated
 * string, the auto-load flag and the format label it serves.
 */
public class AdCache {
    private final String id;
    private final String[] keyIdArray;
    private final boolean isAutoLoad;
    private final String type;

    public AdCache(String id, String keys, boolean isAutoLoad, String type) {
        this.id = id;
        this.keyIdArray = keys.split(",");
        this.isAutoLoad = isAutoLoad;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String[] getKeyIdArray() {
        return keyIdArray;
    }

    public boolean isAutoLoad() {
        return isAutoLoad;
    }

    public String getType() {
        return type;
    }
}
