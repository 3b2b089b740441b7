/*
 * Checks the create-table panel opened from the menu and the table it starts: the boot, target and
 * mode it sets, the boot charge, the computer seats' balances and the deal. A second test covers
 * refusal when chips are short. The idle, field and openCreateTable helpers are shared with
 * GamePlayTest.
 */
package com.welneto.whist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTableTest {

    /**
     * The table runs its animations and deal as delayed posts, so tests advance the clock rather
     * than wait.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The create-table panel as the menu's Create table button opens it.
    static CreateCustomTable openCreateTable() {
        // Same path as the menu's button: the splash starts the menu, and the menu's click starts
        // the panel.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dashboard menu = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.btnCreateTable).performClick();
        return Robolectric.buildActivity(CreateCustomTable.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    @Test
    public void aTableCreatedFromTheMenuChargesTheBootAndDealsThirteenCardsToEachSeat() throws Exception {
        CreateCustomTable create = openCreateTable();
        ((SeekBar) create.findViewById(R.id.seekBar1)).setProgress(3);
        ((RadioButton) create.findViewById(R.id.rbSolo)).setChecked(true);
        ((RadioButton) create.findViewById(R.id.rbPoint100)).setChecked(true);
        idle(1000);
        create.findViewById(R.id.CreateTable).performClick();
        idle(1000);
        Intent table = shadowOf(create).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), table.getComponent().getClassName());
        assertEquals(500, DisplayUtils.bootAmount);
        assertEquals(20, DisplayUtils.targetScore);
        assertEquals(PlayingActivity.soloMode, DisplayUtils.tableMode);

        PlayingActivity game = Robolectric.buildActivity(PlayingActivity.class, table).setup().get();
        idle(1500);
        // 50000 - 500: the player paid one boot.
        assertEquals(49500, GamePreferences.getChips());
        long[] balances = {field(game, "leftChips"), field(game, "topChips"), field(game, "rightChips")};
        for (long balance : balances) {
            // Each computer seat holds a whole number of boots, between 24 × 500 = 12000 and 48 ×
            // 500 = 24000.
            assertTrue(balance % 500 == 0 && balance >= 24 * 500 && balance <= 48 * 500);
        }
        assertEquals("Solo", ((TextView) game.findViewById(R.id.tvTotalBetVal)).getText().toString());

        // Five more seconds let the deal finish.
        idle(5000);
        Set<Card> dealt = new HashSet<>();
        for (String hand : new String[]{"bottomCards", "leftCards", "hand", "playerThreeHand"}) {
            List<Card> cards = field(game, hand);
            assertEquals(13, cards.size());
            dealt.addAll(cards);
        }
        // Card equality and hash use the suit-rank name, so 52 distinct entries mean no card was
        // dealt twice.
        assertEquals(52, dealt.size());
        List<Card> mine = new ArrayList<>(field(game, "bottomCards"));
        List<Card> sorted = new ArrayList<>(mine);
        java.util.Collections.sort(sorted);
        // The player's hand is kept in Card order, hearts, spades, diamonds, then clubs, each by
        // rank.
        assertEquals(sorted, mine);
    }

    @Test
    public void withFewerChipsThanTheBootTheDialogOffersTheStoreAndNoTableOpens() {
        CreateCustomTable create = openCreateTable();
        // 50 chips is less than the boot the panel opens with, so creating a table must be
        // refused.
        GamePreferences.setChips(50);
        idle(1000);
        // Clears older intents so the null check below sees only what the tap started.
        shadowOf(create).clearNextStartedActivities();
        create.findViewById(R.id.CreateTable).performClick();
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(create.getString(R.string._TextLackOfCoins), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.DialogTitle)).getText().toString());
        // No table was opened.
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
