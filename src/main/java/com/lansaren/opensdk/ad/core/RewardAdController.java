/*
 * Controller fixed to the REWARDED format; all behaviour comes from BaseAdController.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import com.lansaren.opensdk.ad.base.model.AdFormat;

/**
 * 视频广告控制
 *
 */
class RewardAdController extends BaseAdController {

    public RewardAdController(Context context) {
        super(context, AdFormat.REWARDED);
    }
}
