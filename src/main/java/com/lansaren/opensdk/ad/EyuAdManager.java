/*
 * A single process-wide facade that forwards ad loading, showing, status queries and activity
 * lifecycle events to the shared AdController. config hands SdkInitializer the activity, the
 * config and a Runnable. When that Runnable runs, it sets event reporting and initializes the
 * controller with the application context, platform parameters and listener. The show overloads
 * split formats: full-screen formats go through the activity-only variant, while BANNER and NATIVE
 * need a container. Deprecated methods either route through the lifecycle methods or call the
 * controller with a fixed AdFormat.
 */
package com.lansaren.opensdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.core.AdController;
import com.lansaren.opensdk.ad.core.SdkInitializer;

public class EyuAdManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static EyuAdManager instance;

    private final AdController mAdController;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return the
     * cached one.
     */
    public static synchronized EyuAdManager getInstance() {
        if (instance == null) {
            instance = new EyuAdManager();
        }

        return instance;
    }

    private EyuAdManager() {
        // Bound once at construction; every forwarding method uses this same controller.
        mAdController = AdController.getInstance();
    }

    public void config(final Activity activity, final AdConfig adConfig, EyuAdsListener adsListener) {
        // A final local lets the anonymous Runnable below capture the listener.
        final EyuAdsListener listener = adsListener;
        SdkInitializer.getInstance().init(activity, adConfig, new Runnable() {
            @Override
            public void run() {
                // Controller setup happens only when SdkInitializer runs this Runnable, with
                // reporting configured before init.
                mAdController.setReportAllEvent(adConfig.getReportEvent());
                // The controller receives the application context, not the activity passed to
                // config.
                mAdController.init(activity.getApplicationContext(), adConfig.getPlatformParameters(), listener);
            }
        });
    }

    public void loadAd(AdFormat format, String adPlaceId) {
        mAdController.loadAd(format, adPlaceId);
    }

    public void show(AdFormat format, Activity activity, String adPlaceId) {
        // Rejects container formats. For example, show(BANNER, activity, id) throws
        // IllegalArgumentException before reaching the controller, while INTERSTITIAL or REWARDED
        // pass through.
        if(format == AdFormat.BANNER || format == AdFormat.NATIVE) {
            throw new IllegalArgumentException("show( dFormat, activity, adPlaceId) does support BANNER and NATIVE");
        }
        mAdController.show(format, activity, adPlaceId);
    }

    public void show(AdFormat format, Activity activity, ViewGroup container, String adPlaceId) {
        // Mirror of the check above: only BANNER and NATIVE pass, so show(INTERSTITIAL, activity,
        // container, id) throws IllegalArgumentException.
        if(format != AdFormat.BANNER && format != AdFormat.NATIVE) {
            throw new IllegalArgumentException("show(dFormat,activity,container, adPlaceId) support BANNER and NATIVE only");
        }
        mAdController.show(format, activity, container, adPlaceId);
    }


    public boolean isAdLoaded(AdFormat format, String adPlaceId) {
        return mAdController.isAdLoaded(format, adPlaceId);
    }

    public void hideNativeAd(Activity activity, String adPlaceId) {
        mAdController.hideNativeAd(activity, adPlaceId);
    }

    /**
     * Banner failure state is queried per activity and place id, unlike isAdLoaded, which takes
     * only format and place id.
     */
    public boolean isBannerLoadFailed(Activity activity, String adPlaceId){
        return mAdController.isBannerLoadFailed(activity, adPlaceId);
    }

    public boolean isBannerShowFailed(Activity activity, String adPlaceId){
        return mAdController.isBannerShowFailed(activity, adPlaceId);
    }

    /**
     * Lifecycle calls are forwarded unchanged; the controller receives the activity each time.
     */
    public void onResume(Activity activity) {
        mAdController.onResume(activity);
    }

    public void onPause(Activity activity) {
        mAdController.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        mAdController.onDestroy(activity);
    }

    @Deprecated
    public void resume(Context context) {
        // Non-Activity contexts, such as an application context, are ignored without error.
        if (context instanceof Activity) {
            onResume((Activity) context);
        }
    }

    @Deprecated
    public void pause(Context context) {
        if (context instanceof Activity) {
            onPause((Activity) context);
        }
    }

    @Deprecated
    public void destoryCurrent(Activity nowContext) {
        // Chains through destroyCurrent to onDestroy, so all three destroy entry points end at the
        // same controller call.
        destroyCurrent(nowContext);
    }

    @Deprecated
    public void destroyCurrent(Activity activity) {
        onDestroy(activity);
    }

    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     */
    @Deprecated
    public void loadRewardedVideoAd(String adPlaceId) {
        // The deprecated loaders fix the AdFormat and otherwise match loadAd(format, adPlaceId).
        mAdController.loadAd(AdFormat.REWARDED, adPlaceId);
    }

    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     */
    @Deprecated
    public void loadInterstitialAd(String adPlaceId) {
        mAdController.loadAd(AdFormat.INTERSTITIAL, adPlaceId);
    }


    /**
     * 请勿使用，此方法可能会被废弃
     *
     * @param adPlaceId
     */
    @Deprecated
    public void loadAllInterstitialAd(String adPlaceId) {
        // Calls loadAllAd rather than loadAd, unlike every other deprecated loader here.
        mAdController.loadAllAd(AdFormat.INTERSTITIAL, adPlaceId);
    }

    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     */
    @Deprecated
    public void loadInterRewardAd(String adPlaceId) {
        mAdController.loadAd(AdFormat.REWARDED_INTERSTITIAL, adPlaceId);
    }

    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     */
    @Deprecated
    public void loadNativeAd(String adPlaceId) {
        mAdController.loadAd(AdFormat.NATIVE, adPlaceId);
    }

    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     */
    @Deprecated
    public void loadBannerAd(String adPlaceId) {
        mAdController.loadAd(AdFormat.BANNER, adPlaceId);
    }

    /**
     * 请勿使用，此方法可能会被废弃
     *
     * @param activity
     * @param adPlaceId
     */
    @Deprecated
    public void showInterstitialAd(Activity activity, String adPlaceId) {
        // The deprecated show wrappers call the controller directly, so they skip the format
        // checks in the public show overloads.
        mAdController.show(AdFormat.INTERSTITIAL, activity, adPlaceId);
    }

    /**
     * 请勿使用，此方法可能会被废弃
     *
     * @param activity
     * @param adPlaceId
     */
    @Deprecated
    public void showRewardedVideoAd(Activity activity, String adPlaceId) {
        mAdController.show(AdFormat.REWARDED, activity, adPlaceId);
    }

    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param activity
     * @param adPlaceId
     */
    @Deprecated
    public void showInterRewardAd(Activity activity, String adPlaceId) {
        mAdController.show(AdFormat.REWARDED_INTERSTITIAL, activity, adPlaceId);
    }

    /**
     * 请勿使用，此方法可能会被废弃
     *
     * @param adPlaceId
     */
    @Deprecated
    public void showNativeAd(Activity activity, ViewGroup nativeAdContainer, String adPlaceId) {
        // Uses the container overload, matching the NATIVE rule in show(format, activity,
        // container, adPlaceId).
        mAdController.show(AdFormat.NATIVE, activity, nativeAdContainer, adPlaceId);
    }

    /**
     * 请勿使用，此方法可能会被废弃
     *
     * @param activity
     * @param bannerAdContainer
     * @param adPlaceId
     */
    @Deprecated
    public void showBannerAd(Activity activity, ViewGroup bannerAdContainer, String adPlaceId) {
        mAdController.show(AdFormat.BANNER, activity, bannerAdContainer, adPlaceId);
    }


    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     * @return
     */
    @Deprecated
    public boolean isNativeAdLoaded(String adPlaceId) {
        // The deprecated isXxxLoaded queries are isAdLoaded with a fixed format.
        return mAdController.isAdLoaded(AdFormat.NATIVE, adPlaceId);
    }


    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     * @return
     */
    @Deprecated
    public boolean isInterstitialAdLoaded(String adPlaceId) {
        return mAdController.isAdLoaded(AdFormat.INTERSTITIAL, adPlaceId);

    }


    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     * @return
     */
    @Deprecated
    public boolean isInterRewardAdLoaded(String adPlaceId) {
        return mAdController.isAdLoaded(AdFormat.REWARDED_INTERSTITIAL, adPlaceId);

    }


    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     * @return
     */
    @Deprecated
    public boolean isRewardAdLoaded(String adPlaceId) {
        return mAdController.isAdLoaded(AdFormat.REWARDED, adPlaceId);

    }


    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @param adPlaceId
     * @return
     */
    @Deprecated
    public boolean isBannerAdLoaded(String adPlaceId) {
        return mAdController.isAdLoaded(AdFormat.BANNER, adPlaceId);

    }


    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @return
     */
    @Deprecated
    public int getLoadAdTimeout() {
        // Reads the timeout from AdConfigManager rather than from the controller.
        return AdConfigManager.getInstance().getLoadAdTimeout();
    }


    /**
     * 建议不要使用，此方法可能会被废弃
     *
     * @return
     */
    @Deprecated
    public boolean isRunningOnMainThread() {
        // True when the calling thread is the main looper's thread; it compares thread identity,
        // so it works from any thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
