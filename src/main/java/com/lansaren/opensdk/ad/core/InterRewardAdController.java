/*
 * Controller fixed to the REWARDED_INTERSTITIAL format; all behaviour comes from BaseAdController.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdFormat;

/**
 * 插屏视频广告控制
 *
 */
class InterRewardAdController extends BaseAdController {

    public InterRewardAdController(Context context) {
        super(context, AdFormat.REWARDED_INTERSTITIAL);
    }
}
