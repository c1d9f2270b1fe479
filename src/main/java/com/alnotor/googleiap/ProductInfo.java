/*
 * Copies one SkuDetails into a plain object whose four public fields are serialized to JSON for
 * OnGetProductInfo.
 */
package com.alnotor.googleiap;

import com.android.billingclient.api.SkuDetails;

public class ProductInfo {
    public String productIdentifier;
    public String localizedTitle;
    public String localizedDescription;
    public String regularPrice;

    public static ProductInfo getBySkuDetail(SkuDetails skuDetails) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.productIdentifier = skuDetails.getSku();
        productInfo.localizedTitle = skuDetails.getTitle();
        productInfo.localizedDescription = skuDetails.getDescription();
        // getPrice gives the store's formatted price text, currency included.
        productInfo.regularPrice = skuDetails.getPrice();
        return productInfo;
    }
}
