/*
 * Stand-in for the IronSource mediation SDK (an ad service, not rebuilt here): only the members
 * the app calls. After init an interstitial loads and a rewarded video is available; a show runs
 * the listener callbacks in order on the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, OFFERWALL }

    private static boolean initialized;
    private static boolean interstitialReady;
    private static String userId;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialized = appKey != null && !appKey.isEmpty();
    }

    /**
     * Returns whatever setUserId last stored, or null before any call, unlike IronSource, which
     * returns the device's advertising id.
     */
    public static String getAdvertiserId(Context context) {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = initialized;
            if (interstitialListener != null) {
                if (interstitialReady) interstitialListener.onInterstitialAdReady();
                else interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("Not initialised"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void showInterstitial() {
        final InterstitialListener listener = interstitialListener;
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onInterstitialAdShowFailed(new IronSourceError("No ad loaded"));
                return;
            }
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    /**
     * Here availability only means init got a non-empty app key; IronSource reports whether a
     * video has actually loaded.
     */
    public static boolean isRewardedVideoAvailable() {
        return initialized;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void showRewardedVideo(String placementName) {
        final RewardedVideoListener listener = rewardedVideoListener;
        post(() -> {
            if (listener == null) return;
            if (!initialized) {
                listener.onRewardedVideoAdShowFailed(new IronSourceError("Not initialised"));
                return;
            }
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(new Placement(placementName));
            listener.onRewardedVideoAdClosed();
        });
    }

    /**
     * Does nothing in this stub, whereas IronSource expects each activity's pause and resume to be
     * forwarded here.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
