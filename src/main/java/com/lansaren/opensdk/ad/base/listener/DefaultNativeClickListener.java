/*
 * Single-method callback for a click on a default native ad.
 */
package com.lansaren.opensdk.ad.base.listener;

public interface DefaultNativeClickListener {

    void onDefaultNativeAdClicked();
}
