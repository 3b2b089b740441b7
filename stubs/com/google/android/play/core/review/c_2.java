/*
 * Stand-in for Play in-app review (a review service, not rebuilt here), under the shrunk names the
 * score cards call. A review request succeeds with a ReviewInfo; launching the flow shows nothing
 * and completes at once, as the real flow may.
 */
package com.google.android.play.core.review;

import android.content.Context;

// The factory of review managers.
public class c_2 {

    public static b_2 a(Context context) {
        return new b_2();
    }
}
