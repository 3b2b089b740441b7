/*
 * Drives the quest and achievement screen under Robolectric: each test boots the splash screen,
 * lets it start the menu, clicks a menu button and builds QuestActivity from the intent that click
 * recorded. The tests then read rows of the screen's RecyclerView by adapter position. They check
 * row counts, progress text, the claim button's state and the chip balance kept in
 * GamePreferences, which carries over between steps of one test.
 */
package com.welneto.whist;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import utility.Achievement;
import utility.GamePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestActivityTest {

    /** Starts the app and opens the screen from the menu button with the given id. */
    private QuestActivity open(int button) {
        // The splash activity's recorded start intent is reused so the menu is built just as
        // splash launches it.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        Dashboard menu = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        menu.findViewById(button).performClick();
        // The quest screen is built from the intent the click recorded, because the tests below
        // show the two menu buttons give different titles and row counts.
        QuestActivity quests = Robolectric.buildActivity(QuestActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Drains queued main-thread work so the list has laid out its rows before callers look up
        // view holders.
        ShadowLooper.idleMainLooper();
        return quests;
    }

    private static String text(RecyclerView list, int row, int id) {
        // The holder lookup gives null for a row that is not laid out, and the cast chain then
        // throws, so callers scroll and idle first for rows beyond the visible ones.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aReachedGoalIsClaimedOnceAndPaysItsChips() {
        // Splash runs first so GamePreferences has its start state, and the progress is stored
        // before the screen opens so row 0 reads 1 of 1.
        Robolectric.buildActivity(SplashActivity.class).setup();
        GamePreferences.updateProgress(Achievement.a_WelcomeToGame.key, 1);
        QuestActivity quests = open(R.id.btnAchievements);
        assertEquals(quests.getString(R.string._TitleAchivement), ((TextView) quests.findViewById(R.id.TitleText)).getText().toString());
        RecyclerView list = quests.findViewById(R.id.mRecyclerView);
        assertEquals("(completed 1 of 1)", text(list, 0, R.id.tvDescription));
        Button claim = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnClaim);
        assertTrue(claim.isEnabled());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        claim.performClick();
        ShadowLooper.idleMainLooper();
        // The balance starts at 50,000, as StartTest shows, so reaching 50,200 means this goal
        // pays 200.
        assertEquals(50200, GamePreferences.getChips());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The holder is looked up again after the claim so the checks read the row as it is now
        // bound, not the old button reference.
        claim = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnClaim);
        assertEquals(quests.getString(R.string.claimed), claim.getText().toString());
        assertFalse(claim.isEnabled());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        quests.findViewById(R.id.btnClose).performClick();
        assertTrue(quests.isFinishing());
    }

    @Test
    public void aGoalNotReachedCannotBeClaimedAndLevelsStartAtOne() {
        RecyclerView list = open(R.id.btnAchievements).findViewById(R.id.mRecyclerView);
        // The achievement list has 11 rows, and row 1 has no stored progress, so its claim button
        // stays disabled.
        assertEquals(11, list.getAdapter().getItemCount());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnClaim).isEnabled());
        // Row 5 may be off screen, so the list scrolls and idles before its holder is read; with
        // nothing stored the row still reads 1 of 7.
        list.scrollToPosition(5);
        ShadowLooper.idleMainLooper();
        assertEquals("(completed 1 of 7)", text(list, 5, R.id.tvDescription));
    }

    @Test
    public void theQuestsButtonListsTheFiveQuests() {
        QuestActivity quests = open(R.id.btnQuests);
        assertEquals(quests.getString(R.string._TitleQuest), ((TextView) quests.findViewById(R.id.TitleText)).getText().toString());
        RecyclerView list = quests.findViewById(R.id.mRecyclerView);
        // The quests button gives five rows where the achievements button gives eleven.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Win 5 games", text(list, 0, R.id.tvTitle));
    }
}
