/*
 * Base class for ad managers: subclasses override the four empty load and show methods, and each
 * ad event becomes a "*"-joined string such as "REWARD_AD*CLOSE*reason" that sendAdCallback logs
 * and passes to SdkMgr.sendMsgToUnity. The three protected flags track one rewarded-ad showing.
 * processRewardAdCallback uses them to tell Unity whether a closed rewarded ad earned its reward.
 */
package com.alnotor.lib;

import android.app.Activity;

import com.lansaren.opensdk.common.utils.LogUtil;

public class AdMgr {
    /**
     * Callback messages put "*" between type, action and reason; the format strings below write
     * that same separator directly.
     */
    static public String CALLBACK_SPLIT = "*";
    static public String LOAD_SUCCESS = "LOAD_SUCCESS";
    static public String LOAD_FAILED = "LOAD_FAILED";
    static public String CLICK = "CLICK";
    static public String SHOW = "SHOW";
    static public String PLAY_SUCCESS = "PLAY_SUCCESS";
    static public String PLAY_FAILED = "PLAY_FAILED";
    static public String CLOSE = "CLOSE";
    static public String SKIP = "SKIP";
    static public String TYPE_REWARD_AD = "REWARD_AD";
    static public String TYPE_FULL_SCREEN_AD = "FULL_SCREEN_AD";
    static public String TYPE_BANNER_AD = "BANNER_AD";

    public void showFullScreenAd(Activity activity, String placeID) {}
    public void loadFullScreenAd(Activity activity, String placeID) {}
    public void loadRewardAd(Activity activity, String placeID) {}
    public void showRewardAd(Activity activity, String placeID) {}

    protected boolean isRewardAdShowing = false;
    protected boolean hasRewardAdShow = false;
    protected boolean hasRewardAdGetRewarded = false;

    /**
     * On CLOSE two messages go out. The first is PLAY_SUCCESS if both SHOW and PLAY_SUCCESS were
     * seen since the last reset, otherwise SKIP; the second is CLOSE itself. All three flags are
     * then reset. PLAY_SUCCESS only sets its flag and sends nothing.
     */
    public void processRewardAdCallback(String action, String reason){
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
            isRewardAdShowing = false;
            hasRewardAdShow = false;
            hasRewardAdGetRewarded = false;
        }
        if(action.equals(PLAY_FAILED)){
            isRewardAdShowing = false;
        }

        sendAdCallback(AdMgr.TYPE_REWARD_AD, action, reason);
    }

    static public void sendAdCallback(String type, String action){
        LogUtil.d("sendAdCallback, " + type + ", " + action);
        SdkMgr.sendMsgToUnity(String.format("%s*%s", type, action));
    }

    static public void sendAdCallback(String type, String action, String reason){
        LogUtil.d("sendAdCallback, " + type + ", " + action + ", " + reason);

        SdkMgr.sendMsgToUnity(String.format("%s*%s*%s", type, action, reason));
    }
}
