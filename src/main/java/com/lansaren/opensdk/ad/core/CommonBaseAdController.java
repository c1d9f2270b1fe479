package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.EyuAdsListener;

/**
 * 广告逻辑处理
 */
interface CommonBaseAdController {

    /**
     * 初始化
     *
     * @param adsListener 结果监听
     */
    void init(EyuAdsListener adsListener);

    /**
     * 加载广告
     *
     * @param adPlaceId 广告位id
     */
    void loadAd(String adPlaceId);

    /**
     * 加载所有聚合渠道的广告
     */
    void loadAllAd(String adPlaceId);

    /**
     * 显示广告
     *
     * @param adPlaceId 广告位id
     */
    void show(Activity activity, String adPlaceId);

    /**
     * 显示广告
     * 只适用与 NativeAd
     *
     * @param activity
     * @param adContainerView
     * @param adPlaceId
     */
    void show(Activity activity, ViewGroup adContainerView, String adPlaceId);

    /**
     * Lifecycle hooks forwarded from the host activity.
     */
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    /**
     * 广告是否已加载
     */
    boolean isAdLoaded(String adPlaceId);
}
