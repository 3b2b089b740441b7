package ads;

import android.app.Activity;
import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.welneto.whist.R;

import utility.DisplayUtils;

public class IronSourceAds {
    final public String logTag = "__MyIronSonic__";
    Activity activity = null;
    boolean ready = false;

    public IronSourceAds(Activity activity) {
        this.activity = activity;
        initIronSource();
    }

    public void loadInterstitial() {
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
    }

    protected void showInterstitial(AdCallback callback) {
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when the interstitial ad was loaded successfully.
             */
            @Override
            public void onInterstitialAdReady() {
                Log.d(logTag, "onInterstitialAdReady(IronSource): ");
            }

            /**
             * Invoked when the interstitial ad fails to load.
             param error - An object which represents the reason of loading failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                Log.d(logTag, "onInterstitialAdLoadFailed(IronSource): " + error.getErrorMessage());
                DisplayUtils.fullScreenShowing = false;
            }

            /**
             * Invoked when the Interstitial Ad Unit is opened
             */
            @Override
            public void onInterstitialAdOpened() {
                Log.d(logTag, "onInterstitialAdOpened(IronSource): ");
                DisplayUtils.fullScreenShowing = true;
            }

            /*
             * Invoked when the Interstitial Ad Unit is closed*/
            @Override
            public void onInterstitialAdClosed() {
                Log.d(logTag, "onInterstitialAdClosed(IronSource): ");
                DisplayUtils.fullScreenShowing = false;
                if (callback != null) callback.onAdClosed(true);
                loadInterstitial();
            }

            /**
             * Invoked when the ad fails to show.
             param error - An object which represents the reason of showing failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.d(logTag, "onInterstitialAdShowFailed(IronSource): " + error.getErrorMessage());
                DisplayUtils.fullScreenShowing = false;
                if (callback != null) callback.onAdClosed(false);
                loadInterstitial();
            }

            /**
             * Invoked when end user clicked on the interstitial ad
             */
            @Override
            public void onInterstitialAdClicked() {
                Log.d(logTag, "onInterstitialAdClicked(IronSource): ");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d(logTag, "onInterstitialAdShowSucceeded(IronSource): ");
            }


        });
        IronSource.showInterstitial();

    }

    protected void showRewardedVideo(String placementName, AdCallback callback) {
        final Placement[] rewardedPlacement = {null};
        final boolean[] closed = {false};
        // Set the listener for the rewarded video events
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view is closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(logTag, "onRewardedVideoAdClosed: ");
                closed[0] = true;
                loadInterstitial();
                if (callback != null) {
                    if (rewardedPlacement[0] != null) {
                        callback.onAdRewarded();
                    } else {
                        callback.onAdFailed();
                    }
                }
                DisplayUtils.fullScreenShowing = false;
            }

            /**
             * Called when the video availability changed
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.d(logTag, "onRewardedVideoAvailabilityChanged: ");
            }

            /**
             * The user completed watching the video and should be rewarded.
             param placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d(logTag, "onRewardedVideoAdRewarded: ");
                rewardedPlacement[0] = placement;
                // The reward may come after the close, which then reported no reward.
                if (closed[0] && callback != null) callback.onAdRewarded();
            }

            /** Invoked when RewardedVideo call to show a rewarded video has failed
             * IronSourceError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                Log.d(logTag, "onRewardedVideoAdShowFailed: " + error.getErrorMessage());
                DisplayUtils.fullScreenShowing = false;
                loadInterstitial();
                if (callback != null) callback.onAdFailed();
            }

            /**
             * Invoked when the user clicks on the RewardedVideo ad
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.d(logTag, "onRewardedVideoAdClicked: ");
            }

            /**
             * Invoked when the video ad starts playing.
             */
            @Override
            public void onRewardedVideoAdStarted() {
                Log.d(logTag, "onRewardedVideoAdStarted: ");
                DisplayUtils.fullScreenShowing = true;
            }

            /**
             * Invoked when the video ad finishes playing.
             */
            @Override
            public void onRewardedVideoAdEnded() {
                Log.d(logTag, "onRewardedVideoAdEnded: ");
                DisplayUtils.fullScreenShowing = false;
            }
        });
        IronSource.showRewardedVideo(placementName);
    }

    public void initIronSource() {
        //Optional - In order to use client-side callbacks
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        // Use the advertiser id as user id, falling back to the app name
        String appName = activity.getResources().getString(R.string.app_name);
        String userId = IronSource.getAdvertiserId(activity);
        if (userId == null || userId.contentEquals("")) userId = appName;
        IronSource.setUserId(userId);
        IronSource.init(activity, activity.getString(R.string.id_Ironsource_App_key),
                IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.OFFERWALL);
        loadInterstitial();

    }

}
