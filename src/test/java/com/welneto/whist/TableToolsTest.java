/*
 * Exercises the table's side tools on a partnership table with target 7 and a boot of 100: undo,
 * trick history, remaining cards, settings, the magic chest, leaving, and the links to other
 * screens. Tests read and write the activity's private fields through GameTableTest.field and move
 * time with GameTableTest.idle, because the table schedules its moves on the main looper.
 * playOneTrick is the shared driver: whenever it is the player's turn and no trick is recorded
 * yet, it plays the first clickable card. It stops once the first trick is recorded and the turn
 * has come back.
 */
package com.welneto.whist;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.SoundManager;

import static com.welneto.whist.GameTableTest.field;
import static com.welneto.whist.GameTableTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableToolsTest {

    private static PlayingActivity table() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Set before the table is built so its setup sees this mode, target and boot.
        DisplayUtils.tableMode = PlayingActivity.partnershipMode;
        DisplayUtils.targetScore = 7;
        DisplayUtils.bootAmount = 100;
        return Robolectric.buildActivity(PlayingActivity.class).setup().get();
    }

    // A tap as the player makes it: after the table's 600 ms guard.
    private static void tap(PlayingActivity game, int id) {
        idle(700);
        game.findViewById(id).performClick();
    }

    private static int tricks(PlayingActivity game) throws Exception {
        // Sum of the four seats' trick counts, the fourth held in the field named leftTrickCount.
        return (int) field(game, "bottomCount") + (int) field(game, "leftCount") + (int) field(game, "topCount") + (int) field(game, "leftTrickCount");
    }

    // Plays the player's first playable card on each turn until a trick is recorded and it is the
    // player's turn again.
    private static void playOneTrick(PlayingActivity game) throws Exception {
        List<?> history = field(game, "cardWidgets");
        // Stops after 60 half-second steps, 30 seconds of table time, or once a trick is recorded
        // and canNavigate is true again; the assertion after the loop fails if the turn never came
        // back.
        for (int step = 0; step < 60 && !(history.size() > 0 && (Boolean) field(game, "canNavigate")); step++) {
            idle(500);
            // A card is played only while no trick is recorded, so the player plays one card, in
            // the first trick.
            if ((Boolean) field(game, "canNavigate") && history.isEmpty()) {
                // Iterates over a copy so the hand may change while a card is played.
                for (Card card : new ArrayList<Card>(field(game, "bottomCards"))) {
                    if (card.isClickable()) {
                        long now = android.os.SystemClock.uptimeMillis();
                        // Down then up at one time, sent straight to the card, is how a tap
                        // reaches it.
                        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
                        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
                        break;
                    }
                }
            }
        }
        assertTrue((Boolean) field(game, "canNavigate"));
    }

    @Test
    public void theFirstUndoOfARoundTakesTheLastTrickBackAndGivesTheTurnBack() throws Exception {
        PlayingActivity game = table();
        playOneTrick(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.btnUndo).getVisibility());
        // The first undo of the round needs only the tap, with no prompt.
        tap(game, R.id.btnUndo);
        idle(1000);
        assertEquals(0, tricks(game));
        // The played card is back, giving the full hand of 13, each at the table's card size.
        assertEquals(13, ((List<?>) field(game, "bottomCards")).size());
        for (Card card : new ArrayList<Card>(field(game, "bottomCards"))) {
            assertEquals(PlayingActivity.cardWidth + "x" + PlayingActivity.cardHeight, card.getWidth() + "x" + card.getHeight());
        }
        assertEquals(0, ((List<?>) field(game, "cardWidgets")).size());
        assertTrue((Boolean) field(game, "canNavigate"));
        int onTable = ((java.util.Map<?, ?>) field(game, "trickCards")).size();
        int inHands = ((List<?>) field(game, "leftCards")).size() + ((List<?>) field(game, "hand")).size() + ((List<?>) field(game, "playerThreeHand")).size();
        // The other three seats' cards on the table plus in hand come to 39, 13 each, so none was
        // lost by the undo.
        assertEquals(39, onTable + inHands);

        // A later undo in the same round is paid for with a rewarded ad.
        playOneTrick(game);
        tap(game, R.id.btnUndo);
        android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the prompt's positive button is what lets the second undo go through.
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals(0, tricks(game));
        assertTrue((Boolean) field(game, "canNavigate"));
    }

    @Test
    public void historyShowsEachTricksWinnerAndSaysWhenThereIsNone() throws Exception {
        PlayingActivity game = table();
        idle(5000);
        tap(game, R.id.btnHistory);
        // With no trick recorded the history button only shows a toast.
        assertEquals("No History Found", ShadowToast.getTextOfLatestToast());
        playOneTrick(game);
        tap(game, R.id.btnHistory);
        idle(500);
        assertEquals(View.VISIBLE, game.findViewById(R.id.frmHistoryMain).getVisibility());
        // Winner seats run bottom 0, left 1, top 2, right 3, matching the names array, and seat 0
        // is phrased as You.
        int winner = ((utility.GameState) ((List<?>) field(game, "cardWidgets")).get(0)).getWinnerSeat();
        TextView[] names = {game.findViewById(R.id.tvUSerNameBottom), game.findViewById(R.id.tvUSerNameLeft), game.findViewById(R.id.tvUSerNameTop), game.findViewById(R.id.tvUSerNameRight)};
        String expected = winner == 0 ? "You Won This Trick" : names[winner].getText() + " Won This Trick";
        assertEquals(expected, ((TextView) game.findViewById(R.id.tvWhoWinHand)).getText().toString());
        // The single recorded trick is shown as trick 1.
        assertEquals("1", ((TextView) game.findViewById(R.id.tvCurrentTrick)).getText().toString());
        tap(game, R.id.btnCloseHistory);
        assertEquals(View.GONE, game.findViewById(R.id.frmHistoryMain).getVisibility());
    }

    @Test
    public void remainingCardsListsTheRanksStillInTheHandsPerSuit() throws Exception {
        PlayingActivity game = table();
        idle(8000);
        // Every hand is emptied and the player gets five known cards, so the dialog can list only
        // these.
        for (String hand : new String[]{"bottomCards", "leftCards", "hand", "playerThreeHand"}) ((List<?>) field(game, hand)).clear();
        List<Card> mine = field(game, "bottomCards");
        // The part before the dash picks the suit and the number after it the rank, so k-14, k-2
        // and k-11 show as 2-J-A in rising order in the spade row, and a suit with none shows --.
        for (String name : Arrays.asList("k-14", "k-2", "k-11", "l-10", "f-3")) {
            Card card = new Card(game);
            card.setCard(name);
            mine.add(card);
        }
        tap(game, R.id.btnRemainingCards);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2-J-A", ((TextView) dialog.findViewById(R.id.tvSpadeValue)).getText().toString());
        assertEquals("10", ((TextView) dialog.findViewById(R.id.tvHeartValue)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tvClubValue)).getText().toString());
        assertEquals("--", ((TextView) dialog.findViewById(R.id.tvDiamondValue)).getText().toString());
    }

    @Test
    public void theSoundBoxSilencesTheTableAndATableColourIsKeptForTheNextTable() throws Exception {
        PlayingActivity game = table();
        SoundPool pool = field(SoundManager.getInstance(game), "soundPool");
        ShadowSoundPool sounds = shadowOf(pool);
        // Here btnBack opens the settings panel instead of leaving, and the click sound plays
        // while sound is on.
        tap(game, R.id.btnBack);
        assertEquals(View.VISIBLE, game.findViewById(R.id.frmSetting).getVisibility());
        assertTrue(sounds.wasResourcePlayed(R.raw.click));
        ((CheckBox) game.findViewById(R.id.SoundCheck)).setChecked(false);
        assertFalse(GamePreferences.isSoundOn());
        // Cleared so the next check sees only sounds played after sound went off.
        sounds.clearPlayed();
        // Picking the second table colour stores the theme name blue; the back tap after it closes
        // the panel without a click sound.
        tap(game, R.id.Table2);
        tap(game, R.id.btnBack);
        assertFalse(sounds.wasResourcePlayed(R.raw.click));
        assertEquals(View.GONE, game.findViewById(R.id.frmSetting).getVisibility());

        // A new table reads the stored theme and highlights only the Table2 frame.
        PlayingActivity next = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        assertEquals("blue", GamePreferences.getThemeName());
        assertTrue(next.findViewById(R.id.frameTable2).getBackground() != null);
        assertTrue(next.findViewById(R.id.frameTable3).getBackground() == null);
    }

    @Test
    public void theMagicChestPaysItsFirstRewardWhenItsTimeHasRun() {
        PlayingActivity game = table();
        idle(2000);
        long chips = GamePreferences.getChips();
        // The chest can't be tapped while its timer runs.
        assertFalse(game.findViewById(R.id.ivMagicChest).isClickable());
        // After three minutes the timer reads Collect.
        idle(180_000);
        assertEquals("Collect", ((TextView) game.findViewById(R.id.tvMagicChestTimer)).getText().toString());
        tap(game, R.id.ivMagicChest);
        // The first chest reward is 50 chips.
        assertEquals(chips + 50, GamePreferences.getChips());
        idle(3000);
        assertFalse(game.findViewById(R.id.ivMagicChest).isClickable());
        String next = ((TextView) game.findViewById(R.id.tvMagicChestTimer)).getText().toString();
        // The next timer starts at five minutes, and after 3 s of idling it may read 05:00 or an
        // 04: value, so both are accepted.
        assertTrue(next, next.startsWith("04:") || next.equals("05:00"));
    }

    @Test
    public void leavingAsksFirstAndExitRecordsTheBootLostForTheMenu() {
        PlayingActivity game = table();
        idle(2000);
        // Back asks in a dialog: btnRight keeps the table, btnLeft leaves it.
        game.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRight).performClick();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        assertTrue(game.isFinishing());
        // Leaving loses the boot of 100 set in table(), kept for the menu as -100 with
        // rewardPending set.
        assertEquals(-100, Dashboard.pendingWinnings);
        assertTrue(Dashboard.rewardPending);
    }

    @Test
    public void theTableOpensTheScoreCardTheStoreAndTheProfile() {
        PlayingActivity game = table();
        idle(2000);
        tap(game, R.id.btnScoreboard);
        // Before any round the scoreboard button only shows a toast.
        assertEquals("Scoreboard is not generated.", ShadowToast.getTextOfLatestToast());
        tap(game, R.id.ivBuyCoins);
        assertEquals(CoinMarket.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        tap(game, R.id.frmBottomUserContainer);
        Intent profile = shadowOf(game).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        // An extra tells the profile it was opened from the table.
        assertTrue(profile.getBooleanExtra("isOpenFromPlaying", false));
    }
}
