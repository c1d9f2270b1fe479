/*
 * Ad manager backed by the SDK's EyuAdManager. initEyuAdConfig builds an AdConfig from three JSON
 * config strings plus per-platform app ids, and registers a listener whose callbacks feed
 * processAdCallback, keyed by the ad format's label. Each config string comes from a .json file
 * under the app's external files dir when that file is non-empty, otherwise from a raw resource of
 * the same name. Load and show calls go straight to EyuAdManager. A show on an ad that is not
 * loaded reports PLAY_FAILED to Unity and starts a new load instead.
 */
package com.alnotor.lib;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.lansaren.opensdk.ad.AdConfig;
import com.lansaren.opensdk.ad.AdPlatform;
import com.lansaren.opensdk.ad.EyuAdManager;
import com.lansaren.opensdk.ad.EyuAdsListener;
import com.lansaren.opensdk.ad.base.model.AdFormat;
import com.lansaren.opensdk.common.utils.SdkUtils;
import com.lansaren.opensdk.common.utils.LogUtil;
import com.alnotor.constant.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class EyuAdMgr extends AdMgr {
    /**
     * Single shared instance used by SdkMgr and by every listener callback, so the reward flags
     * are shared across all rewarded placements.
     */
    public static EyuAdMgr instance = new EyuAdMgr();

    public static void initEyuAdConfig(Activity activity) {
        AdConfig adConfig = new AdConfig();

        //原生插件用法
        String adPlaceConfig = instance.readAdConfigStrWithName(activity, "and_ad_setting");
        String adKeyConfig = instance.readAdConfigStrWithName(activity, "and_ad_key_setting");
        String adCacheConfig = instance.readAdConfigStrWithName(activity, "and_ad_cache_setting");

        adConfig.setAdPlaceConfigStr(adPlaceConfig);
        adConfig.setAdKeyConfigStr(adKeyConfig);
        adConfig.setAdGroupConfigStr(adCacheConfig);

        //获取Unity广告配置
        Bundle unityConfig = new Bundle();
        // Each ad platform gets its own Bundle under "common_app_id" (plus "common_app_key" for
        // one of them), with values taken from Constant.
        unityConfig.putString("common_app_id", Constant.UNITY_APP_ID);
        adConfig.addPlatformConfig(AdPlatform.UNITY, unityConfig);
        //获取Vungle广告配置
        Bundle vgConfig = new Bundle();
        vgConfig.putString("common_app_id", Constant.VG_APP_ID);
        adConfig.addPlatformConfig(AdPlatform.VUNGLE, vgConfig);
        //获取Mtg广告配置
        Bundle mtgConfig = new Bundle();
        mtgConfig.putString("common_app_id", Constant.MTG_APP_ID);
        mtgConfig.putString("common_app_key", Constant.MTG_APP_KEY);

        adConfig.addPlatformConfig(AdPlatform.MTG, mtgConfig);


        //初始化sdk设置广告监听器
        EyuAdManager.getInstance().config(activity, adConfig, new EyuAdsListener() {
            @Override
            public void onAdReward(AdFormat adFormat, String placeId) {
                // The placement id is passed as the reason here. processAdCallback returns on
                // PLAY_SUCCESS for rewarded ads, so the reward reaches Unity only when the ad
                // closes.
                instance.processAdCallback(adFormat.getLabel(), AdMgr.PLAY_SUCCESS, placeId);
            }

            @Override
            public void onDefaultNativeAdClicked() {

            }

            @Override
            public void onAdLoaded(AdFormat adFormat, String placeId) {
                // Load, show, close and click pass a null reason; for interstitials that selects
                // the two-part message, e.g. "FULL_SCREEN_AD*LOAD_SUCCESS".
                instance.processAdCallback(adFormat.getLabel(), AdMgr.LOAD_SUCCESS, null);
            }

            @Override
            public void onAdShowed(AdFormat adFormat, String placeId) {
                instance.processAdCallback(adFormat.getLabel(), AdMgr.SHOW, null);

            }

            @Override
            public void onAdClosed(AdFormat adFormat, String placeId) {
                instance.processAdCallback(adFormat.getLabel(), AdMgr.CLOSE, null);
            }

            @Override
            public void onAdClicked(AdFormat adFormat, String placeId) {
                instance.processAdCallback(adFormat.getLabel(), AdMgr.CLICK, null);
            }

            @Override
            public void onImpression(AdFormat adFormat, String placeId) {
                LogUtil.d(String.format("onImpression, placeId = %s", placeId));
            }

            @Override
            public void onAdLoadFailed(AdFormat adFormat, String placeId, String key, int code) {
                String logStr = String.format("onAdLoadFailed, placeId = %s, key = %s, code = %s", placeId, key, code);
                LogUtil.d(logStr);
                // The formatted failure text doubles as the reason, so a failed load reaches Unity
                // as a three-part message.
                instance.processAdCallback(adFormat.getLabel(), AdMgr.LOAD_FAILED, logStr);
            }
        });
    }

    /**
     * An empty result from the external file falls back to the raw resource of the same name. That
     * happens for a missing file, a read error, no external storage, or an empty file.
     */
    public String readAdConfigStrWithName(Activity activity, String fileName){
        String adConfig = readAdConfigFileWithNameInFile(activity, fileName);
        if(adConfig.isEmpty()){
            adConfig = readAdConfigFileWithNameInRaw(activity, fileName);
        }
        return adConfig;
    }

    private String readAdConfigFileWithNameInRaw(Activity activity, String fileName){
        LogUtil.d("readAdConfigFileWithNameInRaw: " + fileName);
        return SdkUtils.readRawString(activity, getResId(activity, fileName, "raw"));
    }

    private String readAdConfigFileWithNameInFile(Activity activity, String fileName){
        try {
            StringBuilder stringBuilder = new StringBuilder("");
            File extFilesDir = activity.getExternalFilesDir(null);
            if (extFilesDir != null) {
                String updateFilePath = extFilesDir.getPath() + "/Storage/visitor/config/" + fileName + ".json";
                LogUtil.d("ReadAdConfigFileWithNameInFile: " + updateFilePath);

                FileInputStream fis = new FileInputStream(updateFilePath);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is re-terminated with "\n", so any file with at least one line
                    // yields a non-empty string and is used instead of the raw resource.
                    stringBuilder.append(line).append("\n");
                }
                fis.close();
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isRewardAdReady(String placeID) {
        boolean isReady = EyuAdManager.getInstance().isRewardAdLoaded(placeID);
        LogUtil.d("native isRewardAdLoaded " + isReady + ", placeId =" + placeID);
        return isReady;
    }

    public boolean isFullScreenAdReady(String placeID) {
        boolean isReady = EyuAdManager.getInstance().isInterstitialAdLoaded(placeID);
        LogUtil.d("native isFullScreenAdReady " + isReady + ", placeId =" + placeID);
        return isReady;
    }

    @Override
    public void loadRewardAd(Activity activity, String placeID){
        EyuAdManager.getInstance().loadRewardedVideoAd(placeID);
    }

    @Override
    public void loadFullScreenAd(Activity activity, String placeID){
        EyuAdManager.getInstance().loadInterstitialAd(placeID);
    }

    @Override
    public void showFullScreenAd(Activity activity, String placeID){
        if(!this.isFullScreenAdReady(placeID)) {
            sendAdCallback(TYPE_FULL_SCREEN_AD, PLAY_FAILED, "native fullScreenAd not ready...");
            instance.loadFullScreenAd(activity, placeID);
        }
        else {
            EyuAdManager.getInstance().showInterstitialAd(activity, placeID);
        }
    }

    @Override
    public void showRewardAd(Activity activity, String placeID){
        // The flags are reset before each show, so a show or reward from an earlier ad cannot
        // count for this one.
        hasRewardAdShow = false;
        hasRewardAdGetRewarded = false;

        if(!this.isRewardAdReady(placeID)) {
            // When the ad is not ready, Unity gets "REWARD_AD*PLAY_FAILED*native rewardAd not
            // ready..." through the rewardAd branch, and a load starts for the next attempt.
            instance.processAdCallback("rewardAd", PLAY_FAILED, "native rewardAd not ready...");
            instance.loadRewardAd(activity, placeID);
        }
        else {
            EyuAdManager.getInstance().showRewardedVideoAd(activity, placeID);
        }
    }

    /**
     * A full "rewardAd" show runs as follows: SHOW sets hasRewardAdShow and is forwarded,
     * PLAY_SUCCESS sets hasRewardAdGetRewarded silently, and CLOSE sends PLAY_SUCCESS (SKIP if
     * either flag is false) followed by CLOSE. "interstitialAd" adds the reason only when it is
     * non-empty, and any other label sends nothing. Unlike the base class, CLOSE leaves the flags
     * set until the next showRewardAd.
     */
    private void processAdCallback(String type, String action, String reason){
        if(type.equals("rewardAd")){
            if(action.equals(SHOW)){
                hasRewardAdShow = true;
            }
            if(action.equals(PLAY_SUCCESS)){
                hasRewardAdGetRewarded = true;
                return;
            }
            if(action.equals(CLOSE)){
                //判断是否曾有激励视频被真正展示，如果有激励视频被展示，但并未获得激励，则返回 Skip，说明视频被跳过
                if(hasRewardAdGetRewarded && hasRewardAdShow){
                    sendAdCallback(AdMgr.TYPE_REWARD_AD, AdMgr.PLAY_SUCCESS, reason);
                }
                else{
                    sendAdCallback(AdMgr.TYPE_REWARD_AD, AdMgr.SKIP, reason);
                }
            }

            sendAdCallback(AdMgr.TYPE_REWARD_AD, action, reason);
        }

        if(type.equals("interstitialAd")){
            if(reason != null && !reason.isEmpty()){
                sendAdCallback(AdMgr.TYPE_FULL_SCREEN_AD, action, reason);
            }
            else{
                sendAdCallback(AdMgr.TYPE_FULL_SCREEN_AD, action);
            }
        }

        if(type.equals("nativeAd")){
        }
    }


    private static int getResId(Activity activity, String resName, String defType){
        Resources re = activity.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        return re.getIdentifier(resName, defType, activity.getPackageName());
    }
}
