package com.welneto.whist;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import queue.DelayedHandler;

import app.model.PlayerStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Card;
import utility.CardRankFilter;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.GameState;
import utility.SoundPlayer;
import utility.TurnAnimationController;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    /* ---------------- Seats ---------------- */
    private static final int BOTTOM = 0;
    /**
     * Seat numbers also key trickCards and history entries, and undo steps back through them with
     * wraparound, so they must stay 0 to 3.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 3;

    /**
     * These statics are shared by every instance of the activity and outlive it.
     */
    public static boolean roundFinished;
    public static int cardHeight;
    public static int cardWidth;
    public static int cardPadding;
    public static DelayedHandler gameHandler;
    public static long balanceSnapshot;
    public static int firstCardIndex;
    public static ArrayList<PlayerStats> pendingCards = new ArrayList<>();
    public static boolean autoPlayEnabled = false;
    SoundPlayer soundPlayer;
    Animation imageAnimation;
    Animation imageAnimationthree;
    ImageView centerBottomCardView;
    ImageView avatarImage;
    Long startTime;
    Long endTime;
    int bottomCount;
    int rightCount;
    int topCount;
    int leftCount;
    CountDownTimer countdownTimer;
    ViewPager historyPager;
    TextView bottomCountText;
    TextView leftCountText;
    TextView scoreTextFour;
    TextView rightCountText;
    ImageView playerImage1;
    ImageView playerImage2;
    TurnAnimationController phaseListener;
    TextView betText;
    float cardScale = 0.68f;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> hand;
    private ArrayList<Card> playerThreeHand;
    private ArrayList<Card> bottomCards;
    ArrayList<Card> playedCards;
    Map<Integer, Card> trickCards;
    public final int displayWidth;
    public final int displayHeight;
    DisplayUtils gameState;
    ArrayList<GameState> cardWidgets;
    public int[] playerScores;
    private String[] playerNames;
    private int currentSeat;
    private int leadSeat;
    View.OnTouchListener slideListener;
    private int dealerSeat;
    private long lastClickTime;
    public int roundNumber;
    ArrayList<Dialog> openDialogs;

    // face-down card placed over the pile
    private ImageView createBlindCard() {
        ImageView imageView = new ImageView(this);
        // Square card, cardWidth on both sides, laid over the pile's current position.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                cardWidth, cardWidth);
        imageView.setLayoutParams(lp);
        imageView.setX(findViewById(R.id.ivPile).getX());
        imageView.setY(findViewById(R.id.ivPile).getY());
        imageView.setImageResource(R.drawable.blindcard);
        ((FrameLayout) findViewById(R.id.frmParentLayout)).addView(imageView, lp);
        return imageView;
    }

    // lowest-ranked card that is not of the given suit
    private Card lowestCardOfOtherSuit(ArrayList<Card> pCards, String suit) {
        // Only cards of another suit ranked strictly below 14 can win. If none do, the first card
        // is returned, whatever its suit. An empty list makes get(0) throw, and a fresh blank Card
        // is returned instead.
        int lowestValue = 14;
        Card lowest = new Card(this);
        int lowestCardIndex = 0;
        try {
            for (int i = 0; i < pCards.size(); i++) {
                if (!pCards.get(i).getSuit().contentEquals(suit) && pCards.get(i).getRank() < lowestValue) {
                    lowestValue = pCards.get(i).getRank();
                    lowestCardIndex = i;
                }
            }

            lowest = pCards.get(lowestCardIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return lowest;
    }

    void addCardToSeat(int seat, String cardName) {
        Card card = new Card(this);
        card.setCardFace(cardName);
        if (card.getParent() == null) {
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);
        }
        card.resetState();
        // New cards start hidden; they are revealed elsewhere. A seat outside 0 to 3 still adds
        // the view but puts it in no hand.
        card.setVisibility(View.GONE);
        card.setTag(cardName);
        switch (seat) {
            case BOTTOM:
                card.setX(findViewById(R.id.ivMyCard7).getX());
                card.setY(findViewById(R.id.ivMyCard7).getY());
                card.setOnTouchListener(slideListener);
                // Hands are kept in insertionIndex order rather than appended. Only the bottom
                // seat is positioned on screen and made draggable.
                int ikey = insertionIndex(bottomCards, card);
                bottomCards.add(ikey, card);

                break;
            case LEFT:
                int lkey = insertionIndex(leftCards, card);
                leftCards.add(lkey, card);
                break;
            case TOP:
                int tkey = insertionIndex(hand, card);
                hand.add(tkey, card);

                break;
            case RIGHT:
                int rkey = insertionIndex(playerThreeHand, card);
                playerThreeHand.add(rkey, card);

                break;
        }
    }

    public void resetTable() {
        gameState.isLocked = false;
        gameState.isHost = false;
        gameState.isActive = false;
        gameState.isVisible = false;
        autoPlayEnabled = false;
        roundFinished = false;
        // The flags are reset before the chip check so both paths start clean. With enough chips
        // the table is cleared for another round; otherwise the player is sent to the Dashboard
        // and this activity ends.
        if (GamePreferences.getChips() >= DisplayUtils.minChips) {
            pendingCards.clear();
            Arrays.fill(gameState.offsets, 0);
            Arrays.fill(gameState.sizes, 0);
            return;
        }
        // not enough chips to keep playing
        gameState.insufficientChips = true;
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }

    public void showTurnAnimation(int player) {
        // The previous indicator is hidden first so only one seat shows a turn. An unknown seat
        // leaves the old, hidden controller in place.
        if (phaseListener != null) {
            phaseListener.hide();
        }
        switch (player) {
            case BOTTOM:
                phaseListener = new TurnAnimationController(this, findViewById(R.id.TurnlottieBottom));
                phaseListener.show();
                break;
            case TOP:
                phaseListener = new TurnAnimationController(this, findViewById(R.id.TurnlottieTop));
                phaseListener.show();
                break;

            case LEFT:
                phaseListener = new TurnAnimationController(this, findViewById(R.id.TurnlottieLeft));
                phaseListener.show();
                break;

            case RIGHT:
                phaseListener = new TurnAnimationController(this, findViewById(R.id.TurnlottieRight));
                phaseListener.show();
                break;
        }

    }

    public void stopTurnAnimation() {
        if (phaseListener != null) {
            phaseListener.hide();

        }
    }

    public void showRemainingCardsDialog() {

        final Dialog dialog = new Dialog(PlayingActivity.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remaining_cards);

        dialog.setCancelable(false);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.windowAnimations = R.style.DialogAnimation;
        int originalH = 277;
        int originalW = 480;
        int originalHBtn = 40;

        int h = scaleHeight(originalH);
        // Width follows height to keep the 480:277 shape. If scaleHeight(277) is 554, the width
        // becomes 960.
        int w = (originalW * h) / originalH;

        View dialogLayout = dialog.findViewById(R.id.MainDialog);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        lp.width = w;
        lp.height = h;

        int dialogMargin = BaseActivity.scaleHeight(10);
        lp.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin);

        int btnHeight = scaleHeight(originalHBtn);
        int btnWidth = btnHeight;

        Button btn = dialog.findViewById(R.id.btnClose);
        FrameLayout.LayoutParams btnLp = (FrameLayout.LayoutParams) btn.getLayoutParams();
        btnLp.width = btnWidth;
        btnLp.height = btnHeight;
        // The top margin is a quarter of the button height: a 40px button gets 10.
        btnLp.topMargin = (btnHeight * 10) / 40;

        TextView title = dialog.findViewById(R.id.DialogTitle);
        FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) title.getLayoutParams();
        titleLp.topMargin = scaleHeight(3);
        applyScaledTextStyle(title, 23);

        // Constants for original dimensions
        int originalHeight = 210;
        int originalWidth = 430;
        int originalTopMargin = 13;

