/*
 * Robolectric tests of the ad features driven through the started game activity. Messages to the
 * game are read from "Unity" log lines, and SDK side effects from the lines of other tags. Most
 * tests record the message count before acting and compare only what follows, so the startup
 * auto-load messages are ignored. Tests that change config call freshProcess and
 * writeDownloadedConfig before launching, because a downloaded section is read at startup in place
 * of the bundled one.
 */
package com.alnotor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnotor.constant.Constant;
import com.applovin.mediation.ads.MaxAdView;
import com.lansaren.opensdk.ad.EyuAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The ad jobs, each from the started app: rewarded, full-screen, failover, downloaded config,
 * banner, native and lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    @Test
    public void rewardedAdShowsRewardsAndCloses() throws Exception {
        CustomUnityActivity game = AppHarness.start().get();
        // Auto-loading at startup makes the place ready with no explicit load call.
        assertTrue(EyuAdMgr.instance.isRewardAdReady("reward_place"));
        int mark = AppHarness.unityMessages().size();

        SdkMgr.instance.showRewardAd(game, "reward_place", Constant.AD_PLATFORM_EYU);
        // Waits for the close, then expects the first three messages after the mark to be show,
        // reward and close in that order.
        AppHarness.idleUntil(() -> AppHarness.unityMessagesAfter(mark).contains("REWARD_AD*CLOSE*null"));

        assertEquals(Arrays.asList("REWARD_AD*SHOW*null", "REWARD_AD*PLAY_SUCCESS*null", "REWARD_AD*CLOSE*null"),
                AppHarness.unityMessagesAfter(mark).subList(0, 3));
    }

    @Test
    public void fullScreenAdShowsAndCloses() throws Exception {
        CustomUnityActivity game = AppHarness.start().get();
        assertTrue(EyuAdMgr.instance.isFullScreenAdReady("inter_place"));
        int mark = AppHarness.unityMessages().size();

        SdkMgr.instance.showFullScreenAd(game, "inter_place", Constant.AD_PLATFORM_EYU);
        AppHarness.idleUntil(() -> AppHarness.unityMessagesAfter(mark).contains("FULL_SCREEN_AD*CLOSE"));

        // Full-screen messages have no reward step and no "*null" suffix.
        assertEquals(Arrays.asList("FULL_SCREEN_AD*SHOW", "FULL_SCREEN_AD*CLOSE"), AppHarness.unityMessagesAfter(mark).subList(0, 2));
    }

    @Test
    public void failedFirstKeyReportsAndTheNextKeyLoads() throws Exception {
        AppHarness.freshProcess();
        // The empty key is listed first in the cache, so it is tried first and fails, and the
        // failover then loads good_key.
        AppHarness.writeDownloadedConfig("and_ad_key_setting", "[{\"id\":\"empty_key\",\"network\":\"max\",\"key\":\"\"},"
                + "{\"id\":\"good_key\",\"network\":\"max\",\"key\":\"GOOD_UNIT\"}]");
        AppHarness.writeDownloadedConfig("and_ad_cache_setting",
                "[{\"id\":\"reward_cache\",\"keys\":\"empty_key,good_key\",\"isAutoLoad\":\"true\",\"type\":\"rewardAd\"}]");
        AppHarness.launch();

        AppHarness.idleUntil(() -> AppHarness.unityMessages().contains(AppHarness.REWARD_LOADED));
        // The failure report names the place as "auto", the key id and code 204.
        assertTrue(AppHarness.unityMessages().contains(
                "REWARD_AD*LOAD_FAILED*onAdLoadFailed, placeId = auto, key = empty_key, code = 204"));
        assertTrue(EyuAdMgr.instance.isRewardAdReady("reward_place"));
    }

    @Test
    public void downloadedConfigIsReadInPlaceOfTheBundledOne() throws Exception {
        AppHarness.freshProcess();
        // Only the downloaded place exists afterwards, so the section replaces the bundled places
        // instead of merging with them.
        AppHarness.writeDownloadedConfig("and_ad_setting",
                "[{\"id\":\"downloaded_place\",\"isEnabled\":\"true\",\"cacheGroup\":\"reward_cache\",\"nativeAdLayout\":\"\"}]");
        AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.unityMessages().contains(AppHarness.REWARD_LOADED));

        assertTrue(EyuAdMgr.instance.isRewardAdReady("downloaded_place"));
        assertFalse(EyuAdMgr.instance.isRewardAdReady("reward_place"));
    }

    @Test
    public void bannerSitsInItsContainerAndRefreshFollowsTheActivity() throws Exception {
        ActivityController<CustomUnityActivity> controller = AppHarness.start();
        CustomUnityActivity game = controller.get();
        FrameLayout container = new FrameLayout(game);
        game.getContentView().addView(container);

        EyuAdManager.getInstance().showBannerAd(game, container, "banner_place");
        AppHarness.idle();

        // The banner view becomes the container's first child and the container is made visible.
        // The place does not count as a failed load.
        assertTrue(container.getChildAt(0) instanceof MaxAdView);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertFalse(EyuAdManager.getInstance().isBannerLoadFailed(game, "banner_place"));
        int stops = AppHarness.logs("MaxAdView", "stopAutoRefresh").size();
        // Pausing stops auto-refresh once, and resuming starts it. The start count is expected to
        // be exactly 1, since nothing before this test step starts it.
        controller.pause();
        assertEquals(stops + 1, AppHarness.logs("MaxAdView", "stopAutoRefresh").size());
        controller.resume();
        assertEquals(1, AppHarness.logs("MaxAdView", "startAutoRefresh").size());
    }

    @Test
    public void destroyedActivityDropsItsBanner() throws Exception {
        ActivityController<CustomUnityActivity> controller = AppHarness.start();
        CustomUnityActivity game = controller.get();
        FrameLayout container = new FrameLayout(game);
        EyuAdManager.getInstance().showBannerAd(game, container, "banner_place");
        AppHarness.idle();

        // Destroying the activity destroys its one banner view and marks the place as failed for
        // that activity.
        controller.pause().stop().destroy();

        assertEquals(1, AppHarness.logs("MaxAdView", "destroy: ").size());
        assertTrue(EyuAdManager.getInstance().isBannerLoadFailed(game, "banner_place"));
    }

    @Test
    public void bannerOfTheLiveActivityIsFilledAfterAnotherWithTwoBannersIsDestroyed() throws Exception {
        AppHarness.freshProcess();
        AppHarness.writeDownloadedConfig("and_ad_cache_setting",
                "[{\"id\":\"banner_cache\",\"keys\":\"max_banner_key\",\"isAutoLoad\":\"false\",\"type\":\"bannerAd\"}]");
        AppHarness.writeDownloadedConfig("and_ad_setting",
                "[{\"id\":\"top\",\"isEnabled\":\"true\",\"cacheGroup\":\"banner_cache\",\"nativeAdLayout\":\"\"},"
                + "{\"id\":\"bottom\",\"isEnabled\":\"true\",\"cacheGroup\":\"banner_cache\",\"nativeAdLayout\":\"\"}]");
        CustomUnityActivity game = AppHarness.launch().get();
        // A second activity shows both "top" and "bottom", which share banner_cache, and is then
        // destroyed. Its teardown must not keep "top" from filling in the live activity.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = new FrameLayout(game);
        EyuAdManager.getInstance().showBannerAd(game, container, "top");
        EyuAdManager.getInstance().showBannerAd(other.get(), new FrameLayout(game), "top");
        EyuAdManager.getInstance().showBannerAd(other.get(), new FrameLayout(game), "bottom");
        AppHarness.idle();
        other.pause().stop().destroy();

        // Showing "top" again in the live activity after the other was destroyed puts a banner
        // back into the same container.
        EyuAdManager.getInstance().showBannerAd(game, container, "top");
        AppHarness.idle();

        assertTrue(container.getChildAt(0) instanceof MaxAdView);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void nativeContainerShowsItsLayoutHidesAndReportsTheDefaultClick() throws Exception {
        CustomUnityActivity game = AppHarness.start().get();
        FrameLayout container = new FrameLayout(game);

        EyuAdManager.getInstance().showNativeAd(game, container, "native_place");
        AppHarness.idle();
        View nativeView = container.getChildAt(0);
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        // The native layout is shown at wrap-content height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, nativeView.getLayoutParams().height);

        // The click is counted as the default native click, which NativeAdViewContainer reports
        // only while it holds no adapter.
        nativeView.performClick();
        assertEquals(1, AppHarness.logs("FirebaseAnalytics", "logEvent: EVENT_DEFAULT_AD_CLICKED").size());

        int loads = AppHarness.logs("NativeAdCacheGroup", "loadAd").size();
        EyuAdManager.getInstance().hideNativeAd(game, "native_place");
        assertEquals(View.GONE, nativeView.getVisibility());
        // Hiding sets the layout to GONE and starts exactly one new native load.
        assertEquals(loads + 1, AppHarness.logs("NativeAdCacheGroup", "loadAd").size());
    }
}
