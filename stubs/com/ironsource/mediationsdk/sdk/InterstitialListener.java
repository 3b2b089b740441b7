/*
 * Stand-in for the IronSource mediation SDK (an ad service, not rebuilt here): only the members
 * the app calls. After init an interstitial loads and a rewarded video is available; a show runs
 * the listener callbacks in order on the main thread.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowFailed(IronSourceError error);

    void onInterstitialAdClicked();

    void onInterstitialAdShowSucceeded();
}
