/*
 * Single-method callback that signals an ad network's SDK has finished initializing.
 */
package com.lansaren.opensdk.ad.base.listener;

public interface SdkInitListener {

    void onSdkInitialized();
}