// Scale height
        int h1 = scaleHeight(originalHeight);

// Scale width (keep aspect ratio)
        int w1 = (originalWidth * h1) / originalHeight;

// Scale top margin
        int topMargin = (originalTopMargin * h1) / originalHeight;

// Apply to the layout
        View dialogContent = dialog.findViewById(R.id.DialogContent);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) dialogContent.getLayoutParams();
        lp1.width = w1;
        lp1.height = h1;
        lp1.topMargin = topMargin;

// padding scaling
        dialogContent.setPadding(scaleHeight(10), 0, 0, 0);
        TextView spadeText = dialog.findViewById(R.id.tvSpadeText);
        applyScaledTextStyle(spadeText, 30);

        TextView spadeValue = dialog.findViewById(R.id.tvSpadeValue);
        applyScaledTextStyle(spadeValue, 25);
        spadeValue.setPadding(BaseActivity.scaleHeight(10), 0, 0, 0);
        spadeValue.setTextColor(getResources().getColor(R.color.chipsgreen));

        TextView diamondText = dialog.findViewById(R.id.tvDiamondText);
        applyScaledTextStyle(diamondText, 30);

        TextView diamondValue = dialog.findViewById(R.id.tvDiamondValue);
        applyScaledTextStyle(diamondValue, 25);
        diamondValue.setPadding(BaseActivity.scaleHeight(10), 0, 0, 0);
        diamondValue.setTextColor(getResources().getColor(R.color.chipsgreen));

        TextView heartText = dialog.findViewById(R.id.tvHeartText);
        applyScaledTextStyle(heartText, 30);

        TextView heartValue = dialog.findViewById(R.id.tvHeartValue);
        applyScaledTextStyle(heartValue, 25);
        heartValue.setPadding(BaseActivity.scaleHeight(10), 0, 0, 0);
        heartValue.setTextColor(getResources().getColor(R.color.chipsgreen));

        TextView clubText = dialog.findViewById(R.id.tvClubText);
        applyScaledTextStyle(clubText, 30);

        TextView clubValue = dialog.findViewById(R.id.tvClubValue);
        applyScaledTextStyle(clubValue, 25);
        clubValue.setPadding(BaseActivity.scaleHeight(10), 0, 0, 0);
        clubValue.setTextColor(getResources().getColor(R.color.chipsgreen));

        showSuitCount(new CardRankFilter("k"), spadeValue);
        showSuitCount(new CardRankFilter("c"), diamondValue);
        showSuitCount(new CardRankFilter("l"), heartValue);
        showSuitCount(new CardRankFilter("f"), clubValue);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPlayer.playButtonSound();
                openDialogs.remove(dialog);
                dialog.cancel();

                overridePendingTransition(0, R.anim.intoright);
            }
        });


        // A dialog shown on a finishing activity throws BadTokenException. openDialogs only lists
        // dialogs that were actually shown, and the close button removes them again.
        if (!isFinishing() && !dialog.isShowing()) {

            // Showing the dialog while it is not focusable, then copying the activity's system UI
            // flags and only then clearing the flag, keeps an immersive activity from bringing
            // back the system bars.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            dialog.show();

            openDialogs.add(dialog);

            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);

        }
    }

    // lists the remaining ranks of one suit, face cards as letters
    void showSuitCount(CardRankFilter filter, TextView target) {
        target.setText("");
        CardRankFilter filter1 = filter;
        // Ranks come back as strings, so face cards are matched on "11" to "14". The hands are
        // collected again on every pass.
        for (int i = 0; i < filter1.getRanks(collectAllCards()).size(); i++) {
            String card = (String) filter1.getRanks(collectAllCards()).get(i);
            if (card.contentEquals("11")) {
                target.setText(target.getText() + "J-");
            } else if (card.contentEquals("12")) {
                target.setText(target.getText() + "Q-");
            } else if (card.contentEquals("13")) {
                target.setText(target.getText() + "K-");
            } else if (card.contentEquals("14")) {
                target.setText(target.getText() + "A-");
            } else {
                target.setText(target.getText() + card + "-");
            }
        }

        String str = target.getText().toString();
        // Drop the trailing dash, so ranks 10, 11 and 14 read "10-J-A". A suit with no cards left
        // shows "--".
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
            target.setText("" + str);
        } else {
            target.setText("--");
        }

        Log.d("String-->str", "" + target.getText());
    }


    /**
     * Builds a new sorted list from all four hands, sorted by Card's own ordering. The hand lists
     * themselves are not reordered.
     */
    ArrayList<Card> collectAllCards() {
        ArrayList<Card> cardsLeft = new ArrayList<>();
        cardsLeft.addAll(bottomCards);
        cardsLeft.addAll(leftCards);
        cardsLeft.addAll(playerThreeHand);
        cardsLeft.addAll(hand);
        Collections.sort(cardsLeft);
        return cardsLeft;
    }

    public void recordHistory(int turnIndex, Map<Integer, Card> trickCards) {
        GameState gameState = new GameState();


        // Copied so that clearing or reusing trickCards later does not change the stored history
        // entry.
        Map<Integer, Card> trickCardsCopy = new LinkedHashMap<>();
        trickCardsCopy.putAll(trickCards);
        // The first key in iteration order becomes the round number. With the LinkedHashMap the
        // callers use, that is the first seat to play. An empty map throws NoSuchElementException
        // here.
        gameState.setRoundNumber(trickCards.keySet().iterator().next());

        gameState.setPlayers(trickCardsCopy);
        gameState.setposition(turnIndex);
        cardWidgets.add(gameState);
        historyPager = findViewById(R.id.viewpagerHistory);
        // A pager without an adapter throws here. It is caught, and the entry is still recorded.
        try {
            historyPager.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Grow for 1000ms, shrink for 400ms, then move for 800ms: 2200ms in all. Each stage starts
     * from the previous one's end callback.
     */
    public void animateCenterCardToAvatar() {
        // STEP 1: Scale animation (center card grows)
        ScaleAnimation growAnim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnim.setFillAfter(false);
        growAnim.setDuration(1000);

        // STEP 2: Scale back down (center card shrinks)
        ScaleAnimation shrinkAnim = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnim.setFillAfter(false);
        shrinkAnim.setDuration(400);

        // STEP 3: Move to avatar (translate)
        final TranslateAnimation moveAnim;

        centerBottomCardView.bringToFront();
        centerBottomCardView.invalidate();

        // Both positions are read once, before anything moves, so the translation targets where
        // the avatar was at call time.
        int[] centerLoc = new int[2];
        centerBottomCardView.getLocationInWindow(centerLoc);
        int startX = centerLoc[0];
        int startY = centerLoc[1];

        int[] avatarLoc = new int[2];
        avatarImage.getLocationInWindow(avatarLoc);
        int endX = avatarLoc[0];
        int endY = avatarLoc[1];
        // The avatar stays hidden until the card arrives. fillAfter is false, so the card snaps
        // back once the move ends and is hidden in the same callback.
        avatarImage.setVisibility(View.INVISIBLE);
        // After scale animation ends, move to the avatar
        moveAnim = new TranslateAnimation(0, endX - startX, 0, endY - startY);

        moveAnim.setDuration(800);
        moveAnim.setFillAfter(false);


        if (centerBottomCardView.getAnimation() != null) {
            centerBottomCardView.clearAnimation();
        }


        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (centerBottomCardView.getAnimation() != null) {
                    centerBottomCardView.clearAnimation();
                }
                centerBottomCardView.startAnimation(shrinkAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (centerBottomCardView.getAnimation() != null) {
                    centerBottomCardView.clearAnimation();
                }
                centerBottomCardView.startAnimation(moveAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        centerBottomCardView.startAnimation(growAnim);

        // At the end of movement, show avatar and hide card
        moveAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                avatarImage.setVisibility(View.VISIBLE);
                centerBottomCardView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void undoLastMove() {
        // With no history, undo only logs the four hands.
        if (cardWidgets.size() > 0) {
            stopTurnAnimation();
            for (int i = 0; i < cardWidgets.size(); i++) {
                Log.d("History", "\n" + cardWidgets.get(i).getPlayers());

            }

            // Clear the table before the last trick's cards are rebuilt from history.
            collectTrick();

            //get the latest card history widget
            Map<Integer, Card> lastTrickCards = new LinkedHashMap<>();
            lastTrickCards.putAll(cardWidgets.get(cardWidgets.size() - 1).getPlayers());
            int lastRound = cardWidgets.get(cardWidgets.size() - 1).getRoundNumber();
            int lastTurnIndex = cardWidgets.get(cardWidgets.size() - 1).getTurnIndex();

            Map<Integer, Card> restoredMap = new LinkedHashMap<>();
            restoredMap.putAll(lastTrickCards);

            // take the trick back from the seat that won it
            if (lastTurnIndex == RIGHT) {
                rightCount--;
                rightCountText.setText("" + rightCount);
            } else if (lastTurnIndex == LEFT) {
                leftCount--;
                leftCountText.setText("" + leftCount);
            } else if (lastTurnIndex == BOTTOM) {
                bottomCount--;
                bottomCountText.setText("" + bottomCount);
            } else if (lastTurnIndex == TOP) {
                topCount--;
                scoreTextFour.setText("" + topCount);
            }

            //remove the latest history object
            cardWidgets.remove(cardWidgets.size() - 1);

            //hide undo when no history is left
            if (cardWidgets.size() == 0)
                setUndoVisibility(View.GONE);

            historyPager.getAdapter().notifyDataSetChanged();


            // cards played before the bottom seat go back onto the table
            ArrayList<Integer> temp = new ArrayList<>();

            // Walks the restored trick in its insertion order. Cards played before the bottom
            // seat's card are rebuilt on the table, and the loop stops at key 0. An entry for the
            // bottom seat must exist, or every card is put back on the table.
            for (Integer key : restoredMap.keySet()) {
                if (key == 0) {
                    break;
                }
                trickCards.put(key, addCardToTable(restoredMap.get(key).getCardId(), true));
                temp.add(key);

                showThrownCard(key);

            }


            for (int p = 0; p < temp.size(); p++) {
                int k = temp.get(p);
                restoredMap.remove(k);
            }


            //the remaining cards go back into their hands
            for (Integer key : restoredMap.keySet()) {
                playedCards.remove(restoredMap.get(key));
                if (key == 0) {
                    addCardToSeat(0, cardKey(restoredMap.get(0)));
                    arrangeHandCards(300);
                } else {
                    if (key == RIGHT) {
                        playerThreeHand.add((restoredMap.get(RIGHT)));
                    } else if (key == LEFT) {
                        leftCards.add((restoredMap.get(LEFT)));
                    } else if (key == TOP) {
                        hand.add((restoredMap.get(TOP)));
                    }
                }

            }

            // Undo hands a trick back, so the round counter moves up again.
            roundNumber++;

            Log.d("_discardedCards", "" + playedCards.toString());

            // Turn back one seat from the recorded lead, wrapping 0 to RIGHT: a lastRound of 2
            // gives seat 1 (LEFT), and 0 gives 3. This relies on the seats being numbered 0 to 3
            // with no gaps.
            if (lastRound == 0) {
                leadSeat = RIGHT;

            } else {
                leadSeat = lastRound - 1;
            }

            //hand the turn back to the bottom seat
            currentSeat = BOTTOM;

            // Hand play back to the bottom seat through the game handler: message what=1 with "si"
            // set to the seat.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("si", currentSeat);
                Message msg = new Message();
                msg.obj = jsonObject;
                msg.what = 1;
                gameHandler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("Left--User Cards", "" + leftCards.toString());
            Log.d("Right--User Cards", "" + playerThreeHand.toString());
            Log.d("Bottom--User Cards", "" + bottomCards.toString());
            Log.d("Top--User Cards", "" + hand.toString());
        }

    }


    @Override
    public void onBackPressed() {
        // Back never closes the table directly; it only asks for confirmation.
        showExitDialog("ARE YOU SURE ?", " if you leave the table,you will lose your Boot Amount", "Exit");
    }
}
