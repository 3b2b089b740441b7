package com.welneto.whist;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import queue.DelayedHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.SoundManager;
import utility.TurnAnimationController;
import utility.WinAnimationController;

/**
 * Game screen for a four-seat table. Seat indices are 0 bottom (this device's player), 1 left, 2
 * top and 3 right.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    public static int cardHeight;
    public static int cardWidth;
    public static int cardOffset;
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static DelayedHandler playingHandler;
    TextView balanceText;
    TextView leftUserBidText;
    TextView player3ScoreView;
    TextView firstRewardText;
    SoundManager soundManager;
    Vibrator vibrator;
    Animation slideAnim;
    ImageView ivWinnerBottom;
    ImageView ivWinnerRight;
    ImageView magicChestImage;
    Animation fadeIn;
    ImageView ivWinnerTop;
    TextView chestTimerText;
    ImageView ivWinnerLeft;
    ImageView centerBottomCardView;
    ImageView avatarImage;
    FrameLayout overlayLayout;
    int leftCount;
    int bottomCount;
    int topCount;
    int leftTrickCount;
    CountDownTimer countdownTimer;
    int bottomRoundScore;
    int bidSouth;
    ViewPager historyPager;
    int bidWest;
    ImageView dealerMarker;
    int bidNorth;
    private ArrayList<Card> allCards;
    ImageView userIconImage;
    ImageView opponentIconImage;
    int bidEast;
    int leftTotal;
    ImageView ivTrickSlotEast;
    ImageView ivTrickSlotNorth;
    TurnAnimationController phaseListener;
    ImageView ivTrickSlotSouth;
    private WinAnimationController playerEast;
    ImageView bottomCardImage;
    private WinAnimationController dealPhase;
    TextView labelText;
    private WinAnimationController playerNorth;
    TextView hintText;
    private WinAnimationController collectPhase;
    TextView messageText;
    Button actionButton;
    private int baseSize = 110;
    /**
     * Scale applied to thrown cards placed in the centre.
     */
    float cardScale = 0.68F;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> hand;
    private ArrayList<Card> playerThreeHand;
    private ArrayList<Card> bottomCards;
    ArrayList<Card> playedCards;
    /**
     * The card thrown by each seat in the current trick, keyed by seat 0–3.
     */
    Map<Integer, Card> trickCards;
    public final int displayWidth;
    public final int displayHeight;
    int teamOneOvertricks;
    int rightTrickScore;
    int bottomBidCount;
    int leadSeatIndex;
    DisplayUtils gameState;
    DelayedHandler handler;
    ArrayList<ImageView> cardImageViews;
    boolean bottomPassed;
    boolean isPaused;
    public int[] playerScores;
    private int currentSeat;
    private int dealerSeat;
    private int leadSeat;
    private long lastClickTime;
    public int roundNumber;


    private void startGame() {
        // Show the current trump suit and advance to the next one
        centerBottomCardView.setImageResource(0);
        avatarImage.setImageResource(0);
        centerBottomCardView.setVisibility(View.INVISIBLE);
        avatarImage.setVisibility(View.INVISIBLE);
        // Trump moves one step per game through the cycle l → k → c → f → n → l. The icon shows
        // the suit being played now, not the value stored. With "n" stored, as resetRound2 leaves
        // it, this game shows heart and stores "l". A value outside the cycle leaves both icons
        // blank and trump unchanged.
        if (GamePreferences.getTrump().contentEquals("l")) {
            centerBottomCardView.setImageResource(R.drawable.spade);
            avatarImage.setImageResource(R.drawable.spade);
            GamePreferences.setTrump("k");
        } else if (GamePreferences.getTrump().contentEquals("k")) {
            centerBottomCardView.setImageResource(R.drawable.diamond);
            avatarImage.setImageResource(R.drawable.diamond);
            GamePreferences.setTrump("c");
        } else if (GamePreferences.getTrump().contentEquals("c")) {
            centerBottomCardView.setImageResource(R.drawable.club);
            avatarImage.setImageResource(R.drawable.club);
            GamePreferences.setTrump("f");
        } else if (GamePreferences.getTrump().contentEquals("f")) {
            centerBottomCardView.setImageResource(R.drawable.nt);
            avatarImage.setImageResource(R.drawable.nt);
            centerBottomCardView.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            GamePreferences.setTrump("n");
        } else if (GamePreferences.getTrump().contentEquals("n")) {
            centerBottomCardView.setImageResource(R.drawable.heart);
            avatarImage.setImageResource(R.drawable.heart);
            GamePreferences.setTrump("l");
        }
        // Neither icon is made visible here. centerBottomCardView stays INVISIBLE (GONE on the "f"
        // branch), and the avatar always ends INVISIBLE.
        avatarImage.setVisibility(View.INVISIBLE);
        // startNextRound runs 200 ms later through handler, not inline; with a null handler it is
        // not started from here.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startNextRound();

                }
            }, 200);


        }
        dealerMarker.setVisibility(View.GONE);


        bottomCards.clear();
        hand.clear();
        playerThreeHand.clear();
        leftCards.clear();

        // Fresh Card views are built for every game, one per entry in Card.CODES. The deal below
        // takes 4 × 13 = 52 cards from the front of the shuffled deck, so CODES needs at least 52
        // entries or get(0) throws.
        allCards = new ArrayList<>();
        ArrayList<String> cardCodes = new ArrayList<>(Arrays.asList(Card.CODES));
        for (String code : cardCodes) {
            Card cardView = new Card(this);
            cardView.setCardName(code);
            cardView.setVisibility(View.GONE);
            allCards.add(cardView);
        }

        ArrayList<Card> deck = new ArrayList<>();
        deck.addAll(allCards);

        Collections.shuffle(deck);


        // Deal 13 cards to each of the four seats
        for (int d = 0; d < 4; d++) {

            for (int l = 0; l < 13; l++) {
                deck.get(0).setVisibility(View.GONE);
                // Seat 0 fills bottomCards, 1 leftCards, 2 hand and 3 playerThreeHand. This
                // matches the bottom/left/top/right log lines below and the seat indices in
                // showThrownCard and collectThrownCards.
                if (d == 0) {
                    bottomCards.add(deck.get(0));
                } else if (d == 2) {
                    hand.add(deck.get(0));
                } else if (d == 3) {

                    playerThreeHand.add(deck.get(0));
                } else if (d == 1) {
                    leftCards.add(deck.get(0));

                }
                // Taking and removing index 0 each time deals consecutive runs of 13 from the
                // shuffled deck, not round-robin.
                deck.remove(0);
            }
        }

        for (int p = 0; p < 4; p++) {
            ArrayList<Card> handCards = new ArrayList<>();

            if (p == 0) {
                handCards.addAll(bottomCards);
            } else if (p == 2) {
                handCards.addAll(hand);
            } else if (p == 3) {
                handCards.addAll(playerThreeHand);
            } else if (p == 1) {
                handCards.addAll(leftCards);
            }

            for (int l = 0; l < handCards.size(); l++) {

                if (p == 0) {
                    handCards.get(l).setX(findViewById(R.id.ivMyCard7).getX());
                    handCards.get(l).setY(findViewById(R.id.ivMyCard7).getY());
                } else {

                    // Opponent cards start at a window position taken from a seat marker (left:
                    // bottomCardImage, right: ivTrickSlotEast, top: ivTrickSlotNorth), with scale
                    // reset to 1. The player's cards use ivMyCard7's layout position instead.
                    int[] locations = new int[2];
                    if (1 == p) {
                        bottomCardImage.getLocationInWindow(locations);
                    } else if (3 == p) {
                        ivTrickSlotEast.getLocationInWindow(locations);
                    } else if (2 == p) {
                        ivTrickSlotNorth.getLocationInWindow(locations);
                    }
                    int xPos = locations[0];
                    int yPos = locations[1];

                    handCards.get(l).setScaleX(1);
                    handCards.get(l).setScaleY(1);
                    handCards.get(l).setX(xPos);
                    handCards.get(l).setY(yPos);
                }

                handCards.get(l).setVisibility(View.GONE);

                // addView throws if the card already has a parent, so only unparented cards are
                // attached.
                if (handCards.get(l).getParent() == null) {
                    ((FrameLayout) findViewById(R.id.frmUserCards)).addView(handCards.get(l), new FrameLayout.LayoutParams(cardWidth, cardHeight));
                }

            }
        }


        // Only the player's own hand is sorted, which needs Card to be Comparable; opponents keep
        // deal order.
        Collections.sort(bottomCards);

        Log.d("BaseActivity___", "startGame: Left User Cards => " + leftCards.toString());
        Log.d("BaseActivity___", "startGame: Top User Cards => " + hand.toString());
        Log.d("BaseActivity___", "startGame: Right User Cards => " + playerThreeHand.toString());
        Log.d("BaseActivity___", "startGame: Bottom User Cards => " + bottomCards.toString());


        scheduleDeal();

        // After 2.5 s, playingHandler receives what = 1 carrying {"si": currentSeat}, the starting
        // seat picked in dealRound. Nothing is sent if handler is null.
        JSONObject si = new JSONObject();
        try {
            si.put("si", currentSeat);
            Message m = new Message();
            m.obj = si;
            m.what = 1;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playingHandler.sendMessage(m);
                    }
                }, 2500);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startChestTimer(long timeMillis) {
        // Only one chest countdown runs at a time: any earlier timer is cancelled before the new
        // one starts.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }


        countdownTimer = new CountDownTimer(timeMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;

                // Minutes wrap at 60, so hours are dropped. For example, 3,725,000 ms gives 62 min
                // → "02" and 3725 s → 5 s, shown as "02:05".
                int min = (int) ((millis / 60000) % 60);

                int sec = (int) (((millis) / (1000)) % 60);

                chestTimerText.setText(String.format("%02d:%02d", min, sec));
            }

            // When time runs out, the chest becomes clickable and reads "Collect".
            public void onFinish() {
                magicChestImage.setClickable(true);
                magicChestImage.setImageResource(R.drawable.magicchest_open);
                magicChestImage.startAnimation(slideAnim);
                chestTimerText.setText("Collect");

                soundManager.playChestReady();
            }
        }.start();
    }

    private void showThrownCard(final int index) {
        // No card for this seat means nothing to show. index must be 0–3, since only those seats
        // have a target slot view.
        if (trickCards.get(index) == null) {
            return;
        }

        ImageView imageViewCard = null;

        if (index == 1) {
            imageViewCard = (ImageView) findViewById(R.id.ivUserLeftThrownCenterCard);
        } else if (index == 2) {
            imageViewCard = (ImageView) findViewById(R.id.ivUserTopThrownCenterCard);
        } else if (index == 3) {
            imageViewCard = (ImageView) findViewById(R.id.ivUserRightThrownCenterCard);
        } else if (index == 0) {
            imageViewCard = (ImageView) findViewById(R.id.ivUserBottomThrownCenterCard);
        }

        Card trickCard = trickCards.get(index);

        if (trickCard.getParent() == null) {
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(trickCard);
        }

        // Raising the card within its container, and the container within its own parent, makes it
        // draw over siblings at both levels.
        trickCard.getParent().bringChildToFront(trickCard);
        ((ViewGroup) trickCard.getParent()).bringToFront();

        int rotation = 0;

        // Left's -270 looks the same as right's 90; top and bottom both use 180.
        if (index == 1) {
            rotation = -270;
        } else if (index == 2) {
            rotation = 180;
        } else if (index == 3) {
            rotation = 90;
        } else if (index == 0) {
            rotation = 180;
        }


        // The layout size is reset to a full card before scaling by cardScale, so a 100 px wide
        // card shows about 68 px wide.
        trickCard.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        trickCard.refresh();

        trickCard.setScaleX(cardScale);
        trickCard.setScaleY(cardScale);

        trickCard.setX(imageViewCard.getX());
        trickCard.setY(imageViewCard.getY());
        trickCard.setRotation(rotation);
        trickCard.setVisibility(View.VISIBLE);

    }

    private void collectThrownCards(final int index) {

        // Each call pops the last view of cardImageViews and flies it to seat index over 400 ms,
        // fading to 40 % alpha and turning to 180°. The next call, 80 ms later, targets the
        // following seat, wrapping 3 → 0, until the list is empty.
        if (cardImageViews.size() > 0) {
            final ImageView imageView = cardImageViews.get(cardImageViews.size() - 1);
            cardImageViews.remove(cardImageViews.size() - 1);

            int[] locations = new int[2];
            if (index == 0) {
                findViewById(R.id.ivMyCard7).getLocationInWindow(locations);
            } else if (index == 1) {
                findViewById(R.id.frmLeftUserContainer).getLocationInWindow(locations);
            } else if (index == 2) {
                findViewById(R.id.frmTopUserContainer).getLocationInWindow(locations);
            } else if (index == 3) {
                findViewById(R.id.frmRightUserContainer).getLocationInWindow(locations);
            }

            final ObjectAnimator animFadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.4f).setDuration(400);
            final ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView, View.ROTATION, 180f).setDuration(400);
            final ObjectAnimator anim3 = ObjectAnimator.ofFloat(imageView, View.X, locations[0]).setDuration(400);
            final ObjectAnimator anim4 = ObjectAnimator.ofFloat(imageView, View.Y, locations[1]).setDuration(400);

            final AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animFadeOut, anim3, anim4, anim2);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    soundManager.playCardSound();
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The view is hidden at once but detached 400 ms later. The catch covers a
                    // view already removed, where getParent gave null.
                    imageView.setVisibility(View.GONE);
                    final ViewGroup vGroup = (ViewGroup) imageView.getParent();
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    vGroup.removeView(imageView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 400);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animSet.start();
            // Collect the next card, moving clockwise through the seats
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (index == 3) {
                            collectThrownCards(0);
                        } else {
                            collectThrownCards(index + 1);
                        }

                    }
                }, 80);
            }

        } else {

            // An empty list ends collection: after 500 ms a new list replaces it and the next game
            // is dealt. With a null handler, neither the chain nor the new game continues.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cardImageViews = new ArrayList<>();
                        startGame();
                    }
                }, 500);
            }


        }


    }

    /**
     * phaseListener may be null; the given phase must not be.
     */
    private void runPhase(WinAnimationController phase) {
        if (phaseListener != null) phaseListener.hide();

        phase.hide();
        phase.show();

    }

    private void continueRound() {
        // roundNumber 0 means no round has been played since resetTable2, so the first-round path
        // runs.
        if (roundNumber != 0) {
            resumeGame();
        } else {
            startFirstRound();
        }
    }

    private void resetTable2() {

        System.gc();


        // Zero here makes the next continueRound take the first-round path.
        roundNumber = 0;
        // Remove win tags
        ivWinnerBottom.setVisibility(View.INVISIBLE);
        ivWinnerRight.setVisibility(View.INVISIBLE);
        ivWinnerTop.setVisibility(View.INVISIBLE);
        ivWinnerLeft.setVisibility(View.INVISIBLE);

        // Reset counters
        leftTrickCount = 0;
        topCount = 0;
        bottomCount = 0;
        leftCount = 0;

        // Clear all cards
        removeCardViews(bottomCards);
        removeCardViews(leftCards);
        removeCardViews(hand);
        removeCardViews(playerThreeHand);
        removeCardMapViews(trickCards);
        removeCardViews(playedCards);

        // Reinitialize collections
        playedCards = new ArrayList<>();
        bottomCards = new ArrayList<>();
        playerThreeHand = new ArrayList<>();
        leftCards = new ArrayList<>();
        hand = new ArrayList<>();
        trickCards = new LinkedHashMap<>();

        setTimersPaused(false);
    }

    private void runCollectPhase() {
        runPhase(collectPhase);
    }

    private void runResetPhase() {
        runPhase(playerEast);
    }

    private void clearRoundState() {
        playerEast.hide();
        dealPhase.hide();
        playerNorth.hide();
        collectPhase.hide();
        findViewById(R.id.ivWinnerTagBottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagTop).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagLeft).setVisibility(View.INVISIBLE);
    }

    private void runDealPhase() {
        runPhase(dealPhase);
    }

    /**
     * Resets bids, scores and counters in place. Unlike resetTable2, it removes no card views and
     * leaves playedCards as is.
     */
    private void resetRound2() {

        bidEast = 0;
        leftTotal = 0;
        teamOneOvertricks = 0;
        rightTrickScore = 0;
        bottomBidCount = 0;
        leadSeatIndex = 0;
        bottomPassed = false;
        isPaused = false;
        leftTrickCount = 0;
        topCount = 0;
        bottomCount = 0;
        leftCount = 0;
        // Trump "n" makes the next startGame show heart and store "l".
        GamePreferences.setTrump("n");

        if (bottomCards.size() > 0) {
            bottomCards.clear();
        }
        if (playerThreeHand.size() > 0) {
            playerThreeHand.clear();
        }

        if (hand.size() > 0) {
            hand.clear();
        }

        if (leftCards.size() > 0) {
            leftCards.clear();
        }


        if (trickCards.size() > 0) {
            trickCards.clear();
        }


        if (gameState.entries.size() > 0) {
            gameState.entries.clear();
        }

        gameState.count = 0;
        gameState.index = 0;
        bottomRoundScore = 0;

        bidSouth = 0;
        bidWest = 0;
        bidNorth = 0;
        // One entry per seat, indices 0–3.
        gameState.sizes[0] = 0;
        gameState.sizes[3] = 0;
        gameState.sizes[2] = 0;
        gameState.sizes[1] = 0;

        gameState.isLocked = false;
        gameState.isHost = false;
        gameState.isActive = false;
        gameState.isVisible = false;
    }

    private void runSweepPhase() {
        runPhase(playerNorth);
    }

    private void dealRound() {
        // Any mode other than modeTwo counts as a first-mode game.
        if (DisplayUtils.gameMode == modeTwo) {
            GamePreferences.setSecondModeGamesPlayed(GamePreferences.getSecondModeGamesPlayed() + 1);
        } else {
            GamePreferences.setFirstModeGamesPlayed(GamePreferences.getFirstModeGamesPlayed() + 1);
        }

        // Pick a random starting seat; dealer and lead sit one seat before it
        int seat = new Random().nextInt(4);
        currentSeat = seat;
        // Dealer and lead are (seat + 3) % 4, e.g. seat 0 → 3, seat 2 → 1. currentSeat keeps the
        // undecremented value.
        if (seat == 0) {
            dealerSeat = 3;
            leadSeat = 3;
        } else {
            seat--;
            dealerSeat = seat;
            leadSeat = seat;
        }

        // Every seat is charged the entry fee. Only seat 0 passes isEmptyRound, so resetRound is
        // scheduled once, when the bottom seat's animation ends.
        showScoreChange(0, false, DisplayUtils.entryFee, true);
        showScoreChange(1, false, DisplayUtils.entryFee, false);
        showScoreChange(2, false, DisplayUtils.entryFee, false);
        showScoreChange(3, false, DisplayUtils.entryFee, false);
    }

    private void showScoreChange(int playerId, boolean isWin, long score, boolean isEmptyRound) {

        // playerId 0–3 picks the anchor view. Window coordinates are used directly as overlay
        // positions, which assumes overlayLayout starts at the window origin.
        int[] locations = new int[2];
        if (playerId == 1) {
            leftUserBidText.getLocationInWindow(locations);
        } else if (playerId == 3) {
            player3ScoreView.getLocationInWindow(locations);
        } else if (playerId == 2) {
            firstRewardText.getLocationInWindow(locations);
        } else if (playerId == 0) {
            balanceText.getLocationInWindow(locations);
        }
        int x = locations[0];
        int y = locations[1];

        TextView scoreChangeView = new TextView(this);
        scoreChangeView.setX(x);
        applyScaledTextStyle(scoreChangeView, 18);


        if (isWin) {

            scoreChangeView.setTextColor(getResources().getColor(R.color.coincolorgreen));
            DisplayUtils.getInstance();
            scoreChangeView.setText("+" + DisplayUtils.formatAbbreviated(score));
        } else {
            scoreChangeView.setTextColor(getResources().getColor(R.color.coincolorred));
            DisplayUtils.getInstance();
            scoreChangeView.setText("-" + DisplayUtils.formatAbbreviated(score));
        }

        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        overlayLayout.addView(scoreChangeView, params);


        // Alpha goes from 1.0 to 1.0, so the text stays fully opaque for the whole 2 s.
        AlphaAnimation fadeInOutAnimation = new AlphaAnimation(1.0f, 1.0f);
        fadeInOutAnimation.setDuration(2000);
        fadeInOutAnimation.setFillAfter(false);

        // Losses float upwards, wins float down into place
        Animation translate;
        if (!isWin) {
            scoreChangeView.setY(y);
            translate = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, scaleHeight(-60));
        } else {
            scoreChangeView.setY(y);
            translate = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, scaleHeight(-60), Animation.ABSOLUTE, 0.0f);
        }
        translate.setDuration(2000);
        translate.setFillAfter(false);


        AnimationSet animation2 = new AnimationSet(false);
        animation2.addAnimation(fadeInOutAnimation);
        animation2.addAnimation(translate);

        animation2.setDuration(2000);
        animation2.setFillAfter(false);

        if (playerId == 1) {
            scoreChangeView.startAnimation(animation2);
        } else if (playerId == 3) {
            scoreChangeView.startAnimation(animation2);
        } else if (playerId == 2) {
            scoreChangeView.startAnimation(animation2);
        } else if (playerId == 0) {
            scoreChangeView.startAnimation(animation2);
        }


        // The listener is attached after startAnimation but before the first frame draws, so
        // onAnimationStart still fires.
        animation2.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                if (playerId == 0) {
                    soundManager.playCoinSound();
                }
                // Losses are applied when the text appears; wins are applied when it vanishes.
                if (!isWin) {
                    updatePlayerScore(playerId, score, isWin);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scoreChangeView.setVisibility(View.GONE);
                if (isWin) {
                    updatePlayerScore(playerId, score, isWin);
                }

                if (isEmptyRound) {
                    if (playerId == 0) {
                        if (handler != null) {

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resetRound();
                                }
                            }, 200);


                        }
                    }
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private void scheduleDeal() {
        arrangeHandCards(300);
    }

    /**
     * Keeps the trick-winner line and trick counter in step with the history pager. onPageScrolled
     * fires repeatedly during a swipe, with position as the left-hand page.
     */
    private class TrickPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            int cardIndex = cardWidgets.get(position).getWinnerSeat();
            if (cardIndex == 3) {
                trickWinnerText.setText(playerNames[firstCardIndex] + " Won This Trick");
            } else if (cardIndex == 1) {
                trickWinnerText.setText(playerNames[turnIndex] + " Won This Trick");
            } else if (cardIndex == 2) {
                trickWinnerText.setText(playerNames[2] + " Won This Trick");
            } else if (cardIndex == 0) {
                trickWinnerText.setText("You Won This Trick");
            }

            // position is zero-based. Integer addition happens before string concatenation, so
            // page 0 shows "1", not "01".
            currentTrickText.setText(position + 1 + "");
        }
    }

}
