/*
 * Stand-in for Play in-app review (a review service, not rebuilt here), under the shrunk names the
 * score cards call. A review request succeeds with a ReviewInfo; launching the flow shows nothing
 * and completes at once, as the real flow may.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import h.a.a.d.a.e.e_2;

// The review manager: b() asks for a review, a(..) launches its flow.
public class b_2 {

    public e_2 b() {
        return e_2.done(new ReviewInfo());
    }

    public e_2 a(Activity activity, ReviewInfo reviewInfo) {
        return e_2.done(null);
    }
}
