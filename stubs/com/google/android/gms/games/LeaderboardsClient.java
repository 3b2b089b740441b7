/*
 * Stand-in for Google Play Games leaderboards (a sign-in service, not rebuilt here): only the
 * members the app calls. A submitted score is kept as the best for its leaderboard, and the
 * leaderboard intent carries the board id and that kept score.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final Map<String, Long> scores = new HashMap<String, Long>();

    /** The leaderboard screen. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        if (scores.containsKey(leaderboardId)) {
            intent.putExtra("score", scores.get(leaderboardId).longValue());
        }
        return Tasks.forResult(intent);
    }

    /** Submits a score; the board keeps the best one. */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        Long best = scores.get(leaderboardId);
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
        return Tasks.forResult(new ScoreSubmissionData(leaderboardId));
    }
}
