package com.welneto.whist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

import utility.DisplayUtils;
import utility.GamePreferences;

import static com.welneto.whist.GameTableTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreCardTest {

    // A table of the given mode whose first round ends with the tricks given (bottom, left, top,
    // right), settled as the last trick settles it; returns the score card it opens.
    private static Activity roundEnd(int mode, int target, int... tricks) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        DisplayUtils.maxPlayers = mode;
        DisplayUtils.defaultCount = target;
        DisplayUtils.lastUpdateTime = 100;
        PlayingActivity game = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        idle(1500);
        String[] counts = {"bottomCount", "leftCount", "topCount", "leftTrickCount"};
        for (int i = 0; i < 4; i++) {
            java.lang.reflect.Field field = PlayingActivity.class.getDeclaredField(counts[i]);
            field.setAccessible(true);
            field.set(game, tricks[i]);
        }
        Method settle = PlayingActivity.class.getDeclaredMethod("processRoundResult");
        settle.setAccessible(true);
        settle.invoke(game);
        idle(5000);
        Class<? extends Activity> type = mode == PlayingActivity.gameMode ? Scoreboard.class : SBSoloPlay.class;
        Intent card = shadowOf(game).getNextStartedActivity();
        while (!card.getComponent().getClassName().equals(type.getName())) {
            card = shadowOf(game).getNextStartedActivity();
        }
        Activity scoreCard = Robolectric.buildActivity(type, card).setup().get();
        idle(1000);
        return scoreCard;
    }

    @Test
    public void afterAWonGameIsLeftTheNextTablesFirstScoreCardShowsNoWinner() throws Exception {
        Activity end = roundEnd(PlayingActivity.gameMode, 4, 5, 3, 3, 2);
        assertEquals(View.VISIBLE, end.findViewById(R.id.ivWinnerTagOne).getVisibility());
        end.findViewById(R.id.btnExitGame).performClick();

        Activity next = roundEnd(PlayingActivity.gameMode, 20, 5, 3, 3, 2);
        assertEquals(View.INVISIBLE, next.findViewById(R.id.ivWinnerTagOne).getVisibility());
    }

    @Test
    public void theRateDialogShowsOnTheFifteenthWinAndNotBefore() throws Exception {
        GamePreferences.setGws(13);
        roundEnd(PlayingActivity.gameMode, 4, 5, 3, 3, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Activity fifteenth = roundEnd(PlayingActivity.firstSeat, 3, 5, 3, 4, 1);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fifteenth.getString(R.string.hsLeaderBoardException), shadowOf(rate).getMessage().toString());
    }
}
