/*
 * Routes the app's ad requests to one controller per ad format and passes their callbacks back to
 * a single app listener. init stores the platform parameters and listener. It then builds and
 * initialises the five format controllers on a background thread, sets the ready flag and runs
 * autoLoad on the main thread. Load and show requests run on the main thread and are dropped
 * without notice until initialisation has finished, or when the format has no controller. Status
 * queries run on the caller's thread. Lifecycle calls reach every controller only after
 * initialisation.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.EyuAdsListener;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.PlatformParameters;
import com.lansaren.opensdk.common.event.EventHelper;

import java.util.HashMap;
import java.util.Map;

public class AdController implements EyuAdsListener {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private final static AdController instance = new AdController();

    public static AdController getInstance() {
        return instance;
    }

    /**
     * Filled on the background init thread and read on the main thread afterwards. Callers see it
     * only once mAdInit has been set after the map is filled.
     */
    private final Map<AdFormat, BaseAdController> mAdControllerMap = new HashMap<>();
    private Map<AdPlatform, PlatformParameters> mPlatformParameters;
    private EyuAdsListener mAdsListener;

    /**
     * volatile, so a true read on the main thread also makes the map writes made before it on the
     * init thread visible.
     */
    private volatile boolean mAdInit = false;

    private boolean reportAllEvent = false;

    private AdController() {
    }

    /**
     * The parameters and listener are assigned synchronously, before the thread starts, so they
     * are in place by the time the background init runs.
     */
    public void init(final Context context, Map<AdPlatform, PlatformParameters> parametersMap, EyuAdsListener adsListener) {
        mPlatformParameters = parametersMap;
        this.mAdsListener = adsListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                init(context);
                // Set only after every controller's init(this) has returned. Requests that arrive
                // earlier are discarded, not queued.
                mAdInit = true;
                // autoLoad touches the controllers from the main thread, like every later load and
                // show request.
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        autoLoad();
                    }
                });
            }
        }).start();
    }

    /**
     * Each controller receives this object as its listener, so its callbacks come back through the
     * EyuAdsListener methods below before reaching the app.
     */
    private void init(Context context) {
        mAdControllerMap.clear();
        mAdControllerMap.put(AdFormat.INTERSTITIAL, new InterstitialAdController(context));
        mAdControllerMap.put(AdFormat.REWARDED, new RewardAdController(context));
        mAdControllerMap.put(AdFormat.NATIVE, new NativeAdController(context));
        mAdControllerMap.put(AdFormat.BANNER, new BannerAdController(context));
        mAdControllerMap.put(AdFormat.REWARDED_INTERSTITIAL, new InterRewardAdController(context));
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().init(this);
        }
    }

    private void autoLoad() {
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().autoLoad();
        }
    }

    /**
     * Called from the main thread, this runs at once; from any other thread it is posted and runs
     * later, after this method has returned.
     */
    public void loadAd(final AdFormat adFormat, final String scene) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
                    mAdControllerMap.get(adFormat).loadAd(scene);
                }
            }
        });
    }

    public void loadAllAd(final AdFormat adFormat, final String scene) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
                    mAdControllerMap.get(adFormat).loadAllAd(scene);
                }
            }
        });
    }

    public void show(final AdFormat adFormat, final Activity activity, final String scene) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
                    mAdControllerMap.get(adFormat).show(activity, scene);
                }
            }
        });
    }

    public void show(final AdFormat adFormat, final Activity activity, final ViewGroup adContainer, final String scene) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
                    mAdControllerMap.get(adFormat).show(activity, adContainer, scene);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Returns false before init has finished or when the format has
     * no controller.
     */
    public boolean isAdLoaded(AdFormat adFormat, String scene) {
        if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
            return mAdControllerMap.get(adFormat).isAdLoaded(scene);
        }
        return false;
    }

    /**
     * Returns true, meaning failed, while not ready, so callers treat a banner as failed before
     * initialisation. The cast holds because init stores a BannerAdController under BANNER.
     */
    public boolean isBannerLoadFailed(Activity activity, String scene) {
        if (mAdInit && mAdControllerMap.containsKey(AdFormat.BANNER)) {
            return ((BannerAdController) mAdControllerMap.get(AdFormat.BANNER)).isBannerLoadFailed(activity, scene);
        }
        return true;
    }

    public boolean isBannerShowFailed(Activity activity, String scene) {
        if (mAdInit && mAdControllerMap.containsKey(AdFormat.BANNER)) {
            return ((BannerAdController) mAdControllerMap.get(AdFormat.BANNER)).isBannerShowFailed(activity, scene);
        }
        return true;
    }

    /**
     * Unlike show, this is not posted to the main thread and runs on whatever thread calls it.
     */
    public void hideNativeAd(Activity activity, String scene) {
        if (mAdInit && mAdControllerMap.containsKey(AdFormat.NATIVE)) {
            ((NativeAdController) mAdControllerMap.get(AdFormat.NATIVE)).hideNativeAd(activity, scene);
        }
    }

    /**
     * Lifecycle calls made before initialisation finishes are ignored, not replayed later.
     */
    public void onResume(Activity activity) {
        if (!mAdInit) {
            return;
        }
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (!mAdInit) {
            return;
        }
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (!mAdInit) {
            return;
        }
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().onDestroy(activity);
        }
    }

    // EyuAdsListener
    @Override
    public void onAdReward(AdFormat adFormat, String scene) {
        // Each callback reaches the app only when a listener was passed to init; otherwise it is
        // dropped.
        if (mAdsListener != null) {
            mAdsListener.onAdReward(adFormat, scene);
        }
    }

    @Override
    public void onAdLoaded(AdFormat adFormat, String scene) {
        if (mAdsListener != null) {
            mAdsListener.onAdLoaded(adFormat, scene);
        }
    }

    @Override
    public void onAdShowed(AdFormat adFormat, String scene) {
        if (mAdsListener != null) {
            mAdsListener.onAdShowed(adFormat, scene);
        }
    }

    @Override
    public void onAdClosed(AdFormat adFormat, String scene) {
        if (mAdsListener != null) {
            mAdsListener.onAdClosed(adFormat, scene);
        }
    }

    @Override
    public void onAdClicked(AdFormat adFormat, String scene) {
        if (mAdsListener != null) {
            mAdsListener.onAdClicked(adFormat, scene);
        }
    }

    @Override
    public void onDefaultNativeAdClicked() {
        if (mAdsListener != null) {
            // The event is logged only when a listener is set, because the log call sits inside
            // the null check.
            EventHelper.getInstance().logEvent(AdapterConstant.EVENT_DEFAULT_AD_CLICKED);
            mAdsListener.onDefaultNativeAdClicked();
        }
    }

    @Override
    public void onAdLoadFailed(AdFormat adFormat, String scene, String adKey, int errorCode) {
        if (mAdsListener != null) {
            mAdsListener.onAdLoadFailed(adFormat, scene, adKey, errorCode);
        }
    }

    @Override
    public void onImpression(AdFormat adFormat, String scene) {
        if (mAdsListener != null) {
            mAdsListener.onImpression(adFormat, scene);
        }
    }

    /**
     * Turns the network name into an AdPlatform through netWorkOf and looks it up. Gives null for
     * a platform with no entry. init must have run first, because the map is assigned there.
     */
    public PlatformParameters getPlatformParameters(String platformName) {
        return mPlatformParameters.get(AdPlatform.netWorkOf(platformName));
    }

    /**
     * Bound to the main looper when the singleton is created, so posted actions always run on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs inline on the main thread to keep the caller's order of calls. Otherwise it posts, so
     * the action runs asynchronously.
     */
    private void runOnUIThread(Runnable action) {
        if (isRunningOnMainThread()) {
            action.run();
        } else {
            mHandler.post(action);
        }
    }

    private boolean isRunningOnMainThread() {
        Thread currentThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        return currentThread == mainThread;
    }

    /**
     * Returns the value last given to setReportAllEvent, and false if it was never set.
     */
    public boolean getReportEvent() {
        return reportAllEvent;
    }

    public void setReportAllEvent(boolean b) {
        reportAllEvent = b;
    }
}
