// Stand-in for Google Play Billing: a store that answers unpaid. It connects at once; product
// queries are answered from catalog.json beside this file, leaving out ids it doesn't hold; a
// billing flow ends cancelled, unless a test called approveNextPurchase, and then it reports a
// new purchase and keeps it as owned. Owned purchases are listed by type, consumed or
// acknowledged. Callbacks arrive later on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static final List<SkuDetails> catalog = readCatalog();
    private static boolean approveNextPurchase = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored; the real client uses it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests: the next billing flow pays instead of ending cancelled.
     */
    public static synchronized void approveNextPurchase() {
        approveNextPurchase = true;
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static List<SkuDetails> readCatalog() {
        List<SkuDetails> skus = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalog.json")) {
            JSONArray items = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < items.length(); i++) {
                skus.add(new SkuDetails(items.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.e(TAG, "catalog.json unreadable", e);
        }
        return skus;
    }

    private static synchronized List<Purchase> ownedOfType(String skuType) {
        List<Purchase> purchases = owned.get(skuType);
        if (purchases == null) {
            purchases = new ArrayList<>();
            owned.put(skuType, purchases);
        }
        return purchases;
    }

    /**
     * Setup always ends OK on a later main-looper turn; the real client can report
     * BILLING_UNAVAILABLE or SERVICE_DISCONNECTED.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        Log.d(TAG, "startConnection");
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        Log.d(TAG, "querySkuDetailsAsync: " + params.skuType + " " + params.skusList);
        final BillingResult billingResult;
        final List<SkuDetails> found = new ArrayList<>();
        if (params.skusList == null || params.skusList.isEmpty()) {
            billingResult = result(BillingResponseCode.DEVELOPER_ERROR, "SKU list is empty");
        } else {
            billingResult = result(BillingResponseCode.OK, "");
            for (SkuDetails skuDetails : catalog) {
                if (skuDetails.getType().equals(params.skuType) && params.skusList.contains(skuDetails.getSku())) {
                    found.add(skuDetails);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(billingResult,
                        billingResult.getResponseCode() == BillingResponseCode.OK ? found : null);
            }
        });
    }

    /**
     * No thread check here, though the real client must be called from the UI thread.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final SkuDetails skuDetails = params.skuDetails;
        final boolean pays;
        synchronized (BillingClient.class) {
            pays = approveNextPurchase;
            approveNextPurchase = false;
        }
        Log.d(TAG, "launchBillingFlow: " + skuDetails.getSku() + (pays ? " paid" : " cancelled"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!pays) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "user cancelled"), null);
                    return;
                }
                Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), skuDetails.getSku(),
                        UUID.randomUUID().toString(), System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED);
                ownedOfType(skuDetails.getType()).add(purchase);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.purchaseToken;
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = ownedOfType(SkuType.INAPP).iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(token)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        Log.d(TAG, "consumeAsync: " + token + (removed ? " consumed" : " not owned"));
        final BillingResult billingResult = removed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(billingResult, token);
            }
        });
    }

    /**
     * Only subscriptions are searched, so acknowledging an owned in-app purchase gives
     * ITEM_NOT_OWNED; the real client acknowledges non-consumable in-app purchases too.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        boolean found = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : ownedOfType(SkuType.SUBS)) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    found = true;
                }
            }
        }
        Log.d(TAG, "acknowledgePurchase: " + params.purchaseToken + (found ? " acknowledged" : " not owned"));
        final BillingResult billingResult = found ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(billingResult);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>(ownedOfType(skuType)));
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect here; the real build() throws IllegalArgumentException when this was not
         * called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A null listener is accepted here; the real builder rejects it.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
