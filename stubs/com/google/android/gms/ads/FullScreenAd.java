/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the
 * app calls. A load completes with an ad, and a show runs the full-screen callbacks in order on
 * the main thread.
 */
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * What the interstitial and the rewarded ad share: a show reports "shown", then "dismissed".
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Activity activity, Runnable whileShown) {
        AdError.post(() -> {
            if (callback == null) return;
            callback.onAdShowedFullScreenContent();
            whileShown.run();
            callback.onAdDismissedFullScreenContent();
        });
    }

    protected static void load(String adUnitId, Runnable loaded, Runnable failed) {
        AdError.post(adUnitId == null || adUnitId.isEmpty() ? failed : loaded);
    }
}
