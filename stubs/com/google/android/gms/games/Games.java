/*
 * Stand-in for Google Play Games leaderboards (a sign-in service, not rebuilt here): only the
 * members the app calls. A submitted score is kept as the best for its leaderboard, and the
 * leaderboard intent carries the board id and that kept score.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }
}
