/*
 * Stand-in for Play in-app review (a review service, not rebuilt here): only the members the score
 * cards call. A review request succeeds with a ReviewInfo; launching the flow shows nothing and
 * completes at once, as the real flow may.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
