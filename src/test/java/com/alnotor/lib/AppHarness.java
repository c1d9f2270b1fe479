package com.alnotor.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alnotor.googleiap.PayMgr;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.applinks.AppLinkData;
import com.lansaren.opensdk.ad.core.AdController;
import com.lansaren.opensdk.common.event.EventHelper;
import com.lansaren.opensdk.core.SdkCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does, and gives tests what reached the game and the stand-ins.
 * The singletons of the app and of the stand-ins live as long as the JVM, as on a device they
 * live as long as the process, so each start begins from a fresh process state.
 */
public final class AppHarness {
    public static final String REWARD_LOADED = "REWARD_AD*LOAD_SUCCESS*null";
    public static final String FULL_SCREEN_LOADED = "FULL_SCREEN_AD*LOAD_SUCCESS";

    private AppHarness() {
    }

    public static void freshProcess() throws Exception {
        set(SdkCompat.class, "instance", null);
        set(EventHelper.class, "instance", null);
        set(AppsFlyerLib.class, "instance", null);
        set(AdController.getInstance(), "mAdInit", false);
        ((Map<?, ?>) get(MaxRewardedAd.class, "instances")).clear();
        ((Map<?, ?>) get(BillingClient.class, "owned")).clear();
        set(BillingClient.class, "approveNextPurchase", false);
        AppLinkData.setDeferredAppLink(null);
        PayMgr.instance = new PayMgr();
        EyuAdMgr.instance = new EyuAdMgr();
        SdkMgr.eyuAdMgr = EyuAdMgr.instance;
        CustomUnityActivity.instance = null;
    }

    /**
     * The launcher starts SplashActivity, which starts the game activity; runs until the
     * auto-loading rewarded and full-screen caches have loaded.
     */
    public static ActivityController<CustomUnityActivity> start() throws Exception {
        freshProcess();
        ActivityController<CustomUnityActivity> game = launch();
        idleUntil(() -> unityMessages().contains(REWARD_LOADED) && unityMessages().contains(FULL_SCREEN_LOADED));
        return game;
    }

    /** The launcher's start, until the ad controllers, built on a worker thread, are in place. */
    public static ActivityController<CustomUnityActivity> launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<CustomUnityActivity> game = Robolectric.buildActivity(CustomUnityActivity.class, next).setup();
        Field adInit = field(AdController.class, "mAdInit");
        idleUntil(() -> {
            try {
                return adInit.getBoolean(AdController.getInstance());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        idle();
        return game;
    }

    /**
     * Runs the main looper, where the worker threads and the stand-ins post their callbacks,
     * until the condition holds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met; messages to the game: " + unityMessages());
            }
            Thread.sleep(5);
        }
    }

    /** Runs what is due on the main looper, and what that posts in turn. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts an ad config file where a download leaves it: <externalFilesDir>/Storage/visitor/config. */
    public static void writeDownloadedConfig(String name, String json) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Storage/visitor/config");
        dir.mkdirs();
        Files.write(new File(dir, name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Messages to NativeCallbackDispatcher.OnNativeCallback, in order. */
    public static List<String> unityMessages() {
        return logs("Unity", "NativeCallbackDispatcher.OnNativeCallback: ");
    }

    /** Messages to the game after the first mark ones. */
    public static List<String> unityMessagesAfter(int mark) {
        List<String> messages = unityMessages();
        return messages.subList(mark, messages.size());
    }

    /** Messages of the given tag whose text starts with the prefix, less the prefix. */
    public static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg.substring(prefix.length()));
            }
        }
        return found;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }
}
