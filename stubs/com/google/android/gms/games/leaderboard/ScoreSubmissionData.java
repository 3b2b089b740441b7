/*
 * Stand-in for Google Play Games leaderboards (a sign-in service, not rebuilt here): only the
 * members the app calls. A submitted score is kept as the best for its leaderboard, and the
 * leaderboard intent carries the board id and that kept score.
 */
package com.google.android.gms.games.leaderboard;

/**
 * The result of a score submission: the board it went to. The stand-in's accounts carry no player
 * id.
 */
public class ScoreSubmissionData {
    private final String leaderboardId;

    public ScoreSubmissionData(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getPlayerId() {
        return null;
    }
}
