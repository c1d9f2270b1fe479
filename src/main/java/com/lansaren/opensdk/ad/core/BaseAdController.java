/*
 * Routes ad requests for one ad format to per-cache groups. During init, it builds one
 * BaseAdCacheGroup for each configured AdCache whose type matches the format's label, keyed by
 * cache id. A call that takes a place id resolves it through AdConfigManager to a cache group id,
 * then hands the load or show to that group. The controller also passes itself as the listener of
 * each group, so group events come back through its onAd* methods, which forward them to the
 * listener given in init. init must run first: until then the group map is empty, so lookups
 * return null or false and callbacks are dropped.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.EyuAdsListener;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdCache;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.AdPlace;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class BaseAdController implements CommonBaseAdController, EyuAdsListener {

	protected String tag = getClass().getSimpleName();

	// 广告缓存分组id ==> BaseAdCacheGroup
	protected Map<String, BaseAdCacheGroup<?>> mAdCacheGroupMap = Collections.emptyMap();
    // 结果监听
	protected EyuAdsListener mAdsListener;
    // 广告类型
	protected final AdFormat mAdFormat;

	/**
	 * Kept only to hand to each cache group when init builds them.
	 */
	private final Context mContext;

	public BaseAdController(Context context, AdFormat adFormat) {
		mAdFormat = adFormat;
		mContext = context;
	}

	/**
	 * 初始化，包括广告分组，监听
	 */
	@Override
	public void init(EyuAdsListener adsListener) {
		mAdsListener = adsListener;

		// The outer listener is stored before the groups are built, so any callback a group fires
		// while initialising already has a target.
		mAdCacheGroupMap = initAdCacheGroupByType(mContext, this);
	}

	/**
	 * 自动广告处理
	 */
	public void autoLoad() {
		// Walks the configuration rather than the group map, because the auto-load flag lives on
		// AdCache; caches without a group are skipped.
		for (AdCache adCache : AdConfigManager.getInstance().getAdCacheMap().values()) {
			// Same case-insensitive type match as initAdCacheGroupByType, so both walk the same
			// set of caches.
			if (mAdFormat.getLabel().equalsIgnoreCase(adCache.getType())) {
				BaseAdCacheGroup<?> adCacheGroup = mAdCacheGroupMap.get(adCache.getId());
				if (adCacheGroup != null && adCache.isAutoLoad()) {
					adCacheGroup.loadAd();
				}
			}
		}
	}

	private Map<String, BaseAdCacheGroup<?>> initAdCacheGroupByType(Context context, EyuAdsListener listener) {
		Map<String, AdCache> map = AdConfigManager.getInstance().getAdCacheMap();
		Map<String, BaseAdCacheGroup<?>> groupMap = new HashMap<>();

		for (AdCache adCache : map.values()) {
			if (mAdFormat.getLabel().equalsIgnoreCase(adCache.getType())) {
				// The group class depends only on this controller's format, so every group in one
				// controller is the same subclass.
				BaseAdCacheGroup<?> adCacheGroup = createGroup(mAdFormat);
				if (adCacheGroup != null) {
					// If two caches shared an id, the one iterated later would replace the earlier
					// group in the map.
					groupMap.put(adCache.getId(), adCacheGroup);
					adCacheGroup.init(context, adCache.getId(), listener);
				}
			}
		}
		return groupMap;
	}

	private BaseAdCacheGroup<?> createGroup(AdFormat adFormat) {
		BaseAdCacheGroup<?> adCacheGroup;
		// Any format without a case yields null, and the caller then skips that cache.
		switch (adFormat) {
		case INTERSTITIAL:
			adCacheGroup = new InterstitialAdCacheGroup();
			break;
		case REWARDED:
			adCacheGroup = new RewardAdCacheGroup();
			break;
		case REWARDED_INTERSTITIAL:
			adCacheGroup = new InterRewardAdCacheGroup();
			break;
		case BANNER:
			adCacheGroup = new BannerAdCacheGroup();
			break;
		case NATIVE:
			adCacheGroup = new NativeAdCacheGroup();
			break;
		default:
			adCacheGroup = null;
		}
		return adCacheGroup;
	}

	@Override
	public void loadAd(String adPlaceId) {
		LogUtil.d(tag, "loadAd adPlaceId = " + adPlaceId);
		// An unknown place or missing group is logged by getAdCacheGroup and makes this call a
		// no-op.
		BaseAdCacheGroup<?> adCacheGroup = getAdCacheGroup(adPlaceId);
		if (adCacheGroup != null) {
			adCacheGroup.loadAd();
		}
	}

	@Override
	public void loadAllAd(String adPlaceId) {
		LogUtil.d(tag, "loadAd loadAllAd = " + adPlaceId);
		BaseAdCacheGroup<?> adCacheGroup = getAdCacheGroup(adPlaceId);
		if (adCacheGroup != null) {
			adCacheGroup.loadAll();
		}
	}

	@Override
	public void show(Activity activity, String adPlaceId) {
		LogUtil.d(tag, "show Ad  adPlaceId = " + adPlaceId);
		BaseAdCacheGroup<?> adCacheGroup = getAdCacheGroup(adPlaceId);
		if (adCacheGroup != null) {
			adCacheGroup.show(activity);
		}

	}

	/**
	 * Does nothing here; NativeAdController overrides it.
	 */
	@Override
	public void show(Activity activity, ViewGroup adContainerView, String adPlaceId) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public boolean isAdLoaded(String adPlaceId) {
		// Resolves the group directly instead of through getAdCacheGroup, so it neither stamps the
		// place id nor logs a missing group.
		AdPlace adPlace = AdConfigManager.getInstance().getAdPlace(adPlaceId);
		if (adPlace != null) {
			String adCacheGroupId = adPlace.getCacheGroupId();
			BaseAdCacheGroup<?> adCacheGroup = mAdCacheGroupMap.get(adCacheGroupId);
			if (adCacheGroup != null) {
				return adCacheGroup.isAdLoaded();
			}
		}
		return false;
	}

	protected BaseAdCacheGroup<?> getAdCacheGroup(String adPlaceId) {
		AdPlace adPlace = AdConfigManager.getInstance().getAdPlace(adPlaceId);
		if (adPlace != null) {
			String adCacheGroupId = adPlace.getCacheGroupId();
			BaseAdCacheGroup<?> adCacheGroup = mAdCacheGroupMap.get(adCacheGroupId);
			if (adCacheGroup != null) {
				// Overwrites any place id set by an earlier call, so the group holds the place id
				// of the latest request.
				adCacheGroup.setAdPlaceId(adPlaceId);
				return adCacheGroup;
			}
		}
		LogUtil.e(tag, "CacheGroup is null for adPlaceId = " + adPlaceId);
		return null;
	}

	protected <T extends BaseAdAdapter> T getAvailableAdapter(String adPlaceId) {
		BaseAdCacheGroup<?> adCacheGroup = getAdCacheGroup(adPlaceId);
		if (adCacheGroup == null) {
			return null;
		}
		// Unchecked cast: the caller's T must match the group's adapter type, for example
		// NativeAdAdapter in NativeAdController, or the caller's assignment throws
		// ClassCastException.
		return (T) adCacheGroup.getAvailableAdapter();
	}

	@Override
	public void onAdReward(AdFormat adFormat, String adPlaceId) {
		// Each callback below forwards only when init has set a listener.
		if (mAdsListener != null) {
			mAdsListener.onAdReward(adFormat, adPlaceId);
		}
	}

	@Override
	public void onAdLoaded(AdFormat adFormat, String adPlaceId) {
		if (mAdsListener != null) {
			mAdsListener.onAdLoaded(adFormat, adPlaceId);
		}
	}

	@Override
	public void onAdShowed(AdFormat adFormat, String adPlaceId) {
		if (mAdsListener != null) {
			mAdsListener.onAdShowed(adFormat, adPlaceId);
		}
	}

	@Override
	public void onAdClosed(AdFormat adFormat, String adPlaceId) {
		if (mAdsListener != null) {
			mAdsListener.onAdClosed(adFormat, adPlaceId);
		}
	}

	@Override
	public void onAdClicked(AdFormat adFormat, String adPlaceId) {
		if (mAdsListener != null) {
			mAdsListener.onAdClicked(adFormat, adPlaceId);
		}
	}

	@Override
	public void onDefaultNativeAdClicked() {
		if (mAdsListener != null) {
			mAdsListener.onDefaultNativeAdClicked();
		}
	}

	@Override
	public void onAdLoadFailed(AdFormat adFormat, String adPlaceId, String adKey, int code) {
		if (mAdsListener != null) {
			mAdsListener.onAdLoadFailed(adFormat, adPlaceId, adKey, code);
		}
	}

	@Override
	public void onImpression(AdFormat adFormat, String adPlaceId) {
		if (mAdsListener != null) {
			mAdsListener.onImpression(adFormat, adPlaceId);
		}
	}

}
