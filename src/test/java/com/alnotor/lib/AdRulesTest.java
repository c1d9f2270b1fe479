/*
 * Tests of the rules beneath the ad features, partly on AdConfigManager directly and partly
 * through a relaunched app. They cover section-by-section config parsing, a cap on the failover
 * chain, no restart of a running chain, the reward callback sequence in AdController and AdMgr,
 * and what a show does when nothing is loaded. Failure counts are read from "Unity" messages after
 * idling, so each count is the total of the whole chain.
 */
package com.alnotor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alnotor.constant.Constant;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.ad.base.model.AdKey;
import com.lansaren.opensdk.ad.core.AdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The rules that the ad jobs rest on: config parsing, the failover cap, the reward state machine, not-ready shows. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void malformedSectionStaysEmptyAndOnlyTrueMeansAutoLoad() {
        AdConfigManager config = AdConfigManager.getInstance();
        // Sections are given as keys, caches and places. A malformed cache section leaves only the
        // cache map empty, while the keys and places still parse.
        config.parse("[{\"id\":\"k\",\"network\":\"max\",\"key\":\"U\"}]", "not json",
                "[{\"id\":\"p\",\"isEnabled\":\"true\",\"cacheGroup\":\"c\",\"nativeAdLayout\":\"\"}]");
        assertNotNull(config.getAdKey("k"));
        // A parsed key equals one built from the same id, network and key with a null last
        // argument, so the set of the two holds a single element.
        assertEquals(1, new HashSet<>(Arrays.asList(config.getAdKey("k"), new AdKey("k", "max", "U", null))).size());
        assertNotNull(config.getAdPlace("p"));
        assertTrue(config.getAdCacheMap().isEmpty());

        config.parse("[]", "[{\"id\":\"a\",\"keys\":\"k\",\"isAutoLoad\":\"TRUE\",\"type\":\"rewardAd\"},"
                + "{\"id\":\"b\",\"keys\":\"k\",\"isAutoLoad\":\"yes\",\"type\":\"rewardAd\"}]", "[]");
        // "TRUE" counts as auto-load and "yes" does not, so the value is compared as true without
        // regard to case.
        assertTrue(config.isAutoLoad("a"));
        assertFalse(config.isAutoLoad("b"));
    }

    @Test
    public void failoverChainStopsAtTwiceTheKeyCount() throws Exception {
        AppHarness.freshProcess();
        // Three keys with empty unit ids, each of which fails to load.
        AppHarness.writeDownloadedConfig("and_ad_key_setting", "[{\"id\":\"k1\",\"network\":\"max\",\"key\":\"\"},"
                + "{\"id\":\"k2\",\"network\":\"max\",\"key\":\"\"},{\"id\":\"k3\",\"network\":\"max\",\"key\":\"\"}]");
        AppHarness.writeDownloadedConfig("and_ad_cache_setting",
                "[{\"id\":\"inter_cache\",\"keys\":\"k1,k2,k3\",\"isAutoLoad\":\"true\",\"type\":\"interstitialAd\"}]");
        AppHarness.launch();
        AppHarness.idle();

        long failures = AppHarness.unityMessages().stream()
                .filter(m -> m.startsWith("FULL_SCREEN_AD*LOAD_FAILED*")).count();
        // 6 is twice the three keys: the chain runs through the list two times and then stops.
        assertEquals(6, failures);
    }

    @Test
    public void loadAskedAgainMidChainDoesNotRestartIt() throws Exception {
        AppHarness.freshProcess();
        AppHarness.writeDownloadedConfig("and_ad_key_setting", "[{\"id\":\"k1\",\"network\":\"max\",\"key\":\"\"},"
                + "{\"id\":\"k2\",\"network\":\"max\",\"key\":\"\"}]");
        AppHarness.writeDownloadedConfig("and_ad_cache_setting",
                "[{\"id\":\"inter_cache\",\"keys\":\"k1,k2\",\"isAutoLoad\":\"false\",\"type\":\"interstitialAd\"}]");
        CustomUnityActivity game = AppHarness.launch().get();

        SdkMgr.instance.loadFullScreenAd(game, "inter_place", Constant.AD_PLATFORM_EYU);
        // The second load call arrives while the first chain is running.
        SdkMgr.instance.loadFullScreenAd(game, "inter_place", Constant.AD_PLATFORM_EYU);
        AppHarness.idle();

        long failures = AppHarness.unityMessages().stream()
                .filter(m -> m.startsWith("FULL_SCREEN_AD*LOAD_FAILED*")).count();
        // 4 is twice the two keys, not 8, so the second call did not start another chain.
        assertEquals(4, failures);
    }

    @Test
    public void closeWithoutRewardIsSkip() throws Exception {
        AppHarness.start();
        int mark = AppHarness.unityMessages().size();

        AdController.getInstance().onAdShowed(AdFormat.REWARDED, "reward_place");
        AdController.getInstance().onAdClosed(AdFormat.REWARDED, "reward_place");

        // Show followed by close with no reward in between gives SKIP before CLOSE.
        assertEquals(Arrays.asList("REWARD_AD*SHOW*null", "REWARD_AD*SKIP*null", "REWARD_AD*CLOSE*null"), AppHarness.unityMessagesAfter(mark));

        AdMgr adMgr = new AdMgr();
        // A full rewarded cycle runs first. The next show and close without PLAY_SUCCESS must
        // still give SKIP, so a reward from an earlier cycle does not carry over.
        for (String action : Arrays.asList(AdMgr.SHOW, AdMgr.PLAY_SUCCESS, AdMgr.CLOSE)) {
            adMgr.processRewardAdCallback(action, null);
        }
        int next = AppHarness.unityMessages().size();
        adMgr.processRewardAdCallback(AdMgr.SHOW, null);
        adMgr.processRewardAdCallback(AdMgr.CLOSE, null);
        assertEquals(Arrays.asList("REWARD_AD*SHOW*null", "REWARD_AD*SKIP*null", "REWARD_AD*CLOSE*null"),
                AppHarness.unityMessagesAfter(next));
    }

    @Test
    public void showWhenNotReadyFailsAndLoads() throws Exception {
        AppHarness.freshProcess();
        // Auto-load is off for both caches, so launching produces no messages.
        AppHarness.writeDownloadedConfig("and_ad_cache_setting",
                "[{\"id\":\"reward_cache\",\"keys\":\"max_reward_key\",\"isAutoLoad\":\"false\",\"type\":\"rewardAd\"},"
                + "{\"id\":\"inter_cache\",\"keys\":\"max_inter_key\",\"isAutoLoad\":\"false\",\"type\":\"interstitialAd\"}]");
        CustomUnityActivity game = AppHarness.launch().get();
        AppHarness.idle();
        assertTrue(AppHarness.unityMessages().isEmpty());

        SdkMgr.instance.showRewardAd(game, "reward_place", Constant.AD_PLATFORM_EYU);
        SdkMgr.instance.showFullScreenAd(game, "inter_place", Constant.AD_PLATFORM_EYU);
        // Each show with nothing loaded reports PLAY_FAILED and starts a load, which gives four
        // messages: the two failures first, then the two load successes.
        AppHarness.idleUntil(() -> AppHarness.unityMessages().size() == 4);

        assertEquals(Arrays.asList("REWARD_AD*PLAY_FAILED*native rewardAd not ready...",
                "FULL_SCREEN_AD*PLAY_FAILED*native fullScreenAd not ready..."), AppHarness.unityMessages().subList(0, 2));
        assertTrue(AppHarness.unityMessages().contains(AppHarness.REWARD_LOADED));
        assertTrue(AppHarness.unityMessages().contains(AppHarness.FULL_SCREEN_LOADED));
    }
}
