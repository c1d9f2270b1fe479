/*
 * Loads and serves ads of one format for one ad cache id from an ordered list of adapters built in
 * init. Loading runs as a chain: loadStrategy starts the first two adapters, and each failure of
 * the tracked adapter moves the load to the next one, wrapping around, until one succeeds or the
 * try limit is reached. getAvailableAdapter hands out the first loaded adapter and puts a fresh
 * adapter for the same key in its slot. Every adapter reports to one internal listener, which
 * sends events, forwards to the app listener and drives the chain. The format, adapter creator and
 * adapter list are set only in init.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.EyuAdsListener;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.BaseAdAdapter;
import com.lansaren.opensdk.ad.base.listener.BaseAdListener;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

abstract class BaseAdCacheGroup<T extends BaseAdAdapter> {
	protected String mAdCacheId;
	List<T> mAdapterList = new ArrayList<T>();
	/**
	 * Place id passed to the app listener; it stays at its default until setAdPlaceId is called.
	 */
	protected String mAdPlaceId = "auto";
	Context mContext;
	EyuAdsListener mAdsListener;
	Handler mHandler;
	/**
	 * Upper bound for mTryLoadAdCounter in one chain; init replaces the default with twice the
	 * adapter count.
	 */
	long mMaxTryLoadAd = 7;
	/**
	 * Index of the adapter whose result drives the chain; -1 means no chain is running.
	 */
	int mCurLoadingIndex = -1;
	/**
	 * Number of load calls made in the current chain, counting both initial loads.
	 */
	int mTryLoadAdCounter = 0;
	private AdapterCreateManager<T> mAdapterCreator;
	private AdFormat mAdFormat;
	/**
	 * Shared by every adapter the creator builds, so each callback receives its adapter, which the
	 * strategies compare with the tracked index.
	 */
	private final BaseAdListener<T> mInternalAdListener = new BaseAdListener<T>() {

		@Override
		public void onAdLoaded(T adAdapter) {
			LogUtil.d(TAG, "onAdLoaded" + " mCurLoadingIndex = " + mCurLoadingIndex + " adAdapter = " + adAdapter);

			reportEvent(AdapterConstant.EVENT_LOAD_SUCCESS, adAdapter.getAdKey());

			if (mAdsListener != null) {
				mAdsListener.onAdLoaded(mAdFormat, mAdPlaceId);
			}
			onAdLoadedStrategy(adAdapter);
		}

		@Override
		public void onAdFailedLoad(T adAdapter, int code) {
			String msg = "onAdFailedToLoad code=" + code;
			AdKey adKey = adAdapter.getAdKey();

			LogUtil.d(TAG, msg + ", adKey = " + adKey + " mTryLoadAdCounter = " + mTryLoadAdCounter);
			reportEvent(AdapterConstant.EVENT_LOAD_FAILED, adKey, code);

			if (mAdsListener != null) {
				mAdsListener.onAdLoadFailed(mAdFormat, mAdPlaceId, adKey.getId(), code);
			}
			onLoadFailedStrategy(adAdapter);
		}

		@Override
		public void onAdShowed(T adAdapter) {
			LogUtil.d(TAG, "onAdShowed adAdapter = " + adAdapter + " mAdPlaceId = " + mAdPlaceId);

			reportEvent(AdapterConstant.EVENT_SHOW, adAdapter.getAdKey());

			if (mAdsListener != null) {
				mAdsListener.onAdShowed(mAdFormat, mAdPlaceId);
			}
		}

		@Override
		public void onAdClicked(T adAdapter) {
			LogUtil.d(TAG, "onAdClicked adAdapter = " + adAdapter + " mAdPlaceId = " + mAdPlaceId);

			reportEvent(AdapterConstant.EVENT_CLICKED, adAdapter.getAdKey());

			if (mAdsListener != null) {
				mAdsListener.onAdClicked(mAdFormat, mAdPlaceId);
			}
		}

		@Override
		public void onAdClosed(T adAdapter) {
			LogUtil.d(TAG, "onAdClosed adAdapter = " + adAdapter + " mAdPlaceId = " + mAdPlaceId);

			if (mAdsListener != null) {
				mAdsListener.onAdClosed(mAdFormat, mAdPlaceId);
			}
			// Closing an ad is where a new load starts when auto-load is on for this cache.
			adCloseStrategy();
		}

		@Override
		public void onRewarded(T adAdapter) {
			LogUtil.d(TAG, "onRewardAdRewarded adAdapter = " + adAdapter + " mAdPlaceId = " + mAdPlaceId);

			reportEvent(AdapterConstant.EVENT_REWARDED, adAdapter.getAdKey());

			if (mAdsListener != null) {
				mAdsListener.onAdReward(mAdFormat, mAdPlaceId);
			}
		}

		@Override
		public void onImpression(T adAdapter) {
			LogUtil.d(TAG, "onImpression adAdapter = " + adAdapter + " mAdPlaceId = " + mAdPlaceId);

			AdKey adKey = adAdapter.getAdKey();
			// Impressions go through reportImpression, which is not filtered by isReportEvent.
			reportImpression(adKey.getNetwork(), adKey.getKey(), mAdFormat.getLabel(), adKey.getId());

			if (mAdsListener != null) {
				mAdsListener.onImpression(mAdFormat, mAdPlaceId);
			}
		}
	};
	/**
	 * getClass gives the subclass name, so log tags name the concrete group.
	 */
	protected String TAG = getClass().getSimpleName();

	public BaseAdCacheGroup() {
	}

	abstract protected Set<AdPlatform> onInitPlatform();

	abstract public AdFormat initAdFormat();

	public void init(Context context, String adCacheId, EyuAdsListener listener) {
		mContext = context;
		mAdCacheId = adCacheId;
		mAdsListener = listener;
		mHandler = new Handler(Looper.getMainLooper());

		// The format is set first because the adapter creator is built with it.
		mAdFormat = initAdFormat();
		mAdapterCreator = new AdapterCreateManager<>(mAdFormat, onInitPlatform());
		mAdapterList = mAdapterCreator.initAdapterList(mContext, mAdCacheId, mInternalAdListener);
		if (mAdapterList != null) {
			// Example: three adapters give a limit of 6 load calls per chain; with a null list the
			// default of 7 stays.
			mMaxTryLoadAd = mAdapterList.size() * 2;
		}
	}

	public void setAdPlaceId(String adPlaceId) {
		mAdPlaceId = adPlaceId;
	}

	public T getAvailableAdapter() {
		LogUtil.d(TAG, "getAvailableAdapter "
				+ " adCache = " + mAdCacheId
				+ " adPlaceId = " + mAdPlaceId
				+ " mCurLoadingIndex = " + mCurLoadingIndex);
		int index = 0;
		// Scans in list order, so the earliest loaded adapter is returned.
		for (T adAdapter : mAdapterList) {
			if (adAdapter.isAdLoaded()) {
				// Putting a fresh adapter for the same key in the same slot keeps the list size
				// and order; the returned adapter is handed over and no longer held here.
				T newAdapter = mAdapterCreator.newAdapter(mContext, adAdapter.getAdKey(), mInternalAdListener);
				if (newAdapter != null) {
					mAdapterList.remove(adAdapter);
					mAdapterList.add(index, newAdapter);
					// The tracked adapter has loaded, which ends the chain; its result no longer matches.
					if (index == mCurLoadingIndex) {
						mCurLoadingIndex = -1;
					}
					if (AdConfigManager.getInstance().isAutoLoad(mAdCacheId)) {
						newAdapter.loadAd();
					}
				}
				// The method returns right after changing the list, so the loop never goes on over
				// it; if the creator returned null, the loaded adapter stays listed and can be
				// handed out again.
				return adAdapter;
			}
			++index;
		}
		return null;
	}

	public void loadAll() {
	}

	public void loadAd() {
		LogUtil.d(TAG, "loadAd mCurLoadingIndex = " + mCurLoadingIndex + " adPlaceId = " + mAdPlaceId);
		if (mAdapterList.size() <= 0) {
			LogUtil.e(TAG, "mAdapterList.size() <= 0");
			return;
		}
		loadStrategy();

		// The loading event uses the first adapter's key and is sent even when loadStrategy
		// returned because a chain was already running.
		reportEvent(AdapterConstant.EVENT_LOADING, mAdapterList.get(0).getAdKey());
	}

	protected void loadStrategy() {
		if (mAdapterList.size() <= 0) {
			LogUtil.e(TAG, "mAdapterList.size() <= 0");
			return;
		}
		// A chain is running, so a repeat call does not start a second chain.
		if (mCurLoadingIndex >= 0) {
			return;
		}
		// Example: with adapters A, B and C, A and B both start loading, the index ends at 1 (B)
		// and the counter at 2; a failure of A alone does not move the chain.
		mCurLoadingIndex = 0;
		mTryLoadAdCounter = 1;
		mAdapterList.get(0).loadAd();
		if (mAdapterList.size() > 1) {
			mCurLoadingIndex = 1;
			mTryLoadAdCounter = 2;
			mAdapterList.get(1).loadAd();
		}
	}

	protected void onAdLoadedStrategy(T adAdapter) {
		if (mAdapterList.size() == 0) {
			mCurLoadingIndex = -1;
			return;
		}
		// A result from any adapter other than the tracked one leaves the chain running, so the
		// tracked adapter's own result still decides it.
		if (mCurLoadingIndex < 0
				|| mAdapterList.size() <= mCurLoadingIndex
				|| mAdapterList.get(mCurLoadingIndex) != adAdapter) {
			return;
		}
		mCurLoadingIndex = -1;
	}

	protected void onLoadFailedStrategy(T adAdapter) {
		if (mCurLoadingIndex < 0
				|| mAdapterList.size() <= mCurLoadingIndex
				|| mAdapterList.get(mCurLoadingIndex) != adAdapter) {
			return;
		}
		// With three adapters and a limit of 6: B fails (counter 3, C loads), C fails (4, A), A
		// fails (5, B), B fails (6, C), and C's failure finds 6 >= 6 and ends the chain.
		if (mTryLoadAdCounter >= mMaxTryLoadAd) {
			mCurLoadingIndex = -1;
			return;
		}
		++mTryLoadAdCounter;
		// The modulo wraps from the last adapter back to the first.
		mCurLoadingIndex = (mCurLoadingIndex + 1) % mAdapterList.size();
		BaseAdAdapter loadingAdapter = mAdapterList.get(mCurLoadingIndex);
		LogUtil.d(TAG, "onAdFailedToLoad try to load next ad, adapter = "
				+ loadingAdapter + " mTryLoadAdCounter = "
				+ mTryLoadAdCounter + " mCurLoadingIndex = "
				+ mCurLoadingIndex);
		loadingAdapter.loadAd();

		reportEvent(AdapterConstant.EVENT_LOADING, loadingAdapter.getAdKey());
	}

	protected void adCloseStrategy() {
		if (AdConfigManager.getInstance().isAutoLoad(mAdCacheId)) {
			loadAd();
		}
	}

	/**
	 * True if any adapter holds a loaded ad, without handing it out or replacing it.
	 */
	public boolean isAdLoaded() {
		for (T adAdapter : mAdapterList) {
			if (adAdapter.isAdLoaded()) {
				return true;
			}
		}
		return false;
	}

	public void show(Activity activity) {
	}

	protected void reportEvent(String event, AdKey adKey) {
		if (isReportEvent(event)) {
			// The event name is the cache id followed by the event suffix, and the JSON params are
			// built by string concatenation.
			EventHelper.getInstance().logEventWithJsonParams(
					mAdCacheId + event, "{ \"source\":\"" + adKey.getNetwork() + "\", \"type\":\""
							+ adKey.getId() + "\"}");
		}
	}

	protected void reportEvent(String event, AdKey adKey, int code) {
		// Failure variant: it sends the error code in place of the network.
		if (isReportEvent(event)) {
			EventHelper.getInstance().logEventWithJsonParams(
					mAdCacheId + event, "{ \"code\":" + code + ", \"type\":\""
							+ adKey.getId() + "\"}");
		}
	}

	protected void reportImpression(String network, String unit, String type, String keyId) {
		EventHelper.getInstance().logEventWithJsonParams(AdapterConstant.EVENT_AD_IMPRESSION,
				"{ \"source\":\"" + network + "\", \"unit\":\"" + unit + "\", \"type\":\""
						+ type + "\", \"keyId\":\"" + keyId + "\"}");
	}

	protected boolean isReportEvent(String event) {
		// Rewarded, show and load-success events are always sent; any other event only when
		// AdController's report flag is on, and endsWith lets prefixed names match too.
		return event != null && (event.endsWith(AdapterConstant.EVENT_REWARDED) || event.endsWith(AdapterConstant.EVENT_SHOW)
				|| event.endsWith(AdapterConstant.EVENT_LOAD_SUCCESS) || AdController.getInstance().getReportEvent());
	}

	public void destroy(Context context) {
		// One try covers the whole loop, so an adapter that throws stops the destroy calls for the
		// adapters after it.
		try {
			for (T adAdapter : mAdapterList) {
				adAdapter.destroy();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "onDestroy error ", e);
		}
	}

}
