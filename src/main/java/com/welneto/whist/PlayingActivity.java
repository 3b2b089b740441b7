package com.welneto.whist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import com.makeramen.roundedimageview.RoundedImageView;

import ads.AdCallback;
import app.model.PlayerStats;
import queue.DelayedHandler;
import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.GameState;
import utility.SoundManager;
import utility.TextHolder;
import utility.TurnAnimationController;
import utility.WinAnimationController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shows who took the trick on the history page being scrolled, and a one-based trick number
     * (page 0 shows "1"). The seat read from cardWidgets chooses the name source. Seats 3 and 1
     * read the static firstCardIndex and turnIndex at scroll time, so both must be valid indexes
     * into names.
     */
    private class TrickPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            int winningSeat = cardWidgets.get(position).getTurnIndex();

            if (winningSeat == 3) {
                trickWinnerText.setText(names[PlayingActivity.firstCardIndex] + " Won This Trick");
            } else if (winningSeat == 1) {
                trickWinnerText.setText(names[PlayingActivity.turnIndex] + " Won This Trick");
            } else if (winningSeat == 2) {
                trickWinnerText.setText(names[2] + " Won This Trick");
            } else if (winningSeat == 0) {
                trickWinnerText.setText("You Won This Trick");
            }
            trickNumberText.setText("" + (position + 1));
        }
    }

    public static boolean roundFinished;
    public static int cardHeight, cardWidth, cardPadding;
    public static int firstSeat = 1;
    public static int gameMode = 2;
    public static DelayedHandler gameHandler;
    public static long balanceSnapshot;
    public static int turnIndex;
    public static int firstCardIndex;
    public static int roundCount;
    public static ArrayList<PlayerStats> pendingCards = new ArrayList<PlayerStats>();
    public static boolean autoPlayEnabled = false;
    ImageView ivAvatarNorth;
    Button hintButton;
    ImageView ivAvatarEast;
    TextView msgTextThree;
    TextView inFourthTex;
    TextView inSeventhRightTex;
    TextView player3ScoreView;
    TextView player4ScoreView;
    CheckBox chkAutoPlay;
    TextView secondFourthTextView;
    SoundManager soundPlayer;
    ImageView dealerIconTop;
    Vibrator vibrator;
    ImageView bottomIndicator;
    Animation slideInAnimation;
    ImageView dealerIconRight;
    Animation fadeInAnimation;
    ImageView winnerTagBottom;
    ImageView dealerIconLeft;
    Animation blinkAnimation;
    ImageView winnerTagRight;
    ImageView magicChestImage;
    Animation fadeAnimation;
    ImageView winnerTagTop;
    ImageView winnerTagLeft;
    ImageView dealerIconBottom;
    TextView chestTimerText;
    ImageView centerBottomCardView;
    FrameLayout topThrowCardView;
    ImageView avatarImage;
    FrameLayout rightThrowCardView;
    TextView firstFourthTextView;
    FrameLayout leftThrowCardView;
    TextView userNameTextView2;
    FrameLayout bottomUserContainer;
    TextView player4TrickScore;
    ImageView ivTableBackground;
    Long lastPlayedId;
    Long firstReward;
    Long bootStartTime;
    boolean isDealing;
    CountDownTimer roundCountdown;
    int bottomCount;
    long balanceTemp;
    Button hideTochCard;
    int leftTrickCount;
    Button showTochCard;
    int topCount;
    FrameLayout timeThrowCardView;
    TextView trickNumberText;
    int leftCount;
    CountDownTimer chestCountdown;
    TextView totalContracts;
    int bottomRoundScore;
    TextView trickWinnerText;
    int bidSouth;
    ViewPager trickPager;
    int bidWest;
    ImageView dealerMarker;
    TrickPageListener historyListener;
    int bidNorth;
    int currentPageIndex;
    TextView bottomCountText;
    TextView leftCountText;
    TextView scoreTextFour;
    TextView rightCountText;
    private ArrayList<Card> allComputerCards;
    ImageView leftAvatarImage;
    ImageView ivDCNorth;
    int bidEast;
    ImageView player3PlayedCard;
    int teamTwoOvertricks;
    ImageView ivDisCardBot;
    ImageView ivTrickSlotEast;
    ImageView ivTrickSlotNorth;
    TurnAnimationController turnController;
    FrameLayout frmTable1;
    ImageView bottomUserPic;
    private WinAnimationController playerNorth;
    FrameLayout frmTable2;
    ImageView ivTrickSlotWest;
    private WinAnimationController playerEast;
    FrameLayout frmTable3;
    TextView msgTextOne;
    private WinAnimationController playerWest;
    FrameLayout frmTable4;
    TextView msgTextTwo;
    private WinAnimationController playerSouth;
    LinearLayout scoreTableHead;
    TextView msgTextFour;
    TextView milestone1;
    TextView milestone2;
    TextView milestone3;
    RoundedImageView rivAvatarNorth;
    TextView balanceText;
    RoundedImageView rightAvatarImage;
    TextView betText;
    RoundedImageView midCardImage;
    TextView gameModeText;
    RoundedImageView bottomUserPic2;
    Button continueButton;
    Button exitButton;
    Button nextGameButton;
    private double cardAspectRatio = 0.73;
    private int baseSize = 110;
    float cardScale = 0.68f;
    final int animationDuration = 400;
    private final int numCardsFirst = 1, numCardsTwo = 3;
    private ArrayList<Card> leftCards = new ArrayList<>();
    private ArrayList<Card> hand = new ArrayList<>();
    private ArrayList<Card> playerThreeHand = new ArrayList<>();
    private ArrayList<Card> bottomCards = new ArrayList<>();
    ArrayList<Card> playedCards = new ArrayList<>();
    /**
     * Insertion order is kept so the collection sweep walks the cards in the order they were
     * played.
     */
    Map<Integer, Card> trickCards = new LinkedHashMap<>();
    public final int firstSlot = 0;
    public final int displayHeight = 1;
    public final int maxTricks = 2;
    public final int cardGap = 3;
    int teamOneOvertricks = 0;
    int rightTrickScore = 0;
    ArrayList<TextHolder> cardItems = new ArrayList<>();
    int bottomBidCount = 0;
    int preBidCount = 0;
    DisplayUtils gameState = DisplayUtils.getInstance();
    boolean canNavigate = false;
    DelayedHandler delayHandler = new DelayedHandler(this, "GameHandler");
    /**
     * Same length as countdownSeconds2, four entries each.
     */
    int[] playerPoints2 = {50, 100, 200, 400};
    int[] countdownSeconds2 = {180, 300, 480, 600};
    int rewardIndex2 = 0;
    /**
     * Clears all four highlights first so only the chosen table stays highlighted. The choice is
     * saved as a theme name through GamePreferences. A click on any other view clears every
     * highlight and selects nothing.
     */
    View.OnClickListener tableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            frmTable1.setBackgroundResource(0);
            frmTable2.setBackgroundResource(0);
            frmTable3.setBackgroundResource(0);
            frmTable4.setBackgroundResource(0);
            if (v == findViewById(R.id.Table1)) {
                soundPlayer.playButtonSound();
                frmTable1.setBackgroundResource(R.drawable.play_table_highlighted);

                ivTableBackground.setImageResource(R.drawable.table_yellow);
                GamePreferences.setThemeName("yellow");
            } else if (v == findViewById(R.id.Table2)) {
                soundPlayer.playButtonSound();
                frmTable2.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableBackground.setImageResource(R.drawable.table_blue);
                GamePreferences.setThemeName("blue");
            } else if (v == findViewById(R.id.Table3)) {
                soundPlayer.playButtonSound();
                frmTable3.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableBackground.setImageResource(R.drawable.table_green);
                GamePreferences.setThemeName("green");
            } else if (v == findViewById(R.id.Table4)) {
                soundPlayer.playButtonSound();
                frmTable4.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableBackground.setImageResource(R.drawable.table_purple);
                GamePreferences.setThemeName("purple");
            }
        }
    };
    int leadSeatIndex = 0;
    ArrayList<ImageView> cardImageViews = new ArrayList<>();
    ArrayList<Card> discardPile = new ArrayList<>();
    boolean bottomPassed = false;
    boolean isPaused = false;
    float cardWidthPx = 140;
    ArrayList<GameState> cardWidgets = new ArrayList<>();
    public int[] cards = {R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4, R.drawable.u5, R.drawable.u6,
            R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10, R.drawable.u11, R.drawable.u12,
            R.drawable.u13, R.drawable.u14, R.drawable.u15, R.drawable.u16, R.drawable.u17, R.drawable.u18,
            R.drawable.u19, R.drawable.u20, R.drawable.u21, R.drawable.u22, R.drawable.u23, R.drawable.u24, R.drawable.u25};

    private String[] names = {"James", "Robert", "Michael", "William", "David", "Richard", "Joseph", "Donald", "Steven", "Matthew", "Jose", "Larry", "Jeffrey", "Scott", "Stephen", "Gregory", "Philip", "Sean", "Alan", "Victor", "Howard", "Randy", "Jeremy", "Dennis", "Jerry"};
    private int currentSeat = 0;
    private int leadSeat = 3;
    /**
     * Returning true on ACTION_DOWN is what lets the same card receive ACTION_UP. The card is
     * played on release, not on touch. A view not found in the hand (index -1), or one touched
     * while navigation is off or the card is not clickable, returns false and the touch passes on.
     */
    View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Card cardView = (Card) v;

            int index = indexOfCard(cardView);
            if (index != -1) {
                if (canNavigate && bottomCards.get(index).isClickable()) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            setUndoVisibility(View.GONE);
                            break;

                        case MotionEvent.ACTION_UP:
                            // The turn state is set before throwCard, so the move is already
                            // marked when the card leaves the hand.
                            setTurnState(3);
                            setUndoVisibility(View.GONE);
                            // firstSlot (0) is the player's own seat.
                            throwCard(firstSlot, cardView, bottomCards);
                            break;
                    }
                    return true;
                }
                Log.d("", "");
            }
            return false;
        }
    };
    private int dealerSeat = 3;
    private long lastClickTime3 = 0;
    public int roundNumber = 0;
    ArrayList<Dialog> openDialogs = new ArrayList<>();

    /**
     * Adds the reference view's window x to one spacing offset per card. The spread is taken from
     * 0.9 of screenHeight. A count of 0 gives an empty array.
     */
    public static float[] getCardXPositions(int count, ImageView cardView) {
        float[] xPositions = new float[count];

        // Get layout's screen location
        int[] origin = new int[2];
        cardView.getLocationInWindow(origin);
        int layoutStartX = origin[0];

        ArrayList<Float> pixels = computeCardSpacings(count, DisplayUtils.getInstance().screenHeight *0.9f);

        for (int i = 0; i < count; i++) {
            xPositions[i] = layoutStartX + pixels.get(i);
        }
        return xPositions;
    }

    /**
     * Each card sits 0.4 card heights below the reference view's top, then is lifted by its fan
     * offset. A larger offset puts the card higher. Offsets come from a 38-unit gap scaled to the
     * screen height.
     */
    public static float[] getCardYPositions(int count, ImageView cardView, int cardHeight) {
        float[] yPositions = new float[count];


        int[] origin = new int[2];
        float cardGap = BaseActivity.scaleHeight(38);
        cardView.getLocationInWindow(origin);
        int layoutStartY = origin[1];

        ArrayList<Float> pixels = computeFanCoordinates(count, cardGap);

        for (int i = 0; i < count; i++) {
            yPositions[i] = layoutStartY + cardHeight*0.4f - pixels.get(i);
        }
        return yPositions;
    }
    /**
     * Returns one value per card, index-aligned with the x and y arrays for the same count.
     */
    public static float[] getCardRotations(int count) {
        float[] rotations = new float[count];
        ArrayList<Integer> degrees = computeCardOffsets(count);
        for (int i = 0; i < count; i++){
            rotations[i] =  (float)Math.toRadians(degrees.get(i));
        }
        return rotations;
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons must close it. Both paths end in
     * setTurnState(1). Only a failed ad also undoes the last move.
     */
    private void showUndoDialog() {
        AlertDialog alertDialog = (new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog))).create();

        alertDialog.setTitle(getString(R.string.hsTitleUndo));
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage(getString(R.string.hsWatchAdUndo));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.hsWatchAd), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a network only a toast appears. The dialog is still dismissed and no
                // turn state is set.
                if (GamePreferences.isNetworkConnected(getApplicationContext()))
                    GamePreferences.getInstance().helper.showRewardedAd(new AdCallback() {
                        @Override
                        public void onAdRewarded() {
                            super.onAdRewarded();
                            setTurnState(1);
                        }

                        @Override
                        public void onAdFailed() {
                            super.onAdFailed();
                            showAdPrompt();
                            // Posted to the UI thread so the undo runs there whichever thread
                            // delivers the ad callback.
                            runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              undoLastMove();
                                          }
                                      }
                            );
                        }
                    });
                else
                    Toast.makeText(PlayingActivity.this, getString(R.string._TextCrosscheckConnectivity),
                            Toast.LENGTH_SHORT).show();
                // Dismissal happens as soon as the ad is requested, not when its result arrives.
                dialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.hsWatchAdCancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setTurnState(1);
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Lays out and animates every card in bottomCards to its fan slot. The three arrays come from
     * the same size, so index i always matches card i.
     */
    private void arrangeHandCards(int duration) {
        int size = bottomCards.size();
        float[] xPositions  = getCardXPositions(bottomCards.size(), findViewById(R.id.ivMyCard7));
        float[] yPositions  = getCardYPositions(bottomCards.size(), findViewById(R.id.ivMyCard7),cardHeight);
        float[] rotations  = getCardRotations(bottomCards.size());

        PropertyValuesHolder pvhX, pvhY, pvhAlpha, pvhRotation;
        ObjectAnimator objectAnimator ;
        for (int i = 0; i < size; i++){
            Card curViews = bottomCards.get(i);

            // The filter is cleared first so a card that is no longer trump loses its old tint
            // before trump cards are re-tinted.
            curViews.clearColorFilter();
            curViews.setVisibility(View.VISIBLE);
            curViews.refreshCard();

            // Trump cards are tinted
            if (curViews.getSuit().equals(GamePreferences.getTrump())){
                curViews.setColorFilter(getResources().getColor(R.color.chipsgreen), PorterDuff.Mode.MULTIPLY);
            }

            // Bringing cards forward in list order stacks each card over the one before it.
            curViews.bringToFront();
             pvhX  = PropertyValuesHolder.ofFloat(ImageView.X, xPositions[i]);
             pvhY  = PropertyValuesHolder.ofFloat(ImageView.Y, yPositions[i]);
             pvhAlpha  = PropertyValuesHolder.ofFloat(ImageView.ALPHA, 1f);
             pvhRotation = PropertyValuesHolder.ofFloat(ImageView.ROTATION, rotations[i]);

             objectAnimator = ObjectAnimator.ofPropertyValuesHolder(curViews, pvhX, pvhY, pvhRotation);

            objectAnimator.setDuration(duration);

            objectAnimator.start();
        }
    }
    /**
     * Like arrangeHandCards but without tinting, and it attaches the touch listener. It lays out
     * at most 13 cards. Positions are still computed for the full count, so with more than 13
     * cards the first 13 take slots spread for the larger hand and the rest are neither shown nor
     * touchable.
     */
    private void animateCardsToHand(int duration) {
        try {
            int numVisibleCards = bottomCards.size();
            float[] xPositions  = getCardXPositions(bottomCards.size(), findViewById(R.id.ivMyCard7));
            float[] yPositions  = getCardYPositions(bottomCards.size(), findViewById(R.id.ivMyCard7),cardHeight);
            float[] rotations  = getCardRotations(bottomCards.size());
            if( numVisibleCards > 13){
                numVisibleCards = 13;
            }
            for (int j = 0; j < numVisibleCards; j++){
                Card curViews = bottomCards.get(j);
                curViews.setVisibility(View.VISIBLE);
                curViews.setOnTouchListener(cardTouchListener);
                curViews.refreshCard();
                curViews.bringToFront();
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(ImageView.X, xPositions[j]);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(ImageView.Y, yPositions[j]);
                PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(ImageView.ROTATION, rotations[j]);

                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(curViews, pvhX, pvhY,pvhRotation);

                objectAnimator.setDuration(duration);

                objectAnimator.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sweeps the cards in trickCards to the winning seat's collection point, turns and fades them,
     * then updates that seat's trick count. Seat 2 goes to the north slot, 1 to west, 3 to east
     * and 0 to the player's own hand anchor. Any other value leaves the point at (0, 0). An empty
     * map starts nothing and leaves the counters untouched.
     */
    private void animateTrickCollection(final int seat) {
        PropertyValuesHolder pvhY, pvhX, pvhRot, pvhAlpha;
        int[] collectionPoint = new int[2];

        if (seat == 2)
            ivTrickSlotNorth.getLocationInWindow(collectionPoint);
        else if (seat == 1)
            ivTrickSlotWest.getLocationInWindow(collectionPoint);
        else if (seat == 3)
            ivTrickSlotEast.getLocationInWindow(collectionPoint);
        else if (seat == 0)
            findViewById(R.id.ivMyCard7).getLocationInWindow(collectionPoint);

        ArrayList<ObjectAnimator> animList = new ArrayList<>();

        // Keys are the seats that played. The LinkedHashMap keeps play order, so the last animator
        // built belongs to the last card played.
        for (Integer i : trickCards.keySet()) {
            pvhX = PropertyValuesHolder.ofFloat(ImageView.X, trickCards.get(i).getX(), collectionPoint[0]);
            pvhY = PropertyValuesHolder.ofFloat(ImageView.Y, trickCards.get(i).getY(), collectionPoint[1]);
            pvhAlpha = PropertyValuesHolder.ofFloat(ImageView.ALPHA, 1f, 0f);
            pvhRot  = PropertyValuesHolder.ofFloat(ImageView.ROTATION, trickCards.get(i).getRotation(), 0f);

            // Turn each card toward the seat that won the trick
            if (seat == 0 || seat == 2) {
                if (i == 1 || i == 0)
                    pvhRot  = PropertyValuesHolder.ofFloat(ImageView.ROTATION, trickCards.get(i).getRotation(),  -180);
                else
                    pvhRot  = PropertyValuesHolder.ofFloat(ImageView.ROTATION, trickCards.get(i).getRotation(),  180);
            } else if (seat == 1) {
                if (i == 0)
                    pvhRot  = PropertyValuesHolder.ofFloat(ImageView.ROTATION, trickCards.get(i).getRotation(),  -270);
                else if (i == 2)
                    pvhRot  = PropertyValuesHolder.ofFloat(ImageView.ROTATION, trickCards.get(i).getRotation() - 360,  90);
                else
                    pvhRot  = PropertyValuesHolder.ofFloat(ImageView.ROTATION, trickCards.get(i).getRotation(),  90);
            }else if (seat == 3) {
                if (i == 2)
                    pvhRot  = PropertyValuesHolder.ofFloat(ImageView.ROTATION, trickCards.get(i).getRotation(),  270);
                else
                    pvhRot  = PropertyValuesHolder.ofFloat(ImageView.ROTATION, trickCards.get(i).getRotation(),  -90);
            }

            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(trickCards.get(i), pvhX, pvhY, pvhRot, pvhAlpha);
            objectAnimator.setDuration(animationDuration);
            animList.add(objectAnimator);
        }


        // Every animator has the same duration and all start together, so the listener on the last
        // one alone marks the end of the whole sweep. The collect sound also plays once instead of
        // once per card.
        if (animList.size() > 0) {
            animList.get(animList.size() - 1).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (Integer i : trickCards.keySet()) {
                        trickCards.get(i).setVisibility(View.GONE);
                    }
                    // The map is cleared only when the sweep ends. Adding cards to trickCards
                    // during these 400 ms would hide them and drop them with this trick.
                    trickCards.clear();
                    findViewById(R.id.frmUserCards).requestLayout();
                    // Seat 3's count shows leftTrickCount in rightCountText. The pairing of seat,
                    // counter and view must be kept when any of them changes.
                    if (seat == 0)
                        bottomCountText.setText(bottomCount + "");
                    else if (seat == 3)
                        rightCountText.setText(leftTrickCount + "");
                    else if (seat == 2)
                        scoreTextFour.setText(topCount + "");
                    else if (seat == 1)
                        leftCountText.setText(leftCount + "");
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    soundPlayer.playCollectSound();
                    for (Integer i : trickCards.keySet()) {
                        trickCards.get(i).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            for (ObjectAnimator animator : animList) {
                animator.start();
            }
        }
    }
}
