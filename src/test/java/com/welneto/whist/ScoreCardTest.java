/*
 * Tests the score cards that open after a round by forcing the round's result on a playing table.
 * roundEnd builds a table through GamePlayTest, writes trick counts into its private fields, calls
 * processRoundResult by reflection, and builds whichever score card activity the table started.
 * The static table field keeps that table so tests can check whether it is finishing. Taps go
 * through the window's touch dispatch rather than performClick, and one test runs in a landscape
 * configuration.
 */
package com.welneto.whist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import utility.DisplayUtils;
import utility.GamePreferences;

import static com.welneto.whist.GameTableTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreCardTest {

    /**
     * Set by each roundEnd call, so it refers to the most recent table.
     */
    private static PlayingActivity table;

    // A table of the given mode whose first round ends with the tricks given (bottom, left, top,
    // right), settled as the last trick settles it; returns the score card it opens.
    private static Activity roundEnd(int mode, int target, int... tricks) throws Exception {
        PlayingActivity game = table = GamePlayTest.table(mode, target);
        idle(1500);
        // Field names in the order of the tricks arguments, the fourth holding the right seat's
        // count.
        String[] counts = {"bottomCount", "leftCount", "topCount", "leftTrickCount"};
        for (int i = 0; i < 4; i++) GamePlayTest.set(game, counts[i], tricks[i]);
        // Settles the round as the last trick of a round would.
        GamePlayTest.call(game, "processRoundResult");
        idle(5000);
        // Solo tables open Scoreboard; any other mode opens SBSoloPlay.
        Class<? extends Activity> type = mode == PlayingActivity.soloMode ? Scoreboard.class : SBSoloPlay.class;
        Intent card = shadowOf(game).getNextStartedActivity();
        // Other activities may start first, so intents are skipped until the score card's; if none
        // was started, the record runs out and getComponent on null throws.
        while (!card.getComponent().getClassName().equals(type.getName())) {
            card = shadowOf(game).getNextStartedActivity();
        }
        Activity scoreCard = Robolectric.buildActivity(type, card).setup().get();
        idle(1000);
        return scoreCard;
    }

    // A finger's tap at the middle of the view, handed on by the window as a touch is.
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates: a 100x50 view at (20, 40) is tapped at (70,
        // 65).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and point, so the window routes a zero-length tap to whatever
        // view lies at the centre.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    @Test
    @Config(qualifiers = "w731dp-h411dp-land-420dpi")
    public void atGameEndATapOnExitLeavesTheTableAndOnContinuePlaysOnInEachMode() throws Exception {
        for (int mode : new int[]{PlayingActivity.soloMode, PlayingActivity.partnershipMode}) {
            // Target 3 with tricks 5, 3, 4, 1, which add up to all 13, must end the game in this
            // one round so the card offers exit and continue.
            Activity exit = roundEnd(mode, 3, 5, 3, 4, 1);
            tap(exit, R.id.btnExitGame);
            assertTrue(exit.isFinishing());
            // Exit also finishes the table behind the card.
            assertTrue(table.isFinishing());

            Activity play = roundEnd(mode, 3, 5, 3, 4, 1);
            tap(play, R.id.btnContinueGame);
            assertTrue(play.isFinishing());
            assertFalse(table.isFinishing());
            // Continuing starts a new game, so the player's seat score is back to 0.
            assertEquals(0, DisplayUtils.getInstance().seatScores[0]);
        }
    }

    @Test
    public void afterAWonGameIsLeftTheNextTablesFirstScoreCardShowsNoWinner() throws Exception {
        // Target 4 with these tricks gives a game winner, so the first winner tag shows.
        Activity end = roundEnd(PlayingActivity.soloMode, 4, 5, 3, 3, 2);
        assertEquals(View.VISIBLE, end.findViewById(R.id.ivWinnerTagOne).getVisibility());
        end.findViewById(R.id.btnExitGame).performClick();

        // With target 20 the same tricks end no game, and the tag must not carry over from the
        // game just left.
        Activity next = roundEnd(PlayingActivity.soloMode, 20, 5, 3, 3, 2);
        assertEquals(View.INVISIBLE, next.findViewById(R.id.ivWinnerTagOne).getVisibility());
    }

    @Test
    public void aPartnershipScoreCardOpenedBeforeAnyRoundShowsNoRound() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Emptying the shared round entries leaves SBSoloPlay with no round to page through, so
        // both arrows are gone.
        DisplayUtils.getInstance().entries.clear();
        Activity card = Robolectric.buildActivity(SBSoloPlay.class).setup().get();
        assertEquals(View.GONE, card.findViewById(R.id.pre_btn).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.next_btn).getVisibility());
    }

    @Test
    public void theRateDialogShowsOnTheFifteenthWinAndNotBefore() throws Exception {
        // With the counter at 13, the won game below brings it to 14 with no dialog, and the next
        // won game brings it to 15, where the prompt appears.
        GamePreferences.setGws(13);
        roundEnd(PlayingActivity.soloMode, 4, 5, 3, 3, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Activity fifteenth = roundEnd(PlayingActivity.partnershipMode, 3, 5, 3, 4, 1);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fifteenth.getString(R.string.hsLeaderBoardException), shadowOf(rate).getMessage().toString());
    }
}
