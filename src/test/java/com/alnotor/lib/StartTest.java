/*
 * Drives the app through AppHarness and checks, from the captured log lines and activity shadow
 * state, three things. One launch reaches each step of the start. The game activity asks only for
 * permissions not yet granted. SdkMgr's bridge helpers log once per call and fall back to the EYU
 * ad manager for an unknown platform. Each test resets the process singletons before launching, so
 * the singletons start fresh in every test.
 */
package com.alnotor.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;

import com.alnotor.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The whole start, the bridge helpers, and the game activity's own permission check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartRunsEveryPartOfTheStart() throws Exception {
        // start returns only once the rewarded and full-screen caches have reported a load, so the
        // load and cache assertions below see a settled start rather than a race with the worker
        // thread.
        CustomUnityActivity game = AppHarness.start().get();

        // logs gives the text after the prefix for each matching line, so a non-empty list means
        // at least one line began with that prefix.
        assertFalse(AppHarness.logs("EYU_SDK", "checkIsDebug: ").isEmpty());
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is looked up by the package name, so the start must register a channel whose
        // id is exactly that name.
        assertNotNull(notifications.getNotificationChannel(game.getPackageName()));
        // initializers: events, Facebook links, AppsFlyer, remote config
        assertFalse(AppHarness.logs("AppLinkData", "fetchDeferredAppLinkData").isEmpty());
        // contains compares whole entries, so the text after "init: " must equal the dev key
        // exactly, not merely include it.
        assertTrue(AppHarness.logs("AppsFlyer", "init: ").contains(Constant.APPSFLYER_DEV_KEY));
        assertFalse(AppHarness.logs("FirebaseRemoteConfig", "fetchAndActivate").isEmpty());
        // the bundled ad config, MAX and the auto-loading caches
        assertFalse(AppHarness.logs("AppLovinSdk", "initializeSdk").isEmpty());
        // As with the dev key, the whole text after "loadAd: " must be the ad unit id from the
        // bundled config.
        assertTrue(AppHarness.logs("MaxAd", "loadAd: ").contains("YOUR_MAX_REWARD_AD_UNIT_ID"));
        assertTrue(AppHarness.logs("MaxAdView", "loadAd: ").contains("YOUR_MAX_BANNER_AD_UNIT_ID"));
        assertTrue(AppHarness.unityMessages().contains(AppHarness.REWARD_LOADED));
        assertTrue(AppHarness.unityMessages().contains(AppHarness.FULL_SCREEN_LOADED));
        // billing connected, then owned purchases queried
        assertFalse(AppHarness.logs("EYU_SDK", "queryPurchase, skuType: subs").isEmpty());
        // the missing permissions asked for
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Only the request code is checked here; which permissions were asked for is checked by
        // the next test.
        assertEquals(CustomUnityActivity.REQUEST_NEED_PERMISSIONS, request.requestCode);
    }

    @Test
    public void gameActivityAsksOnlyForMissingPermissions() throws Exception {
        // launch does not reset state itself, so the reset comes first; launch also stops once the
        // ad controllers exist, without waiting for the ad caches.
        AppHarness.freshProcess();
        // Granted before launch so the activity's check already sees it as held when it builds its
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CustomUnityActivity game = AppHarness.launch().get();

        // assertArrayEquals checks order as well as content: the two permissions still missing,
        // with READ_PHONE_STATE left out.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void bridgeHelpers() throws Exception {
        AppHarness.start();

        // The version name comes from the build the tests run against.
        assertEquals("1.0.0", SdkMgr.getAppVersionName(RuntimeEnvironment.getApplication()));
        SdkMgr.onUserLogin("player1", true);
        SdkMgr.setUserId("player1");
        // Exactly one line must start with this text, so onUserLogin logs once for the one call.
        assertTrue(AppHarness.logs("EYU_SDK", "userId = player1, is new user ? true").size() == 1);
        assertTrue(AppHarness.logs("EYU_SDK", "SetUserId userId=player1").size() == 1);
        // An unknown platform name such as "other" still yields the EYU manager, and the
        // wrong-platform message is logged once.
        assertSame(EyuAdMgr.instance, SdkMgr.GetCurAdMgr("other"));
        assertEquals(1, AppHarness.logs("EYU_SDK", "wrong ad platform!").size());
    }
}
