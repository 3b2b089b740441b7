/*
 * Ad callback that, once the rewarded video pays out, records the watch, closes the reward dialog
 * and reports its rewardAmount to the stored callback.
 */
package app.dialog;

import ads.AdCallback;

class WatchAdCallback extends AdCallback {
    final WatchAdListener listener;

    WatchAdCallback(WatchAdListener watchAdListener) {
        super();

        listener = watchAdListener;
    }

    @Override
    public void onRewarded() {
        super.onRewarded();

        listener.dialog.recordAdWatched();
        listener.dialog.dismiss();
        listener.callback.onReward(listener.dialog.rewardAmount);
    }
}
