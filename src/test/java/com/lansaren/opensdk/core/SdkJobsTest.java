/*
 * Checks how the SDK layer forwards analytics events, ThinkingData calls, AppsFlyer conversion
 * data, Facebook deferred links and permission results, judged by the log lines each library class
 * writes under its tag. Some tests run the whole start through AppHarness.start. Others reset with
 * freshProcess and build only the part they exercise. launchWithAttribution seeds conversion data
 * and a deferred link after the reset and before the launch, so the start reads them. Logs build
 * up across launches within one test, which is what lets the once-per-install check count.
 */
package com.lansaren.opensdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.alnotor.constant.Constant;
import com.alnotor.lib.AppHarness;
import com.alnotor.lib.SdkMgr;
import com.appsflyer.AppsFlyerLib;
import com.facebook.applinks.AppLinkData;
import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.core.base.Initializer;
import com.lansaren.opensdk.core.base.InitializerBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Events, ThinkingData, attribution, remote config and permission results. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * The prefix ends with a space after the name, so "level_up" does not also match a longer
     * event name. "logEvent: level_up Bundle[{level=3}]" gives "Bundle[{level=3}]".
     */
    private static List<String> events(String tag, String name) {
        return AppHarness.logs(tag, "logEvent: " + name + " ");
    }

    /**
     * The seeding must follow freshProcess, which clears the deferred link and the AppsFlyer
     * instance, and must precede launch, which reads both.
     */
    private static void launchWithAttribution(String deferredAppLink) throws Exception {
        AppHarness.freshProcess();
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("pid", "fb_ads");
        conversion.put("c", "summer");
        AppsFlyerLib.getInstance().setConversionData(conversion);
        AppLinkData.setDeferredAppLink(deferredAppLink);
        AppHarness.launch();
        // A further turn of the main looper runs the callbacks that the attribution handling posts
        // after launch returns.
        AppHarness.idle();
    }

    @Test
    public void eventsReachFirebaseAndAppsFlyer() throws Exception {
        Activity game = AppHarness.start().get();

        SdkMgr.logEvent("level_up", "{\"level\":3}");
        // The text "{level" is not valid JSON; the assertion below shows the event still reaches
        // Firebase, with an empty Bundle.
        SdkMgr.logEvent("malformed", "{level");
        EventHelper.getInstance().addUserProperty("vip", "gold");
        // Firebase receives the parameters as a Bundle, while AppsFlyer receives them as a map,
        // hence the two printed forms of the same {"level":3}.
        assertEquals(Arrays.asList("Bundle[{level=3}]"), events("FirebaseAnalytics", "level_up"));
        assertEquals(Arrays.asList("{level=3}"), events("AppsFlyer", "level_up"));
        assertEquals(Arrays.asList("Bundle[{}]"), events("FirebaseAnalytics", "malformed"));
        assertEquals(Arrays.asList("vip=gold"), AppHarness.logs("FirebaseAnalytics", "setUserProperty: "));

        // The reward callbacks are posted to the main looper, so the show events only appear after
        // idle.
        SdkMgr.instance.showRewardAd(game, "reward_place", Constant.AD_PLATFORM_EYU);
        AppHarness.idle();
        // The show event carries the source and cache type as parameters.
        assertEquals(Arrays.asList("Bundle[{source=max, type=max_reward_key}]"), events("FirebaseAnalytics", "reward_cache_SHOW"));
        assertEquals(1, events("AppsFlyer", "reward_cache_REWARDED").size());
        // Two load successes: the one start waited for, plus one more by the time idle returns
        // after the show.
        assertEquals(2, events("AppsFlyer", "reward_cache_LOAD_SUCCESS").size());
        assertEquals(1, events("AppsFlyer", "eyu_ad_impression").size());
    }

    @Test
    public void thinkingDataGetsEveryCallOnceInitialised() throws Exception {
        AppHarness.freshProcess();
        // Only ThinkingData is configured, under app id "ta_app", with no app launch at all.
        InitializerBuilderImpl builder = new InitializerBuilderImpl();
        builder.initThinkData("ta_app", true);
        SdkCompat.getInstance().init(RuntimeEnvironment.getApplication(), builder);

        EventHelper.getInstance().track("level_up");
        EventHelper.getInstance().login("player1");
        EventHelper.getInstance().user_set(new JSONObject().put("vip", 1));
        // Each line reads "<appId> <method>: " followed by the arguments as an array, hence
        // "[level_up]".
        assertEquals(Arrays.asList("[level_up]"), AppHarness.logs("ThinkingAnalytics", "ta_app track: "));
        assertEquals(Arrays.asList("[player1]"), AppHarness.logs("ThinkingAnalytics", "ta_app login: "));
        // The JSONObject prints as its JSON text inside the argument array.
        assertEquals(Arrays.asList("[{\"vip\":1}]"), AppHarness.logs("ThinkingAnalytics", "ta_app user_set: "));
    }

    @Test
    public void eventHelperDropsCallsBeforeInit() throws Exception {
        AppHarness.freshProcess();
        // These calls come before SdkCompat has been initialised after the reset.
        EventHelper.getInstance().logEvent("early");
        EventHelper.getInstance().track("early");

        assertTrue(events("FirebaseAnalytics", "early").isEmpty());
        // An empty prefix matches every line of the tag, so not even a sharedInstance line may
        // exist.
        assertTrue(AppHarness.logs("ThinkingAnalytics", "").isEmpty());
    }

    @Test
    public void conversionEventsGoOutOncePerInstallWithTheListedKeysOnly() throws Exception {
        launchWithAttribution("myapp://summer_ad");
        List<String> conversions = events("AppsFlyer", "conversion");
        assertEquals(1, conversions.size());
        // Both listed keys reach the event; a value is checked by substring because map order in
        // the text is not fixed.
        assertTrue(conversions.get(0).contains("pid=fb_ads") && conversions.get(0).contains("c=summer"));
        // "af_status" was in the conversion data but is not among the forwarded keys.
        assertFalse(conversions.get(0).contains("af_status"));
        List<String> fbConversions = events("AppsFlyer", "fb_conversion");
        assertEquals(1, fbConversions.size());
        assertTrue(fbConversions.get(0).contains("ad_name=summer_ad") && fbConversions.get(0).contains("eyu_channel=facebook"));

        // freshProcess clears singletons but not the logs or the app's stored data, so a count
        // still at 1 shows the second launch sent neither event.
        launchWithAttribution("myapp://summer_ad");
        assertEquals(1, events("AppsFlyer", "conversion").size());
        assertEquals(1, events("AppsFlyer", "fb_conversion").size());
    }

    @Test
    public void facebookLinkWithoutSchemeIsSkippedAndLongAdNamesAreCut() throws Exception {
        // A link with no "://" scheme gives no fb_conversion at all.
        launchWithAttribution("summer_ad");
        assertTrue(events("AppsFlyer", "fb_conversion").isEmpty());

        // 150 characters, longer than the 100 kept.
        String longName = "a".repeat(150);
        launchWithAttribution("myapp://" + longName);
        List<String> fbConversions = events("AppsFlyer", "fb_conversion");
        assertEquals(1, fbConversions.size());
        assertTrue(fbConversions.get(0).contains("ad_name=" + "a".repeat(100)));
        // No run of 101 "a"s means the name was cut at exactly 100 characters.
        assertFalse(fbConversions.get(0).contains("a".repeat(101)));
    }

    @Test
    public void remoteConfigSetsDefaultsThenFetches() throws Exception {
        AppHarness.start();

        // The exact list fixes the order: defaults are set before the fetch, and the fetch sees
        // the same default map.
        assertEquals(Arrays.asList("setDefaultsAsync: {key=defaultValue}", "fetchAndActivate: {key=defaultValue}"),
                AppHarness.logs("FirebaseRemoteConfig", ""));
    }

    @Test
    public void permissionResultReachesEveryInitializerOnlyForItsRequest() throws Exception {
        Activity game = AppHarness.start().get();
        final List<String> results = new ArrayList<>();
        // The anonymous subclass's instance initializer registers the two recorders, in this
        // order, as the builder is made.
        InitializerBuilder builder = new InitializerBuilder() {
            {
                addInitializer(recorder("first", results));
                addInitializer(recorder("second", results));
            }
        };
        // The already started SdkCompat is initialised again, with this builder's initializers.
        SdkCompat.getInstance().init(RuntimeEnvironment.getApplication(), builder);
        String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};

        // The request code is passed through unchanged to the activity's request.
        SdkCompat.getInstance().requestPermissions(game, permissions, 7);
        assertEquals(7, shadowOf(game).getLastRequestedPermission().requestCode);
        // A result with code 8, which was never requested, reaches neither initializer.
        SdkCompat.getInstance().onRequestPermissionsResult(game, 8, permissions, new int[]{0});
        assertTrue(results.isEmpty());
        SdkCompat.getInstance().onRequestPermissionsResult(game, 7, permissions, new int[]{0});
        // The matching result reaches each initializer once, in the order they were added.
        assertEquals(Arrays.asList("first 7", "second 7"), results);
    }

    /**
     * init does nothing; only permission results are recorded, as "<name> <requestCode>".
     */
    private static Initializer recorder(final String name, final List<String> results) {
        return new Initializer() {
            @Override
            public void init(Context context) {
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                results.add(name + " " + requestCode);
            }
        };
    }
}
