/*
 * Chooses which ad network shows an interstitial or rewarded video, trying the AdMob wrapper first
 * and the IronSource wrapper second. The constructor builds both wrappers and starts preloading.
 * Every show call re-runs that setup, and when neither network has an ad ready it reports the
 * outcome to the callback at once and preloads again. Purchase status and connectivity from
 * GamePreferences gate interstitials, while rewarded videos only require a connection.
 */
package ads;

import android.app.Activity;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.welneto.whist.R;

import utility.GamePreferences;

public class AdManager {
    private final Activity activity;
    private IronSourceAds ironSourceAds = null;
    private AdMobAds adMobAds = null;

    public AdManager(Activity activity) {
        this.activity = activity;
        initAds();
    }

    /**
     * Creates only the wrappers that are still null, so after construction a call here just
     * triggers preloadAds.
     */
    private void initAds() {
        if (adMobAds == null) {
            adMobAds = new AdMobAds(activity);
        }
        if (ironSourceAds == null) {
            ironSourceAds = new IronSourceAds(activity);
        }
        preloadAds();
    }

    public void preloadAds() {
        // IronSource's readiness check avoids requesting a second interstitial while one is
        // already loaded; AdMob guards its own duplicate loads internally.
        if (!IronSource.isInterstitialReady()) {
            ironSourceAds.loadInterstitial();
        }
        adMobAds.loadAds();
    }

    public void showInterstitial(AdCallback callback) {
        // Show an interstitial only if nothing was purchased and the network is available
        if (!GamePreferences.isPurchased() && GamePreferences.isNetworkConnected(activity)) {
            initAds();
            if (adMobAds.isInterstitialLoaded()) {
                adMobAds.showInterstitial(callback);
            } else if (IronSource.isInterstitialReady()) {
                ironSourceAds.showInterstitial(callback);
            } else {
                // Nothing is shown, so the caller gets onAdClosed(false) immediately and a fresh
                // load is started for the next attempt.
                if (callback != null) {
                    callback.onAdClosed(false);
                }
                preloadAds();
            }
        } else if (callback != null) {
            callback.onAdClosed(false);
        }
    }

    public void showDefaultRewardedVideo(AdCallback callback) {
        showRewardedVideo(AdConstants.defaultPlacement, callback);
    }

    public void showRewardedVideo(String placementName, AdCallback callback) {
        if (!GamePreferences.isNetworkConnected(activity)) {
            if (callback != null) callback.onAdFailed();
            Toast.makeText(activity, activity.getResources().getString(R.string._TextCrosscheckConnectivity),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        initAds();
        if (adMobAds.isRewardedLoaded()) {
            adMobAds.showRewarded(callback);
        } else if (IronSource.isRewardedVideoAvailable()) {
            ironSourceAds.showRewardedVideo(placementName, callback);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string._TextVideonotavsavailable),
                    Toast.LENGTH_SHORT).show(); //없는데 videoAd를 띄우려고 시도하는 경우 좀더 기다리라고 요구
            if (callback != null) {
                callback.onAdFailed();
            }
            preloadAds();
        }
    }
}
