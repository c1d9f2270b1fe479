/*
 * Connects the Play Billing client to a Unity scene: calls from the game fetch product details,
 * start purchases and finish them, and every outcome goes back through sendMsgToUnity as a method
 * name plus a plain string or TransactionInfo JSON. init must run first, because every other path
 * uses billingClient. The product-id lists stored by getProductInfoList later decide whether a
 * purchase is consumed or acknowledged. Purchases found by queryPurchase or reported by
 * onPurchasesUpdated collect in queryPurchaseList, where handlePurchase(orderId) looks them up,
 * and billingClientStateListener alone tracks the connection and reloads owned purchases after
 * each successful setup.
 */
package com.alnotor.googleiap;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lansaren.opensdk.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMgr implements PurchasesUpdatedListener {

    /**
     * Built eagerly as the shared instance; the constructor is still public, so separate instances
     * with their own state can be created.
     */
    public static PayMgr instance = new PayMgr();
    /**
     * Name of the Unity object that receives every callback; the METHOD_ constants below are the
     * method names invoked on it.
     */
    public static String UNITY_CALLBACK_CLASS = "GooglePayMgr";
    public static String METHOD_ON_GET_PRODUCT_INFO = "OnGetProductInfo";
    public static String METHOD_ON_GET_PRODUCT_INFO_FAIL = "OnGetProductInfoFail";
    public static String METHOD_ON_PAY_SUCCESS = "OnPaySuccess";
    public static String METHOD_ON_PAY_FAIL = "OnPayFail";
    public static String METHOD_ON_GET_APP_RECEIPT = "OnGetAppReceipt";

    /**
     * Codes are passed as TransactionInfo.errorCode, or sent alone as the message body of
     * OnGetProductInfoFail.
     */
    public static String SUCCESS = "0";
    public static String PARAMS_ERROR = "10001";
    public static String NETWORK_ERROR = "10002";
    public static String JAIL_BROKEN_ERROR = "10003";
    public static String CAN_NOT_PAY_ERROR = "10004";
    public static String EMPTY_PRODUCT_INFO_ERROR = "10005";
    public static String PAY_CANCEL = "10006";
    public static String PAY_FAIL = "10007";
    public static String UNKNOWN_ERROR = "99999";

    private BillingClient billingClient;
    /**
     * Only billingClientStateListener changes this: true after a setup reports OK, false after a
     * disconnect.
     */
    private boolean isBillingClientConnect = false;
    /**
     * Round flags: OnGetProductInfo is sent only after both INAPP and SUBS details have arrived,
     * and then both flags reset to false.
     */
    private boolean hasGetINAPPProductInfo = false;
    private boolean hasGetSUBSProductInfo = false;

    /**
     * 消耗类(allow multiple)
     * 一次性
     */
    private List<String> inappProductIdList = new ArrayList<String>();
    /**
     * 续费类(allow only one of each)
     * 订阅
     */
    private List<String> subsProductIdList = new ArrayList<String>();

    /**
     * Details gathered across one INAPP+SUBS round; the list keeps every entry for the reply to
     * Unity, and the map indexes them by sku for pay(String).
     */
    private List<SkuDetails> productInfoList = new ArrayList<SkuDetails>();
    private Map<String, SkuDetails> productInfoMap = new HashMap<String, SkuDetails>();

    /**
     * Read cursor into queryPurchaseList for dequeuePurchaseList; queryPurchase() resets it to 0.
     */
    private int curPurchaseListIdx = 0;
    /**
     * Holds purchases from the last queryPurchase() plus any reported later by onPurchasesUpdated;
     * handlePurchase(String) searches it by order id.
     */
    private List<Purchase> queryPurchaseList = new ArrayList<Purchase>();

    /**
     * Connecting is asynchronous, so a reconnect started here cannot set the flag before the
     * return: the call that finds the client disconnected still returns false, and only later
     * calls see true once setup reports OK.
     */
    private boolean checkBillingClientConnect() {
        if (!this.isBillingClientConnect) {
            this.billClientStartConnect();
        }
        return this.isBillingClientConnect;
    }

    /**
     * 初始化billingClient
     *
     * @param mainActivity
     */
    public void init(Activity mainActivity) {
        // This object is the purchases listener, so every purchase result arrives in
        // onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(mainActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // The connection result is delivered to billingClientStateListener, not returned here.
        this.billClientStartConnect();
    }

    /**
     * 开始连接billingClient
     */
    public void billClientStartConnect() {
        // billingClientStateListener is an instance field set during construction, so it already
        // exists when init reaches this call.
        this.billClientStartConnect(this.billingClientStateListener);
    }

    /**
     * Requires init to have built billingClient.
     */
    public void billClientStartConnect(BillingClientStateListener listener) {
        this.billingClient.startConnection(listener);
    }

    public void getSubsProductInfo(String productIdListStr) {
        // Expects a JSON array of id strings, e.g. ["id1","id2"]; the SUBS ids are also kept for
        // routing purchases to acknowledgement.
        List<String> subsProductIdListParam = JSON.parseArray(productIdListStr, String.class);
        this.getProductInfoList(subsProductIdListParam, BillingClient.SkuType.SUBS);
    }

    public void getInappProductInfo(String productIdListStr) {
        List<String> inappProductIdListParam = JSON.parseArray(productIdListStr, String.class);
        this.getProductInfoList(inappProductIdListParam, BillingClient.SkuType.INAPP);
    }

    /**
     * 获取商品信息
     *
     * @param productIdList
     * @param skuType
     */
    public void getProductInfoList(List<String> productIdList, String skuType) {
        // When disconnected, Unity gets NETWORK_ERROR and the id list for this type is not stored,
        // so handlePurchase will not route purchases of those ids.
        if (!this.checkBillingClientConnect()) {
            // 未连接playStore服务
            sendMsgToUnity(METHOD_ON_GET_PRODUCT_INFO_FAIL, NETWORK_ERROR);
            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(productIdList)
                .setType(skuType);

        // checkProductIdType reads these stored lists; they are replaced even if the query below
        // fails.
        if (BillingClient.SkuType.INAPP.equals(skuType)) {
            this.inappProductIdList = productIdList;
        }

        if (BillingClient.SkuType.SUBS.equals(skuType)) {
            this.subsProductIdList = productIdList;
        }

        this.billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(
                            BillingResult billingResult,
                            List<SkuDetails> skuDetailsList) {
                        LogUtil.d(String.format("onSkuDetailsResponse getResponseCode: %s, getDebugMessage: %s",
                                billingResult.getResponseCode(), billingResult.getDebugMessage()));
                        // A non-OK code or a null list fails the whole request while the round
                        // flags stay as they were, so a half-finished round stays open.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                null != skuDetailsList) {
                            LogUtil.d(String.format("onSkuDetailsResponse billingResult: %s, skuDetailsList: %s",
                                    JSON.toJSON(billingResult), JSON.toJSON(skuDetailsList)));

                            checkGetProductInfoComplete(skuType, skuDetailsList);
                        } else {
                            sendMsgToUnity(METHOD_ON_GET_PRODUCT_INFO_FAIL, NETWORK_ERROR);
                        }
                    }
                }
        );
    }

    public void checkGetProductInfoComplete(String skuType, List<SkuDetails> skuDetailsList) {
        // Clearing only when neither flag is set means the first response of a round wipes the
        // previous round and the second response adds to it.
        if (!this.hasGetINAPPProductInfo && !this.hasGetSUBSProductInfo) {
            this.productInfoMap.clear();
            this.productInfoList.clear();
        }
        if (skuType.equals(BillingClient.SkuType.SUBS)) {
            this.hasGetSUBSProductInfo = true;
        }
        if (skuType.equals(BillingClient.SkuType.INAPP)) {
            this.hasGetINAPPProductInfo = true;
        }

        this.productInfoList.addAll(skuDetailsList);
        for (SkuDetails skuDetails : skuDetailsList) {
            // Details with an empty sku still go into the list sent to Unity but cannot be bought
            // through pay(String).
            if (!skuDetails.getSku().isEmpty())
                this.productInfoMap.put(skuDetails.getSku(), skuDetails);
        }

        // Example: an INAPP response with 3 details, then a SUBS response with 2: the first clears
        // and sets the INAPP flag, the second sets SUBS, so Unity receives one JSON array of 5
        // ProductInfo objects and both flags reset.
        if (this.hasGetINAPPProductInfo && this.hasGetSUBSProductInfo) {
            List<ProductInfo> productInfoListParam = new ArrayList<ProductInfo>();
            for (SkuDetails skuDetails : this.productInfoList) {
                productInfoListParam.add(ProductInfo.getBySkuDetail(skuDetails));
            }

            sendMsgToUnity(METHOD_ON_GET_PRODUCT_INFO, JSON.toJSONString(productInfoListParam));
            this.hasGetSUBSProductInfo = false;
            this.hasGetINAPPProductInfo = false;
        }
    }

    /**
     * 发起支付流程
     *
     * @param thisContext
     * @param skuProductId
     */
    public void pay(Activity thisContext, String skuProductId) {
        LogUtil.d("start pay, productId: " + skuProductId);

        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.setProductId(skuProductId);

        // Product details must have been fetched first; this check runs before the connection
        // check, so an unknown id reports EMPTY_PRODUCT_INFO_ERROR even while disconnected.
        if (!this.productInfoMap.containsKey(skuProductId)) {
            LogUtil.d("!productInfoMap.containsKey(skuProductId): " + skuProductId);
            transactionInfo.setMsg(EMPTY_PRODUCT_INFO_ERROR, "productInfo is empty")
                    .setStatus(TransactionInfo.TransactionStatus.FAILED);
            sendMsgToUnity(METHOD_ON_PAY_FAIL, JSON.toJSONString(transactionInfo));
            return;
        }
        if (!this.checkBillingClientConnect()) {
            transactionInfo.setMsg(NETWORK_ERROR, "no connection with billing client")
                    .setStatus(TransactionInfo.TransactionStatus.FAILED);
            sendMsgToUnity(METHOD_ON_PAY_FAIL, JSON.toJSONString(transactionInfo));
            return;
        }

        this.pay(thisContext, productInfoMap.get(skuProductId));
    }

    public void pay(Activity thisContext, SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails).build();

        // Only the launch is checked here; the payment result arrives later in onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(thisContext, billingFlowParams);

        LogUtil.d(String.format("launchBillingFlow, billingResult.getResponseCode: %s, getDebugMessage: %s",
                billingResult.getResponseCode(), billingResult.getDebugMessage()));

        // Any launch failure is reported as UNKNOWN_ERROR with the client's debug message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            TransactionInfo transactionInfo = new TransactionInfo().setMsg(UNKNOWN_ERROR, billingResult.getDebugMessage())
                    .setProductId(skuDetails.getSku())
                    .setStatus(TransactionInfo.TransactionStatus.FAILED);
            sendMsgToUnity(METHOD_ON_PAY_FAIL, JSON.toJSONString(transactionInfo));
        }
    }

    /**
     * 完成购买后回调(play store)
     *
     * @param billingResult
     * @param purchaseList
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        LogUtil.d(String.format("onPurchasesUpdated, billingResult.getResponseCode: %s, getDebugMessage: %s, purchase: %s",
                billingResult.getResponseCode(), billingResult.getDebugMessage(), JSON.toJSONString(purchaseList)));

        TransactionInfo transactionInfo = new TransactionInfo();

        // An OK result with a null list falls through to the generic failure branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
            // 支付成功
            this.queryPurchaseList.addAll(purchaseList);
            // The purchases were just added to queryPurchaseList so handlePurchase(orderId) can
            // find them, and they stay unconsumed and unacknowledged until that call. Only the
            // first purchase is reported, and a PENDING one is still sent as OnPaySuccess, with
            // status DEFERRED set by getByPurchase.
            transactionInfo = TransactionInfo.getByPurchase(purchaseList.get(0));

            sendMsgToUnity(METHOD_ON_PAY_SUCCESS, JSON.toJSONString(transactionInfo));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 支付流程取消
            transactionInfo.setStatus(TransactionInfo.TransactionStatus.FAILED)
                    .setMsg(PAY_CANCEL, "user cancel");

            sendMsgToUnity(METHOD_ON_PAY_FAIL, JSON.toJSONString(transactionInfo));

        } else {
            // 处理其他error
            transactionInfo.setStatus(TransactionInfo.TransactionStatus.FAILED)
                    .setMsg(PAY_FAIL, String.format("%s, %s",
                            billingResult.getResponseCode(), billingResult.getDebugMessage()));

            // The failure message has the form "<response code>, <debug message>".
            sendMsgToUnity(METHOD_ON_PAY_FAIL, JSON.toJSONString(transactionInfo));
        }
    }

    /**
     * Linear search by order id: only the first match is handled, and an id not in
     * queryPurchaseList does nothing and sends nothing to Unity.
     */
    public void handlePurchase(String orderId) {
        for (int i = 0; i < this.queryPurchaseList.size(); i++) {
            if (orderId.equals(this.queryPurchaseList.get(i).getOrderId())) {
                this.handlePurchase(this.queryPurchaseList.get(i));
                return;
            }
        }
    }

    /**
     * 处理支付后的商品
     *
     * @param purchase
     */
    public void handlePurchase(Purchase purchase) {

        LogUtil.d(String.format("handlePurchase, orderId: %s, state: %s, isAcknowledged: %s",
                purchase.getOrderId(), purchase.getPurchaseState(), purchase.isAcknowledged()));

        /**
         * purchased(1)
         */
        // 支付完成, 发货
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Routing uses the id lists from getProductInfoList: an id in both lists is consumed
            // and acknowledged, and an id in neither is left untouched, for example when product
            // info has not been fetched since startup.
            if (this.checkProductIdType(purchase.getSku(), BillingClient.SkuType.INAPP)) {
                this.handleInappPurchase(purchase);
            }

            if (this.checkProductIdType(purchase.getSku(), BillingClient.SkuType.SUBS)) {
                this.handleSubsPurchase(purchase);
            }

        }
        /**
         * pending(2)
         */
        else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // 支付进行中, 不处理
        }
        /**
         * unspecified(0)
         */
        else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // 当前状态未确认, 不处理
        }
    }

    /**
     * Membership is tested by exact string match; any type other than INAPP is checked against the
     * SUBS list.
     */
    private boolean checkProductIdType(String productId, String type) {
        List<String> typeProductIdList;
        if (BillingClient.SkuType.INAPP.equals(type)) {
            typeProductIdList = this.inappProductIdList;
        } else {
            typeProductIdList = this.subsProductIdList;
        }

        for (String productIdTmp : typeProductIdList) {
            if (productIdTmp.equals(productId))
                return true;
        }
        return false;
    }

    /**
     * Consuming removes the in-app item from the account's owned purchases so the same id can be
     * bought again; the result is only logged and Unity is not told.
     */
    private void handleInappPurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(purchase.getDeveloperPayload()).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogUtil.d(String.format("onConsumeResponse, billingResult.getResponseCode: %s, getDebugMessage: %s",
                        billingResult.getResponseCode(), billingResult.getDebugMessage()));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 消耗成功, 不处理
                }
            }
        };

        this.billingClient.consumeAsync(consumeParams, listener);
    }

    private void handleSubsPurchase(Purchase purchase) {
        // Subscriptions already acknowledged are skipped, so repeated calls for the same one send
        // no second request; the response is only logged.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            this.billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            LogUtil.d(String.format("onAcknowledgePurchaseResponse, billingResult.getResponseCode: %s, getDebugMessage: %s",
                                    billingResult.getResponseCode(), billingResult.getDebugMessage()));
                        }
                    });
        }
    }

    /**
     * 查询商品购买记录
     *
     * @return
     */
    public List<Purchase> queryPurchase() {
        // Rebuilds the list from scratch and rewinds the dequeue cursor; purchases that
        // onPurchasesUpdated added earlier are dropped unless the store still reports them.
        this.queryPurchaseList.clear();
        this.curPurchaseListIdx = 0;

        // queryPurchases returns its result directly, so both lists are ready here without a
        // callback.
        List<Purchase> inappQueryPurchaseList = this.queryPurchase(BillingClient.SkuType.INAPP);
        List<Purchase> subsQueryPurchaseList = this.queryPurchase(BillingClient.SkuType.SUBS);

        // SUBS purchases come first, then INAPP, and dequeuePurchaseList hands them out in that
        // order.
        this.queryPurchaseList.addAll(subsQueryPurchaseList);
        this.queryPurchaseList.addAll(inappQueryPurchaseList);

        for (int i = 0; i < this.queryPurchaseList.size(); i++) {
            LogUtil.d(String.format("queryPurchase, idx: %s, detail: %s \n", i, JSON.toJSONString(this.queryPurchaseList.get(i))));
        }

        // Returns the internal list itself, so callers see later additions and clears.
        return this.queryPurchaseList;
    }

    private List<Purchase> queryPurchase(String skuType) {
        final Purchase.PurchasesResult queryPurchase = this.billingClient.queryPurchases(skuType);
        LogUtil.d(String.format("queryPurchase, skuType: %s, getResponseCode: %s, getDebugMessage: %s",
                skuType, queryPurchase.getResponseCode(), queryPurchase.getBillingResult().getDebugMessage()));

        // A null purchases list becomes an empty one so the caller's addAll never gets null.
        if (queryPurchase.getPurchasesList() == null) {
            // 返回数据异常时,返回一个空列表
            return new ArrayList<Purchase>();
        }
        return queryPurchase.getPurchasesList();
    }

    /**
     * Connection callbacks, the only code that changes isBillingClientConnect.
     */
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        /**
         * callback tells whether or not
         * the request to start a connection was successful
         */
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            LogUtil.d("onBillingSetupFinished, getResponseCode: " + billingResult.getResponseCode());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The BillingClient is ready. You can query purchases here.
                isBillingClientConnect = true;

                // Each successful setup, including reconnects started by
                // checkBillingClientConnect, reloads owned purchases into queryPurchaseList.
                queryPurchase();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            LogUtil.d("onBillingServiceDisconnected");

            isBillingClientConnect = false;
        }
    };

    /**
     * True when the cursor has no purchase left to give: an empty list or an index outside
     * 0..size-1.
     */
    private boolean isQueryPurchaseListEmpty() {
        if (this.queryPurchaseList.isEmpty())
            return true;

        if (this.curPurchaseListIdx < 0 || this.curPurchaseListIdx >= this.queryPurchaseList.size())
            return true;

        return false;
    }

    /**
     * Hands out queryPurchaseList one entry per call as TransactionInfo JSON and advances the
     * cursor; e.g. with 2 purchases, successive calls return entry 0, entry 1, then an empty
     * string.
     */
    private String dequeuePurchaseList() {
        if (this.curPurchaseListIdx < 0 || this.curPurchaseListIdx >= this.queryPurchaseList.size()) {
            return "";
        }

        Purchase purchase = this.queryPurchaseList.get(this.curPurchaseListIdx);
        this.curPurchaseListIdx = this.curPurchaseListIdx + 1;

        String transactionInfoStr = JSON.toJSONString(TransactionInfo.getByPurchase(purchase));
        LogUtil.d("dequeuePurchaseList: " + transactionInfoStr);
        return transactionInfoStr;
    }

    public static void sendMsgToUnity(String methodName, String msg) {
        // Null becomes an empty string so the Unity side always receives a string argument.
        if (msg == null)
            msg = "";
        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_CLASS, methodName, msg);
    }
}
