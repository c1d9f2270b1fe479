/*
 * Manages banner ads per activity: each activity maps ad place ids to a BannerAdViewContainer that
 * holds the adapter shown there. show finds or creates the container, fills it at once from a
 * loaded adapter or asks for a load. onAdLoaded later fills an empty container, but only for the
 * most recently registered activity. Lifecycle calls are passed to every adapter held by that
 * activity's containers, and onDestroy drops the activity's entries and destroys those adapters.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.ad.base.container.BannerAdViewContainer;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class BannerAdController extends BaseAdController {
    /**
     * Outer key is the activity, inner key the ad place id; an activity can hold an empty inner
     * map, because the cache lookup creates one on a miss.
     */
    private final HashMap<Activity, Map<String, BannerAdViewContainer>> sBannerAdViewContainerMap = new HashMap<>();
    /**
     * Gains one entry each time a new container is cached, so an activity can appear several
     * times; its last element is the activity that onAdLoaded serves.
     */
    private LinkedList<Activity>  mActivities = new LinkedList<>();

    public BannerAdController(Context context) {
        super(context, AdFormat.BANNER);
    }

    @Override
    public void show(Activity activity, ViewGroup parentView, String adPlaceId) {
        LogUtil.d(tag, "showBannerAd adPlaceId = " + adPlaceId);
        try {
            // Reuses the cached container for this activity and place; parentView is only used
            // when a new container is created, so a later call with another parent keeps the first
            // one.
            BannerAdViewContainer bannerAdViewContainer = getBannerAdViewContainer(activity, parentView, adPlaceId);
            bannerAdViewContainer.setCanShow(true);
            bannerAdViewContainer.setNeedUpdate(true);
            BannerAdAdapter adAdapter = getAvailableAdapter(adPlaceId);
            if (adAdapter != null) {
                bannerAdViewContainer.updateBannerAd(adAdapter);
            } else {
                // With nothing loaded yet, a load is requested and the container stays empty until
                // onAdLoaded finds it, which happens only if this activity is still the last one
                // registered.
                loadAd(adPlaceId);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "showBannerAd error", e);
        }
    }

    @Override
    public void onAdLoaded(AdFormat format, String adPlaceId) {
        super.onAdLoaded(format, adPlaceId);
        // The base handling runs for every format first; only banner loads are placed into a
        // container here.
        if (format != AdFormat.BANNER) {
            return;
        }
        Activity activity = mActivities.peekLast();
        if (activity != null && sBannerAdViewContainerMap.containsKey(activity)) {
            BannerAdViewContainer container = sBannerAdViewContainerMap.get(activity).get(adPlaceId);
            // A container that already holds an adapter is left as is, so a new load does not
            // replace the banner it shows.
            if (container != null && container.getBannerAdAdapter() == null) {
                BannerAdAdapter adAdapter = getAvailableAdapter(adPlaceId);
                if (adAdapter != null) {
                    container.updateBannerAd(adAdapter);
                }
            }
        }
    }

    /**
     * Reports failure unless the container for this activity and place holds an adapter that is
     * loaded or still loading; a missing container, for example before show was called, counts as
     * failed.
     */
    public boolean isBannerLoadFailed(Activity activity, String adPlaceId) {
        BannerAdViewContainer container = getBannerAdViewContainerFromCache(activity, adPlaceId);
        if (container != null) {
            BannerAdAdapter adAdapter = container.getBannerAdAdapter();
            if (adAdapter != null && (adAdapter.isAdLoaded() || adAdapter.isAdLoading())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true unless the container shows an ad: it becomes visible only once one is shown.
     */
    public boolean isBannerShowFailed(Activity activity, String adPlaceId) {
        BannerAdViewContainer container = getBannerAdViewContainerFromCache(activity, adPlaceId);
        View rootLayout = container == null ? null : container.getRootLayout();
        return rootLayout == null || rootLayout.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Only containers created through show for this activity are resumed; an activity with
        // none is skipped.
        Map<String, BannerAdViewContainer> containerMap = sBannerAdViewContainerMap.get(activity);
        if (containerMap != null) {
            for (Map.Entry<String, BannerAdViewContainer> e : containerMap.entrySet()) {
                BannerAdViewContainer adViewContainer = e.getValue();
                BannerAdAdapter adAdapter = adViewContainer.getBannerAdAdapter();
                if (adAdapter != null) {
                    adAdapter.onResume();
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Mirrors onResume, pausing each adapter held for this activity.
        Map<String, BannerAdViewContainer> containerMap = sBannerAdViewContainerMap.get(activity);
        if (containerMap != null) {
            for (Map.Entry<String, BannerAdViewContainer> e : containerMap.entrySet()) {
                BannerAdViewContainer adViewContainer = e.getValue();
                BannerAdAdapter adAdapter = adViewContainer.getBannerAdAdapter();
                if (adAdapter != null) {
                    adAdapter.onPause();
                }
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Cleanup runs after the base handling and destroys every adapter in the activity's
        // containers.
        removeBannerAdViewContainerCache(activity);
    }

    /**
     * Lookup-or-create: a new container is cached under both the activity and the place id, so the
     * next show for the same pair reuses it.
     */
    private BannerAdViewContainer getBannerAdViewContainer(Activity activity, ViewGroup parentView, String adPlaceId) {
        BannerAdViewContainer bannerAdViewContainer = getBannerAdViewContainerFromCache(activity, adPlaceId);
        if (bannerAdViewContainer == null) {
            bannerAdViewContainer = new BannerAdViewContainer(parentView);
            LogUtil.d(tag, "init BannerAdViewContainer = " + bannerAdViewContainer);
            putBannerAdViewContainerToCache(activity, bannerAdViewContainer, adPlaceId);
        }
        return bannerAdViewContainer;
    }

    private void putBannerAdViewContainerToCache(
            Activity activity, BannerAdViewContainer bannerAdViewContainer, String adPlaceId) {
        Map<String, BannerAdViewContainer> containerMap = sBannerAdViewContainerMap.get(activity);
        if (containerMap == null) {
            containerMap = new HashMap<>();
            sBannerAdViewContainerMap.put(activity, containerMap);
        }
        containerMap.put(adPlaceId, bannerAdViewContainer);
        // Added for every new container, not once per activity, which is why removal drops all
        // matching entries.
        mActivities.add(activity);

    }

    private BannerAdViewContainer getBannerAdViewContainerFromCache(Activity activity, String adPlaceId) {
        // A null activity or place id yields no container, which the status checks treat as not
        // loaded and not shown.
        if (activity == null || adPlaceId == null) {
            return null;
        }
        BannerAdViewContainer adViewContainer = null;
        Map<String, BannerAdViewContainer> containerMap = sBannerAdViewContainerMap.get(activity);
        // A miss inserts an empty map for the activity, so even read-only checks such as
        // isBannerLoadFailed register the activity in the outer map until onDestroy.
        if (containerMap == null) {
            containerMap = new HashMap<>();
            sBannerAdViewContainerMap.put(activity, containerMap);
        }
        adViewContainer = containerMap.get(adPlaceId);

        return adViewContainer;
    }

    private void removeBannerAdViewContainerCache(Activity activity) {
        // Removes every entry of the activity, one per container it got.
        mActivities.removeAll(Collections.singleton(activity));
        // The outer map entry is removed before the adapters are destroyed, so onAdLoaded no
        // longer finds this activity's containers.
        Map<String, BannerAdViewContainer> containerMap = sBannerAdViewContainerMap.remove(activity);
        if (containerMap == null) {
            return;
        }
        for (Map.Entry<String, BannerAdViewContainer> e : containerMap.entrySet()) {
            BannerAdViewContainer adViewContainer = e.getValue();
            BannerAdAdapter adAdapter = adViewContainer.getBannerAdAdapter();
            if (adAdapter != null) {
                adAdapter.destroy();
            }
        }
    }
}
