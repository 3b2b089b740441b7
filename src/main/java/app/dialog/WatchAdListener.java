/*
 * Accept handler for the double-reward prompt. It starts a rewarded video through the shared ad
 * manager, passing itself so the ad callback can reach the dialog and reward callback, then closes
 * the prompt.
 */
package app.dialog;

import android.content.DialogInterface;

import utility.GamePreferences;

class WatchAdListener implements DialogInterface.OnClickListener {
    final RewardDialog dialog;
    final RewardDialog.RewardCallback callback;

    WatchAdListener(RewardDialog rewardDialog, RewardDialog.RewardCallback rewardCallback) {
        dialog = rewardDialog;
        callback = rewardCallback;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
        GamePreferences.getInstance().adManager.showDefaultRewardedVideo(new WatchAdCallback(WatchAdListener.this));

        p1.dismiss();
    }
}
