/*
 * Tests the table's rules by calling PlayingActivity's private methods through reflection: trick
 * winners, a computer seat's choice of card, round scoring and a solo pot. It also plays one
 * partnership round to its score card by tapping cards. table() writes the static mode, target and
 * boot in DisplayUtils before the activity is built. GamePreferences, the DisplayUtils instance
 * and PlayingActivity.pendingCards are static and may carry values from one table or test into the
 * next.
 */
package com.welneto.whist;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;

import static com.welneto.whist.GameTableTest.field;
import static com.welneto.whist.GameTableTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    // A table as Create table leaves it, before its first deal.
    static PlayingActivity table(int mode, int target) {
        // The splash runs first so the screen size, process id and ad manager exist before the
        // table is built.
        Robolectric.buildActivity(SplashActivity.class).setup();
        DisplayUtils.tableMode = mode;
        DisplayUtils.targetScore = target;
        DisplayUtils.bootAmount = 100;
        return Robolectric.buildActivity(PlayingActivity.class).setup().get();
    }

    static Object call(PlayingActivity game, String name, Object... args) throws Exception {
        // Takes the first declared method whose name and argument count match. An overload with
        // the same count could be picked instead.
        for (Method method : PlayingActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                // invoke unboxes an Integer argument for an int parameter. An exception thrown
                // inside the method arrives wrapped in InvocationTargetException.
                return method.invoke(game, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Card card(PlayingActivity game, String name) {
        // The Card constructor sizes itself from PlayingActivity.cardWidth and cardHeight, so a
        // table must already exist.
        Card card = new Card(game);
        card.setCard(name);
        return card;
    }

    static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    // Seat (0 bottom, 1 left, 2 top, 3 right) whose trick counter resolveTrick raised.
    private static int winnerOf(PlayingActivity game, String... played) throws Exception {
        // Seat i's card goes in under key i. The four counters read are bottomCount, leftCount,
        // topCount and leftTrickCount, taken as seats 0 to 3 in that order.
        Map<Integer, Card> trick = field(game, "trickCards");
        trick.clear();
        int[] before = {field(game, "bottomCount"), field(game, "leftCount"), field(game, "topCount"), field(game, "leftTrickCount")};
        for (int i = 0; i < played.length; i++) trick.put(i, card(game, played[i]));
        call(game, "resolveTrick");
        int[] after = {field(game, "bottomCount"), field(game, "leftCount"), field(game, "topCount"), field(game, "leftTrickCount")};
        // Returns the first seat whose counter changed, or -1 if resolveTrick raised none.
        for (int seat = 0; seat < 4; seat++) if (after[seat] != before[seat]) return seat;
        return -1;
    }

    @Test
    public void theHighestTrumpWinsElseTheHighestCardOfTheLedSuit() throws Exception {
        PlayingActivity game = table(PlayingActivity.partnershipMode, 7);
        // With spades as trumps: in trick 1 the only trump, k-2 from seat 2, wins. In trick 2 k-12
        // beats k-5 and k-3, so seat 3 wins. In trick 3 no spade is played, so c-13 from seat 1
        // wins the led diamonds and f-14 and l-14 do not count.
        GamePreferences.setTrump("k");
        assertEquals(2, winnerOf(game, "l-9", "l-14", "k-2", "l-10"));
        assertEquals(3, winnerOf(game, "l-9", "k-5", "k-3", "k-12"));
        assertEquals(1, winnerOf(game, "c-5", "c-13", "f-14", "l-14"));
        // "n" matches no suit, so nothing is a trump. f-8 led and beats f-2, while c-14 and k-14
        // do not follow suit, so seat 0 wins.
        GamePreferences.setTrump("n");
        assertEquals(0, winnerOf(game, "f-8", "c-14", "f-2", "k-14"));
    }

    @Test
    public void aComputerSeatFollowsTheLedSuitWhenItCanAndLeadsItsLowestCardOutsideTrumps() throws Exception {
        PlayingActivity game = table(PlayingActivity.soloMode, 20);
        GamePreferences.setTrump("l");
        Map<Integer, Card> trick = field(game, "trickCards");
        // Seat 0 led c-9. The hand for seat 1 holds a single diamond, c-2, so seat 1 must play it
        // even though it has aces.
        trick.put(0, card(game, "c-9"));
        ArrayList<Card> hand = new ArrayList<>();
        for (String name : new String[]{"l-14", "k-14", "c-2", "f-13"}) hand.add(card(game, name));
        assertEquals("c-2", call(game, "chooseCardToPlay", hand, 1).toString());

        // With the trick empty, seat 1 leads. Hearts are trumps, so l-2 is passed over, and c-5 is
        // lower than f-10.
        trick.clear();
        hand.clear();
        for (String name : new String[]{"f-10", "l-2", "c-5"}) hand.add(card(game, name));
        assertEquals("c-5", call(game, "chooseCardToPlay", hand, 1).toString());
    }

    @Test
    public void aRoundScoresTricksInSoloAndTricksAboveSixInPartnership() throws Exception {
        PlayingActivity solo = table(PlayingActivity.soloMode, 20);
        set(solo, "bottomCount", 5);
        set(solo, "leftCount", 3);
        set(solo, "topCount", 4);
        set(solo, "leftTrickCount", 1);
        // In solo, each seat's score equals its tricks: 5, 3, 4 and 1, thirteen in all.
        call(solo, "processRoundResult");
        assertEquals(Arrays.asList(5, 3, 4, 1), Arrays.asList(DisplayUtils.getInstance().seatScores[0], DisplayUtils.getInstance().seatScores[1], DisplayUtils.getInstance().seatScores[2], DisplayUtils.getInstance().seatScores[3]));
        assertEquals(1, PlayingActivity.pendingCards.size());

        PlayingActivity team = table(PlayingActivity.partnershipMode, 7);
        set(team, "bottomCount", 5);
        set(team, "topCount", 4);
        set(team, "leftCount", 3);
        set(team, "leftTrickCount", 1);
        // Bottom and top took 9 tricks, which scores 9 - 6 = 3. Left and right took 3 + 1 = 4,
        // which scores 0.
        call(team, "processRoundResult");
        assertEquals(3, DisplayUtils.getInstance().bottomTopScore);
        assertEquals(0, DisplayUtils.getInstance().leftRightScore);
    }

    @Test
    public void aSoloGameReachingItsTargetSharesThePotAmongItsWinners() throws Exception {
        PlayingActivity game = table(PlayingActivity.soloMode, 4);
        // The wait lets the table's opening work, including charging the boot, finish before the
        // balance is read.
        idle(1500);
        long chips = GamePreferences.getChips();
        set(game, "bottomCount", 4);
        set(game, "leftCount", 4);
        set(game, "topCount", 3);
        set(game, "leftTrickCount", 2);
        // With target 4, seats 0 and 1 both reach it, while seats 2 and 3 do not. The 200 gained
        // matches four 100 boots split between two seats. getHhw reads 200 and getGws reads 1.
        call(game, "processRoundResult");
        idle(5000);
        assertEquals(chips + 200, GamePreferences.getChips());
        assertEquals(200, GamePreferences.getHhw());
        assertEquals(1, GamePreferences.getGws());
        Intent scoreCard = shadowOf(game).getNextStartedActivity();
        while (!scoreCard.getComponent().getClassName().equals(Scoreboard.class.getName())) scoreCard = shadowOf(game).getNextStartedActivity();
        Scoreboard board = Robolectric.buildActivity(Scoreboard.class, scoreCard).setup().get();
        assertEquals(android.view.View.VISIBLE, board.findViewById(R.id.btnContinueGame).getVisibility());
    }

    @Test
    public void aFullRoundPlayedFromTheDealEndsWithThePartnershipScoreCard() throws Exception {
        PlayingActivity game = table(PlayingActivity.partnershipMode, 7);
        Intent next = null;
        // Up to 200 steps of 500 ms each, so the round has 100 seconds of looper time to reach its
        // score card.
        for (int step = 0; step < 200 && next == null; step++) {
            idle(500);
            List<Card> hand = field(game, "bottomCards");
            if ((Boolean) field(game, "canNavigate")) {
                // The hand is copied because playing a card can change bottomCards while it is
                // being scanned.
                for (Card card : new ArrayList<>(hand)) {
                    if (card.isClickable()) {
                        // A down and up pair at (0, 0) with the same time is enough for the card's
                        // touch handling to treat it as a tap.
                        long now = SystemClock.uptimeMillis();
                        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
                        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
                        break;
                    }
                }
            }
            // Each step takes one started intent. Any that are not SBSoloPlay are dropped.
            Intent started = shadowOf(game).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(SBSoloPlay.class.getName())) next = started;
        }
        int tricks = (int) field(game, "bottomCount") + (int) field(game, "leftCount") + (int) field(game, "topCount") + (int) field(game, "leftTrickCount");
        // All thirteen tricks are counted across the four counters.
        assertEquals(13, tricks);
        SBSoloPlay card = Robolectric.buildActivity(SBSoloPlay.class, next).setup().get();
        assertEquals("Round 1/1", ((TextView) card.findViewById(R.id.txtTrump)).getText().toString());
        // The team 1 total shown equals bottom plus top tricks.
        assertEquals("" + ((int) field(game, "bottomCount") + (int) field(game, "topCount")), ((TextView) card.findViewById(R.id.tvteam1TotalHand)).getText().toString());
    }
}
