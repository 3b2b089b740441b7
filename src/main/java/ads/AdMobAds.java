/*
 * Wraps the Google Mobile Ads SDK to keep one interstitial and one rewarded ad loaded and to show
 * them, reporting completion through AdCallback. Loads are asynchronous: the load methods set a
 * loading flag, and the SDK callbacks store the ad or clear it and reset the flag, so at most one
 * request per format is in flight. Showing an ad consumes it, and each dismissal or failure path
 * starts the next load. Both show paths set and clear the static DisplayUtils.fullScreenShowing
 * flag around the ad. Loading is skipped while offline or once GamePreferences reports a purchase.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.welneto.whist.R;

import utility.DisplayUtils;
import utility.GamePreferences;

public class AdMobAds {
    private final String logTag = "__GoogleAds__";
    private final Activity activity;
    /**
     * True from the moment an interstitial request is sent until its load callback fires; blocks
     * overlapping requests.
     */
    private boolean interstitialLoading; //for interstitial loading
    private InterstitialAd interstitialAd; //for interstitial show
    /**
     * Set by the rewarded load callback and cleared to null once that ad has been shown or has
     * failed to show.
     */
    private RewardedAd rewardedAd; //for reward showing
    private boolean rewardLoading; //for reward ad loading

    public AdMobAds(Activity activity) {
        this.activity = activity;
        // Initialization completion is not awaited; the listener is empty and loading starts
        // immediately below.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadAds();
    }

    /**
     * Starts a load when no interstitial is held, but loading is asynchronous, so the result
     * reflects only an ad already stored: a first call usually returns false and a later call may
     * return true.
     */
    protected boolean isInterstitialLoaded() {
        if (this.interstitialAd == null) {
            loadAds();
        }
        return this.interstitialAd != null;
    }


    /**
     * Same pattern as isInterstitialLoaded: a missing ad triggers loadAds for both formats, while
     * the return value reflects only what is stored now.
     */
    protected boolean isRewardedLoaded() {
        if (this.rewardedAd == null) {
            loadAds();
        }
        return this.rewardedAd != null;
    }

    /**
     * Each load method returns early if offline, already holding an ad, already loading, or after
     * a purchase, so repeated calls are cheap.
     */
    public void loadAds() {
        loadRewarded();
        loadInterstitial();
    }

    protected void loadInterstitial() {
        if (!GamePreferences.isNetworkConnected(activity)) {
            return;
        }

        // The flag is set before the asynchronous call, so a second call made before the callback
        // arrives does nothing.
        if (this.interstitialAd == null && !this.interstitialLoading && !GamePreferences.isPurchased()) {
            this.interstitialLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            // [START load_ad]
            InterstitialAd.load(activity, activity.getResources().getString(R.string.admob_interstitialAd), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The interstitialAd reference stays null until
                    // an ad is loaded.
                    Log.d(logTag, "onAdLoaded(Interstitial): ");
                    AdMobAds.this.interstitialAd = interstitialAd;
                    AdMobAds.this.interstitialLoading = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.d(logTag, "onAdFailedToLoad(Interstitial): " + loadAdError.getMessage());
                    // Clearing the flag on failure lets the next isInterstitialLoaded or loadAds
                    // call retry.
                    AdMobAds.this.interstitialAd = null;
                    AdMobAds.this.interstitialLoading = false;
                }
            });
            // [END load_ad]
        }
    }

    /**
     * Loads a rewarded ad if none is loaded or loading.
     */
    protected void loadRewarded() {
        if (!GamePreferences.isNetworkConnected(activity)) {
            return;
        }

        // Same guards as loadInterstitial, with rewardLoading as the in-flight flag.
        if (this.rewardedAd == null && !rewardLoading && !GamePreferences.isPurchased()) {
            rewardLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            // [START load_ad]
            RewardedAd.load(activity, activity.getResources().getString(R.string.admob_rewardAd),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            Log.d(logTag, "onAdLoaded(Reward): ");
                            AdMobAds.this.rewardedAd = ad;
                            AdMobAds.this.rewardLoading = false;

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(logTag, "onAdFailedToLoad(Reward): " + loadAdError.getMessage());
                            AdMobAds.this.rewardedAd = null;
                            AdMobAds.this.rewardLoading = false;
                        }
                    });
            // [END load_ad]
        }
    }

    /**
     * check and run logics on showing video and reward, fail conditions
     */
    protected void showInterstitial(AdCallback callback) {
        // [START show_ad]
        Log.d(logTag, "ShowIntertitialAd: ");
        // Callers must first confirm isInterstitialLoaded, since interstitialAd is dereferenced
        // here without a null check.
        interstitialAd.show(activity);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // The reference is cleared so the ad is not shown a second time.
                super.onAdDismissedFullScreenContent();
                Log.d(logTag, "onAdDismissedFullScreenContent(Intertitial): ");
                // Reports true only when the ad was shown and then dismissed; the failure path
                // below reports false.
                if (callback != null) callback.onAdClosed(true);
                AdMobAds.this.interstitialAd = null;
                loadInterstitial();
                DisplayUtils.fullScreenShowing = false;

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content fails to show.
                super.onAdFailedToShowFullScreenContent(adError);
                Log.d(logTag, "onAdFailedToShowFullScreenContent(Intertitial): ");
                if (callback != null) callback.onAdClosed(false);
                AdMobAds.this.interstitialAd = null;
                loadInterstitial();
                DisplayUtils.fullScreenShowing = false;

            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                super.onAdShowedFullScreenContent();
                Log.d(logTag, "onAdShowedFullScreenContent(Intertitial): ");
                DisplayUtils.fullScreenShowing = true;

            }
        });
    }

    protected void showRewarded(AdCallback callback) {
        // A one-element array lets the anonymous listeners record the reward, because captured
        // locals must be effectively final; null means no reward was earned.
        final RewardItem[] earnedReward = {null};

        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(logTag, "onUserEarnedReward(Reward): ");
                // Handle the reward.
                Log.d(logTag, "The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                Log.d(logTag, "onUserEarnedReward: Amount  --->   " + rewardAmount + "   |   Type  --->   " + rewardType);
                // Storing the item marks this viewing as rewarded; the dismissal callback reads it
                // to choose between onAdRewarded and onAdFailed.
                earnedReward[0] = rewardItem;
            }
        });
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad showed the full screen content.
                Log.d(logTag, "onAdShowedFullScreenContent(Reward): ");
                // A shown ad cannot be reused, so the reference is released and the next rewarded
                // ad is requested while this one is still on screen; earnedReward is reset so this
                // viewing starts with no reward recorded.
                rewardedAd = null;
                earnedReward[0] = null;
                loadRewarded();
                DisplayUtils.fullScreenShowing = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d(logTag, "onAdDismissedFullScreenContent(Reward): ");
                // The reference was already cleared when the ad showed, so loadRewarded can issue
                // a new request if the earlier one has finished.
                loadRewarded();
                DisplayUtils.fullScreenShowing = false;
                if (callback != null) {
                    if (earnedReward[0] == null) {
                        //closed without earning the reward
                        callback.onAdFailed();
                    } else {
                        callback.onAdRewarded();
                    }
                }
                // Reset after reporting so the shared array cannot carry a reward into a later
                // callback.
                earnedReward[0] = null;

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(logTag, "onAdFailedToShowFullScreenContent(Reward): " + adError.getMessage());
                // A failed show discards the ad, requests a replacement and reports onAdFailed
                // without any reward.
                rewardedAd = null;
                earnedReward[0] = null;
                loadRewarded();
                if (callback != null) callback.onAdFailed();
                DisplayUtils.fullScreenShowing = false;
            }
        });

    }
}
