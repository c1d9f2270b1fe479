/*
 * Runs the app end to end under Robolectric the way the game would. It builds the launcher
 * activity, follows the intent it starts into the game activity, then shows both ads, queries
 * products, tries a purchase and logs an analytics event. Each step after launch is checked
 * through waitFor, which drives the main looper and scans log lines tagged "Unity". The printed
 * counter is shared across waitFor calls, so every message to the game is echoed once over the
 * whole run. The steps must run in this order, because each wait expects the message that the step
 * before it triggers.
 */
package com.alnotor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnotor.constant.Constant;
import com.alnotor.googleiap.PayMgr;
import com.alnotor.lib.CustomUnityActivity;
import com.alnotor.lib.SdkMgr;
import com.alnotor.lib.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Plays the game's part: starts the app from its launcher under Robolectric, then calls the
 * native side as the game does and prints every message that the native side sends to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Number of "Unity" log lines already echoed. It persists across waitFor calls, so the rescans
     * inside waitFor never print a message twice.
     */
    private int printed = 0;

    @Test
    public void play() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash activity's started intent is passed on, so the game activity is built with
        // whatever the splash put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity game = Robolectric.buildActivity(CustomUnityActivity.class, next).setup().get();
        // Both auto-loaded ads must report loading before they are shown. A show with nothing
        // loaded reports PLAY_FAILED instead.
        waitFor("REWARD_AD*LOAD_SUCCESS*null");
        waitFor("FULL_SCREEN_AD*LOAD_SUCCESS");

        SdkMgr.instance.showRewardAd(game, "reward_place", Constant.AD_PLATFORM_EYU);
        waitFor("REWARD_AD*CLOSE*null");
        SdkMgr.instance.showFullScreenAd(game, "inter_place", Constant.AD_PLATFORM_EYU);
        waitFor("FULL_SCREEN_AD*CLOSE");

        // Product info reaches the game only after both the in-app and subscription answers are
        // in, so both queries are made before the wait.
        PayMgr.instance.getInappProductInfo("[\"coins_100\",\"no_ads\"]");
        PayMgr.instance.getSubsProductInfo("[\"vip_monthly\"]");
        waitFor("GooglePayMgr.OnGetProductInfo:");
        PayMgr.instance.pay(game, "coins_100");
        // Nothing approves this purchase, so the run waits for OnPayFail rather than success.
        waitFor("GooglePayMgr.OnPayFail:");

        SdkMgr.logEvent("level_complete", "{\"level\":3}");
        // The effect of logEvent is seen only through log lines tagged "FirebaseAnalytics". Only
        // the lines naming this event are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains("level_complete")) {
                System.out.println("event " + item.msg);
            }
        }
    }

    /** Runs the main looper, printing each new message to the game, until one contains the text. */
    private void waitFor(String text) throws InterruptedException {
        // Ten-second wall-clock deadline. Each round idles the looper, scans the messages and then
        // sleeps 5 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
            boolean found = false;
            for (int i = 0; i < messages.size(); i++) {
                String message = messages.get(i).msg;
                // Every message is searched for the text, but only those from index printed onward
                // are echoed. For example, with printed 3 and 5 messages, indexes 3 and 4 are
                // printed and printed becomes 5.
                if (i >= printed) {
                    System.out.println("to game: " + message);
                }
                // A match in an already printed message also counts, so waiting for text that has
                // already arrived returns after one round.
                found |= message.contains(text);
            }
            printed = messages.size();
            if (found) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no message to the game with " + text);
    }
}
