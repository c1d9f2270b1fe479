/*
 * Holds one purchase outcome in the shape sent to Unity as JSON: getByPurchase fills it from a
 * Play purchase, while PayMgr builds failures with the chained setters.
 */
package com.alnotor.googleiap;

import com.android.billingclient.api.Purchase;

public class TransactionInfo {

    /**
     * Status codes are strings, so they serialize as quoted values in the status field.
     */
    public static class TransactionStatus {
        public static String PURCHASING = "0";
        public static String PURCHASED = "1";
        public static String FAILED = "2";
        public static String RESTORED = "3";
        public static String DEFERRED = "4";
    }

    public String transactionId;
    public String productId;
    // 服务器验证的字段
    public String receipt;
    /**
     * Defaults to FAILED, so an object created with new and never given a status reports failure.
     */
    public String status = TransactionStatus.FAILED;

    public String msg = "";
    /**
     * errorCode "0" equals PayMgr.SUCCESS, and getByPurchase leaves it unchanged.
     */
    public String timestampMs = "0";
    public String errorCode = "0";


    public static TransactionInfo getByPurchase(Purchase purchase) {
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.transactionId = purchase.getOrderId();
        transactionInfo.receipt = purchase.getPurchaseToken();
        transactionInfo.productId = purchase.getSku();
        // Purchase time in milliseconds, written as a decimal string.
        transactionInfo.timestampMs = String.format("%s", purchase.getPurchaseTime());

        // Any state not listed keeps the FAILED default.
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                transactionInfo.status = TransactionStatus.FAILED;
                break;
            case Purchase.PurchaseState.PURCHASED:
                transactionInfo.status = TransactionStatus.PURCHASED;
                break;
            case Purchase.PurchaseState.PENDING:
                transactionInfo.status = TransactionStatus.DEFERRED;
                break;
        }
        return transactionInfo;
    }

    public TransactionInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public TransactionInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * Sets code and text together and returns this, so calls chain, e.g.
     * setMsg(...).setStatus(...).
     */
    public TransactionInfo setMsg(String errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
        return this;
    }
}
