package com.lansaren.opensdk.ad.base.model;

import android.text.TextUtils;

public class AdKey {
    private final String id;
    private final String network;
    private final String key;
    /**
     * Placement id is not part of equals or toString.
     */
    private final String placementId      ;

    public AdKey(String id, String network, String key, String placementId) {
        this.id = id;
        this.network = network;
        this.key = key;
        this.placementId = placementId;
    }


    public String getPlacementId() {
        return placementId;
    }

    public String getId() {
        return id;
    }

    public String getNetwork() {
        return network;
    }

    public String getKey() {
        return key;
    }

    /**
     * Equality depends on id alone: two keys with the same id but different network, key or
     * placement are equal, and two null ids are equal; hashCode follows the id alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof AdKey) {
                return TextUtils.equals(id, ((AdKey) obj).getId());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "AdKey{" +
                "id='" + id + '\'' +
                ", network='" + network + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
