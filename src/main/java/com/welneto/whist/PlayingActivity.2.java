package com.welneto.whist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import queue.DelayedHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.GameState;
import utility.SoundManager;

/**
 * Card table screen for four seats: 0 is the user at the bottom, 1 left, 2 top, 3 right. It deals,
 * shows which cards the user may play, animates thrown cards, picks the trick winner and passes
 * turns through playingHandler.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    // card dimensions
    public static int cardHeight;
    public static int cardWidth;
    public static int cardPadding;
    public static DelayedHandler playingHandler;
    SoundManager soundPlayer;
    ImageView dealerIconTop;
    Vibrator vibrator;
    //animation
    Animation fadeInAnimation;
    ImageView dealerIconBottom;
    Animation fadeAnimation;
    ImageView winnerTagBottom;
    ImageView dealerIconLeft;
    ImageView winnerTagRight;
    Animation slideInAnimation;
    int bottomTrickCount;
    int rightTrickCount;
    int topTrickCount;
    int leftTrickCount;
    ViewPager historyPager;
    ImageView dealerMarker;
    int scaledGap;
    ImageView rightPlayerView;
    ImageView topPlayerView;
    ImageView leftPlayerView;
    TextView currentRoundText;
    /**
     * Scale applied to cards once they land in the centre of the table.
     */
    float cardScale = 0.68f;
    private final int cardsPerHand;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> bottomCards;
    ArrayList<Card> playedCards;
    //maps
    Map<Integer, Card> trickCards;
    public final int cardSpacing;
    DelayedHandler delayHandler;
    View.OnClickListener tableClickListener;
    int dealtCount;
    ArrayList<ImageView> cardImageViews;
    ArrayList<GameState> cardWidgets;
    public int[] playerScores;
    /**
     * currentSeat is the seat to play and lastSeat the one that closes the trick; both are seats 0
     * to 3.
     */
    private int currentSeat;
    private int lastSeat;
    View.OnTouchListener cardTouchListener;
    private int dealerSeat;
    private long lastClickTime;

    /*
     * helper class to handle history view pager
     */
    private class TrickPageListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // getTurnIndex is read as the winning seat: 0 is the user, 1 left, 2 top, 3 right.
            GameState trickObject = cardWidgets.get(position);
            int winnerSeat = trickObject.getTurnIndex();

            if (winnerSeat == 3) {
                trickWinnerText.setText(playerNames[rightNameIndex]
                        + " Won This Trick");
            } else if (winnerSeat == 1) {
                trickWinnerText.setText(playerNames[leftNameIndex]
                        + " Won This Trick");
            } else if (winnerSeat == 2) {
                trickWinnerText.setText(playerNames[2]
                        + " Won This Trick");
            } else if (winnerSeat == 0) {
                trickWinnerText.setText("You Won This Trick");
            }
            // Pages are zero-based, so the first trick shows as 1.
            trickNumberText.setText("" + (position + 1));
        }
    }

    private void highlightPlayableCards() {
        Card card;
        boolean freeChoice = false;
        int cardSuit = -1;
        int handSize = bottomCards.size();
        boolean touchable = false;
        int intValue;
        // Every card is first made unclickable and given the touch listener; the second pass
        // decides which ones become clickable again.
        for (int i = 0; i < handSize; i++) {

            bottomCards.get(i).setClickable(touchable);
            bottomCards.get(i).clearColorFilter();
            bottomCards.get(i).setOnTouchListener(cardTouchListener);
        }

        // any card may be played when leading or when the hand has no card of the led suit
        if (trickCards.size() > 0) {
            // The suit to follow comes from the first key the trick map yields; the loop looks for
            // one card of that suit in the hand and, finding none, allows any card. An empty hand
            // also ends with free choice.
            intValue = trickCards.keySet().iterator().next();
            cardSuit = trickCards.get(intValue).getSuitInt();
            Iterator<Card> cardIterator = bottomCards.iterator();
            do {
                if (!cardIterator.hasNext()) {
                    freeChoice = true;
                    break;
                }
                card = cardIterator.next();
            } while (!(card.getSuitInt() == cardSuit));


        } else {
            freeChoice = true;
        }

        Iterator<Card> cardItera = bottomCards.iterator();
        while (cardItera.hasNext()) {
            Card card2 = cardItera.next();
            card2.clearColorFilter();
            card2.resetSelection();
            // Every playable card is made clickable and trumps among them get a green tint; both
            // branches here do the same.
            if (freeChoice) {
                if (trickCards.size() == 0) {
                    card2.setClickable(true);

                    if (card2.getSuit().equals(GamePreferences.getTrump())) {
                        card2.setColorFilter(getResources().getColor(R.color.chipsgreen), PorterDuff.Mode.MULTIPLY);
                    }


                } else {
                    card2.setClickable(true);

                    if (card2.getSuit().equals(GamePreferences.getTrump())) {
                        card2.setColorFilter(getResources().getColor(R.color.chipsgreen), PorterDuff.Mode.MULTIPLY);
                    }

                }
            } else if (card2.getSuitInt() == cardSuit) {
                card2.setClickable(true);

                if (card2.getSuit().equals(GamePreferences.getTrump())) {
                    card2.setColorFilter(getResources().getColor(R.color.chipsgreen), PorterDuff.Mode.MULTIPLY);
                }


            } else {
                // Cards that cannot follow suit are disabled and dimmed.
                card2.setClickable(false);
                card2.setColorFilter(getResources().getColor(R.color.clickBtnTransparent));
            }
        }
    }

    private void throwCard(final int seat, final Card card,
                           final ArrayList<Card> cards) {

        card.clearColorFilter();
        if (seat == 0) {


            setTurnState(3);


            // The user's card flies to the bottom centre slot, turning to -180 degrees and
            // shrinking to cardScale over 400 ms.
            ObjectAnimator throwAnim = ObjectAnimator.ofPropertyValuesHolder(card, PropertyValuesHolder.ofFloat(View.X, findViewById(R.id.ivUserBottomThrownCenterCard).getX()), PropertyValuesHolder.ofFloat(View.Y, findViewById(R.id.ivUserBottomThrownCenterCard).getY()), PropertyValuesHolder.ofFloat(View.ROTATION, -180.0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, cardScale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, cardScale));

            throwAnim.setDuration(400L);
            throwAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    card.setRotation(0);
                    card.setVisibility(View.VISIBLE);
                    soundPlayer.playCardSound();
                    // The card leaves the hand as the animation starts, so the hand list is
                    // already shorter when arrangeHandCards runs at the end.
                    removeMatchingCard(card, bottomCards);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    stopTurnAnimation();
                    // Seat 0 is the key for the bottom player's card in the trick.
                    trickCards.put(0, card);
                    playedCards.add(card);

                    arrangeHandCards(400);
                    // The trick ends when the last seat has played or four cards lie in the trick;
                    // otherwise the turn passes to seat 1, the seat after the bottom player.
                    if (currentSeat != lastSeat && trickCards.size() != 4) {
                        currentSeat = 1;
                        JSONObject jClearJsonObject = new JSONObject();
                        try {
                            jClearJsonObject.put("si", 1);
                            Message message = new Message();
                            message.obj = jClearJsonObject;
                            message.what = 1;
                            playingHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        resolveTrick();
                    }


                }

                @Override
                public void onAnimationCancel(Animator animation2) {

                }

                @Override
                public void onAnimationRepeat(Animator animation2) {

                }
            });
            card.bringToFront();
            throwAnim.start();

        } else {

            card.setRotation(0.0f);
            if (seat == 2) {
                card.setRotation(180.0f);
            }

            final int[] location = new int[2];
            if (seat == 2) {
                topPlayerView.getLocationInWindow(location);
            } else if (seat == 1) {
                leftPlayerView.getLocationInWindow(location);
            } else if (seat == 3) {
                rightPlayerView.getLocationInWindow(location);
            }
            card.setScaleX(1.0f);
            card.setScaleY(1.0f);
            card.setX((float) location[0]);
            card.setY((float) location[1]);
            card.resetSelection();
            // The opponent card starts at scale 1 over its player's avatar and stays hidden until
            // 80 ms after the throw animation starts.
            card.setVisibility(View.INVISIBLE);

            card.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            // A card not yet attached is added to the frmUserCards layer so it can be drawn and
            // animated there.
            if (card.getParent() == null) {
                ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);
            }

            // Raise the card within its parent and the parent within its own, so the thrown card
            // draws over the hands.
            card.getParent().bringChildToFront(card);
            ((ViewGroup) card.getParent()).bringToFront();

            ImageView playerThrow;
            int offPixels = 0;
            if (seat == 1) {
                playerThrow = (ImageView) findViewById(R.id.ivUserLeftThrownCenterCard);
                // offPixels holds the final rotation in degrees: left -90, top 360 from a start of
                // 180, right 90.
                offPixels = -90;
            } else if (seat == 2) {
                playerThrow = (ImageView) findViewById(R.id.ivUserTopThrownCenterCard);
                offPixels = 360;
            } else if (seat == 3) {
                playerThrow = (ImageView) findViewById(R.id.ivUserRightThrownCenterCard);
                offPixels = 90;
            } else {
                // Only seats 1 to 3 reach this branch; any other seat leaves playerThrow null and
                // the getX call below throws.
                playerThrow = null;
            }

            final PropertyValuesHolder xAnim = PropertyValuesHolder
                    .ofFloat(View.X, playerThrow.getX());
            final PropertyValuesHolder yAnim = PropertyValuesHolder
                    .ofFloat(View.Y, playerThrow.getY());
            final PropertyValuesHolder rotationAnim = PropertyValuesHolder
                    .ofFloat(View.ROTATION, offPixels);
            final PropertyValuesHolder opacityAnim = PropertyValuesHolder
                    .ofFloat(View.ALPHA, 0f, 1f);
            final PropertyValuesHolder scaleAnimX = PropertyValuesHolder
                    .ofFloat(View.SCALE_X, cardScale);
            final PropertyValuesHolder scaleAnimY = PropertyValuesHolder
                    .ofFloat(View.SCALE_Y, cardScale);

            card.bringToFront();

            final ObjectAnimator pt2Anim = ObjectAnimator.ofPropertyValuesHolder(card, xAnim,
                    yAnim, scaleAnimX, scaleAnimY, opacityAnim, rotationAnim);

            pt2Anim.setDuration(400);
            pt2Anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    soundPlayer.playCardSound();

                    delayHandler.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            card.bringToFront();

                            card.setVisibility(View.VISIBLE);
                        }
                    }, 80);

                    removeMatchingCard(card, cards);
                }

                @Override
                public void onAnimationEnd(Animator animation) {


                    stopTurnAnimation();
                    trickCards.put(seat, card);
                    playedCards.add(card);

                    // Same end test as for the bottom player; seat 3 wraps to 0, so turns go 0, 1,
                    // 2, 3.
                    if (currentSeat != lastSeat
                            && trickCards.size() != 4) {
                        if (currentSeat == 3) {
                            currentSeat = 0;
                        } else {
                            currentSeat++;
                        }

                        JSONObject jClearJsonObject = new JSONObject();
                        try {
                            jClearJsonObject.put("si", currentSeat);
                            Message message = new Message();
                            message.obj = jClearJsonObject;
                            message.what = 1;
                            playingHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        resolveTrick();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // The throw starts 100 ms later, on a Handler bound to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pt2Anim.start();
                }
            }, 100);


        }
    }

    private void collectTrick() {

        // Each card in the trick goes back into the list of the seat that played it; seat 0 goes
        // through addCardToSeat with its code.
        for (Integer seat : trickCards.keySet()) {
            Card card = trickCards.get(seat);
            card.setVisibility(View.GONE);
            if (seat == 0) {
                addCardToSeat(seat, trickCards.get(seat).getCardCode());
            } else if (seat == 3) {
                rightCards.add(trickCards.get(3));
            } else if (seat == 1) {
                leftCards.add(trickCards.get(1));
            } else if (seat == 2) {
                topCards.add(trickCards.get(2));
            }
        }

        // Views are detached only after every card has been handed back, and the map is cleared
        // last, so an empty trickCards means a new trick is being led.
        for (Integer seat : trickCards.keySet()) {
            Card card = trickCards.get(seat);
            card.setVisibility(View.GONE);
            if (card.getParent() != null) {
                ((ViewGroup) card.getParent()).removeView(card);
            }
        }
        trickCards.clear();
    }

    private void resetRound() {

        // The trick history is emptied and the pager adapter told, so no pages from the last round
        // remain.
        cardWidgets.clear();
        historyPager.getAdapter().notifyDataSetChanged();


        // Exactly one dealer icon is shown, for seat 0 bottom, 1 left, 2 top or 3 right.
        if (dealerSeat == 0) {

            dealerIconBottom.setVisibility(View.VISIBLE);

            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        } else if (dealerSeat == 3) {
            dealerIconBottom.setVisibility(View.INVISIBLE);

            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.VISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        } else if (dealerSeat == 1) {
            dealerIconBottom.setVisibility(View.INVISIBLE);

            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.VISIBLE);
        } else if (dealerSeat == 2) {

            dealerIconBottom.setVisibility(View.INVISIBLE);
            dealerIconTop.setVisibility(View.VISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        }

        dealerMarker.setVisibility(View.VISIBLE);


        currentRoundText.setText("" + DisplayUtils.defaultCount);


        setTurnState(3);
        dealtCount = 0;

        for (int i3 = 0; i3 < 20; i3++) {
            ImageView cardView = createBlindCard();
            cardImageViews.add(cardView);

        }
        // dealing starts with the seat after the dealer
        startDealing(dealerSeat == 3 ? 0 : (1 + dealerSeat));

    }

    private void resolveTrick()

    {
        final Set<Integer> seats = trickCards.keySet();
        this.scaledGap = BaseActivity.scaleHeight(5);

        String trumpSuit = GamePreferences.getTrump();
        Card hitCard = null;
        int tWinnerSeat = 0;

        // The first seat the key set yields becomes the provisional best card, and every rule
        // after it compares only against that running best, so the result can depend on the order
        // the map returns its seats.
        for (Integer seat : seats) {

            boolean flag = false;

            // a card takes the lead if it is the trump ace, beats the best card in its suit, or trumps it
            if (hitCard == null) {
                flag = true;
            } else if (trickCards.get(seat).toString()
                    .contentEquals(trumpSuit + "-" + "14")) {
                // The trump ace is recognised only by its string form, the trump suit, a dash and
                // 14, so this depends on Card.toString producing exactly that form.
                flag = true;
            } else if ((trickCards.get(seat).getRank() == 14)
                    && (trickCards.get(seat).getSuit()
                    .contentEquals(hitCard.getSuit()))) {
                // A rank-14 card in the suit of the current best card takes the lead; with 14 as
                // the top rank this agrees with the higher-rank rule below.
                flag = true;
            } else if ((trickCards.get(seat).getRank() > hitCard
                    .getRank())
                    && (trickCards.get(seat).getSuit()
                    .contentEquals(hitCard.getSuit()))) {
                flag = true;
            } else if (trickCards.get(seat).getSuit()
                    .contentEquals(trumpSuit)
                    && !hitCard.getSuit().contentEquals(
                    trumpSuit)) {
                // A trump takes the lead only while the best card so far is not a trump; a higher
                // trump over a trump is handled by the rank rule.
                flag = true;
            }

            if (flag || hitCard == null) {
                hitCard = trickCards.get(seat);
                tWinnerSeat = seat;
            }
        }

        // trickpile animation
        trickCards.get(tWinnerSeat).setColorFilter(
                getResources().getColor(R.color.choosewin),
                PorterDuff.Mode.MULTIPLY);

        // The winner's card is tinted, that seat's trick count raised, the trick recorded, and
        // 1500 ms later the cards are collected toward that seat.
        if (tWinnerSeat == 0) {
            bottomTrickCount++;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordHistory(0, trickCards);
                }
            });
            if (delayHandler != null) {
                delayHandler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTrickCollection(0);
                    }
                }, 1500);
            }
        } else if (tWinnerSeat == 3) {

            rightTrickCount++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordHistory(3, trickCards);
                }
            });
            if (delayHandler != null) {
                delayHandler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTrickCollection(3);
                    }
                }, 1500);
            }


        } else if (tWinnerSeat == 2) {

            topTrickCount++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordHistory(2, trickCards);
                }
            });
            if (delayHandler != null) {
                delayHandler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTrickCollection(2);
                    }
                }, 1500);
            }


        } else if (tWinnerSeat == 1) {

            leftTrickCount++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordHistory(1, trickCards);
                }
            });
            if (delayHandler != null) {
                delayHandler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTrickCollection(1);
                    }
                }, 1500);
            }

        }

        // the winner leads the next trick, the seat before it plays last
        currentSeat = tWinnerSeat;
        // Seats run 0 to 3 and wrap, so the seat before the winner plays last: winner 0 gives last
        // 3, winner 2 gives last 1.
        if (currentSeat == 0) {
            lastSeat = 3;
        } else {
            lastSeat = currentSeat - 1;
        }

        // With no delayHandler nothing here collects the trick or hands on the turn, though the
        // counts and currentSeat are still updated.
        if (delayHandler != null) {
            final int winner = tWinnerSeat;
            delayHandler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 2000 ms, 500 ms after the collection starts, empty hands on all four
                    // seats end the round; otherwise the winner is sent to playingHandler as "si"
                    // with what 1 to lead again.
                    if (bottomCards.size() == 0
                            && topCards.size() == 0
                            && rightCards.size() == 0 && leftCards.size() == 0) {
                        processRoundResult();
                    } else {
                        JSONObject newJSONObject = new JSONObject();
                        try {
                            newJSONObject.put("si", winner);
                            Message message = new Message();
                            message.obj = newJSONObject;
                            message.what = 1;
                            playingHandler.sendMessage(message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, 2000);
        }


    }

    /**
     * Detaches each card view from its parent; cards already detached are skipped and the list
     * itself is not changed.
     */
    private void removeCardViews(ArrayList<Card> cards) {
        for (Card card : cards) {
            ViewGroup parent = (ViewGroup) card.getParent();
            if (parent != null) {
                parent.removeView(card);
            }
        }
    }
}
