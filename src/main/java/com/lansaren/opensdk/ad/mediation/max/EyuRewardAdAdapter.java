/*
 * Adapts an AppLovin MAX rewarded ad to RewardAdAdapter. The ad is obtained through
 * MaxRewardedAd.getInstance on the first load, using the main activity from AdConfigManager. Its
 * listener maps load, failure, display, click, hide and reward events onto the base notify methods
 * and ignores the video start and completion events. showAdInternal and isAdLoaded delegate to the
 * MAX object.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.lansaren.opensdk.ad.base.AdConfigManager;
import com.lansaren.opensdk.ad.base.adapter.RewardAdAdapter;
import com.lansaren.opensdk.ad.base.model.AdKey;

public class EyuRewardAdAdapter extends RewardAdAdapter {
    /**
     * Set on the first load and kept; destroyAd does not clear it.
     */
    private MaxRewardedAd rewardedAd;

    public EyuRewardAdAdapter(Context context, AdKey adKey) {
        super(context, adKey);
    }

    @Override
    protected void loadAdInternal() {
        if (rewardedAd == null) {
            // Later loads skip this block and only call loadAd on the same object with the same
            // listener.
            rewardedAd = MaxRewardedAd.getInstance(getAdKey().getKey(), AdConfigManager.getInstance().getMainActivity());
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    notifyOnAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    notifyOnAdFailedLoad(errorCode);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    notifyOnAdShowed();
                    // A display counts as both a show and an impression.
                    notifyOnImpression();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Hiding the ad is reported as a close, separately from the reward.
                    notifyOnAdClosed();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    notifyOnAdClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // The reward is granted from this callback alone. The amount and type in
                    // reward are not passed on.
                    notifyOnRewarded();
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }
            });
        }
        rewardedAd.loadAd();
    }

    @Override
    protected void showAdInternal(Activity activity) {
        // The passed activity is not used; the ad object was obtained with the main activity.
        rewardedAd.showAd();
    }

    @Override
    public boolean isAdLoaded() {
        // False before the first load, and false until MAX reports the ad ready.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    protected void destroyAd() {

    }
}
