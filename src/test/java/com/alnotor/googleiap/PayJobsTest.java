/*
 * Robolectric tests of PayMgr in the started app, which read its results from "Unity" log lines
 * prefixed "GooglePayMgr.<callback>: ". The helpers build state in order: askProductInfo has to
 * come before a pay, because paying for a product without fetched info fails. buy counts the
 * earlier successes so that it waits for exactly one new one. Purchases made through buy are then
 * found through queryPurchase to check consuming, acknowledging and the restore queue.
 */
package com.alnotor.googleiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnotor.lib.AppHarness;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** The payment jobs, from PayMgr as the started app sets it up: product info, pay, finishing and
 * restoring purchases, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private static List<String> toGame(String method) {
        // The game messages for one GooglePayMgr callback, chosen by their prefix.
        return AppHarness.logs("Unity", "GooglePayMgr." + method + ": ");
    }

    private static void askProductInfo() throws InterruptedException {
        // not_in_catalog is requested but absent from the three returned items, so unknown ids are
        // left out without any error.
        PayMgr.instance.getInappProductInfo("[\"coins_100\",\"no_ads\",\"not_in_catalog\"]");
        PayMgr.instance.getSubsProductInfo("[\"vip_monthly\"]");
        // Waits for exactly one message, because a single combined list is sent once both queries
        // answer.
        AppHarness.idleUntil(() -> toGame("OnGetProductInfo").size() == 1);
    }

    /** A test's own approval makes the store stand-in pay; returns the paid TransactionInfo. */
    private static JSONObject buy(Activity game, String productId) throws InterruptedException {
        // The count before paying is the index of the new message. For example, after one earlier
        // success paid is 1, the wait ends at 2 and get(1) is this purchase.
        int paid = toGame("OnPaySuccess").size();
        BillingClient.approveNextPurchase();
        PayMgr.instance.pay(game, productId);
        AppHarness.idleUntil(() -> toGame("OnPaySuccess").size() == paid + 1);
        return JSON.parseObject(toGame("OnPaySuccess").get(paid));
    }

    /** The started app buys an in-app product and a subscription; returns their order ids. */
    private static String[] startAndBuyCoinsAndVip() throws Exception {
        Activity game = AppHarness.start().get();
        askProductInfo();
        // Coins first, then VIP. Callers rely on index 0 being the in-app order and index 1 the
        // subscription.
        return new String[]{buy(game, "coins_100").getString("transactionId"), buy(game, "vip_monthly").getString("transactionId")};
    }

    private static Purchase owned(String orderId) {
        for (Purchase purchase : PayMgr.instance.queryPurchase()) {
            // The transactionId sent to the game is matched against the Purchase order id, so the
            // two are the same value.
            if (purchase.getOrderId().equals(orderId)) {
                return purchase;
            }
        }
        // null means the order is no longer among owned purchases, as after consumption.
        return null;
    }

    @Test
    public void productInfoIsSentOnceBothAnswersAreIn() throws Exception {
        AppHarness.start();
        PayMgr.instance.getInappProductInfo("[\"coins_100\",\"no_ads\",\"not_in_catalog\"]");
        AppHarness.idle();
        // The in-app answer alone sends nothing to the game.
        assertTrue(toGame("OnGetProductInfo").isEmpty());

        PayMgr.instance.getSubsProductInfo("[\"vip_monthly\"]");
        AppHarness.idle();

        List<JSONObject> items = JSON.parseArray(toGame("OnGetProductInfo").get(0), JSONObject.class);
        assertEquals(3, items.size());
        // Items come in-app ids in the order requested, then subscription ids.
        assertEquals(Arrays.asList("coins_100", "no_ads", "vip_monthly"),
                Arrays.asList(items.get(0).getString("productIdentifier"), items.get(1).getString("productIdentifier"),
                        items.get(2).getString("productIdentifier")));
        assertEquals("100 Coins", items.get(0).getString("localizedTitle"));
        assertEquals("A bag of 100 coins", items.get(0).getString("localizedDescription"));
        assertEquals("$0.99", items.get(0).getString("regularPrice"));
    }

    @Test
    public void productInfoFailsWithoutConnectionOrOnAFailedQuery() throws Exception {
        Activity game = AppHarness.start().get();
        PayMgr unconnected = new PayMgr();
        unconnected.init(game);
        unconnected.getInappProductInfo("[\"coins_100\"]");
        // The never-connected PayMgr fails before any idle, so the failure is reported
        // synchronously.
        assertEquals(Arrays.asList(PayMgr.NETWORK_ERROR), toGame("OnGetProductInfoFail"));

        PayMgr.instance.getInappProductInfo("[]");
        AppHarness.idle();
        // An empty id list on the connected instance also fails with NETWORK_ERROR, but only after
        // the looper runs.
        assertEquals(Arrays.asList(PayMgr.NETWORK_ERROR, PayMgr.NETWORK_ERROR), toGame("OnGetProductInfoFail"));
    }

    @Test
    public void payFailsForUnknownProductsAndCancelledFlowsAndSucceedsWhenPaid() throws Exception {
        Activity game = AppHarness.start().get();
        askProductInfo();

        PayMgr.instance.pay(game, "not_in_catalog");
        // Both pays run before idling, and the failures keep call order: the unknown product gives
        // EMPTY_PRODUCT_INFO_ERROR and the unapproved flow gives PAY_CANCEL.
        PayMgr.instance.pay(game, "coins_100");
        AppHarness.idle();
        List<String> failures = toGame("OnPayFail");
        assertEquals(PayMgr.EMPTY_PRODUCT_INFO_ERROR, JSON.parseObject(failures.get(0)).getString("errorCode"));
        assertEquals(PayMgr.PAY_CANCEL, JSON.parseObject(failures.get(1)).getString("errorCode"));

        JSONObject paid = buy(game, "coins_100");
        assertEquals("coins_100", paid.getString("productId"));
        assertEquals(TransactionInfo.TransactionStatus.PURCHASED, paid.getString("status"));
        assertTrue(paid.getString("transactionId").startsWith("GPA."));
    }

    @Test
    public void finishingAPurchaseConsumesInappAndAcknowledgesSubscriptions() throws Exception {
        String[] orders = startAndBuyCoinsAndVip();
        String coins = orders[0];
        String vip = orders[1];

        PayMgr.instance.handlePurchase(coins);
        PayMgr.instance.handlePurchase(vip);
        AppHarness.idle();

        // Finishing an in-app purchase removes it from owned purchases, while the subscription
        // stays owned and becomes acknowledged.
        assertNull(owned(coins));
        assertTrue(owned(vip).isAcknowledged());
    }

    @Test
    public void restoredPurchasesComeSubscriptionsFirstThenEmpty() throws Exception {
        String[] orders = startAndBuyCoinsAndVip();
        String coins = orders[0];
        String vip = orders[1];
        // queryPurchase fills the restore queue that the private methods below read, which is why
        // they are reached by reflection.
        PayMgr.instance.queryPurchase();

        Method isEmpty = PayMgr.class.getDeclaredMethod("isQueryPurchaseListEmpty");
        Method dequeue = PayMgr.class.getDeclaredMethod("dequeuePurchaseList");
        isEmpty.setAccessible(true);
        dequeue.setAccessible(true);
        assertFalse((Boolean) isEmpty.invoke(PayMgr.instance));
        // Subscriptions are dequeued before in-app purchases, and dequeuing an empty queue returns
        // an empty string rather than null.
        assertEquals(vip, JSON.parseObject((String) dequeue.invoke(PayMgr.instance)).getString("transactionId"));
        assertEquals(coins, JSON.parseObject((String) dequeue.invoke(PayMgr.instance)).getString("transactionId"));
        assertTrue((Boolean) isEmpty.invoke(PayMgr.instance));
        assertEquals("", dequeue.invoke(PayMgr.instance));
    }

    @Test
    public void purchaseStatesMapToTransactionStatus() {
        // PURCHASED maps to PURCHASED, PENDING to DEFERRED, and an unspecified state to FAILED.
        assertEquals(TransactionInfo.TransactionStatus.PURCHASED, TransactionInfo.getByPurchase(
                new Purchase("o1", "coins_100", "t1", 1L, Purchase.PurchaseState.PURCHASED)).status);
        assertEquals(TransactionInfo.TransactionStatus.DEFERRED, TransactionInfo.getByPurchase(
                new Purchase("o2", "coins_100", "t2", 1L, Purchase.PurchaseState.PENDING)).status);
        assertEquals(TransactionInfo.TransactionStatus.FAILED, TransactionInfo.getByPurchase(
                new Purchase("o3", "coins_100", "t3", 1L, Purchase.PurchaseState.UNSPECIFIED_STATE)).status);
    }
}
