/*
 * Builds the adapter objects for one ad format and one placement by reflection. initAdapterList
 * first records a class name for each platform in the given set. It then walks the placement's key
 * ids from AdConfigManager and creates one adapter per key whose network has a loadable class.
 * Each adapter is built with a (Context, AdKey) constructor, gets its platform parameters from
 * AdController and shares the one listener. Keys that are unknown, whose network has no class
 * name, or whose class fails to load or construct are skipped, so the list can be shorter than the
 * key ids.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.listener.BaseAdListener;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AdapterCreateManager<T extends BaseAdAdapter> {
    private static final String TAG = AdapterCreateManager.class.getSimpleName();
    /**
     * Keys come from AdPlatform.getNetwork and values from its getName through createClassName.
     * Each initAdapterList call adds to or overwrites entries and never clears any.
     */
    private final HashMap<String,String> mAdAdapterClassNamesMap = new HashMap<>();
    private final AdFormat mAdFormat;
    private final Set<AdPlatform> mAdPlatforms;

    public AdapterCreateManager(AdFormat adFormat, Set<AdPlatform> adPlatforms) {
        mAdFormat = adFormat;
        mAdPlatforms = adPlatforms;
    }

    /**
     * The result keeps the order of the key id array. For example, keys [a, b, c], where b's
     * network is not in mAdPlatforms, give [adapterA, adapterC].
     */
    List<T> initAdapterList(Context context, String adPlaceId, BaseAdListener<T> listener) {
        for (AdPlatform adPlatform : mAdPlatforms) {
            mAdAdapterClassNamesMap.put(adPlatform.getNetwork(), createClassName(mAdFormat, adPlatform));
        }
        List<T> adAdapterList = new ArrayList<>();
        List<String> keyIds = Arrays.asList(AdConfigManager.getInstance().getAdCache(adPlaceId).getKeyIdArray());
        for (int i = 0; i < keyIds.size(); i++) {
            String keyId = keyIds.get(i);
            T adapter = newAdapter(context, AdConfigManager.getInstance().getAdKey(keyId), listener);
            if (null != adapter) {
                adAdapterList.add(adapter);
            }
        }
        return adAdapterList;
    }

    /**
     * Depends on mAdAdapterClassNamesMap. Until initAdapterList has filled it, every lookup misses
     * and this returns null.
     */
    T newAdapter(Context context, AdKey adKey, BaseAdListener<T> listener) {
        LogUtil.d(TAG, "getAdapter adCache = " + adKey);
        if (null == adKey) {
            return null;
        }
        Class<T> clazz = getAdAdapterClass(adKey.getNetwork());
        if (null == clazz) {
            return null;
        }
        try {
            // The adapter class must declare a (Context, AdKey) constructor. A missing
            // constructor, or an exception thrown inside it, is caught below and gives null.
            Constructor<T> constructor = clazz.getDeclaredConstructor(Context.class, AdKey.class);
            T adapter = constructor.newInstance(context, adKey);
            // Uses AdController's parameters, so AdController.init must already have stored the
            // parameter map.
            adapter.setParameters(AdController.getInstance().getPlatformParameters(adKey.getNetwork()));
            adapter.setListener(listener);
            LogUtil.d(TAG, "getAdapter adapter = " + adapter);
            return adapter;
        } catch (Exception e) {
            LogUtil.e(TAG, "getAdapter error", e);
        }
        return null;
    }

    private Class<T> getAdAdapterClass(String adapterType) {
        try {
            if (mAdAdapterClassNamesMap.containsKey(adapterType)) {
                // Only networks recorded in the map are tried. A class that is not on the
                // classpath is logged and yields null instead of throwing.
                return (Class<T>) Class.forName(mAdAdapterClassNamesMap.get(adapterType));
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "type " + adapterType + " ClassNotFoundException");
        }
        return null;
    }

    /**
     * Returns null when the format matches none of the cases.
     */
    private String createClassName(AdFormat adFormat, AdPlatform adPlatform) {
        String className = null;
        switch (adFormat) {
            case INTERSTITIAL:
                className = AdapterConstant.INTERSTITIAL_AD_FORMAT;
                break;
            case REWARDED:
                className = AdapterConstant.REWARD_AD_FORMAT;
                break;
            case REWARDED_INTERSTITIAL:
                className = AdapterConstant.INTER_REWARD_AD_FORMAT;
                break;
            case BANNER:
                className = AdapterConstant.BANNER_AD_FORMAT;
                break;
            case NATIVE:
                className = AdapterConstant.NATIVE_AD_FORMAT;
                break;
        }
        // For example, REWARDED with a platform named "admob" gives
        // com.lansaren.opensdk.ad.mediation.admob.EyuRewardAdAdapter.
        return (className != null) ? String.format(className, adPlatform.getName()) : className;
    }
}
