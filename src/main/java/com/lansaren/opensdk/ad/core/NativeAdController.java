/*
 * Shows native ads inside caller-supplied views. The layout named in the configuration for a place
 * is inflated into the caller's container and wrapped in a NativeAdViewContainer, which is cached
 * per activity and place. If no adapter is ready, the container is flagged for update and a load
 * starts. When the NATIVE loaded callback arrives, the container of the most recently registered
 * activity is filled if it is still showable and waiting. hideNativeAd hides a container and
 * preloads the next ad; onDestroy destroys the adapters held by that activity's containers and
 * drops its cache entries.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.lansaren.opensdk.ad.base.container.NativeAdViewContainer;
import com.lansaren.opensdk.ad.base.listener.DefaultNativeClickListener;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class NativeAdController extends BaseAdController {

    /**
     * Keyed by activity, then by place id; entries stay until onDestroy or
     * removeNativeAdViewContainerCache for that activity.
     */
    private final Map<Activity, Map<String, NativeAdViewContainer>> sNativeAdViewContainerMap = new HashMap<>();
    // 放入过 NativeAdViewContainer 的 Activity，最后一个为当前页面
    private LinkedList<Activity> mActivities = new LinkedList<>();

	/**
	 * Reads mAdsListener at click time, so clicks reach whatever listener init has set by then.
	 */
	private final DefaultNativeClickListener mDefaultNativeClickListener = new DefaultNativeClickListener() {
        @Override
        public void onDefaultNativeAdClicked() {
			if (mAdsListener != null) {
                mAdsListener.onDefaultNativeAdClicked();
            }
        }
    };


    public NativeAdController(Context context) {
        super(context, AdFormat.NATIVE);
    }

    /**
     * 显示广告
     * 只适用与 NativeAd
     *
     * @param activity
     * @param adContainerView
     * @param adPlaceId
     */
    @Override
    public void show(Activity activity, ViewGroup adContainerView, String adPlaceId) {
        try {
            LogUtil.d(tag, "showNativeAd adPlaceId = " + adPlaceId);
            NativeAdViewContainer nativeAdViewContainer = getNativeAdViewContainer(activity, adContainerView, adPlaceId);
            if (nativeAdViewContainer == null) {
                LogUtil.e(tag, "showNativeAd error, nativeAdViewContainer is null for place:" + adPlaceId);
                return;
            }
            // Made visible and showable before the adapter lookup, so a load finishing later can
            // still fill this container.
            nativeAdViewContainer.setVisibility(View.VISIBLE);
            nativeAdViewContainer.setCanShow(true);
            NativeAdAdapter nativeAdAdapter = getAvailableAdapter(adPlaceId);
            if (nativeAdAdapter != null) {
                // 直接显示
                nativeAdViewContainer.updateNativeAd(nativeAdAdapter);
            } else {
                // The flag lets onNativeAdLoaded fill this container once the load started on the
                // next line succeeds.
                nativeAdViewContainer.setNeedUpdate(true);
                loadAd(adPlaceId);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "showNativeAd error", e);
        }
    }

    @Override
    public void onAdLoaded(AdFormat adFormat, String adPlaceId) {
        // The outer listener hears about the load before the container is filled.
        super.onAdLoaded(adFormat, adPlaceId);
        if (adFormat == AdFormat.NATIVE) {
            onNativeAdLoaded(adPlaceId);
        }
    }

    /**
     * 在native 加载成功之后，显示出来
     *
     * @param adPlaceId
     */
    private void onNativeAdLoaded(String adPlaceId) {
        // Only the most recently registered activity is considered; peekLast returns null when no
        // container was ever registered.
        Activity activity = mActivities.peekLast();
        if (activity == null) {
            return;
        }
        // Checked first because getNativeAdViewContainerFromCache would otherwise create an empty
        // entry for an unknown activity.
        if (!sNativeAdViewContainerMap.containsKey(activity)) {
            return;
        }
        NativeAdViewContainer nativeAdViewContainer = getNativeAdViewContainerFromCache(activity, adPlaceId);
        if (nativeAdViewContainer == null) {
            return;
        }
        // Containers hidden by hideNativeAd, or already filled without waiting, are left as they
        // are.
        if (nativeAdViewContainer.isCanShow() && nativeAdViewContainer.isNeedUpdate()) {
            NativeAdAdapter nativeAdAdapter = getAvailableAdapter(adPlaceId);
            // With no adapter available, the container stays flagged and waits for the next load
            // callback.
            if (nativeAdAdapter != null) {
                nativeAdViewContainer.updateNativeAd(nativeAdAdapter);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        removeNativeAdViewContainerCache(activity);
    }

    private NativeAdViewContainer getNativeAdViewContainerFromCache(Activity activity, String adPlaceId) {
        if (activity == null || adPlaceId == null) {
            return null;
        }
        // A lookup for a new activity registers an empty inner map here, but does not add the
        // activity to mActivities.
        Map<String, NativeAdViewContainer> containerMap = sNativeAdViewContainerMap.get(activity);
        if (containerMap == null) {
            containerMap = new HashMap<>();
            sNativeAdViewContainerMap.put(activity, containerMap);
        }
        return containerMap.get(adPlaceId);
    }

    private void putNativeAdViewContainerToCache(Activity activity, NativeAdViewContainer nativeAdViewContainer, String adPlaceId) {
        // Appended once per new container, so an activity with two places appears twice; the last
        // entry is the newest.
        mActivities.addLast(activity);
        Map<String, NativeAdViewContainer> containerMap = sNativeAdViewContainerMap.get(activity);
        if (containerMap == null) {
            containerMap = new HashMap<>();
            sNativeAdViewContainerMap.put(activity, containerMap);
        }
        containerMap.put(adPlaceId, nativeAdViewContainer);
    }


    public void removeNativeAdViewContainerCache(Activity activity) {
        // Removing the singleton set drops every occurrence of the activity, not just the first.
        mActivities.removeAll(Collections.singleton(activity));
        Map<String, NativeAdViewContainer> containerMap = sNativeAdViewContainerMap.remove(activity);
        if (containerMap != null) {
            for (Map.Entry<String, NativeAdViewContainer> it : containerMap.entrySet()) {
                NativeAdViewContainer viewContainer = it.getValue();
                NativeAdAdapter nativeAdAdapter = viewContainer.getNativeAdAdapter();
                if (nativeAdAdapter != null) {
                    // Only the adapters are destroyed; the inflated views stay in their parents.
                    nativeAdAdapter.destroy();
                }
            }
        }
    }

    private NativeAdViewContainer getNativeAdViewContainer(Activity activity, ViewGroup adContainerView, String adPlaceId) {
        // Map<Activity, Map<String, NativeAdViewContainer>>
        NativeAdViewContainer nativeAdViewContainer = getNativeAdViewContainerFromCache(activity, adPlaceId);
        // A cached container is reused as is, so on later calls for the same activity and place,
        // adContainerView is ignored.
        if (nativeAdViewContainer == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            Resources resources = activity.getResources();
            String packageName = activity.getPackageName();
            String layout = AdConfigManager.getInstance().getNativeLayout(adPlaceId);
            // A place without a configured layout name yields null, which show logs as an error.
            if (layout == null || layout.isEmpty()) {
                return null;
            }
            // getIdentifier returns 0 when the app package has no layout by that name.
            int nativeAdViewId = resources.getIdentifier(layout, "layout", packageName);
            if (nativeAdViewId == 0) {
                return null;
            }

            // Inflating with attachToRoot false applies the parent's layout params without
            // attaching; the view is added explicitly below.
            View nativeAdView = inflater.inflate(nativeAdViewId, adContainerView, false);
            LogUtil.d(tag, "initNativeAdLayout nativeAdView = " + nativeAdView);
            nativeAdViewContainer = new NativeAdViewContainer(nativeAdView);
            nativeAdViewContainer.setAdsListener(mDefaultNativeClickListener);
            LogUtil.d(tag, "initNativeAdLayout nativeAdViewContainer = " + nativeAdViewContainer);

            adContainerView.addView(nativeAdView);
            // Map<Activity, Map<String, NativeAdViewContainer>>
            putNativeAdViewContainerToCache(activity, nativeAdViewContainer, adPlaceId);
        }

        return nativeAdViewContainer;
    }

    /**
     * 隐藏
     *
     * @param activity
     * @param adPlaceId
     */
    public void hideNativeAd(Activity activity, String adPlaceId) {
        try {
            LogUtil.d(tag, "hideNativeAd adPlaceId = " + adPlaceId);
            NativeAdViewContainer nativeAdViewContainer = getNativeAdViewContainerFromCache(activity, adPlaceId);
            if (nativeAdViewContainer == null) {
                LogUtil.e(tag, "hideNativeAd error, nativeAdViewContainer is null for place:" + adPlaceId);
                return;
            }
            // Clearing canShow keeps onNativeAdLoaded from refilling the hidden container; the
            // load after it prepares an ad for the next show.
            nativeAdViewContainer.setCanShow(false);
            nativeAdViewContainer.setVisibility(View.GONE);
            loadAd(adPlaceId);

        } catch (Exception e) {
            LogUtil.e(tag, "hideNativeAd error", e);
        }
    }


}
