/*
 * Keeps the ad configuration in one process-wide singleton. parse turns three JSON arrays into
 * lookup maps for ad keys, ad caches and ad places, and the getters read those maps. An ad cache
 * lists key ids and an ad place names its cache group and native layout, so hasSdkConfig follows
 * caches to keys to find a network. Lookups return nothing useful until parse has run, and each
 * parse clears and rebuilds the maps. getAdCacheMap and getCachePlaceMap return the live maps, not
 * copies.
 */
package com.lansaren.opensdk.ad.base;

import android.app.Activity;

import com.lansaren.opensdk.ad.base.model.AdCache;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.base.model.AdPlace;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {

    private static final String TAG = "AdConfigManager";
    private final static AdConfigManager instance = new AdConfigManager();

    private final Map<String, AdPlace> sAdPlaceMap = new HashMap<>();
    private final Map<String, AdKey> sAdKeyMap = new HashMap<>();
    private final Map<String, AdCache> sAdCacheMap = new HashMap<>();
    private final Map<String, String> sNativeAdLayoutMap = new HashMap<>();
    /**
     * Maps a cache group to a place id; when several places share a group, the last one parsed
     * wins.
     */
    private final Map<String, String> sCachePlaceMap = new HashMap<>();

    /**
     * Starts as an empty weak reference, so getMainActivity returns null before setMainActivity is
     * called. Being weak, it does not keep the activity alive.
     */
    private WeakReference<Activity> mainActivityReference = new WeakReference<>(null);

    private AdConfigManager() {

    }

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Each of the three arrays is parsed in its own try block, so bad key JSON still lets caches
     * and places load. Inside one section, an error stops that section but keeps the entries
     * parsed so far, because its maps were cleared first. For example, if the second place lacks
     * "nativeAdLayout", only the first place is stored.
     */
    public void parse(String adKeySettingJsonStr, String adCacheSettingJsonStr, String adPlaceSettingJsonStr) {
        LogUtil.d(TAG, "loadAdConfig ,adKeySettingJsonStr = " + adKeySettingJsonStr);
        try {
            sAdKeyMap.clear();
            JSONArray adKeyJsonArray = new JSONArray(adKeySettingJsonStr);
            for (int i = 0; i < adKeyJsonArray.length(); i++) {
                JSONObject json = adKeyJsonArray.getJSONObject(i);
                String id = json.getString("id");
                String network = json.getString("network");
                String key = json.getString("key");
                // placementId is optional and stays null when absent; the other fields use
                // getString, which throws when missing.
                String placementId = null;
                if (json.has("placementId")) {
                    placementId = json.getString("placementId");
                }
                AdKey adKey = new AdKey(id, network, key, placementId);

                // A repeated id overwrites the earlier entry.
                sAdKeyMap.put(id, adKey);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "loadAdConfig error", e);
        }

        LogUtil.d(TAG, "loadAdConfig , adCacheSettingJsonStr = " + adCacheSettingJsonStr);
        try {
            sAdCacheMap.clear();
            JSONArray adCacheJsonArray = new JSONArray(adCacheSettingJsonStr);
            for (int i = 0; i < adCacheJsonArray.length(); i++) {
                JSONObject json = adCacheJsonArray.getJSONObject(i);
                String id = json.getString("id");
                String keys = json.getString("keys");
                String isAutoLoadStr = json.getString("isAutoLoad");
                String type = json.getString("type");
                // Only "TRUE" in any letter case gives true; values such as "yes" or "1" give
                // false.
                boolean isAutoLoad = "TRUE".equalsIgnoreCase(isAutoLoadStr);

                AdCache adCache = new AdCache(id, keys, isAutoLoad, type);
                sAdCacheMap.put(id, adCache);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "loadAdConfig 222 error", e);
        }

        LogUtil.d(TAG, "loadAdConfig ,adPlaceSettingJsonStr = " + adPlaceSettingJsonStr);
        try {
            sAdPlaceMap.clear();
            sNativeAdLayoutMap.clear();
            sCachePlaceMap.clear();
            JSONArray adPlaceJsonArray = new JSONArray(adPlaceSettingJsonStr);
            for (int i = 0; i < adPlaceJsonArray.length(); i++) {
                JSONObject json = adPlaceJsonArray.getJSONObject(i);
                String id = json.getString("id");
                String isEnabledStr = json.getString("isEnabled");
                String cacheGroup = json.getString("cacheGroup");
                String nativeAdLayout = json.getString("nativeAdLayout");
                boolean isEnabled = "TRUE".equalsIgnoreCase(isEnabledStr);

                AdPlace adPlace = new AdPlace(id, isEnabled, cacheGroup, nativeAdLayout);
                sAdPlaceMap.put(id, adPlace);
                sCachePlaceMap.put(cacheGroup, id);
                sNativeAdLayoutMap.put(id, nativeAdLayout);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "loadAdConfig 333 error", e);
        }
    }

    public void setMainActivity(Activity activity) {
        mainActivityReference = new WeakReference<>(activity);
    }

    public Activity getMainActivity() {
        return mainActivityReference.get();
    }

    public AdPlace getAdPlace(String adPlaceId) {
        // An unknown id is only logged, and the method then returns null.
        if (!sAdPlaceMap.containsKey(adPlaceId)) {
            LogUtil.d(TAG, "show ad adPlaceId = " + adPlaceId + " is not found");
        }

        return sAdPlaceMap.get(adPlaceId);
    }

    public AdKey getAdKey(String adKeyId) {
        return sAdKeyMap.get(adKeyId);
    }

    public String getNativeLayout(String adPlaceId) {
        return sNativeAdLayoutMap.get(adPlaceId);
    }

    public boolean isAutoLoad(String adCacheId) {
        // Throws NullPointerException for an unknown cache id, whereas getAdCache returns null.
        return sAdCacheMap.get(adCacheId).isAutoLoad();
    }

    public AdCache getAdCache(String adCacheId) {
        return sAdCacheMap.get(adCacheId);
    }

    public Map<String, AdCache> getAdCacheMap() {
        return sAdCacheMap;
    }

    /**
     * (cacheId, placeId)
     */
    public Map<String, String> getCachePlaceMap() {
        return sCachePlaceMap;
    }

    /**
     * Scans the key ids of every cache and returns true at the first AdKey whose network equals
     * the argument. Key ids with no AdKey are skipped. For example, if a cache lists "k1" and k1's
     * network is "netA", hasSdkConfig("netA") is true.
     */
    public boolean hasSdkConfig(String network) {
        Iterator<Map.Entry<String, AdCache>> iterator = sAdCacheMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdCache> entry = iterator.next();
            AdCache cache = entry.getValue();
            String[] keyIdArray = cache.getKeyIdArray();
            for (String keyId : keyIdArray) {
                AdKey key = sAdKeyMap.get(keyId);
                if (key != null && key.getNetwork().equals(network)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A fixed 15 seconds, given in milliseconds (15000).
     */
    public int getLoadAdTimeout() {
        return 15 * 1000;
    }
}
