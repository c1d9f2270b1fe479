/*
 * Controller fixed to the INTERSTITIAL format; all behaviour comes from BaseAdController.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdFormat;

/**
 * 插屏广告控制
 *
 */
class InterstitialAdController extends BaseAdController {

    public InterstitialAdController(Context context) {
        super(context, AdFormat.INTERSTITIAL);
    }

}
