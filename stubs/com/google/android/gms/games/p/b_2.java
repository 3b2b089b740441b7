/*
 * Stand-in for Google Play Games leaderboards (a sign-in service, not rebuilt here): only the
 * members the app calls. A submitted score is kept as the best for its leaderboard, and the
 * leaderboard intent carries the board id and that kept score.
 */
package com.google.android.gms.games.p;

/** The result of a score submission: the board and the score it now keeps. */
public class b_2 {
    private final String leaderboardId;
    private final long score;

    public b_2(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }

    public String a() {
        return leaderboardId;
    }

    public long b() {
        return score;
    }
}
