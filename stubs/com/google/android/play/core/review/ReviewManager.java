/*
 * Stand-in for Play in-app review (a review service, not rebuilt here): only the members the score
 * cards call. A review request succeeds with a ReviewInfo; launching the flow shows nothing and
 * completes at once, as the real flow may.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}
