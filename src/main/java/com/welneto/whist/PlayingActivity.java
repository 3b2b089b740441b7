package com.welneto.whist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;

import ads.AdCallback;
import app.dialog.CustomDialog;
import app.dialog.DialogCallback;
import app.model.PlayerStats;
import app.model.ScoreRecord;
import queue.DelayedHandler;
import utility.Achievement;
import utility.Card;
import utility.CardRankFilter;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.GameState;
import utility.NotificationPresenter;
import utility.Quest;
import utility.SoundManager;
import utility.TextHolder;
import utility.TurnAnimationController;
import utility.WinAnimationController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-game screen for Whist.
 *
 * Card table screen for four seats: 0 is the user at the bottom, 1 left, 2 top, 3 right. It deals,
 * shows which cards the user may play, animates thrown cards, picks the trick winner and passes
 * turns through gameHandler.
 *
 * This activity lays out the playing table by scaling every view from fixed design units through
 * scaleHeight, so the table keeps its proportions across screen sizes. It also acts as the click
 * listener for the history scroll buttons.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static flag that resetTable sets to false at the start of every table; no other code in this
     * class writes or reads it.
     */
    public static boolean roundFinished;
    /**
     * Card dimensions and the table's target score are static, so they are shared by every
     * instance and by other classes. The card dimensions stay 0 until resizeLayouts has run once.
     */
    public static int cardHeight, cardWidth, targetScore;
    public static int cardOffset;
    /**
     * When DisplayUtils.tableMode equals this, the mode label reads "Team".
     */
    public static int partnershipMode = 1;
    public static int modeOne = 1;
    /**
     * Static, so a change made by one instance is seen by all of them. initViews compares it with
     * DisplayUtils.tableMode to choose the seat colours.
     * When DisplayUtils.tableMode equals this, processRoundResult uses the per-seat path.
     * soloMode is compared with DisplayUtils.tableMode to choose between the partner and
     * non-partner rules.
     */
    public static int soloMode = 2;
    public static int modeTwo = 2;
    /**
     * Built in initHandler and read by many methods. Messages carry what 1 for "next seat to act",
     * with a JSONObject holding the seat under "si"; what 3 arranges the user's hand; what 4
     * leaves the table; what 5 shows an interstitial and then starts a new round. Because it is
     * static, a new instance replaces the handler of any earlier one.
     */
    public static DelayedHandler gameHandler;
    /**
     * Chip balance captured in initializeGameScreen when the table opens; showExitDialog subtracts
     * it from the current balance to report what the user won or lost at this table.
     */
    public static long balanceSnapshot;
    public static DelayedHandler playingHandler;
    public static long startCoins;
    public static int turnIndex;
    public static int rightOpponent; // index of the first opponent picked from playerNames
    public static int topOpponent; // index of the third opponent picked from playerNames
    /**
     * One PlayerStats row per finished per-seat round, appended by processRoundResult. Its size
     * plus one is used as the next round's number, and the scoreboard button only opens the
     * per-seat scoreboard while it is non-empty. initializeGameScreen clears it, and resetTable
     * clears it when the user can still pay the boot.
     */
    public static ArrayList<PlayerStats> pendingCards = new ArrayList<PlayerStats>();
    /**
     * When true, startNewRound treats the next round as a fresh game: it clears scores, checks the
     * balance against the boot and collects a new boot. This class only ever sets it back to
     * false, in startNewRound and resetTable.
     */
    public static boolean autoPlayEnabled = false;
    ImageView ivAvatarNorth;
    Button hintButton;
    ImageView ivAvatarEast;
    TextView msgTextThree;
    TextView inFourthTex;
    TextView inSeventhRightTex;
    TextView rightChipsText;
    TextView player4ScoreView;
    CheckBox soundCheck;
    TextView secondFourthTextView;
    SoundManager soundPlayer;
    SoundManager soundManager;
    ImageView dealerIconTop;
    Vibrator vibrator;
    Vibrator vibrartor;
    Animation chestShakeAnimation;
    Animation slideAnim;
    ImageView dealerIconRight;
    Animation intoLeftAnimation;
    Animation fadeIn;
    ImageView winnerTagBottom;
    ImageView ivWinnerBottom;
    ImageView ivWinnerRight;
    ImageView ivWinnerTop;
    ImageView ivWinnerLeft;
    ImageView dealerIconLeft;
    Animation intoRightAnimation;
    ImageView winnerTagRight;
    ImageView magicChestImage;
    Animation outFromLeftAnimation;
    ImageView winnerTagTop;
    ImageView winnerTagLeft;
    ImageView dealerIconBottom;
    ImageView bottomIndicator;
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
    /**
     * Opponent chip balances for seats 1, 2 and 3, held as boxed Long values. seatOpponents must
     * set them before updatePlayerScore, showWinnings or showBetWinnings run, because arithmetic
     * on a null Long throws a NullPointerException.
     */
    Long leftChips;
    Long topChips;
    Long rightChips;
    Long bootStartTime2;
    boolean isDealing;
    /**
     * The five-second "New Round Starts In" countdown created by startNewRound; onDestroy cancels
     * it.
     */
    CountDownTimer roundCountdown;
    /**
     * Tricks taken this round by seat 0. resolveTrick increments it, undoLastMove decrements it,
     * and startNewRound, resetTable2 and resetRound2 zero it.
     */
    int bottomCount;
    long balanceTemp;
    Button hideTochCard;
    /**
     * Tricks taken this round by seat 3: resolveTrick increments it when seat 3 wins, and its
     * value is shown in rightCountText.
     */
    int leftTrickCount;
    int bottomTrickCount;
    int rightTrickCount;
    int topTrickCount;
    Button showTochCard;
    /**
     * Tricks taken this round by seat 2, shown in scoreTextFour.
     */
    int topCount;
    FrameLayout timeThrowCardView;
    /**
     * Tricks taken this round by seat 1, shown in leftCountText.
     */
    int leftCount;
    int rightCount;
    TextView totalContracts;
    /**
     * Running per-seat totals across rounds of one per-seat game: bottomRoundScore for seat 0,
     * bidSouth for seat 3, bidWest for seat 2 and bidNorth for seat 1. processRoundResult adds
     * each round's trick counts to them, and resetRound2 zeroes them.
     */
    int bottomRoundScore;
    TextView trickWinnerText;
    TextView trickNumberText;
    TextView leftUserBidText;
    int bidSouth;
    int bidWest;
    /**
     * The pile view (ivPile). resetRound shows it while dealing and startGame hides it again once
     * the real cards are dealt.
     */
    ImageView dealerMarker;
    TrickPageListener historyListener;
    ViewPager trickPager;
    ViewPager viewPager;
    TurnAnimationController turnController;
    CountDownTimer chestCountdown;
    int bidNorth;
    int currentPageIndex;
    TextView bottomCountText;
    TextView leftCountText;
    TextView scoreTextFour;
    TextView rightCountText;
    private ArrayList<Card> allComputerCards;
    ImageView leftAvatarImage;
    ImageView rightPlayerView;
    ImageView topPlayerView;
    ImageView leftPlayerView;
    ImageView ivDCNorth;
    /**
     * Tricks above six taken in the current round by the 0+2 partnership; leftRightRoundOvertricks
     * is the same for 1+3. processRoundResult recomputes both each round.
     */
    int bottomTopRoundOvertricks;
    ImageView player3PlayedCard;
    int teamTwoOvertricks;
    ImageView ivDisCardBot;
    ImageView ivTrickSlotEast;
    ImageView ivTrickSlotNorth;
    ImageView ivTrickSlotWest;
    FrameLayout frmTable1;
    RoundedImageView bottomUserPic;
    private WinAnimationController topWinAnimation;
    FrameLayout frmTable2;
    private WinAnimationController bottomWinAnimation;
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
    TextView balanceText; // player's chip balance
    RoundedImageView rightAvatarImage;
    TextView betText;
    RoundedImageView midCardImage;
    TextView gameModeText;
    RoundedImageView bottomUserPic2;
    Button continueButton;
    Button exitButton;
    Button nextGameButton;
    /**
     * With baseSize 110 the card width works out to cardHeight × 0.73. If scaleHeight(110) returns
     * 220, resizeLayouts gets 220 × 80.3 / 110 = 160.6, truncated to a width of 160.
     */
    private double cardAspectRatio = 0.73;
    private int baseSize = 110;
    /**
     * Scale applied to cards lying in the centre of the table, both when thrown and when redrawn
     * by drawCenterFourCards or showThrownCard.
     */
    float cardScale = 0.68f;
    /**
     * Length in milliseconds of the trick-collection animation. resolveTrick starts collection at
     * 1500 ms and sends the next turn at 2000 ms, so with 400 ms the trick is cleared at about
     * 1900 ms, before the next lead.
     */
    final int animationDuration = 400;
    private final int numCardsFirst = 1, numCardsTwo = 3;
    /**
     * Seat 1's hand. The four seat hands are leftCards for seat 1, hand for seat 2,
     * playerThreeHand for seat 3 and bottomCards for seat 0. startGame fills them, throwCard
     * removes from them, and undoLastMove puts cards back.
     */
    private ArrayList<Card> leftCards = new ArrayList<>();
    private ArrayList<Card> topCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> hand = new ArrayList<>();
    private ArrayList<Card> playerThreeHand = new ArrayList<>();
    /**
     * Seat 0's hand, kept in sorted order. startGame sorts it after dealing and addCardToSeat
     * inserts at insertionIndex, so the positions from getCardXPositions run from the lowest card
     * to the highest.
     */
    private ArrayList<Card> bottomCards = new ArrayList<>();
    /**
     * Every card thrown this round, in throw order. chooseCardToPlay subtracts the current trick
     * from it to learn which honours are already gone, and undoLastMove removes the cards it
     * returns to hands.
     */
    ArrayList<Card> playedCards = new ArrayList<>();
    /**
     * Insertion order is kept so the collection sweep walks the cards in the order they were
     * played.
     * The card thrown by each seat in the current trick, keyed by seat 0–3.
     * trickCards is keyed by seat number, which the partner checks compare with 0, 1 and 3.
     */
    Map<Integer, Card> trickCards = new LinkedHashMap<>();
    /**
     * Seat number the touch listener passes to throwCard for the user's own card.
     */
    public final int firstSlot = 0;
    public final int displayHeight = 1;
    public final int maxTricks = 2;
    public final int cardGap = 3;
    /**
     * Running overtrick totals shown in each team-round ScoreRecord: teamOneOvertricks for the 0+2
     * side and rightTrickScore for the 1+3 side. resetRound2 zeroes both.
     */
    int teamOneOvertricks = 0;
    int rightTrickScore = 0;
    /**
     * Name holders that seatOpponents fills from playerNames and shuffles to pick the three
     * opponents.
     */
    ArrayList<TextHolder> cardItems = new ArrayList<>();
    /**
     * Running overtrick total of the 0+2 partnership; leftRightScore is the same for 1+3.
     * processRoundResult compares these two, not the record totals, with targetScore to end a team
     * game.
     */
    int bottomTopScore = 0;
    int preBidCount = 0;
    /**
     * The object returned by DisplayUtils.getInstance(). This screen writes the per-seat scores,
     * winner flags, ScoreRecord entries and team totals into it, so they stay available after a
     * round ends.
     */
    DisplayUtils gameState = DisplayUtils.getInstance();
    /**
     * True only while the user may act. setTurnState switches it, the card touch listener ignores
     * cards while it is false, and the undo button checks it too.
     */
    boolean canNavigate = false;
    /**
     * Queue for the game's delayed steps: dealing, trick collection, next-turn messages and screen
     * changes. setTimersPaused pauses and resumes it, and onDestroy, the exit dialog and the
     * what-4 message clear it and set it to null, which is why every caller checks for null.
     */
    DelayedHandler delayHandler = new DelayedHandler(this, "GameHandler");
    DelayedHandler handler;
    /**
     * Same length as countdownSeconds, four entries each.
     */
    int[] playerPoints = {50, 100, 200, 400};
    int[] countdownSeconds = {180, 300, 480, 600};
    /**
     * Index into playerPoints and countdownSeconds for the next magic-chest reward; animateReward
     * raises it by one after each collection, stopping at 3.
     */
    int rewardIndex = 0;
    int[] playerPoints2 = {50, 100, 200, 400};
    int[] countdownSeconds2 = {180, 300, 480, 600};
    int rewardIndex2 = 0;
    /**
     * Table colour picker. It first clears the highlight from all four frames, then highlights the
     * tapped one, swaps the table image and stores the theme name that initViews reads to restore
     * the choice next time.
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
    int leftRightScore = 0;
    /**
     * Face-down card views for the deal animation. resetRound adds 20, and dealBlindCards takes
     * them from the end until the list is empty.
     */
    ArrayList<ImageView> cardImageViews = new ArrayList<>();
    ArrayList<Card> discardPile = new ArrayList<>();
    /**
     * Set once a partnership reaches targetScore in team play; processRoundResult reads them to
     * choose between continuing and ending the game, and resetRound2 clears them.
     */
    boolean bottomTopWon = false;
    boolean leftRightWon = false;
    float cardWidthPx = 140;
    /**
     * Trick history, one GameState per resolved trick in this round, added by recordHistory.
     * HistoryPagerAdapter uses its size as the page count, the undo button needs it non-empty, and
     * undoLastMove removes the last entry.
     */
    ArrayList<GameState> cardWidgets = new ArrayList<>();
    // avatar images, one per entry of playerNames
    public int[] playerScores = {R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4, R.drawable.u5, R.drawable.u6,
            R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10, R.drawable.u11, R.drawable.u12,
            R.drawable.u13, R.drawable.u14, R.drawable.u15, R.drawable.u16, R.drawable.u17, R.drawable.u18,
            R.drawable.u19, R.drawable.u20, R.drawable.u21, R.drawable.u22, R.drawable.u23, R.drawable.u24, R.drawable.u25};
    public int[] cards = {R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4, R.drawable.u5, R.drawable.u6,
            R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10, R.drawable.u11, R.drawable.u12,
            R.drawable.u13, R.drawable.u14, R.drawable.u15, R.drawable.u16, R.drawable.u17, R.drawable.u18,
            R.drawable.u19, R.drawable.u20, R.drawable.u21, R.drawable.u22, R.drawable.u23, R.drawable.u24, R.drawable.u25};

    /**
     * Opponent names, indexed in step with the avatar arrays; rightOpponent, leftOpponent and
     * topOpponent hold indices into it.
     */
    private String[] playerNames = {"James", "Robert", "Michael", "William", "David", "Richard", "Joseph", "Donald", "Steven", "Matthew", "Jose", "Larry", "Jeffrey", "Scott", "Stephen", "Gregory", "Philip", "Sean", "Alan", "Victor", "Howard", "Randy", "Jeremy", "Dennis", "Jerry"};
    private String[] names = {"James", "Robert", "Michael", "William", "David", "Richard", "Joseph", "Donald", "Steven", "Matthew", "Jose", "Larry", "Jeffrey", "Scott", "Stephen", "Gregory", "Philip", "Sean", "Alan", "Victor", "Howard", "Randy", "Jeremy", "Dennis", "Jerry"};
    /**
     * currentSeat is the seat to play and leadSeat the one that closes the trick; both are seats 0
     * to 3.
     */
    private int currentSeat = 0;
    private int leadSeat = 3;
    private int lastSeat;
    /**
     * Lets the user throw a card from seat 0. A touch counts only if the view is still in
     * bottomCards, input is enabled and highlightPlayableCards marked that card clickable, which
     * means it follows the led suit when the hand can.
     */
    View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Card cardView = (Card) v;

            // indexOfCard returns -1 for a view no longer in the hand, such as a card already
            // thrown, so such touches fall through and return false.
            int index = indexOfCard(cardView);
            if (index != -1) {
                if (canNavigate && bottomCards.get(index).isClickable()) {
                    switch (event.getActionMasked()) {
                        // Returning true on ACTION_DOWN claims the gesture so the matching
                        // ACTION_UP reaches this listener; the undo button is hidden as soon as
                        // the finger goes down.
                        case MotionEvent.ACTION_DOWN:
                            setUndoVisibility(View.GONE);
                            break;

                        // Input is locked before the throw so a second touch cannot throw another
                        // card while the first is animating; throwCard locks it again as well.
                        case MotionEvent.ACTION_UP:
                            setTurnState(3);
                            setUndoVisibility(View.GONE);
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
    /**
     * Seat that dealt the current round. collectBoot sets it from the random starting seat,
     * startNewRound moves it one seat on (3 wraps to 0), and resetRound shows the matching dealer
     * icon.
     */
    private int dealerSeat = 3;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime(); onClick drops any click
     * within 600 ms of it.
     */
    private long lastClickTime3 = 0;
    private long lastClickTime;
    View.OnTouchListener slideListener;
    public int undoCount = 0;
    /**
     * Dialogs that closeOverlays dismisses; the exit and remaining-cards dialogs add themselves
     * here and remove themselves when closed.
     */
    ArrayList<Dialog> openDialogs = new ArrayList<>();

    /**
     * Screen x for each of count cards in the user's hand: the window x of the ivMyCard7 anchor
     * plus a symmetric offset from computeCardSpacings. With 4 cards and a spacing of 90 px the
     * offsets are -135, -45, 45 and 135, so the fan is centred on the anchor.
     */
    public static float[] getCardXPositions(int count, ImageView cardView) {
        float[] xPositions = new float[count];

        // Get layout's screen location
        int[] origin = new int[2];
        cardView.getLocationInWindow(origin);
        int layoutStartX = origin[0];

        // Only hands of more than 13 cards use this width: the spacing becomes 0.9 × screenHeight
        // divided by count + 1; up to 13 cards use a fixed scaleHeight(45).
        ArrayList<Float> pixels = computeCardSpacings(count, DisplayUtils.getInstance().screenHeight *0.9f);

        for (int i = 0; i < count; i++) {
            xPositions[i] = layoutStartX + pixels.get(i);
        }
        return xPositions;
    }

    /**
     * Screen y for each card of the fan: the anchor's window y, moved down by 0.4 × cardHeight,
     * then raised by a sine offset from computeFanCoordinates with radius scaleHeight(38), so
     * middle cards sit higher than edge cards.
     */
    public static float[] getCardYPositions(int count, ImageView cardView, int cardHeight) {
        float[] yPositions = new float[count];


        int[] origin = new int[2];
        float cardGap = BaseActivity.scaleHeight(38);
        cardView.getLocationInWindow(origin);
        int layoutStartY = origin[1];

        ArrayList<Float> pixels = computeFanCoordinates(count, cardGap);

        for (int i = 0; i < count; i++) {
            // With radius 38 and 3 cards the offsets are about 37.3, 38 and 37.3, so the middle
            // card sits about 0.7 px above its neighbours.
            yPositions[i] = layoutStartY + cardHeight*0.4f - pixels.get(i);
        }
        return yPositions;
    }
    /**
     * Rotation value for each card of the fan, taken from computeCardOffsets and converted with
     * Math.toRadians before arrangeHandCards and animateCardsToHand apply it as the View ROTATION
     * property.
     */
    public static float[] getCardRotations(int count) {
        float[] rotations = new float[count];
        ArrayList<Integer> degrees = computeCardOffsets(count);
        for (int i = 0; i < count; i++){
            // An entry of 80 becomes about 1.40 and 90 about 1.57; the outermost entry for a
            // 13-card hand, 543, becomes about 9.48.
            rotations[i] =  (float)Math.toRadians(degrees.get(i));
        }
        return rotations;
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons must close it. A rewarded ad
     * undoes the last move; a failed ad or Cancel gives the turn back with setTurnState(1).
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
                // Without a network only a toast appears, and the turn is given back. The dialog
                // is dismissed either way.
                if (GamePreferences.isNetworkConnected(getApplicationContext()))
                    GamePreferences.getInstance().adManager.showDefaultRewardedVideo(new AdCallback() {
                        @Override
                        public void onAdRewarded() {
                            super.onAdRewarded();
                            // Progress for watching ads is counted first; the undo itself runs on
                            // the UI thread because it moves views and sends the next-turn
                            // message.
                            showAdPrompt();
                            runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              undoLastMove();
                                          }
                                      }
                            );
                        }

                        @Override
                        public void onAdFailed() {
                            super.onAdFailed();
                            // A failed ad gives the turn back without undoing, so the user
                            // continues from the same position.
                            setTurnState(1);
                        }
                    });
                else {
                    Toast.makeText(PlayingActivity.this, getString(R.string._TextCrosscheckConnectivity),
                            Toast.LENGTH_SHORT).show();
                    setTurnState(1);
                }
                // The dialog closes as soon as the ad is requested; the reward and failure
                // callbacks run later, after it is gone.
                dialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.hsWatchAdCancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel hands the turn back to the user with no undo; the undo button
                        // stays as it was.
                        setTurnState(1);
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Lays the user's hand out in a fan. For every card it removes any tint, shows it, re-tints
     * trump cards green, brings it to the front in list order so later cards overlap earlier ones,
     * and animates x, y and rotation over the given duration. It is called after the user throws,
     * by scheduleDeal and by undoLastMove.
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

            // Clearing the filter also drops the grey dimming that highlightPlayableCards puts on
            // unplayable cards; clickability is left as highlightPlayableCards set it.
            curViews.clearColorFilter();
            curViews.setVisibility(View.VISIBLE);
            curViews.refreshCard();

            // Trump cards are tinted
            if (curViews.getSuit().equals(GamePreferences.getTrump())){
                curViews.setColorFilter(getResources().getColor(R.color.chipsgreen), PorterDuff.Mode.MULTIPLY);
            }

            curViews.bringToFront();
             pvhX  = PropertyValuesHolder.ofFloat(ImageView.X, xPositions[i]);
             pvhY  = PropertyValuesHolder.ofFloat(ImageView.Y, yPositions[i]);
             pvhAlpha  = PropertyValuesHolder.ofFloat(ImageView.ALPHA, 1f);
             pvhRotation = PropertyValuesHolder.ofFloat(ImageView.ROTATION, rotations[i]);

             // Only x, y and rotation are animated; the alpha holder is built but not passed in.
             objectAnimator = ObjectAnimator.ofPropertyValuesHolder(curViews, pvhX, pvhY, pvhRotation);

            objectAnimator.setDuration(duration);

            objectAnimator.start();
        }
    }
    /**
     * Snaps the user's hand back to its fan positions and reattaches the touch listener; onResume
     * calls it with duration 0 after the activity returns. Any exception is caught and only
     * printed.
     */
    private void animateCardsToHand(int duration) {
        try {
            int numVisibleCards = bottomCards.size();
            float[] xPositions  = getCardXPositions(bottomCards.size(), findViewById(R.id.ivMyCard7));
            float[] yPositions  = getCardYPositions(bottomCards.size(), findViewById(R.id.ivMyCard7),cardHeight);
            float[] rotations  = getCardRotations(bottomCards.size());
            // Positions are computed for the whole hand, but at most the first 13 cards are
            // placed.
            if( numVisibleCards > 13){
                numVisibleCards = 13;
            }
            for (int j = 0; j < numVisibleCards; j++){
                Card curViews = bottomCards.get(j);
                curViews.setVisibility(View.VISIBLE);
                // The listener is reattached here because cards restored by addCardToSeat or
                // rebuilt views would otherwise not respond to touches.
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
     * Sweeps the four trick cards to the seat that won them. Each card moves to that seat's
     * collection point, fades from 1 to 0 and turns to face the seat, all in animationDuration.
     * When the sweep ends the cards are hidden, trickCards is emptied and the winner's trick count
     * label is refreshed.
     */
    private void animateTrickCollection(final int seat) {
        PropertyValuesHolder pvhY, pvhX, pvhRot, pvhAlpha;
        int[] collectionPoint = new int[2];

        // Seat 2 collects at ivTrickSlotNorth, seat 1 at bottomCardImage (the left seat's
        // throw-card view), seat 3 at ivTrickSlotEast and seat 0 at the hand anchor ivMyCard7. Any
        // other seat leaves the point at 0,0.
        if (seat == 2)
            ivTrickSlotNorth.getLocationInWindow(collectionPoint);
        else if (seat == 1)
            bottomCardImage.getLocationInWindow(collectionPoint);
        else if (seat == 3)
            ivTrickSlotEast.getLocationInWindow(collectionPoint);
        else if (seat == 0)
            findViewById(R.id.ivMyCard7).getLocationInWindow(collectionPoint);

        ArrayList<ObjectAnimator> animList = new ArrayList<>();

        // Iterates trickCards in play order; each animator starts from the card's current x, y and
        // rotation, so cards already turned by throwCard keep turning from where they are.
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

            // Every animator has the same duration and they start together, so the listener placed
            // on the last one fires when the whole sweep is done.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(trickCards.get(i), pvhX, pvhY, pvhRot, pvhAlpha);
            objectAnimator.setDuration(animationDuration);
            animList.add(objectAnimator);
        }


        // With no cards in the trick nothing is animated and no listener runs, so trickCards and
        // the count labels are left unchanged.
        if (animList.size() > 0) {
            animList.get(animList.size() - 1).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (Integer i : trickCards.keySet()) {
                        trickCards.get(i).setVisibility(View.GONE);
                    }
                    // Emptying trickCards here is what lets the next trick start clean:
                    // resolveTrick sends the next turn at 2000 ms, after this sweep has finished
                    // at about 1900 ms.
                    trickCards.clear();
                    findViewById(R.id.frmUserCards).requestLayout();
                    // Label mapping: seat 0 shows bottomCount, seat 3 leftTrickCount, seat 2
                    // topCount and seat 1 leftCount.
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
                    // Cards are made visible at the start in case they were hidden, so the whole
                    // sweep is seen.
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

    ViewPager historyPager;
    int scaledGap;
    TextView currentRoundText;
    private int cardsPerHand;
    public int cardSpacing;
    int dealtCount;

    /**
     * Marks which of the user's cards may be played. First every card is made unclickable and
     * untinted; then, if the hand holds the led suit, only those cards become clickable and the
     * rest are greyed; if the user leads or has no card of the led suit, every card becomes
     * clickable. Trump cards are tinted green in both cases. Example: a trick led with a club
     * while the hand holds one club and one spade leaves only the club playable and greys the
     * spade.
     */
    private void highlightPlayableCards() {
        Card card;
        boolean freeChoice = false;
        int cardSuit = -1;
        int handSize = bottomCards.size();
        boolean touchable = false;
        int intValue;
        // Resets all cards and reattaches the touch listener so that the second loop starts from a
        // known state.
        for (int i = 0; i < handSize; i++) {

            bottomCards.get(i).setClickable(touchable);
            bottomCards.get(i).clearColorFilter();
            bottomCards.get(i).setOnTouchListener(cardTouchListener);
        }

        // any card may be played when leading or when the hand has no card of the led suit
        if (trickCards.size() > 0) {
            // The first key of the LinkedHashMap is the seat that led, so its card gives the suit
            // to follow.
            intValue = trickCards.keySet().iterator().next();
            cardSuit = trickCards.get(intValue).getSuitInt();
            Iterator<Card> cardIterator = bottomCards.iterator();
            // Scans the hand for any card of the led suit; reaching the end without one, including
            // an empty hand, sets freeChoice.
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
            card2.refreshCard();
            // With a free choice every card is playable, whether the trick is empty or the hand is
            // void in the led suit.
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
                // The hand holds the led suit and this card follows it, so it may be played.
                card2.setClickable(true);

                if (card2.getSuit().equals(GamePreferences.getTrump())) {
                    card2.setColorFilter(getResources().getColor(R.color.chipsgreen), PorterDuff.Mode.MULTIPLY);
                }


            } else {
                // Off-suit cards cannot be played while the hand holds the led suit; the grey
                // filter shows them disabled.
                card2.setClickable(false);
                card2.setColorFilter(getResources().getColor(R.color.clickBtnTransparent));
            }
        }
    }

    /**
     * Moves one card from a seat's hand to the centre and then either passes the turn or resolves
     * the trick. The card is added to trickCards and playedCards only when its animation ends, and
     * the turn passes only while currentSeat is not leadSeat and fewer than four cards lie in the
     * trick. Seat 0 animates from the fan; seats 1 to 3 start from their own throw slot. The card
     * is removed from the given hand list when its animation starts.
     */
    private void throwCard(final int seat, final Card card,
                           final ArrayList<Card> cards) {

        card.clearColorFilter();
        if (seat == 0) {


            // Locks input so the user cannot throw again while this card is moving.
            setTurnState(3);


            // The user's card flies to the bottom centre slot, turns to -180 and shrinks to
            // cardScale in 400 ms.
            ObjectAnimator throwAnim = ObjectAnimator.ofPropertyValuesHolder(card, PropertyValuesHolder.ofFloat(View.X, findViewById(R.id.ivUserBottomThrownCenterCard).getX()), PropertyValuesHolder.ofFloat(View.Y, findViewById(R.id.ivUserBottomThrownCenterCard).getY()), PropertyValuesHolder.ofFloat(View.ROTATION, -180.0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, cardScale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, cardScale));

            throwAnim.setDuration(400L);
            throwAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Removing the card as the animation starts keeps indexOfCard from matching it
                    // again; rotation is reset to 0 so the turn to -180 starts from upright.
                    card.setRotation(0);
                    card.setVisibility(View.VISIBLE);
                    soundPlayer.playCardSound();
                    removeMatchingCard(card, bottomCards);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    stopTurnAnimation();
                    // The card is recorded only when it lands, so the winner check and computer
                    // choices never see a card that is still in flight.
                    trickCards.put(0, card);
                    playedCards.add(card);

                    // The remaining hand closes the gap left by the thrown card.
                    arrangeHandCards(400);
                    // After seat 0 the next seat clockwise is always 1. If seat 0 is the closing
                    // seat (leadSeat) or the trick is full, resolveTrick runs instead.
                    if (currentSeat != leadSeat && trickCards.size() != 4) {
                        currentSeat = 1;
                        JSONObject jClearJsonObject = new JSONObject();
                        try {
                            jClearJsonObject.put("si", 1);
                            Message message = new Message();
                            message.obj = jClearJsonObject;
                            message.what = 1;
                            gameHandler.sendMessage(message);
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

            // Computer throw: the card starts upright at its seat's throw slot, turned 180 for
            // seat 2 whose cards face the user.
            card.setRotation(0.0f);
            if (seat == 2) {
                card.setRotation(180.0f);
            }

            // Seat 2 starts at ivTrickSlotNorth, seat 1 at bottomCardImage and seat 3 at
            // ivTrickSlotEast, each read in window coordinates.
            final int[] location = new int[2];
            if (seat == 2) {
                ivTrickSlotNorth.getLocationInWindow(location);
            } else if (seat == 1) {
                bottomCardImage.getLocationInWindow(location);
            } else if (seat == 3) {
                ivTrickSlotEast.getLocationInWindow(location);
            }
            card.setScaleX(1.0f);
            card.setScaleY(1.0f);
            card.setX(location[0]);
            card.setY(location[1]);
            card.refreshCard();
            card.setVisibility(View.INVISIBLE);

            // The card gets the standard card size and is attached to frmUserCards if it has no
            // parent, as happens for probe cards returned by chooseCardToPlay and for cards whose
            // views were detached earlier.
            card.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            if (card.getParent() == null) {
                ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);
            }

            card.getParent().bringChildToFront(card);
            ((ViewGroup) card.getParent()).bringToFront();

            ImageView playerThrow;
            int offPixels = 0;
            // Target slot and end rotation per seat: seat 1 turns to -90, seat 2 to 360 and seat 3
            // to 90, so each card lies pointing back at its thrower.
            if (seat == 1) {
                playerThrow = (ImageView) findViewById(R.id.ivUserLeftThrownCenterCard);
                offPixels = -90;
            } else if (seat == 2) {
                playerThrow = (ImageView) findViewById(R.id.ivUserTopThrownCenterCard);
                offPixels = 360;
            } else if (seat == 3) {
                playerThrow = (ImageView) findViewById(R.id.ivUserRightThrownCenterCard);
                offPixels = 90;
            } else {
                playerThrow = null;
            }

            // This branch runs only for seats 1 to 3; any other seat leaves playerThrow null and
            // getX() throws.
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

                    // The card stays invisible for the first 80 ms of the flight, while the fade
                    // from 0 to 1 begins.
                    delayHandler.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            card.bringToFront();

                            card.setVisibility(View.VISIBLE);
                        }
                    }, 80);

                    // The seat's hand shrinks as the card leaves, so the handler's empty-hand
                    // checks see the new size.
                    removeMatchingCard(card, cards);
                }

                @Override
                public void onAnimationEnd(Animator animation) {


                    stopTurnAnimation();
                    trickCards.put(seat, card);
                    playedCards.add(card);

                    // Advances clockwise, 3 wrapping to 0, and asks gameHandler to act for that
                    // seat; when this seat closes the trick or four cards are down, the trick is
                    // resolved instead.
                    if (currentSeat != leadSeat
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
                            gameHandler.sendMessage(message);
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

            // The flight starts after 100 ms. This delay uses a plain Handler rather than
            // delayHandler, so setTimersPaused does not hold it back.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pt2Anim.start();
                }
            }, 100);


        }
    }

    /**
     * Gives the cards of the trick in progress back to their seats and removes them from the
     * table. Seat 0 gets a fresh view through addCardToSeat so it lands in sorted position with
     * the touch listener; seats 1 to 3 get their original Card objects appended. undoLastMove
     * calls this to take back the part of the current trick played before the user.
     */
    private void collectTrick() {

        for (Integer seat : trickCards.keySet()) {
            Card card = trickCards.get(seat);
            card.setVisibility(View.GONE);
            // addCardToSeat receives the card's toString(), the same "suit-rank" text that
            // resolveTrick compares with trump + "-14".
            if (seat == 0) {
                addCardToSeat(seat, trickCards.get(seat).toString());
            } else if (seat == 3) {
                playerThreeHand.add(trickCards.get(3));
            } else if (seat == 1) {
                leftCards.add(trickCards.get(1));
            } else if (seat == 2) {
                hand.add(trickCards.get(2));
            }
        }

        // Detaches every trick card, including seat 0's old view that was replaced above;
        // throwCard reattaches seats 1 to 3's cards if they are thrown again.
        for (Integer seat : trickCards.keySet()) {
            Card card = trickCards.get(seat);
            card.setVisibility(View.GONE);
            if (card.getParent() != null) {
                ((ViewGroup) card.getParent()).removeView(card);
            }
        }
        trickCards.clear();
    }

    /**
     * Prepares the table for dealing: clears the trick history, shows the dealer icon for
     * dealerSeat, writes DisplayUtils.targetScore into currentRoundText, locks input, creates 20
     * face-down cards and starts the deal animation. dealBlindCards ends by calling startGame once
     * the face-down cards run out.
     */
    private void resetRound() {

        // The history belongs to one round, so the pager is emptied before a new deal.
        cardWidgets.clear();
        historyPager.getAdapter().notifyDataSetChanged();


        // Exactly one of the four dealer icons is shown; a dealerSeat outside 0 to 3 leaves all
        // four as they were.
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


        // Shows the game's target score, not a round number.
        currentRoundText.setText("" + DisplayUtils.targetScore);


        // No card may be played while dealing; the first turn message for seat 0 turns input back
        // on.
        setTurnState(3);
        dealtCount = 0;

        // 20 face-down cards deal five passes over the four seats. dealBlindCards starts a card
        // every 80 ms, so the last one leaves at 1520 ms and startGame follows about 2100 ms after
        // dealing begins.
        for (int i3 = 0; i3 < 20; i3++) {
            ImageView cardView = createBlindCard();
            cardImageViews.add(cardView);

        }
        // dealing starts with the seat after the dealer
        dealBlindCards(dealerSeat == 3 ? 0 : (1 + dealerSeat));

    }

    /**
     * Decides who won the full trick, credits the win, and schedules what follows. The winning
     * card is tinted, the winner's count goes up, the trick is saved to the history, collection
     * starts at 1500 ms, and at 2000 ms either the round ends or gameHandler is told that the
     * winner leads. currentSeat and leadSeat are set to the winner and the seat before it straight
     * away.
     */
    private void resolveTrick()

    {
        final Set<Integer> seats = trickCards.keySet();
        this.scaledGap = BaseActivity.scaleHeight(5);

        String trumpSuit = GamePreferences.getTrump();
        Card hitCard = null;
        int tWinnerSeat = 0;

        // Keys come out in play order, so the first card sets the leader. Example with trump "k":
        // seat 1 plays l-10, seat 2 l-14, seat 3 k-2 and seat 0 l-13. l-14 beats l-10 in the same
        // suit, k-2 trumps the non-trump leader, and l-13 neither follows k nor is trump, so seat
        // 3 wins.
        for (Integer seat : seats) {

            boolean flag = false;

            // a card takes the lead if it is the trump ace, beats the best card in its suit, or trumps it
            if (hitCard == null) {
                flag = true;
            } else if (trickCards.get(seat).toString()
                    .contentEquals(trumpSuit + "-" + "14")) {
                flag = true;
            } else if ((trickCards.get(seat).getRank() == 14)
                    && (trickCards.get(seat).getSuit()
                    .contentEquals(hitCard.getSuit()))) {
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
                flag = true;
            }

            // The hitCard == null test repeats the first branch of the chain above, so the first
            // card played always starts as the leader.
            if (flag || hitCard == null) {
                hitCard = trickCards.get(seat);
                tWinnerSeat = seat;
            }
        }

        // trickpile animation
        trickCards.get(tWinnerSeat).setColorFilter(
                getResources().getColor(R.color.choosewin),
                PorterDuff.Mode.MULTIPLY);

        // Each branch updates one seat's count: seat 0 bottomCount, seat 3 leftTrickCount, seat 2
        // topCount, seat 1 leftCount.
        if (tWinnerSeat == 0) {
            bottomCount++;

            // runOnUiThread runs at once when already on the UI thread, so recordHistory copies
            // trickCards before the sweep at 1500 ms empties it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordHistory(0, trickCards);
                }
            });
            // The 1500 ms pause leaves the tinted winning card visible before the sweep.
            if (delayHandler != null) {
                delayHandler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTrickCollection(0);
                    }
                }, 1500);
            }
        } else if (tWinnerSeat == 3) {

            // leftTrickCount is seat 3's counter, matching the rightCountText label it feeds.
            leftTrickCount++;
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

            topCount++;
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

            leftCount++;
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
        // The trick winner leads and the seat before it closes the trick, so seat 2 winning gives
        // leadSeat 1 and seat 0 winning gives leadSeat 3.
        if (currentSeat == 0) {
            leadSeat = 3;
        } else {
            leadSeat = currentSeat - 1;
        }

        // With no delayHandler (after onDestroy or leaving), no next turn and no round result are
        // scheduled.
        if (delayHandler != null) {
            final int winner = tWinnerSeat;
            delayHandler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 2000 ms, 500 ms after the collection starts, empty hands on all four
                    // seats end the round; otherwise the winner is sent to gameHandler as "si"
                    // with what 1 to lead again.
                    if (bottomCards.size() == 0
                            && hand.size() == 0
                            && playerThreeHand.size() == 0 && leftCards.size() == 0) {
                        processRoundResult();
                    } else {
                        JSONObject newJSONObject = new JSONObject();
                        try {
                            newJSONObject.put("si", winner);
                            Message message = new Message();
                            message.obj = newJSONObject;
                            message.what = 1;
                            gameHandler.sendMessage(message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, 2000);
        }


    }

    /**
     * Detaches each card view in the list from its parent; the list itself is left unchanged.
     */
    private void removeCardViews(ArrayList<Card> cards) {
        for (Card card : cards) {
            ViewGroup parent = (ViewGroup) card.getParent();
            if (parent != null) {
                parent.removeView(card);
            }
        }
    }

    TextView backButton;
    Button remainingCardsButton;
    Button leaveTableButton;
    Button scoreboardButton;
    Button closeHistoryButton;
    Button undoButton;
    Button historyButton;
    ImageView buyCoinsImage;
    TextView messageText;
    TextView totalBetLabelText;
    TextView modeText;
    TextView betLabelText;
    RoundedImageView avatarImage2;
    RoundedImageView firstCardImage;
    TextView roundTimerText;
    TextView topChipsText;
    TextView leftChipsText;
    ImageView bottomCardImage;
    ImageView bottomThrowCard;
    ImageView bottomCenterCard;
    ImageView ivTopThrowCard;
    ImageView ivPlayerIconThree;
    ImageView ivPlayerIconTwo;
    TextView roundInfoText;
    TextView leftUserNameText;
    TextView statusText;
    TextView bottomUserNameText;
    FrameLayout frmTrickSlotOne;
    FrameLayout settingsPanel;
    TextView totalTricksText, currentTrickText;
    FrameLayout contentLayout;
    FrameLayout overlayLayout; // holds the floating "+amount" labels
    LinearLayout settingsPopup;
    TextView soundsLabel;
    TextView colorLabel;
    private WinAnimationController rightWinAnimation;
    private WinAnimationController leftWinAnimation;

    int[] seatValues;

    /**
     * Shows who took the trick on the history page being scrolled, and a one-based trick number
     * (page 0 shows "1"). The seat read from cardWidgets chooses the name source. Seats 3, 1 and 2
     * read the static rightOpponent, leftOpponent and topOpponent at scroll time, so each must be a
     * valid index into playerNames.
     */
    private class TrickPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            int x = cardWidgets.get(position).getWinnerSeat();
            // Seats 3, 1 and 2 take their names from playerNames at the indices held in
            // rightOpponent, leftOpponent and topOpponent, as seatOpponents seated them. Any seat value
            // other than 0 to 3 leaves the previous text in place.
            if (x == 3) {

                trickWinnerText.setText(playerNames[rightOpponent] + " Won This Trick");
            } else if (x == 1) {
                trickWinnerText.setText(playerNames[leftOpponent] + " Won This Trick");
            } else if (x == 2) {
                trickWinnerText.setText(playerNames[topOpponent] + " Won This Trick");
            } else if (x == 0) {
                trickWinnerText.setText("You Won This Trick");
            }
            currentTrickText.setText((position + 1) + "");
        }
    }

    /**
     * Binds the screen's views, attaches click listeners, applies the scaled text sizes, restores
     * the saved table colour and the seat styling for the current mode, and creates the four seat
     * win animations. onCreate calls it before resizeLayouts, which resizes many of the views
     * bound here.
     */
    private void initViews() {
        intoLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoleft);
        intoRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
        outFromLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);
        // The table picture is the frmPlayingTable view; the colour picker and the theme restore
        // below swap its image.
        ivTableBackground = (ImageView) findViewById(R.id.frmPlayingTable);
        bottomUserPic = (RoundedImageView) findViewById(R.id.ivUserPicBottom);
        avatarImage2 = (RoundedImageView) findViewById(R.id.ivUserPicLeft);
        rivAvatarNorth = (RoundedImageView) findViewById(R.id.ivUserPicTop);
        firstCardImage = (RoundedImageView) findViewById(R.id.ivUserPicRight);

        winnerTagBottom = (ImageView) findViewById(R.id.ivWinnerTagBottom);
        winnerTagRight = (ImageView) findViewById(R.id.ivWinnerTagRight);
        winnerTagTop = (ImageView) findViewById(R.id.ivWinnerTagTop);
        winnerTagLeft = (ImageView) findViewById(R.id.ivWinnerTagLeft);
        // The four turn markers, hidden together when a new round starts.
        turnIndicatorOne = (ImageView) findViewById(R.id.TurnlottieBottom);
        turnIndicatorTwo = (ImageView) findViewById(R.id.TurnlottieLeft);
        turnIndicatorThree = (ImageView) findViewById(R.id.TurnlottieTop);
        turnIndicatorFour = (ImageView) findViewById(R.id.TurnlottieRight);

        remainingCardsButton = (Button) findViewById(R.id.btnRemainingCards);
        remainingCardsButton.setOnClickListener(this);

        historyButton = (Button) findViewById(R.id.btnHistory);
        historyButton.setOnClickListener(this);
        undoButton = (Button) findViewById(R.id.btnUndo);
        undoButton.setOnClickListener(this);
        // Undo stays hidden until the user's turn comes with at least one trick in the history.
        undoButton.setVisibility(View.GONE);
        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        overlayLayout = (FrameLayout) findViewById(R.id.frmParentLayout);
        bottomUserContainer = (FrameLayout) findViewById(R.id.frmBottomUserContainer);
        bottomUserContainer.setOnClickListener(this);
        settingsPanel = (FrameLayout) findViewById(R.id.frmSetting);
        settingsPanel.setOnClickListener(this);
        scoreboardButton = (Button) findViewById(R.id.btnScoreboard);
        scoreboardButton.setOnClickListener(this);

        bottomCountText = (TextView) findViewById(R.id.tvUserHandBottom);
        applyScaledTextStyle(bottomCountText, 15);
        leftCountText = (TextView) findViewById(R.id.tvUserHandLeft);
        applyScaledTextStyle(leftCountText, 15);
        scoreTextFour = (TextView) findViewById(R.id.tvUserHandTop);
        applyScaledTextStyle(scoreTextFour, 15);
        rightCountText = (TextView) findViewById(R.id.tvUserHandRight);
        applyScaledTextStyle(rightCountText, 15);

        bottomThrowCard = (ImageView) findViewById(R.id.ivBottomUserThrowCard);
        bottomThrowCard.setVisibility(View.INVISIBLE);
        bottomCenterCard = (ImageView) findViewById(R.id.ivUserBottomThrownCenterCard);
        bottomCenterCard.setVisibility(View.VISIBLE);
        // avatarTwo is bound to the right seat's centre slot, which resizeLayouts sizes and
        // offsets as a card slot.
        avatarTwo = (ImageView) findViewById(R.id.ivUserRightThrownCenterCard);
        avatarTwo.setVisibility(View.VISIBLE);

        ivPlayerIconThree = (ImageView) findViewById(R.id.ivUserTopThrownCenterCard);
        ivPlayerIconThree.setVisibility(View.VISIBLE);
        ivPlayerIconTwo = (ImageView) findViewById(R.id.ivUserLeftThrownCenterCard);
        ivPlayerIconTwo.setVisibility(View.VISIBLE);
        ivTrickSlotEast = (ImageView) findViewById(R.id.ivRightUserThrowCard);
        ivTrickSlotEast.setVisibility(View.VISIBLE);
        // bottomCardImage is bound to the left seat's throw-card view and is used as seat 1's
        // start and collection point.
        bottomCardImage = (ImageView) findViewById(R.id.ivLeftUserThrowCard);
        bottomCardImage.setVisibility(View.VISIBLE);
        ivTrickSlotNorth = (ImageView) findViewById(R.id.ivTopUserThrowCard);
        ivTrickSlotNorth.setVisibility(View.VISIBLE);

        // The round countdown writes its text here; its onFinish hides the label again.
        roundTimerText = (TextView) findViewById(R.id.tvRoundTimer);
        applyScaledTextStyle(roundTimerText, 15);
        roundTimerText.setVisibility(View.GONE);

        roundInfoText = (TextView) findViewById(R.id.tvUSerNameTop);
        applyScaledTextStyle(roundInfoText, 10);
        leftUserNameText = (TextView) findViewById(R.id.tvUSerNameLeft);

        applyScaledTextStyle(leftUserNameText, 10);

        statusText = (TextView) findViewById(R.id.tvUSerNameRight);
        applyScaledTextStyle(statusText, 10);

        bottomUserNameText = (TextView) findViewById(R.id.tvUSerNameBottom);
        applyScaledTextStyle(bottomUserNameText, 11);

        betLabelText = (TextView) findViewById(R.id.tvBetText);
        applyScaledTextStyle(betLabelText, 14);

        betText = (TextView) findViewById(R.id.tvBet);
        applyScaledTextStyle(betText, 14);

        totalBetLabelText = (TextView) findViewById(R.id.tvTotalBetValText);
        applyScaledTextStyle(totalBetLabelText, 14);

        modeText = (TextView) findViewById(R.id.tvTotalBetVal);
        applyScaledTextStyle(modeText, 14);

        messageText = (TextView) findViewById(R.id.tvRoundText);
        applyScaledTextStyle(messageText, 14);

        currentRoundText = (TextView) findViewById(R.id.tvCurrentRound);
        applyScaledTextStyle(currentRoundText, 14);

        balanceText = (TextView) findViewById(R.id.tvBottomUserChips);
        applyScaledTextStyle(balanceText, 11);

        leftChipsText = (TextView) findViewById(R.id.tvLeftUserChips);
        applyScaledTextStyle(leftChipsText, 10);
        rightChipsText = (TextView) findViewById(R.id.tvRightUserChips);
        applyScaledTextStyle(rightChipsText, 10);

        topChipsText = (TextView) findViewById(R.id.tvTopUserChips);
        applyScaledTextStyle(topChipsText, 10);

        chestTimerText = (TextView) findViewById(R.id.tvMagicChestTimer);
        applyScaledTextStyle(chestTimerText, 16);
        magicChestImage = (ImageView) findViewById(R.id.ivMagicChest);
        magicChestImage.setOnClickListener(this);
        // The chest cannot be tapped until startChestTimer's countdown finishes and makes it
        // clickable.
        magicChestImage.setClickable(false);

        dealerIconTop = (ImageView) findViewById(R.id.ivDealerIconTop);
        dealerIconTop.setVisibility(View.INVISIBLE);
        dealerIconBottom = (ImageView) findViewById(R.id.ivDealerIconBottom);
        dealerIconBottom.setVisibility(View.INVISIBLE);
        dealerIconRight = (ImageView) findViewById(R.id.ivDealerIconRight);
        dealerIconRight.setVisibility(View.INVISIBLE);
        dealerIconLeft = (ImageView) findViewById(R.id.ivDealerIconLeft);
        dealerIconLeft.setVisibility(View.INVISIBLE);
        frmTrickSlotOne = (FrameLayout) findViewById(R.id.frmUserCards);
        frmTrickSlotOne.setVisibility(View.VISIBLE);
        buyCoinsImage = (ImageView) findViewById(R.id.ivBuyCoins);
        buyCoinsImage.setOnClickListener(this);

        // The pile starts with no image or background; resetRound and startGame only change its
        // visibility.
        dealerMarker = (ImageView) findViewById(R.id.ivPile);
        dealerMarker.setOnClickListener(this);
        dealerMarker.setImageResource(0);
        dealerMarker.setBackgroundResource(0);

        // All four table swatches share one listener, which compares the clicked view to decide
        // the colour.
        findViewById(R.id.Table1).setOnClickListener(tableClickListener);
        findViewById(R.id.Table2).setOnClickListener(tableClickListener);
        findViewById(R.id.Table3).setOnClickListener(tableClickListener);
        findViewById(R.id.Table4).setOnClickListener(tableClickListener);

        frmTable1 = (FrameLayout) findViewById(R.id.frameTable1);
        frmTable1.setBackgroundResource(0);
        frmTable2 = (FrameLayout) findViewById(R.id.frameTable2);
        frmTable2.setBackgroundResource(0);
        frmTable3 = (FrameLayout) findViewById(R.id.frameTable3);
        frmTable3.setBackgroundResource(0);
        frmTable4 = (FrameLayout) findViewById(R.id.frameTable4);
        frmTable4.setBackgroundResource(0);
        // Restores the stored table colour and its highlight; an unknown theme name leaves the
        // layout's default picture and no highlight.
        if (GamePreferences.getThemeName().contentEquals("green")) {
            ivTableBackground.setImageResource(R.drawable.table_green);
            frmTable3.setBackgroundResource(R.drawable.play_table_highlighted);

        } else if (GamePreferences.getThemeName().contentEquals("purple")) {
            ivTableBackground.setImageResource(R.drawable.table_purple);
            frmTable4.setBackgroundResource(R.drawable.play_table_highlighted);
        } else if (GamePreferences.getThemeName().contentEquals("yellow")) {
            ivTableBackground.setImageResource(R.drawable.table_yellow);
            frmTable1.setBackgroundResource(R.drawable.play_table_highlighted);
        } else if (GamePreferences.getThemeName().contentEquals("blue")) {
            ivTableBackground.setImageResource(R.drawable.table_blue);
            frmTable2.setBackgroundResource(R.drawable.play_table_highlighted);
        }

        // The blue and yellow seat styling is used only when DisplayUtils.tableMode equals the
        // static soloMode. Every other value gets pink and green.
        if (DisplayUtils.tableMode == PlayingActivity.soloMode) {

            ((ImageView) findViewById(R.id.imgUserCellLeftnm)).setImageResource(R.drawable.user_cell_blue);
            ((ImageView) findViewById(R.id.imgUserCellLeft)).setImageResource(R.drawable.img_ring_blue_uc);
            ((ImageView) findViewById(R.id.imgUserCellTopnm)).setImageResource(R.drawable.user_cell_yellow);
            ((ImageView) findViewById(R.id.imgUserCellTop)).setImageResource(R.drawable.img_ring_yellow_uc);
            findViewById(R.id.tvUserHandLeft).setBackgroundResource(R.drawable.img_bg_bid_blue);
            findViewById(R.id.tvUserHandTop).setBackgroundResource(R.drawable.img_bg_bid_yellow);
        } else {
            ((ImageView) findViewById(R.id.imgUserCellLeftnm)).setImageResource(R.drawable.user_cell_pink);
            ((ImageView) findViewById(R.id.imgUserCellLeft)).setImageResource(R.drawable.img_ring_pink_uc);
            ((ImageView) findViewById(R.id.imgUserCellTopnm)).setImageResource(R.drawable.user_cell_green);
            ((ImageView) findViewById(R.id.imgUserCellTop)).setImageResource(R.drawable.img_ring_green_uc);
            findViewById(R.id.tvUserHandLeft).setBackgroundResource(R.drawable.img_bg_bid_pink);
            findViewById(R.id.tvUserHandTop).setBackgroundResource(R.drawable.img_bg_bid_green);
        }

        settingsPopup = (LinearLayout) findViewById(R.id.SettingPopup);
        settingsPopup.setOnClickListener(this);
        soundCheck = (CheckBox) findViewById(R.id.SoundCheck);
        soundCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new preference is stored first, so soundPlayer.refresh() reads it.
                if (isChecked) {
                    GamePreferences.setSoundOn(true);
                    soundPlayer.refresh();
                } else {
                    GamePreferences.setSoundOn(false);
                    soundPlayer.refresh();
                }
            }
        });
        CheckBox vibrationCheck = (CheckBox) findViewById(R.id.VibrationCheck);
        // The sound manager is refreshed before the new vibration setting is stored.
        vibrationCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    soundPlayer.refresh();
                    GamePreferences.setVibrate(true);
                } else {
                    soundPlayer.refresh();
                    GamePreferences.setVibrate(false);
                }
            }
        });
        leaveTableButton = (Button) findViewById(R.id.LeaveTable);
        leaveTableButton.setOnClickListener(this);
        applyScaledTextStyle(leaveTableButton, 20);
        ivAvatarNorth = (ImageView) findViewById(R.id.sep1);
        soundsLabel = (TextView) findViewById(R.id.textSounds);
        applyScaledTextStyle(soundsLabel, 20);
        TextView vibrationLabel = (TextView) findViewById(R.id.textVibration);
        applyScaledTextStyle(vibrationLabel, 20);
        ivAvatarEast = (ImageView) findViewById(R.id.sep2);
        colorLabel = (TextView) findViewById(R.id.TextColor);
        applyScaledTextStyle(colorLabel, 20);
        contentLayout = (FrameLayout) findViewById(R.id.frmHistory);
        closeHistoryButton = (Button) findViewById(R.id.btnCloseHistory);
        closeHistoryButton.setOnClickListener(this);
        trickWinnerText = (TextView) findViewById(R.id.tvWhoWinHand);
        applyScaledTextStyle(trickWinnerText, 14);

        totalTricksText = (TextView) findViewById(R.id.tvTotalTricks);
        applyScaledTextStyle(totalTricksText, 14);
        currentTrickText = (TextView) findViewById(R.id.tvCurrentTrick);
        applyScaledTextStyle(currentTrickText, 14);
        TextView slashText = (TextView) findViewById(R.id.tvSlashTrick);
        applyScaledTextStyle(slashText, 14);
        TextView tttText = (TextView) findViewById(R.id.tvTrick);
        applyScaledTextStyle(tttText, 14);


        // The trump card in the table centre, which startGame sets and animateCenterCardToAvatar
        // moves onto avatarImage.
        centerBottomCardView = (ImageView) findViewById(R.id.Trump_middle);
        // One win animation controller per seat, taken from the view ids.
        rightWinAnimation = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.lotttiWinRight), (ImageView) findViewById(R.id.txtWinRight));
        leftWinAnimation = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.lotttiWinLeft), (ImageView) findViewById(R.id.txtWinLeft));
        topWinAnimation = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.lotttiWinTop), (ImageView) findViewById(R.id.txtWinTop));
        bottomWinAnimation = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.lotttiWinBottom), (ImageView) findViewById(R.id.txtWinBottom));

    }

    /**
     * Detaches each card view held in the map from its parent; the map still holds its entries,
     * and resetTable2 replaces trickCards right after this call.
     */
    private void removeCardViews(Map<Integer, Card> cardLast) {
        for (Integer i : cardLast.keySet()) {
            Card card = cardLast.get(i);
            ViewGroup parent = (ViewGroup) card.getParent();
            if (parent != null) {
                parent.removeView(card);
            }
        }
        cardLast = new LinkedHashMap<Integer, Card>();
    }

    /**
     * Closes everything laid over the table before a screen change: the scoreboard screens, coin
     * market and profile if their instances exist, the history panel, the settings panel and any
     * tracked dialogs. Closing the history panel also resumes the handlers and re-enables the
     * table, undoing what showHistory did.
     */
    private void closeOverlays() {
        if (Scoreboard.getInstance() != null) {
            Scoreboard.getInstance().finish();
        }
        if (SBSoloPlay.getInstance() != null) {
            SBSoloPlay.getInstance().finish();
        }
        // Hiding the history panel here matches the close-history button, so play is not left
        // paused.
        if (findViewById(R.id.frmHistoryMain).getVisibility() == View.VISIBLE) {
            setTimersPaused(false);
            setEnabledRecursive(findViewById(R.id.frmParent), true);
            findViewById(R.id.frmHistoryMain).setVisibility(View.GONE);
            findViewById(R.id.ivBlack).setVisibility(View.GONE);
            findViewById(R.id.frmHistoryMain).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright));
        }
        if (settingsPanel.getVisibility() == View.VISIBLE) {
            settingsPanel.setVisibility(View.GONE);
            // intoLeftAnimation, loaded from R.anim.intoleft, is reused here as the settings panel's
            // closing animation.
            settingsPanel.startAnimation(intoLeftAnimation);
        }
        if (CoinMarket.getInstance() != null) {
            CoinMarket.getInstance().finish();
        }
        if (UserProfile.getInstance() != null) {
            UserProfile.getInstance().finish();
        }
        // Every tracked dialog still showing is dismissed, then the list is emptied.
        for (int i = 0; i < openDialogs.size(); i++) {
            if (openDialogs.get(i) != null && openDialogs.get(i).isShowing()) {
                openDialogs.get(i).dismiss();
            }
        }
        openDialogs.clear();
    }

    /**
     * Pauses or resumes both delayHandler and gameHandler together, skipping any that are null.
     * onPause, onResume, the history panel and resetTable2 use it.
     */
    private void setTimersPaused(boolean paused) {
        if (paused) {

            if (delayHandler != null)
                delayHandler.pause();
            if (gameHandler != null)
                gameHandler.pause();

        } else {

            if (delayHandler != null)
                delayHandler.resume();
            if (gameHandler != null)
                gameHandler.resume();

        }
    }

    /* ---------------------------------------------------------------
     *  UI WIDGETS
     * --------------------------------------------------------------- */
    ImageView overlayImage;
    ImageView badgeImage;
    /* ---------------------------------------------------------------
     *  CARD & DECK TRACKING
     * --------------------------------------------------------------- */
    private ArrayList<Card> allCards;
    /* ---------------------------------------------------------------
     *  PLAYER STATE
     * --------------------------------------------------------------- */
    private int currentIndex;
    int leftRightRoundOvertricks;
    public int cardsPerTrick;

    /* ---------------------------------------------------------------
     *  HISTORY VIEWER
     * --------------------------------------------------------------- */
    private void showHistory() {
        // With no tricks recorded only a toast appears. Otherwise play is paused and the table
        // disabled, and if the panel is closed it opens on the most recent trick.
        if (cardWidgets.size() > 0) {
            setTimersPaused(true);
            setEnabledRecursive(findViewById(R.id.frmParent), false);
            if (findViewById(R.id.frmHistoryMain).getVisibility() != View.VISIBLE) {
                // Jumps to the newest trick before the refresh, so the listener shows that trick's
                // winner.
                historyPager.setCurrentItem(cardWidgets.size() - 1, true);
                historyPager.getAdapter().notifyDataSetChanged();
                findViewById(R.id.frmHistoryMain).bringToFront();
                findViewById(R.id.frmHistoryMain).setVisibility(View.VISIBLE);
                findViewById(R.id.ivBlack).setVisibility(View.VISIBLE);
                findViewById(R.id.frmHistoryMain).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft));
            }
            return;
        }
        Toast.makeText(this, "No History Found", Toast.LENGTH_SHORT).show();
    }

    /* ---------------------------------------------------------------
     *  TRICK CARD PLACEMENT
     * --------------------------------------------------------------- */
    private void drawCenterFourCards() {
        // Puts each card of the trick in progress back on its centre slot at cardScale; onResume
        // calls it after animateCardsToHand so a returning user sees the trick as it was. Rotation
        // is left as the card already has it.
        for (Integer key : trickCards.keySet()) {
            Log.d("BaseActivity___", "drawCenterFourCard:" + key);
            Card tCard = trickCards.get(key);
            ImageView iv = tCard;
            iv.setScaleX(cardScale);
            iv.setScaleY(cardScale);
            if (key == 0) {
                iv.setX(findViewById(R.id.ivUserBottomThrownCenterCard).getX());
                iv.setY(findViewById(R.id.ivUserBottomThrownCenterCard).getY());
            } else if (key == 1) {
                iv.setX(findViewById(R.id.ivUserLeftThrownCenterCard).getX());
                iv.setY(findViewById(R.id.ivUserLeftThrownCenterCard).getY());
            } else if (key == 2) {
                iv.setX(findViewById(R.id.ivUserTopThrownCenterCard).getX());
                iv.setY(findViewById(R.id.ivUserTopThrownCenterCard).getY());
            } else if (key == 3) {
                iv.setX(findViewById(R.id.ivUserRightThrownCenterCard).getX());
                iv.setY(findViewById(R.id.ivUserRightThrownCenterCard).getY());
            }
            iv.setVisibility(View.VISIBLE);
        }
    }

    /* ---------------------------------------------------------------
     *  ROUND SETTLEMENT
     * --------------------------------------------------------------- */
    private void processRoundResult() {
        // Ends a round in one of two ways: per-seat play when DisplayUtils.tableMode equals
        // soloMode, otherwise partnership play. Both paths add this round to the running totals,
        // store a scoreboard record, and then either move to the scoreboard after 100 ms or, when
        // someone reached targetScore, pay out, play win animations and move there after 4000 ms.
        stopTurnAnimation();
        if (DisplayUtils.tableMode == soloMode) {
            avatarImage.setVisibility(View.INVISIBLE);
            // Running totals per seat across the rounds of this game, copied into seatScores with
            // index 1 for the left seat and 3 for the right.
            bottomRoundScore += bottomCount;
            bidSouth += leftTrickCount;
            bidWest += topCount;
            bidNorth += leftCount;
            gameState.seatScores[0] = bottomRoundScore;
            gameState.seatScores[3] = bidSouth;
            gameState.seatScores[2] = bidWest;
            gameState.seatScores[1] = bidNorth;

            // Count how many seats reached the target score
            int winnerCount = (gameState.seatScores[0] >= targetScore) ? 1 : 0;
            if (gameState.seatScores[1] >= targetScore) {
                ++winnerCount;
            }
            if (gameState.seatScores[2] >= targetScore) {
                ++winnerCount;
            }
            if (gameState.seatScores[3] >= targetScore) {
                ++winnerCount;
            }
            // share is the pot of four boots split among the winners and is used only for the
            // largest-win record; with boot 100 and two winners it is 200. Payment itself happens
            // in showBetWinnings.
            long share = 0;
            if (winnerCount > 0) {
                share = DisplayUtils.bootAmount * 4L / winnerCount;
            }
            // A seat wins once its running total reaches targetScore, and more than one seat can
            // win in the same round.
            boolean bottomWon = gameState.seatScores[0] >= targetScore;
            boolean leftWon = gameState.seatScores[1] >= targetScore;
            boolean topWon = gameState.seatScores[2] >= targetScore;
            boolean rightWon = gameState.seatScores[3] >= targetScore;
            // One winner flag per seat.
            if (bottomWon) {
                gameState.bottomWon = true;
            }
            if (leftWon) {
                gameState.leftWon = true;
            }
            if (topWon) {
                gameState.topWon = true;
            }
            if (rightWon) {
                gameState.rightWon = true;
            }

            // Create a score record for this round
            PlayerStats sr = new PlayerStats();
            // The row number is the count of earlier rows plus one; the row holds the trump code,
            // the four trick counts and the four running totals.
            sr.setScore(pendingCards.size() + 1);
            sr.setName("" + GamePreferences.getTrump());
            sr.setWins(bottomCount);
            sr.setLosses(leftCount);
            sr.setStreak(topCount);
            sr.setDraws(leftTrickCount);
            sr.setRank(bottomRoundScore);
            sr.setBonus(bidSouth);
            sr.setPenalty(bidWest);
            sr.setLevel(bidNorth);
            pendingCards.add(sr);
            // Set false for a round that continues the game and true below when the game is won.
            GamePreferences.setDecorated(false);
            // No seat reached targetScore, so after 100 ms the table is cleared of win markers and
            // history and the per-seat scoreboard opens.
            if (!bottomWon && !leftWon && !rightWon && !topWon) {
                closeOverlays();
                if (delayHandler != null) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideWinMarkers();
                            stopTurnAnimation();
                            playedCards.clear();
                            cardWidgets.clear();
                            historyPager.getAdapter().notifyDataSetChanged();
                            Intent intent = new Intent(PlayingActivity.this, Scoreboard.class);
                            PlayingActivity.this.startActivity(intent);
                            PlayingActivity.this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                        }
                    }, 100);
                }

                return;
            }

            // At least one seat won: the trump code goes back to "n", so startGame's next advance
            // moves it to "l", and the history is cleared.
            GamePreferences.setDecorated(true);
            GamePreferences.setTrump("n");
            cardWidgets.clear();
            historyPager.getAdapter().notifyDataSetChanged();

            float prevLevel = GamePreferences.getLevel();
            // Starts the floating payout labels; each winning seat's balance is raised by
            // showBetWinnings.
            showBetWinnings(bottomWon, topWon, leftWon, rightWon);
            if (bottomWon) {
                winnerTagBottom.setVisibility(View.VISIBLE);
                showBottomWin();
                // Counts a per-seat game win and advances the win quests and achievements through
                // showWinPopup.
                GamePreferences.setGws(GamePreferences.getGws() + 1);
                showWinPopup(true);
                // The winner's share of the pot is credited by showBetWinnings when its label lands.
                balanceText.setText(DisplayUtils.formatAbbreviated(GamePreferences.getChips()));
                if (GamePreferences.getChips() > GamePreferences.getHighChips()) {
                    GamePreferences.setHighChips(GamePreferences.getChips());
                }
                long highestWin = GamePreferences.getHhw();
                // Keeps the largest single payout: the player's share of the four-times stake.
                if (highestWin < share) {
                    GamePreferences.setHhw(share);
                }
            } else {
                // The user did not win: a small level gain is granted, level achievements may
                // advance, and the win-streak achievements are reset to 0.
                ArrayList<String> list = new ArrayList<>();
                boolean levelChanged = GamePreferences.setLevel(GamePreferences.getLevel() + 0.1f);
                if (levelChanged) {
                    if (GamePreferences.advanceProgress(Achievement.a_Reach50Level.key, 1)) {
                        list.add(Achievement.a_Reach50Level.getTitleText(this));
                    }
                    if (GamePreferences.advanceProgress(Achievement.a_Reach25Level.key, 1)) {
                        list.add(Achievement.a_Reach25Level.getTitleText(this));
                    }
                    if (GamePreferences.advanceProgress(Achievement.a_Reach7Level.key, 1)) {
                        list.add(Achievement.a_Reach7Level.getTitleText(this));
                    }
                }
                GamePreferences.updateProgress(Achievement.a_WinThreeGameRow.key, 0);
                GamePreferences.updateProgress(Achievement.a_WinFiveGameRow.key, 0);
                GamePreferences.updateProgress(Achievement.a_WinTenGameRow.key, 0);
                new NotificationPresenter(this, list, null);
            }

            if (topWon) {
                winnerTagTop.setVisibility(View.VISIBLE);
                showTopWin();
            }

            if (leftWon) {
                winnerTagLeft.setVisibility(View.VISIBLE);
                showLeftWin();
            }

            if (rightWon) {
                winnerTagRight.setVisibility(View.VISIBLE);
                showRightWin();
            }

            // Levels are stored as floats with fractional steps; a whole-level change is found by
            // truncating both values. From 3.95, adding 0.1 gives 4.05, and 4 > 3 sets the
            // show-level flag.
            if (((int) GamePreferences.getLevel()) > ((int) prevLevel)) {
                GamePreferences.setShowLevel(true);
            }

            // Overlays close at 3900 ms, just before the scoreboard opens at 4000 ms, so any open
            // panel or dialog is gone when the screen changes.
            if (delayHandler != null) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeOverlays();
                    }
                }, 3900);
            }

            if (delayHandler != null) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideWinMarkers();
                        stopTurnAnimation();
                        playedCards.clear();
                        Intent intent = new Intent(PlayingActivity.this, Scoreboard.class);
                        cardWidgets.clear();
                        historyPager.getAdapter().notifyDataSetChanged();
                        PlayingActivity.this.startActivity(intent);
                        PlayingActivity.this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                    }
                }, 4000);
            } else {
                // The same scoreboard step is scheduled on a plain Handler when delayHandler has
                // been cleared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideWinMarkers();
                        stopTurnAnimation();
                        playedCards.clear();
                        Intent intent = new Intent(PlayingActivity.this, Scoreboard.class);
                        cardWidgets.clear();
                        historyPager.getAdapter().notifyDataSetChanged();
                        PlayingActivity.this.startActivity(intent);
                        PlayingActivity.this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                    }
                }, 4000);
            }

            return;
        }

        // Partnership scoring: seats 0 and 2 play against 1 and 3, and a side scores only the
        // tricks it took above six. Example: bottomCount 5 and topCount 3 give 8 tricks and 2
        // overtricks, while leftCount 3 and leftTrickCount 2 give 5 tricks and none. In a full
        // round the four counts add up to 13, so exactly one side scores overtricks.
        avatarImage.setVisibility(View.INVISIBLE);
        // Overtricks: tricks won above six
        if (bottomCount + topCount > 6) {
            bottomTopRoundOvertricks = bottomCount + topCount - 6;
        } else {
            bottomTopRoundOvertricks = 0;
        }
        if (leftCount + leftTrickCount > 6) {
            leftRightRoundOvertricks = leftCount + leftTrickCount - 6;
        } else {
            leftRightRoundOvertricks = 0;
        }

        // The record keeps each side's trick total, its split as "(a+b)", this round's overtricks,
        // the running overtrick totals and the trump code.
        ScoreRecord sr = new ScoreRecord();
        sr.setWins(bottomCount + topCount);
        sr.setScore(leftCount + leftTrickCount);
        sr.setTitle("(" + bottomCount + "+" + topCount + ")");
        sr.setRemark("(" + leftCount + "+" + leftTrickCount + ")");
        sr.setDraws(bottomTopRoundOvertricks);
        sr.setStreak(leftRightRoundOvertricks);
        // teamOneOvertricks and bottomTopScore both add bottomTopRoundOvertricks. The record shows
        // the first, and the second decides the game end.
        teamOneOvertricks = teamOneOvertricks + bottomTopRoundOvertricks;
        sr.setLosses(teamOneOvertricks);
        rightTrickScore = rightTrickScore + leftRightRoundOvertricks;
        sr.setRank(rightTrickScore);
        Log.e("bdsbjdsbncbdsc", GamePreferences.getTrump());
        sr.setNote("" + GamePreferences.getTrump());
        bottomTopScore += bottomTopRoundOvertricks;
        leftRightScore += leftRightRoundOvertricks;
        // Each team round adds one entry; the scoreboard button checks this list before opening
        // the team scoreboard.
        gameState.entries.add(sr);
        gameState.label = "" + GamePreferences.getTrump();
        gameState.bottomTopScore = bottomTopScore;
        gameState.leftRightScore = leftRightScore;
        // If both sides pass targetScore in the same round, only the bottom/top side is declared
        // the winner, because this is an else-if.
        if (bottomTopScore >= targetScore) {
            bottomTopWon = true;
            gameState.bottomWon = bottomTopWon;
            gameState.topWon = bottomTopWon;
        } else if (leftRightScore >= targetScore) {
            leftRightWon = true;
            gameState.leftWon = leftRightWon;
            gameState.rightWon = leftRightWon;
        }

        // Set false while the game continues and true below once a side has won.
        GamePreferences.setDecorated(false);
        // Neither side has reached targetScore, so play returns to SBSoloPlay after 100 ms.
        if (!(bottomTopWon) && !(leftRightWon)) {
            closeOverlays();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideWinMarkers();
                    stopTurnAnimation();
                    Intent intent = new Intent(PlayingActivity.this, SBSoloPlay.class);
                    PlayingActivity.this.startActivity(intent);
                    PlayingActivity.this.overridePendingTransition(R.anim.outfromleft, 0);
                }
            }, 100);
            return;
        }

        // The game is won: the trump code returns to "n" so the next game's first advance gives
        // "l".
        GamePreferences.setTrump("n");
        GamePreferences.setDecorated(true);
        float oldLevel = GamePreferences.getLevel();
        // The user's side won: both its seats get tags and win animations, the team-win count
        // rises and the team quests advance.
        if (bottomTopWon) {
            winnerTagTop.setVisibility(View.VISIBLE);
            winnerTagBottom.setVisibility(View.VISIBLE);
            showBottomWin();
            showTopWin();
            GamePreferences.setGwm(GamePreferences.getGwm() + 1);
            showWinPopup(false);
        } else {
            // The user's side lost: a small level gain, level achievements, reset win streaks and
            // a refreshed balance label.
            ArrayList<String> list2 = new ArrayList<>();
            boolean levelChanged = GamePreferences.setLevel(GamePreferences.getLevel() + 0.1f);
            if (levelChanged) {
                if (GamePreferences.advanceProgress(Achievement.a_Reach50Level.key, 1)) {
                    list2.add(Achievement.a_Reach50Level.getTitleText(this));
                }
                if (GamePreferences.advanceProgress(Achievement.a_Reach25Level.key, 1)) {
                    list2.add(Achievement.a_Reach25Level.getTitleText(this));
                }
                if (GamePreferences.advanceProgress(Achievement.a_Reach7Level.key, 1)) {
                    list2.add(Achievement.a_Reach7Level.getTitleText(this));
                }

            }
            GamePreferences.updateProgress(Achievement.a_WinThreeGameRow.key, 0);
            GamePreferences.updateProgress(Achievement.a_WinFiveGameRow.key, 0);
            GamePreferences.updateProgress(Achievement.a_WinTenGameRow.key, 0);
            new NotificationPresenter(this, list2, null);
            balanceText.setText(DisplayUtils.formatAbbreviated(GamePreferences.getChips()));
        }

        if (leftRightWon) {
            winnerTagLeft.setVisibility(View.VISIBLE);
            winnerTagRight.setVisibility(View.VISIBLE);
            showRightWin();
            showLeftWin();
        }

        // Pays the pot to the winning side's balances through the floating labels.
        showWinnings(bottomTopWon, leftRightWon);
        if (((int) GamePreferences.getLevel()) > ((int) oldLevel)) {
            GamePreferences.setShowLevel(true);
        }

        // Overlays close at 3900 ms and the team scoreboard opens at 4000 ms.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeOverlays();
            }
        }, 3900);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWinMarkers();
                stopTurnAnimation();
                Intent intent = new Intent(PlayingActivity.this, SBSoloPlay.class);
                PlayingActivity.this.startActivity(intent);
                PlayingActivity.this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
            }
        }, 4000);
    }

    /**
     * Horizontal offsets, centred on 0, for count cards. Up to 13 cards use a fixed gap of
     * scaleHeight(45); more cards share availableWidth in count + 1 equal gaps.
     */
    public static ArrayList<Float> computeCardSpacings(int cardCount, float availableWidth) {
        ArrayList<Float> offsets = new ArrayList<>();
        // Even counts put the middle pair half a gap either side of the centre. With a gap of 90:
        // 2 cards give -45 and 45, and 4 cards give -135, -45, 45 and 135.
        if (cardCount % 2 == 0) {
            // Even count: spread evenly from center
            float spacingVal;
            if (cardCount <= 13) {
                spacingVal = BaseActivity.scaleHeight(45);
            } else {
                spacingVal = availableWidth / (cardCount + 1);
            }
            for (int i = 0; i < cardCount / 2; ++i) {
                float offset = i * spacingVal + spacingVal / 2.0f;
                offsets.add(offset);
                offsets.add(0, -offset);
            }

        } else {
            // Odd count: center card gets no offset
            float spacingVal = cardCount <= 13 ? BaseActivity.scaleHeight(45) : availableWidth / (cardCount + 1);
            offsets.add(0f);
            // Odd counts keep one card on the centre and add full gaps outward; with a gap of 90,
            // 3 cards give -90, 0 and 90.
            for (int i = 0; i < cardCount / 2; ++i) {
                float offset = (i + 1) * spacingVal;
                offsets.add(offset);
                offsets.add(0, -offset);
            }
        }

        return offsets;
    }

    /**
     * Adds or subtracts chips for one seat and refreshes that seat's label. Seats 1 to 3 change
     * the in-memory opponent balances; seat 0 changes the user's stored chips. Any other seat
     * number does nothing.
     */
    private void updatePlayerScore(int seat, long chipsChange, boolean isAdd) {
        if (seat == 1) {
            if (isAdd) {
                leftChips = leftChips + chipsChange;
            } else {
                leftChips = leftChips - chipsChange;
            }
            leftChipsText.setText(DisplayUtils.formatAbbreviated(leftChips));
            return;
        }

        if (seat == 3) {
            if (isAdd) {
                rightChips = rightChips + chipsChange;
            } else {
                rightChips = rightChips - chipsChange;
            }
            rightChipsText.setText(DisplayUtils.formatAbbreviated(rightChips));
            return;
        }

        if (seat == 2) {
            if (isAdd) {
                topChips = topChips + chipsChange;
            } else {
                topChips = topChips - chipsChange;
            }
            topChipsText.setText(DisplayUtils.formatAbbreviated(topChips));
            return;
        }

        if (seat == 0) {
            // The user's balance is read from and written back to GamePreferences, so it persists
            // beyond this screen.
            balanceTemp = GamePreferences.getChips();
            if (isAdd) {
                balanceTemp += chipsChange;
            } else {
                balanceTemp -= chipsChange;
            }

            GamePreferences.setChips(balanceTemp);
            balanceText.setText("" + DisplayUtils.formatAbbreviated(GamePreferences.getChips()));
        }
    }

    /**
     * Vertical lift for each card of a fan: radius × sin(angle), with angles stepping 11 degrees
     * outward from the middle. Middle cards therefore rise the most and edge cards the least,
     * giving the arc.
     */
    private static ArrayList<Float> computeFanCoordinates(int cardCount, float radius) {
        ArrayList<Integer> angles = new ArrayList<>();
        ArrayList<Float> offsets = new ArrayList<>();
        if (cardCount % 2 == 0) {
            for (int i = 0; i < cardCount / 2; ++i) {
                // Even counts start the middle pair at 85 and 95 degrees, both about 0.996 ×
                // radius; the next pair, at 74 and 106 degrees, get about 0.961 × radius.
                if (i == 0) {
                    angles.add(85);
                    offsets.add(((float) Math.sin(Math.toRadians(angles.get(angles.size() - 1))) * radius));
                    angles.add(0, 95);
                    offsets.add(0, ((float) Math.sin(Math.toRadians(angles.get(0))) * radius));
                } else {
                    angles.add(angles.get(angles.size() - 1) - 11);
                    offsets.add(((float) Math.sin(Math.toRadians(angles.get(angles.size() - 1))) * radius));
                    angles.add(0, angles.get(0) + 11);
                    offsets.add(0, ((float) Math.sin(Math.toRadians(angles.get(0))) * radius));
                }
            }
        } else {
            // Odd counts put the middle card at 90 degrees, the full radius; its neighbours at 79
            // and 101 degrees get about 0.982 × radius.
            angles.add(90);
            offsets.add(((float) Math.sin(Math.toRadians(angles.get(angles.size() - 1))) * radius));
            for (int i = 0; i < cardCount / 2; ++i) {
                angles.add(angles.get(angles.size() - 1) - 11);
                offsets.add(((float) Math.sin(Math.toRadians(angles.get(angles.size() - 1))) * radius));
                angles.add(0, angles.get(0) + 11);
                offsets.add(0, ((float) Math.sin(Math.toRadians(angles.get(0))) * radius));
            }
        }

        return offsets;
    }

    /**
     * Second stage of setup, run from onCreate after initViews and resizeLayouts: sets up sound,
     * vibration and the chest shake, creates gameHandler, clears the previous game's records,
     * checks the balance through resetTable, fills the boot and mode labels, and starts the first
     * chest countdown.
     */
    private void initializeGameScreen() {
        // Saved so showExitDialog can work out how much the balance changed during this table.
        balanceSnapshot = GamePreferences.getChips();
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        chestShakeAnimation = AnimationUtils.loadAnimation(this, R.anim.magicchestvibrate);
        // onCreate has already run initViews() and resizeLayouts().
        initHandler();
        if (gameState.entries.size() > 0) {
            gameState.entries.clear();
        }

        if (pendingCards.size() > 0) {
            pendingCards.clear();
        }
        // The last game's winner flags and scores are static too: every new table starts clean.
        resetTable();

        betText.setText("" + DisplayUtils.formatAbbreviated(DisplayUtils.bootAmount));
        if (DisplayUtils.tableMode == partnershipMode) {
            modeText.setText("Team");
        } else {
            modeText.setText("Solo");
        }

        balanceText.setText("" + DisplayUtils.formatAbbreviated(GamePreferences.getChips()));
        // The first chest opens after countdownSeconds[0] seconds, 180000 ms.
        startChestTimer(this.countdownSeconds[0] * 1000);
    }

	TextView message;
	Long storedValue;

	/**
	 * Picks the card a computer player plays from its hand, based on the cards
	 * already in the current trick and the cards played before.
	 */
	private Card chooseCardToPlay(ArrayList<Card> computerHand,
	                              int computersLevelOfPlay) {
		// cards played earlier, without those lying in the current trick
		ArrayList<Card> discardedCards= new ArrayList<>();
		// Starts from every card played this round and removes those in the current trick, leaving
		// the cards from finished tricks.
		discardedCards.addAll(playedCards);
		for (Integer i : trickCards.keySet())
			discardedCards.remove(trickCards.get(i));

		Log.d("_discardedCards-->1",""+playedCards.toString());
		Log.d("Discarded_Cards-->@",""+discardedCards.toString());
		// Probe cards used only with contains(). When a branch below returns one of them, the view
		// thrown is this probe, not the hand's own view; throwCard attaches it because it has no
		// parent, and removeMatchingCard drops the hand's matching entry through equals.
		Card fAce =createHiddenCard("f-14");
		Card lAce=createHiddenCard("l-14");
		Card cAce=createHiddenCard("c-14");
		Card kAce=createHiddenCard("k-14");
		Card fKing=createHiddenCard("f-13");
		Card lKing=createHiddenCard("l-13");
		Card cKing=createHiddenCard("c-13");
		Card kKing=createHiddenCard("k-13");
		Card fQueen=createHiddenCard("f-12");
		Card lQueen=createHiddenCard("l-12");
		Card cQueen=createHiddenCard("c-12");
		Card kQueen=createHiddenCard("k-12");
		Card fJack=createHiddenCard("f-11");
		Card lJack=createHiddenCard("l-11");
		Card cJack=createHiddenCard("c-11");
		Card kJack=createHiddenCard("k-11");
		String trump= GamePreferences.getTrump();
		try {
			// Sorts the seat's own hand list in place, so its order changes for the caller too.
			Collections.sort(computerHand, new Comparator<Card>() {
				@Override
				public int compare(Card lhs, Card rhs) {
					// Every trump card counts as greater than every non-trump card; within each
					// group cards are ordered by rank, ascending.
					if (lhs.getSuit().contentEquals(trump) != rhs.getSuit().contentEquals(trump))
						return lhs.getSuit().contentEquals(trump) ? 1 : -1;
					if (lhs.getRank() > rhs.getRank())
						return 1;
					else if (lhs.getRank() < rhs.getRank())
						return -1;
					return 0;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// suitCards starts as the "l" bucket; the branches below point it at another bucket when a
		// different suit was led.
		ArrayList<Card> suitCards = new ArrayList<>();
		String suit=trump;
		ArrayList<Card> kMatch = new ArrayList<>();
		ArrayList<Card> cMatch = new ArrayList<>();
		ArrayList<Card> fMatch = new ArrayList<>();
		// The buckets are filled from the sorted hand, so each ends up in ascending rank order and
		// get(0) is its lowest card.
		for (Card card : computerHand) {
			if (card.getSuit().contentEquals("k"))
				kMatch.add(card);
			else if (card.getSuit().contentEquals("l"))
				suitCards.add(card);
			else if (card.getSuit().contentEquals("c"))
				cMatch.add(card);
			else if (card.getSuit().contentEquals("f"))
				fMatch.add(card);
		}

		// Leading: play an ace if held, checking suits in the order f, l, c, k; otherwise a king
		// whose ace has gone, then a queen whose ace and king have gone, then such a jack.
		if (trickCards.size() == 0) {

			if(computerHand.contains(fAce))
				return fAce;
			else if(computerHand.contains(lAce))
				return lAce;
			else if(computerHand.contains(cAce))
				return cAce;
			else if(computerHand.contains(kAce))
				return kAce;

			else if(computerHand.contains(fKing) && discardedCards.contains(fAce) )
				return fKing;
			else if(computerHand.contains(lKing) && discardedCards.contains(lAce) )
				return lKing;
			else if(computerHand.contains(cKing) && discardedCards.contains(cAce) )
				return cKing;
			else if(computerHand.contains(kKing) && discardedCards.contains(kAce) )
				return kKing;

			else if(computerHand.contains(fQueen) && discardedCards.contains(fAce) && discardedCards.contains(fKing))
				return fQueen;
			else if(computerHand.contains(lQueen) && discardedCards.contains(lAce) && discardedCards.contains(lKing))
				return lQueen;
			else if(computerHand.contains(cQueen) && discardedCards.contains(cAce) && discardedCards.contains(cKing))
				return cQueen;
			else if(computerHand.contains(kQueen) && discardedCards.contains(kAce) && discardedCards.contains(kKing))
				return kQueen;

			else if(computerHand.contains(fJack) && discardedCards.contains(fAce) && discardedCards.contains(fKing) && discardedCards.contains(fQueen))
				return fJack;
			else if(computerHand.contains(lJack) && discardedCards.contains(lAce) && discardedCards.contains(lKing) && discardedCards.contains(lQueen))
				return lJack;
			else if(computerHand.contains(cJack) && discardedCards.contains(cAce) && discardedCards.contains(cKing) && discardedCards.contains(cQueen))
				return cJack;
			else if(computerHand.contains(kJack) && discardedCards.contains(kAce) && discardedCards.contains(kKing) && discardedCards.contains(kQueen))
				return kJack;


			// With no sure winner, the hand is sorted again with trumps last; suit equals the
			// trump code here.
			try {
				final String trumpSuit=suit;
				Collections.sort(computerHand, new Comparator<Card>() {
					@Override
					public int compare(Card lhs, Card rhs) {
						if (lhs.getSuit().contentEquals(trumpSuit) != rhs.getSuit().contentEquals(trumpSuit))
							return lhs.getSuit().contentEquals(trumpSuit) ? 1 : -1;
						if (lhs.getRank() > rhs.getRank())
							return 1;
						else if (lhs.getRank() < rhs.getRank())
							return -1;
						return 0;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Leads the lowest non-trump card. Example with trump "c" and a hand of c-5, f-3 and
			// l-9: the order is f-3, l-9, c-5, so f-3 is led.
			for (int i = 0; i < computerHand.size(); i++) {
				if (!computerHand.get(i).getSuit().contentEquals(suit)) {
					return computerHand.get(i);
				}

			}
			// Only trumps are left, so the lowest trump is led. An empty hand would throw here;
			// the handler checks the size before calling.
			return computerHand.get(0);
		} else if (trickCards.size() == 1) {
			// Second to play: the one card on the table is both the lead and the current best.
			Card lead = null, highTrick = null;
			// The card to beat is found with the same ranking rules as resolveTrick, so the choice
			// matches how the trick will be scored.
			for (Integer key : trickCards.keySet()) {
				if ((highTrick != null &&
						(trickCards.get(key).toString().contentEquals(suit + "-14")
								|| (trickCards.get(key).getRank() == 14 && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
								|| (trickCards.get(key).getRank() > highTrick.getRank() && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
								|| (trickCards.get(key).getSuit().contentEquals(suit) && !highTrick.getSuit().contentEquals(suit)))) ||
						highTrick == null) {
					highTrick = trickCards.get(key);
				}
				if (lead == null)
					lead = trickCards.get(key);

			}

			// The bucket for the led suit replaces suitCards. A lead code other than l, f, k or c
			// leaves it null, and the size check below would throw.
			if (lead.getSuit().contentEquals("l")) {
				// the "l" cards are already in suitCards
			}
			else if (lead.getSuit().contentEquals("f")) {
				suitCards = fMatch;
			}
			else if (lead.getSuit().contentEquals("k")) {
				suitCards = kMatch;
			}
			else if (lead.getSuit().contentEquals("c")) {
				suitCards = cMatch;
			}
			else {
				suitCards = null;
			}

			// The seat can follow suit: first try the honour ladder for that suit, which returns a
			// card only when no higher card of the suit is still out.
			if (suitCards.size() > 0) {



				if (lead.getSuit().contentEquals("f")){

					if(suitCards.contains(fAce))
						return fAce;
					else if(suitCards.contains(fKing) && discardedCards.contains(fAce) )
						return fKing;
					else if(suitCards.contains(fQueen) && discardedCards.contains(fAce) && discardedCards.contains(fKing))
						return fQueen;

					else if(suitCards.contains(fJack) && discardedCards.contains(fAce) && discardedCards.contains(fKing) && discardedCards.contains(fQueen))
						return fJack;
				}
				else if (lead.getSuit().contentEquals("l")){

					if(suitCards.contains(lAce))
						return lAce;
					else if(suitCards.contains(lKing) && discardedCards.contains(lAce) )
						return lKing;
					else if(suitCards.contains(lQueen) && discardedCards.contains(lAce) && discardedCards.contains(lKing))
						return lQueen;

					else if(suitCards.contains(lJack) && discardedCards.contains(lAce) && discardedCards.contains(lKing) && discardedCards.contains(lQueen))
						return lJack;
				}
				else if (lead.getSuit().contentEquals("c")){

					if(suitCards.contains(cAce))
						return cAce;
					else if(suitCards.contains(cKing) && discardedCards.contains(cAce) )
						return cKing;
					else if(suitCards.contains(cQueen) && discardedCards.contains(cAce) && discardedCards.contains(cKing))
						return cQueen;

					else if(suitCards.contains(cJack) && discardedCards.contains(cAce) && discardedCards.contains(cKing) && discardedCards.contains(cQueen))
						return cJack;
				}
				else if (lead.getSuit().contentEquals("k")){

					if(suitCards.contains(kAce))
						return kAce;
					else if(suitCards.contains(kKing) && discardedCards.contains(kAce) )
						return kKing;
					else if(suitCards.contains(kQueen) && discardedCards.contains(kAce) && discardedCards.contains(kKing))
						return kQueen;

					else if(suitCards.contains(kJack) && discardedCards.contains(kAce) && discardedCards.contains(kKing) && discardedCards.contains(kQueen))
						return kJack;
				}



				// Sorting by rank makes the loop below find the cheapest card that wins.
				try {
					Collections.sort(suitCards, new Comparator<Card>() {
						@Override
						public int compare(Card lhs, Card rhs) {
							if (lhs.getRank() > rhs.getRank())
								return 1;
							else if (lhs.getRank() < rhs.getRank())
								return -1;
							return 0;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Plays the lowest card of the suit ranking above the best card. Example: l-9 led
				// and a hand of l-4 and l-11 (with higher l cards still out) gives l-11.
				for (int i = 0; i < suitCards.size(); i++) {
					if (suitCards.get(i).getRank() > highTrick.getRank()) {
						return suitCards.get(i);
					}

				}


				// Nothing in the suit can win, so the lowest card of the suit is played.
				return suitCards.get(0);
			} else {

				// Void in the led suit: the hand is sorted by rank alone, trumps included.
				try {
					Collections.sort(computerHand, new Comparator<Card>() {
						@Override
						public int compare(Card lhs, Card rhs) {
							if (lhs.getRank() > rhs.getRank())
								return 1;
							else if (lhs.getRank() < rhs.getRank())
								return -1;
							return 0;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Discards the lowest card that is not an ace; a hand of only aces gives up its
				// first card. Example: k-14 and c-2 gives c-2.
				for (int i = 0; i < computerHand.size(); i++) {
					if (computerHand.get(i).getRank() != 14) {
						return computerHand.get(i);
					}

				}
				return computerHand.get(0);
			}

		}
		else if (trickCards.size() == 2) {


			// Third to play: the seat of the current best card is also tracked so partnership play
			// can tell whether the partner is winning.
			Card lead = null, highTrick = null;
			int highPlayer=0;
			for (Integer key : trickCards.keySet()) {
				if ((highTrick != null &&
						(trickCards.get(key).toString().contentEquals(suit + "-14")
								|| (trickCards.get(key).getRank() == 14 && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
								|| (trickCards.get(key).getRank() > highTrick.getRank() && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
								|| (trickCards.get(key).getSuit().contentEquals(suit) && !highTrick.getSuit().contentEquals(suit)))) ||
						highTrick == null) {
					highTrick = trickCards.get(key);
					highPlayer = key;
				}
				if (lead == null)
					lead = trickCards.get(key);

			}

			if (lead.getSuit().contentEquals("l")) {
				// the "l" cards are already in suitCards
			}
			else if (lead.getSuit().contentEquals("f")) {
				suitCards = fMatch;
			}
			else if (lead.getSuit().contentEquals("k")) {
				suitCards = kMatch;
			}
			else if (lead.getSuit().contentEquals("c")) {
				suitCards = cMatch;
			}
			else {
				suitCards = null;
			}

			// When tableMode equals soloMode, the partner seat is ignored and play follows the
			// rules used for one card in the trick.
			if(DisplayUtils.tableMode == soloMode) {
				// Per-seat play follows the same steps as the second player: honour ladder, then
				// the cheapest winner of the suit, then the lowest card of the suit, or the lowest
				// non-ace when void.
				if (suitCards.size() > 0) {


					if (lead.getSuit().contentEquals("f")) {

						if (suitCards.contains(fAce))
							return fAce;
						else if (suitCards.contains(fKing) && discardedCards.contains(fAce))
							return fKing;
						else if (suitCards.contains(fQueen) && discardedCards.contains(fAce) && discardedCards.contains(fKing))
							return fQueen;

						else if (suitCards.contains(fJack) && discardedCards.contains(fAce) && discardedCards.contains(fKing) && discardedCards.contains(fQueen))
							return fJack;
					}
					else if (lead.getSuit().contentEquals("l")) {

						if (suitCards.contains(lAce))
							return lAce;
						else if (suitCards.contains(lKing) && discardedCards.contains(lAce))
							return lKing;
						else if (suitCards.contains(lQueen) && discardedCards.contains(lAce) && discardedCards.contains(lKing))
							return lQueen;

						else if (suitCards.contains(lJack) && discardedCards.contains(lAce) && discardedCards.contains(lKing) && discardedCards.contains(lQueen))
							return lJack;
					}
					else if (lead.getSuit().contentEquals("c")) {

						if (suitCards.contains(cAce))
							return cAce;
						else if (suitCards.contains(cKing) && discardedCards.contains(cAce))
							return cKing;
						else if (suitCards.contains(cQueen) && discardedCards.contains(cAce) && discardedCards.contains(cKing))
							return cQueen;

						else if (suitCards.contains(cJack) && discardedCards.contains(cAce) && discardedCards.contains(cKing) && discardedCards.contains(cQueen))
							return cJack;
					}
					else if (lead.getSuit().contentEquals("k")) {

						if (suitCards.contains(kAce))
							return kAce;
						else if (suitCards.contains(kKing) && discardedCards.contains(kAce))
							return kKing;
						else if (suitCards.contains(kQueen) && discardedCards.contains(kAce) && discardedCards.contains(kKing))
							return kQueen;

						else if (suitCards.contains(kJack) && discardedCards.contains(kAce) && discardedCards.contains(kKing) && discardedCards.contains(kQueen))
							return kJack;
					}



					try {
						Collections.sort(suitCards, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					for (int i = 0; i < suitCards.size(); i++) {
						if (suitCards.get(i).getRank() > highTrick.getRank()) {
							return suitCards.get(i);
						}

					}


					return suitCards.get(0);
				} else {

					try {
						Collections.sort(computerHand, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					for (int i = 0; i < computerHand.size(); i++) {
						if (computerHand.get(i).getRank() != 14) {
							return computerHand.get(i);
						}

					}
					return computerHand.get(0);
				}
			}
			else{


				if(suitCards.size() > 0){


					// the highest card so far was played from the partner seat
					if(((computersLevelOfPlay == 1 && highPlayer ==3)
							|| (computersLevelOfPlay ==2 && highPlayer ==0 )
							|| (computersLevelOfPlay ==3 && highPlayer ==1)
					)){

						// The second argument is the calling seat (the handler passes 1, 2 or 3),
						// so the pairs tested read seat 1 with 3, seat 2 with 0 and seat 3 with 1.
						// When the partner already wins with a jack or better, the lowest card of
						// the suit is played.
						if(trickCards.get(highPlayer).getRank() >= 11) {
							return suitCards.get(0);
						}
						else{

							// The partner wins with a card below a jack, so the seat tries to win
							// itself with the lowest card that outranks it.
							for (int i = 0; i < suitCards.size(); i++) {
								if (suitCards.get(i).getRank() > highTrick.getRank()) {
									return suitCards.get(i);
								}

							}
							return suitCards.get(0);
						}

					}
					else{
						// An opponent is winning: play the lowest card of the suit that outranks
						// it, else the lowest card of the suit.
						for (int i = 0; i < suitCards.size(); i++) {
							if (suitCards.get(i).getRank() > highTrick.getRank()) {
								return suitCards.get(i);
							}

						}
						return suitCards.get(0);

					}



				}
				else{
					// Void in the led suit in partnership play; the hand is sorted by rank alone.
					try {
						Collections.sort(computerHand, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Same partner pairs as above: seat 1 with 3, seat 2 with 0, seat 3 with 1.
					if(((computersLevelOfPlay == 1 && highPlayer ==3)
							|| (computersLevelOfPlay ==2 && highPlayer ==0 )
							|| (computersLevelOfPlay ==3 && highPlayer ==1))) {
						if (trickCards.get(highPlayer).getRank() >= 11) {
							// With the partner winning on a jack or better, the lowest card that
							// is not a trump is discarded.
							Card card = lowestCardOfOtherSuit(computerHand, suit);
							if (card != null)
								return card;
							else

								return computerHand.get(0);
						} else {
							// With the partner winning low, the first card by rank that outranks
							// the best card is played, whatever its suit.
							for (int i = 0; i < computerHand.size(); i++) {
								if (computerHand.get(i).getRank() > highTrick.getRank()) {
									return computerHand.get(i);
								}

							}
							return computerHand.get(0);
						}
					}
					else{
						// An opponent is winning and the seat cannot follow suit, so the lowest
						// card is played.
						return computerHand.get(0);

					}
				}
			}


		} else if (trickCards.size() == 3) {

			// Last to play in per-seat mode.
			if(DisplayUtils.tableMode == soloMode) {
				Card lead = null, highTrick = null;
				for (Integer key : trickCards.keySet()) {
					if ((highTrick != null &&
							(trickCards.get(key).toString().contentEquals(suit + "-14")
									|| (trickCards.get(key).getRank() == 14 && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
									|| (trickCards.get(key).getRank() > highTrick.getRank() && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
									|| (trickCards.get(key).getSuit().contentEquals(suit) && !highTrick.getSuit().contentEquals(suit)))) ||
							highTrick == null) {
						highTrick = trickCards.get(key);
					}
					if (lead == null)
						lead = trickCards.get(key);

				}


				if (lead.getSuit().contentEquals("l")) {
					// the "l" cards are already in suitCards
				}
				else if (lead.getSuit().contentEquals("f")) {
					suitCards = fMatch;
				}
				else if (lead.getSuit().contentEquals("k")) {
					suitCards = kMatch;
				}
				else if (lead.getSuit().contentEquals("c")) {
					suitCards = cMatch;
				}
				else {
					suitCards = null;
				}

				if (suitCards.size() > 0) {

					try {
						Collections.sort(suitCards, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The best card is a trump on a non-trump lead, so no card of the led suit can
					// win and the lowest one is played.
					if(highTrick.getSuit().contentEquals(suit) && !lead.getSuit().contentEquals(highTrick.getSuit()) ){
						return suitCards.get(0);
					}
					else {
						for (int i = 0; i < suitCards.size(); i++) {
							if (suitCards.get(i).getRank() > highTrick.getRank()) {
								return suitCards.get(i);
							}

						}


						return suitCards.get(0);
					}
				} else {

					try {
						Collections.sort(computerHand, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					for (int i = 0; i < computerHand.size(); i++) {
						if (computerHand.get(i).getRank() != 14) {
							return computerHand.get(i);
						}

					}
					return computerHand.get(0);
				}
			}
			else{
				// Last to play in partnership mode, tracking which seat holds the best card.
				Card lead = null, highTrick = null;
				int highPlayer=0;
				for (Integer key : trickCards.keySet()) {
					if ((highTrick != null &&
							(trickCards.get(key).toString().contentEquals(suit + "-14")
									|| (trickCards.get(key).getRank() == 14 && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
									|| (trickCards.get(key).getRank() > highTrick.getRank() && trickCards.get(key).getSuit().contentEquals(highTrick.getSuit()))
									|| (trickCards.get(key).getSuit().contentEquals(suit) && !highTrick.getSuit().contentEquals(suit)))) ||
							highTrick == null) {
						highTrick = trickCards.get(key);
						highPlayer = key;
					}
					if (lead == null)
						lead = trickCards.get(key);

				}

				if (lead.getSuit().contentEquals("l")) {
					// the "l" cards are already in suitCards
				} else if (lead.getSuit().contentEquals("f")) {
					suitCards = fMatch;
				} else if (lead.getSuit().contentEquals("k")) {
					suitCards = kMatch;
				} else if (lead.getSuit().contentEquals("c")) {
					suitCards = cMatch;
				} else {
					suitCards = null;
				}

				if (suitCards.size() > 0) {

					try {
						Collections.sort(suitCards, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A trump already beats the led suit, so the lowest card of the suit is
					// played.
					if (highTrick.getSuit().contentEquals(suit) && !lead.getSuit().contentEquals(highTrick.getSuit())) {
						return suitCards.get(0);
					} else {

						// The partner (seat 1 with 3, seat 2 with 0, seat 3 with 1) already wins
						// the trick, so the lowest card of the suit is played.
						if((computersLevelOfPlay == 1 && highPlayer ==3)
								|| (computersLevelOfPlay ==2 && highPlayer ==0 )
								|| (computersLevelOfPlay ==3 && highPlayer ==1)){
							return suitCards.get(0);
						}
						else {

							for (int i = 0; i < suitCards.size(); i++) {
								if (suitCards.get(i).getRank() > highTrick.getRank()) {
									return suitCards.get(i);
								}

							}


							return suitCards.get(0);
						}
					}
				} else {

					try {
						Collections.sort(computerHand, new Comparator<Card>() {
							@Override
							public int compare(Card lhs, Card rhs) {
								if (lhs.getRank() > rhs.getRank())
									return 1;
								else if (lhs.getRank() < rhs.getRank())
									return -1;
								return 0;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Void with the partner winning: discard the lowest card that is not a trump.
					if((computersLevelOfPlay == 1 && highPlayer ==3)
							|| (computersLevelOfPlay ==2 && highPlayer ==0 )
							|| (computersLevelOfPlay ==3 && highPlayer ==1)){
						Card card = lowestCardOfOtherSuit(computerHand, suit);
						if (card != null)
							return card;
						else
							return computerHand.get(0);
					}
					// Void with an opponent winning: play the first card by rank that outranks the
					// best card, else the lowest.
					for (int i = 0; i < computerHand.size(); i++) {
						if (computerHand.get(i).getRank() > highTrick.getRank()) {
							return computerHand.get(i);
						}

					}
					return computerHand.get(0);
				}
			}

		}
		// Reached only when the trick holds four or more cards, which no caller asks for.
		return computerHand.get(0);
	}

    public static int leftOpponent; // index of the second opponent picked from playerNames
    boolean isWaitingForPlayer;
    int bottomHolderMarginStart;
    long playScaleDelay;
    int bottomHolderMarginEnd;
    int lastX;
    TextView tvLeftText;
    TextView tvRightText;
    public int CARDS_PP;
    public int MAXTRICKS;
    public int card_gap;
    boolean canCardCollect;

    /**
     * Builds a detached, hidden Card from its name; chooseCardToPlay uses these only for
     * comparisons.
     */
    private Card createHiddenCard(String text) {
        Card card = new Card(this);
        card.setCard(text);
        card.setVisibility(View.GONE);
        return card;
    }

    /**
     * Builds the "suit-rank" name from a card's fields; the history pager uses it to find the
     * card's picture and undoLastMove uses it to rebuild the user's card.
     */
    private String cardKey(Card card) {
        return card.getSuit() + "-" + card.getRank();
    }

    // picks three opponents at random and gives each a random starting balance
    private void seatOpponents() {
        // Each balance is a random multiplier from 25 to 49 (nextInt(25) gives 0..24) times
        // DisplayUtils.bootAmount. If bootAmount is 100, a balance falls between 2500 and
        // 4900.
        rightChips = (new Random().nextInt(25) + 25)
                * DisplayUtils.bootAmount;
        topChips = (new Random().nextInt(25) + 25)
                * DisplayUtils.bootAmount;
        leftChips = (new Random().nextInt(25) + 25)
                * DisplayUtils.bootAmount;
        // One holder per index of playerScores, named from playerNames at the same index, so the
        // two arrays must be the same length.
        for (int p = 0; p < playerScores.length; p++) {
            TextHolder pu = new TextHolder();
            pu.setText(playerNames[p]);
            cardItems.add(pu);
        }
        Collections.shuffle(cardItems);
        // The first three shuffled names are mapped back to their positions in playerNames, and
        // those positions pick each opponent's name and avatar.
        rightOpponent = Arrays.asList(playerNames).indexOf(cardItems.get(0).getText());
        leftOpponent = Arrays.asList(playerNames).indexOf(cardItems.get(1).getText());
        topOpponent = Arrays.asList(playerNames).indexOf(cardItems.get(2).getText());
        // Each opponent slot shows the avatar and name from the same index: topOpponent goes to the
        // north avatar, leftOpponent to avatarImage2, and rightOpponent to firstCardImage.
        rivAvatarNorth.setImageResource(playerScores[topOpponent]);
        avatarImage2.setImageResource(playerScores[leftOpponent]);
        firstCardImage.setImageResource(playerScores[rightOpponent]);
        roundInfoText.setText("" + playerNames[topOpponent]);
        leftUserNameText.setText("" + playerNames[leftOpponent]);
        statusText.setText("" + playerNames[rightOpponent]);
        // Balance-to-label mapping is topChips to topChipsText, leftChips to
        // leftChipsText, and rightChips to rightChipsText. showWinnings and showBetWinnings
        // rely on this mapping.
        topChipsText.setText("" + DisplayUtils.formatAbbreviated(topChips));
        leftChipsText.setText("" + DisplayUtils.formatAbbreviated(leftChips));
        rightChipsText.setText("" + DisplayUtils.formatAbbreviated(rightChips));
    }

    /**
     * Creates a new card view from a name and adds it, hidden, to frmUserCards at full card size;
     * shrink scales it to cardScale for placing in the table centre. undoLastMove uses it to
     * redraw cards that stay on the table.
     */
    private Card addCardToTable(String cardName, boolean shrink) {
        Card card = new Card(this);
        card.setCard(cardName);
        if (card.getParent() == null)
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);
        card.getParent().bringChildToFront(card);
        ((ViewGroup) card.getParent()).bringToFront();
        card.refreshCard();
        card.setVisibility(View.GONE);
        card.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        // shrink chooses between table-centre scale and full size.
        card.setScaleX(shrink ? cardScale : 1f);
        card.setScaleY(shrink ? cardScale : 1f);
        return card;
    }

    /**
     * Team payout: floating "+amount" labels rise out of the chip labels of the winning side, and
     * the balances are updated. firstWin covers the user's side (seats 0 and 2) and othersWin
     * covers seats 1 and 3. The opponents' in-memory balances change at once, while the user's
     * stored chips change only when the user's label finishes.
     */
    private void showWinnings(boolean firstWin, boolean othersWin) {
        int[] chipsLoc = new int[2];
        int[] player3Loc = new int[2];
        int[] leftLoc = new int[2];
        int[] firstLoc = new int[2];
        TextView firstAmount = new TextView(this);
        TextView thirdAmount = new TextView(this);
        TextView leftAmount = new TextView(this);
        TextView balanceAmount = new TextView(this);
        // Each label is placed at the window position of the matching chip label, read before any
        // of them move.
        balanceText.getLocationInWindow(chipsLoc);
        int chipsX = chipsLoc[0];
        int chipsY = chipsLoc[1];
        topChipsText.getLocationInWindow(firstLoc);
        int firstX = firstLoc[0];
        int firstY = firstLoc[1];
        leftChipsText.getLocationInWindow(leftLoc);
        int leftX = leftLoc[0];
        int leftY = leftLoc[1];
        rightChipsText.getLocationInWindow(player3Loc);
        int player3X = player3Loc[0];
        int player3Y = player3Loc[1];

        applyScaledTextStyle(balanceAmount, 15);
        balanceAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        balanceAmount.setVisibility(View.GONE);

        applyScaledTextStyle(firstAmount, 15);
        firstAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        firstAmount.setVisibility(View.GONE);

        applyScaledTextStyle(thirdAmount, 15);
        thirdAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        thirdAmount.setVisibility(View.GONE);

        applyScaledTextStyle(leftAmount, 15);
        leftAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        leftAmount.setVisibility(View.GONE);
        long cardValue;

        // Both sides winning pays bootAmount each, and one side pays twice that. If
        // bootAmount is 500, the amount is 500 for both or 1000 for one.
        if (firstWin && othersWin) cardValue = DisplayUtils.bootAmount * 4 / 4;
        else if (firstWin || othersWin) cardValue = DisplayUtils.bootAmount * 4 / 2;
        else cardValue = 0;

        // Labels are positioned with layout margins equal to those window positions.
        FrameLayout.LayoutParams chipParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        chipParams.leftMargin = chipsX;
        chipParams.topMargin = chipsY;
        overlayLayout.addView(balanceAmount, chipParams);

        FrameLayout.LayoutParams firstParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        firstParams.leftMargin = firstX;
        firstParams.topMargin = firstY;
        overlayLayout.addView(firstAmount, firstParams);

        FrameLayout.LayoutParams leftParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        leftParams.leftMargin = leftX;
        leftParams.topMargin = leftY;
        overlayLayout.addView(leftAmount, leftParams);

        FrameLayout.LayoutParams thirdParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        thirdParams.leftMargin = player3X;
        thirdParams.topMargin = player3Y;
        overlayLayout.addView(thirdAmount, thirdParams);

        // The alpha runs from 1 to 1, so the labels do not fade; only the translate moves them,
        // from scaleHeight(-60) above down to the chip label over 2000 ms.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
        animation.setDuration(2000);
        animation.setFillAfter(false);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, scaleHeight(-60),
                0);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(false);

        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, 0, scaleHeight(-60),
                0);
        translateAnimation3.setDuration(2000);
        translateAnimation3.setFillAfter(false);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, scaleHeight(-60),
                0);
        translateAnimation2.setDuration(2000);
        translateAnimation2.setFillAfter(false);

        TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 0, scaleHeight(-60),
                0);
        translateAnimation4.setDuration(2000);
        translateAnimation4.setFillAfter(false);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(2000);
        animationSet.setFillAfter(false);
        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(animation);
        animationSet2.addAnimation(translateAnimation4);
        animationSet2.setDuration(2000);
        animationSet2.setFillAfter(false);
        AnimationSet animationSet3 = new AnimationSet(false);
        animationSet3.addAnimation(animation);
        animationSet3.addAnimation(translateAnimation3);
        animationSet3.setDuration(2000);
        animationSet3.setFillAfter(false);
        AnimationSet animationSet4 = new AnimationSet(false);
        animationSet4.addAnimation(animation);
        animationSet4.addAnimation(translateAnimation2);
        animationSet4.setDuration(2000);
        animationSet4.setFillAfter(false);
        // New totals are worked out before the fields change and shown when each label lands. A
        // seat's listener runs only if its label is animated, so totals for losing seats are never
        // shown.
        long totalScore = topChips + cardValue, betting = leftChips + cardValue,
                nextUserPts = rightChips + cardValue;
        // With boot 500 and only the user's side winning, cardValue is 1000 and only topChips
        // grows here; the user's 1000 is credited at the end of the animation.
        if (firstWin && othersWin) {
            topChips += cardValue;
            leftChips += cardValue;
            rightChips += cardValue;
        } else if (firstWin)
            topChips += cardValue;
        else if (othersWin) {
            leftChips += cardValue;
            rightChips += cardValue;
        }
        // Index 1 of each set is its translate, so the listener fires when that label's movement
        // ends.
        animationSet.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                balanceAmount.setVisibility(View.GONE);
                // The user's chips are credited only here; the high-balance record and the
                // team-win record (Hhwm) are updated at the same moment.
                GamePreferences.setChips(GamePreferences.getChips() + cardValue);
                if (GamePreferences.getChips() > GamePreferences.getHighChips())
                    GamePreferences.setHighChips(GamePreferences.getChips());
                if (GamePreferences.getHhwm() < cardValue)
                    GamePreferences.setHhwm(cardValue);
                balanceText.setText(DisplayUtils.formatAbbreviated(GamePreferences.getChips()) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.playScoreSound();
            }
        });

        animationSet2.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                firstAmount.setVisibility(View.GONE);
                topChipsText.setText(DisplayUtils.formatAbbreviated(totalScore) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.playScoreSound();
            }
        });
        animationSet4.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                leftAmount.setVisibility(View.GONE);
                leftChipsText.setText(DisplayUtils.formatAbbreviated(betting) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.playScoreSound();
            }
        });

        animationSet3.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                thirdAmount.setVisibility(View.GONE);
                rightChipsText.setText(DisplayUtils.formatAbbreviated(nextUserPts) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.playScoreSound();
            }
        });

        // firstWin credits the player's chips and topChips. othersWin credits leftChips and
        // rightChips.
        if (firstWin && othersWin) {
            firstAmount.setVisibility(View.VISIBLE);
            balanceAmount.setVisibility(View.VISIBLE);
            leftAmount.setVisibility(View.VISIBLE);
            thirdAmount.setVisibility(View.VISIBLE);
            balanceAmount.setText("+" + DisplayUtils.formatAbbreviated(cardValue));
            firstAmount.setText("+" + DisplayUtils.formatAbbreviated(cardValue));
            thirdAmount.setText("+" + DisplayUtils.formatAbbreviated(cardValue));
            leftAmount.setText("+" + DisplayUtils.formatAbbreviated(cardValue));
            balanceAmount.startAnimation(animationSet);
            firstAmount.startAnimation(animationSet2);
            leftAmount.startAnimation(animationSet4);
            thirdAmount.startAnimation(animationSet3);
        } else if (firstWin) {
            firstAmount.setVisibility(View.VISIBLE);
            balanceAmount.setVisibility(View.VISIBLE);
            balanceAmount.setText("+" + DisplayUtils.formatAbbreviated(cardValue));
            firstAmount.setText("+" + DisplayUtils.formatAbbreviated(cardValue));
            balanceAmount.startAnimation(animationSet);
            firstAmount.startAnimation(animationSet2);
        } else if (othersWin) {
            leftAmount.setVisibility(View.VISIBLE);
            thirdAmount.setVisibility(View.VISIBLE);
            thirdAmount.setText("+" + DisplayUtils.formatAbbreviated(cardValue));
            leftAmount.setText("+" + DisplayUtils.formatAbbreviated(cardValue));
            leftAmount.startAnimation(animationSet4);
            thirdAmount.startAnimation(animationSet3);
        }

    }

    /**
     * Position of the view in the user's hand by equals, or -1 when it is no longer there.
     */
    private int indexOfCard(Card holder) {
        for (int i = 0; i < bottomCards.size(); i++)
            if (bottomCards.get(i).equals(holder)) return i;
        return -1;
    }

    /**
     * Flag-to-slot mapping: bottomWon pays the player's chips, leftWon pays leftChips, rightWon
     * pays rightChips, and topWon pays topChips.
     */
    private void showBetWinnings(boolean bottomWon, boolean topWon, boolean leftWon, boolean rightWon) {

        // Per-seat payout: each seat that reached targetScore gets an equal share of the pot
        // through a floating label. Opponent balances change at once; the user's stored chips
        // change when the user's label lands.
        int[] nxtChipsLoc1 = new int[2];
        int[] player3Loc = new int[2];
        int[] leftLoc = new int[2];
        int[] firstLoc = new int[2];
        TextView leftAmount = new TextView(this);
        TextView rightAmount = new TextView(this);
        TextView topAmount = new TextView(this);
        TextView balanceAmount = new TextView(this);
        balanceText.getLocationInWindow(nxtChipsLoc1);
        int nxtChipsX1 = nxtChipsLoc1[0];
        int nxtChipsY1 = nxtChipsLoc1[1];
        topChipsText.getLocationInWindow(firstLoc);
        int firstX = firstLoc[0];
        int firstY = firstLoc[1];
        leftChipsText.getLocationInWindow(leftLoc);
        int leftX = leftLoc[0];
        int leftY = leftLoc[1];
        rightChipsText.getLocationInWindow(player3Loc);
        int player3X = player3Loc[0];
        int player3Y = player3Loc[1];

        applyScaledTextStyle(balanceAmount, 15);
        balanceAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        balanceAmount.setVisibility(View.GONE);
        // These labels are placed with setX and setY rather than margins.
        balanceAmount.setX(nxtChipsX1);
        balanceAmount.setY(nxtChipsY1);

        applyScaledTextStyle(rightAmount, 15);
        rightAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        rightAmount.setVisibility(View.GONE);
        rightAmount.setX(player3X);
        rightAmount.setY(player3Y);

        applyScaledTextStyle(topAmount, 15);
        topAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        topAmount.setVisibility(View.GONE);
        topAmount.setX(firstX);
        topAmount.setY(firstY);

        applyScaledTextStyle(leftAmount, 15);
        leftAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        leftAmount.setVisibility(View.GONE);
        leftAmount.setX(leftX);
        leftAmount.setY(leftY);

        // the bonus pool is split evenly among the winners
        long s1Bonus;
        // The pool is bootAmount * 4, and integer division truncates the shares. If
        // bootAmount is 100, 4 winners get 100, 3 get 133 (399 paid out of 400), 2 get 200,
        // and 1 gets 400.
        if (bottomWon && topWon && leftWon && rightWon) s1Bonus = DisplayUtils.bootAmount * 4
                / 4;
        else if (bottomWon && topWon && leftWon || bottomWon && topWon && rightWon || bottomWon
                && leftWon && rightWon || topWon && leftWon && rightWon) s1Bonus = DisplayUtils.bootAmount * 4
                / 3;
        else if (bottomWon && topWon || bottomWon && leftWon || bottomWon && rightWon || rightWon
                && topWon || rightWon && leftWon || topWon && leftWon) s1Bonus = DisplayUtils.bootAmount * 4
                / 2;
        else if (bottomWon || topWon || leftWon || rightWon) s1Bonus = DisplayUtils.bootAmount * 4;
        else s1Bonus = 0;

        FrameLayout.LayoutParams chipParams1 =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(balanceAmount, chipParams1);

        FrameLayout.LayoutParams firstParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(topAmount, firstParams);

        FrameLayout.LayoutParams leftParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(leftAmount, leftParams);

        FrameLayout.LayoutParams thirdParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(rightAmount, thirdParams);

        AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
        animation.setDuration(2000);
        animation.setFillAfter(false);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, scaleHeight(-60),
                0);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(false);

        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, 0, scaleHeight(-60),
                0);
        translateAnimation3.setDuration(2000);
        translateAnimation3.setFillAfter(false);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, scaleHeight(-60),
                0);
        translateAnimation2.setDuration(2000);
        translateAnimation2.setFillAfter(false);

        TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 0, scaleHeight(-60),
                0);
        translateAnimation4.setDuration(2000);
        translateAnimation4.setFillAfter(false);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(2000);
        animationSet.setFillAfter(false);

        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(animation);
        animationSet2.addAnimation(translateAnimation3);
        animationSet2.setDuration(2000);
        animationSet2.setFillAfter(false);

        AnimationSet animationSet3 = new AnimationSet(false);
        animationSet3.addAnimation(animation);
        animationSet3.addAnimation(translateAnimation2);
        animationSet3.setDuration(2000);
        animationSet3.setFillAfter(false);

        AnimationSet animationSet4 = new AnimationSet(false);
        animationSet4.addAnimation(animation);
        animationSet4.addAnimation(translateAnimation4);
        animationSet4.setDuration(2000);
        animationSet4.setFillAfter(false);
        // Display totals are worked out before the fields change; each is shown only if that
        // seat's label is animated.
        long nxtLastPlayedId = leftChips + s1Bonus;
        long nxtUserScPts = rightChips + s1Bonus;
        long nextTotalScore = topChips + s1Bonus;
        // Only winning opponents' balances grow, each by the same share.
        if (leftWon) leftChips += s1Bonus;
        if (rightWon) rightChips += s1Bonus;
        if (topWon) topChips += s1Bonus;

        animationSet.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                balanceAmount.setVisibility(View.GONE);
                // The user's share is credited when its label lands, along with the high-balance
                // and per-seat win records (Hhws).
                GamePreferences.setChips(GamePreferences.getChips() + s1Bonus);
                if (GamePreferences.getChips() > GamePreferences.getHighChips())
                    GamePreferences.setHighChips(GamePreferences.getChips());
                if (GamePreferences.getHhws() < s1Bonus)
                    GamePreferences.setHhws(s1Bonus);
                balanceText.setText(DisplayUtils.formatAbbreviated(GamePreferences.getChips()) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.playScoreSound();
            }
        });

        animationSet2.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                topAmount.setVisibility(View.GONE);
                topChipsText.setText(DisplayUtils.formatAbbreviated(nextTotalScore) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.playScoreSound();
            }
        });

        animationSet4.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                leftAmount.setVisibility(View.GONE);
                leftChipsText.setText(DisplayUtils.formatAbbreviated(nxtLastPlayedId) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.playScoreSound();
            }
        });

        animationSet3.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                rightAmount.setVisibility(View.GONE);
                rightChipsText.setText(DisplayUtils.formatAbbreviated(nxtUserScPts) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.playScoreSound();
            }
        });

        // Only winners' labels are shown and animated, so only their listeners run.
        if (bottomWon) {
            balanceAmount.setVisibility(View.VISIBLE);
            balanceAmount.setText("+" + DisplayUtils.formatAbbreviated(s1Bonus) + "");
            balanceAmount.startAnimation(animationSet);
        }
        if (leftWon) {
            leftAmount.setVisibility(View.VISIBLE);
            leftAmount.setText("+" + DisplayUtils.formatAbbreviated(s1Bonus) + "");
            leftAmount.startAnimation(animationSet4);
        }
        if (rightWon) {
            rightAmount.setVisibility(View.VISIBLE);
            rightAmount.setText("+" + DisplayUtils.formatAbbreviated(s1Bonus) + "");
            rightAmount.startAnimation(animationSet3);
        }
        if (topWon) {
            topAmount.setVisibility(View.VISIBLE);
            topAmount.setText("+" + DisplayUtils.formatAbbreviated(s1Bonus) + "");
            topAmount.startAnimation(animationSet2);
        }
    }

    // horizontal offsets of k cards fanned symmetrically around the centre
    private static ArrayList<Integer> computeCardOffsets(int k) {
        // Builds k values spaced symmetrically around 0, which getCardRotations converts into each
        // card's tilt.
        ArrayList<Integer> positions = new ArrayList<>();
        // Even k steps by 80 and odd k by 90, with one extra from the fourth step on. k = 4 gives
        // -160, -80, 80, 160; k = 13 gives 0 and ±90, ±180, ±270, ±361, ±452, ±543.
        if (k % 2 == 0) {
            int running = 0;
            for (int i = 0; i < (k / 2); i++) {
                running += 80;
                if (i >= 3) running += 1;
                positions.add(running);
                positions.add(0, -running);
            }
        } else {
            positions.add(0);
            int running = 0;
            for (int i = 0; i < (k / 2); i++) {
                running += 90;
                if (i >= 3) running += 1;
                positions.add(running);
                positions.add(0, -running);
            }
        }
        return positions;
    }

	/**
	 * The magic-chest countdown; startChestTimer cancels any earlier one before starting another,
	 * and onDestroy cancels it.
	 */
	CountDownTimer countdownTimer;
	Long savedTime;
	ImageView turnIndicatorOne, turnIndicatorTwo, turnIndicatorThree, turnIndicatorFour;
	ImageView avatarThree;
	Button menuButton, settingsButton;


ImageView avatarTwo;

	public int roundLimit;

	@SuppressLint("HandlerLeak")
	private void initHandler() {

		// Creates the static message loop that drives turns, dealing, new rounds and leaving.
		gameHandler = new DelayedHandler(this,
				"PlayingHandler") {
			@Override
			public void handleMessage(Message message) {
				// A turn message names the seat to act under "si".
				if (message.what == 1) {// next user
					try {
						// The message object is read back through its toString(), so any object
						// whose text is JSON with an "si" integer works.
						JSONObject jsonObject = new JSONObject(message.obj.toString());
						int si = jsonObject.getInt("si");
						// The user's turn: show the turn marker, then end the round if the hand is
						// empty, or play the last card automatically if only one is left.
						if (si == 0) {
							showTurnAnimation(0);
							if (bottomCards.size() == 0) {
								processRoundResult();
							} else if (bottomCards.size() == 1) {
								discardPile.clear();

								setTurnState(3);

								throwCard(0, bottomCards.get(0), bottomCards);
							} else {
								// Several cards left: undo is offered only when there is history
								// to take back, and the legal cards are enabled.
								if (cardWidgets.size() > 0) {
									setUndoVisibility(View.VISIBLE);
								}
								setTurnState(1);
							}
						} else if (si == 3) {
							// Computer turn: after 200 ms the seat picks and throws a card, or, if
							// its hand is empty, the round ends. Seats 2 and 1 below follow the
							// same pattern.
							showTurnAnimation(3);
							if (delayHandler != null) {
								delayHandler.runDelayed(new Runnable() {
									@Override
									public void run() {
										if (playerThreeHand.size() > 0) {
											Card chosenCard = chooseCardToPlay(playerThreeHand, 3);
											throwCard(3, chosenCard, playerThreeHand);
										} else {
											processRoundResult();
										}
									}
								}, 200);
							}
						} else if (si == 2) {
							showTurnAnimation(2);

							if (delayHandler != null) {
								delayHandler.runDelayed(new Runnable() {
									@Override
									public void run() {
										if (hand.size() > 0) {
											Card chosenCard = chooseCardToPlay(hand, 2);
											throwCard(2, chosenCard, hand);
										} else {
											processRoundResult();
										}
									}
								}, 200);
							}
						} else if (si == 1) {
							showTurnAnimation(1);

							if (delayHandler != null) {
								delayHandler.runDelayed(new Runnable() {
									@Override
									public void run() {


										if (leftCards.size() > 0) {
											Card chosenCard = chooseCardToPlay(leftCards, 1);
											throwCard(1, chosenCard, leftCards);
										} else {
											processRoundResult();
										}
									}
								}, 200);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (message.what == 3) { // deal
					// Arranges the user's hand.
					scheduleDeal();
				} else if (message.what == 5) {
					// An interstitial comes first: the table is reset and the next round started only when
					// the ad callback reports finished, not when this message arrives.
					GamePreferences.getInstance().adManager.showInterstitial(new AdCallback() {
						@Override
						public void onFinished(boolean finished) {
							super.onFinished(finished);
							resetTable2();
							startNewRound();
						}
					});
				} else if (message.what == 4) {
					// Leaving: tells Dashboard a result is waiting, stops all queued steps, and
					// closes the screen.
					Dashboard.firstLaunch = false;
					Dashboard.resultPending = true;

					if(delayHandler != null) {
						delayHandler.removeCallbacksAndMessages(null);
						delayHandler = null;
					}

					finish();
				}
			}
		};
	}
	/**
	 * Builds one Card view for every entry of Card.cardNames into allCards.
	 */
	private void buildDeck() {
		String[] names = Card.cardNames;
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(names));
		allCards = new ArrayList<Card>();
		for (int i = 0; i < list.size(); ++i) {
			Card thisCard = new Card(this);
			thisCard.setCard(list.get(i));

			allCards.add(thisCard);

		}
	}



	/**
	 * Shows the leave confirmation. Keep playing only plays a click. Leaving records the balance
	 * change since the table opened for Dashboard, resets the win-streak achievements, stops
	 * queued steps and closes the screen.
	 */
	private void showExitDialog(String title, String message, String negativeText) {
		CustomDialog exitDialog = new CustomDialog(this);

		exitDialog.setTitleText(title);
		exitDialog.setMessage(message);
		// The keep-playing button only plays a click here; any closing of the dialog is left to
		// CustomDialog.
		exitDialog.setRightButton("KEEP PLAYING", com.welneto.whist.R.drawable.sendbutton, new DialogCallback() {

			@Override
			public void onDialogReady(Dialog dialog) {
				soundPlayer.playClick();
			}
		});
		exitDialog.setLeftButton(negativeText, com.welneto.whist.R.drawable.cancel_button, new DialogCallback() {

			@Override
			public void onDialogReady(Dialog dialog) {
				soundPlayer.playClick();
				// Net change since initializeGameScreen; a user who paid a 500 boot from 5000 and
				// won nothing leaves with -500.
				Dashboard.pendingWinnings = GamePreferences.getChips() - balanceSnapshot;
				Dashboard.rewardPending = true;
				openDialogs.remove(dialog);
				dialog.dismiss();
				// Leaving the table counts as breaking the win streak.
				GamePreferences.updateProgress(Achievement.a_WinThreeGameRow.key, 0);
				GamePreferences.updateProgress(Achievement.a_WinFiveGameRow.key, 0);
				GamePreferences.updateProgress(Achievement.a_WinTenGameRow.key, 0);

				if(delayHandler != null) {
					delayHandler.removeCallbacksAndMessages(null);
					delayHandler = null;
				}

				Dashboard.firstLaunch = false;
				Dashboard.resultPending = true;

				finish();
			}
		});

		exitDialog.showDialog();
		openDialogs.add(exitDialog);
	}

	/**
	 * Removes the first card in the collection equal to the given one and reports whether one was
	 * found.
	 */
	private boolean removeMatchingCard(Card dashboardCard, ArrayList<Card> collection) {

		Iterator<Card> iterator = collection.iterator();
		while (iterator.hasNext()) {
			Card currentCard = iterator.next();
			if (currentCard.equals(dashboardCard)) {
				iterator.remove();
				return true;
			}
		}
		return false;
	}

	/**
	 * Advances the ad-watching achievement and quest and shows any newly completed titles.
	 */
	private void showAdPrompt() {
		ArrayList<String> chestRewards = new ArrayList<String>();
		Achievement achievement = Achievement.a_WatchAds;
		if (GamePreferences.advanceProgress(achievement.key, 1)) {
			chestRewards.add(achievement.getTitleText(this));
		}
		Quest quest = Quest.q_WatchAds;
		if (GamePreferences.advanceProgress(quest.key, 1)) {
			chestRewards.add(quest.getTitleText(this));
		}

		new NotificationPresenter(this, null, chestRewards, null);
	}

	/**
	 * Runs after the user wins a game: advances the game-win achievement and quests, the per-seat
	 * or team win quest, the welcome and win-streak achievements, and raises the level by 0.2,
	 * then shows any completed titles.
	 */
	private void showWinPopup(boolean solo) {
		ArrayList<String> chestRewardsTwo = new ArrayList<String>();

		Achievement achievement = Achievement.a_GameWon;
		boolean achievementChanged = GamePreferences.advanceProgress(achievement.key, 1);
		if(achievementChanged) {
			chestRewardsTwo.add(achievement.getTitleText(this));
		}
		Quest quest = Quest.q_WinGame;
		boolean questChange = GamePreferences.advanceProgress(quest.key, 1);
		if(questChange) {
			chestRewardsTwo.add(quest.getTitleText(this));
		}

		// solo is true from the per-seat path and false from the partnership path of
		// processRoundResult.
		if (solo) {
			quest = Quest.q_WinSoloGame;
			questChange = GamePreferences.advanceProgress(quest.key, 1);
			if(questChange) {
				chestRewardsTwo.add(quest.getTitleText(this));
			}
		}
		else {
			quest = Quest.q_WinTeamGame;
			questChange = GamePreferences.advanceProgress(quest.key, 1);
			if(questChange) {
				chestRewardsTwo.add(quest.getTitleText(this));
			}
		}

		achievement = Achievement.a_WelcomeToGame;
		achievementChanged = GamePreferences.advanceProgress(achievement.key, 1);
		if(achievementChanged) {
			chestRewardsTwo.add(achievement.getTitleText(this));
		}

		achievement = Achievement.a_WinThreeGameRow;
		achievementChanged = GamePreferences.advanceProgress(achievement.key, 1);
		if(achievementChanged) {
			chestRewardsTwo.add(achievement.getTitleText(this));
		}
		achievement = Achievement.a_WinFiveGameRow;
		achievementChanged = GamePreferences.advanceProgress(achievement.key, 1);
		if(achievementChanged) {
			chestRewardsTwo.add(achievement.getTitleText(this));
		}
		achievement = Achievement.a_WinTenGameRow;
		achievementChanged = GamePreferences.advanceProgress(achievement.key, 1);
		if(achievementChanged) {
			chestRewardsTwo.add(achievement.getTitleText(this));
		}

		// A level change here can also complete the level achievements.
		if(GamePreferences.setLevel(GamePreferences.getLevel()+0.2f)) {
			achievement = Achievement.a_Reach50Level;
			achievementChanged = GamePreferences.advanceProgress(achievement.key, 1);
			if(achievementChanged) {
				chestRewardsTwo.add(achievement.getTitleText(this));
			}
			achievement = Achievement.a_Reach25Level;
			achievementChanged = GamePreferences.advanceProgress(achievement.key, 1);
			if(achievementChanged) {
				chestRewardsTwo.add(achievement.getTitleText(this));
			}
			achievement = Achievement.a_Reach7Level;
			achievementChanged = GamePreferences.advanceProgress(achievement.key, 1);
			if(achievementChanged) {
				chestRewardsTwo.add(achievement.getTitleText(this));
			}
		}

		new NotificationPresenter(this, chestRewardsTwo, null);
	}
	/**
	 * 1 gives the user the turn and highlights the legal cards; 3 takes it away. Any other value
	 * changes nothing.
	 */
	private void setTurnState(int turnState) {
		if (turnState == 1) {
			canNavigate = true;
			highlightPlayableCards();
		} else if (turnState == 3) {
			canNavigate = false;
		}
	}



	/**
	 * Pays the chest reward: the chips are credited at once, a "+amount" label floats and fades
	 * over 2000 ms, and when it ends the balance label is refreshed and the next countdown begins.
	 */
	private void animateReward() {
		// The reward grows with each collection: 50, 100, 200, then 400 for every later chest.
		long amount = playerPoints[ rewardIndex];
		GamePreferences.setChips(GamePreferences.getChips() + amount);

		int[] location = new int[2];
		balanceText.getLocationInWindow(location);
		int centerX = location[0];
		int balanceTop = location[1];

		TextView rewardText = new TextView(this);
		rewardText.setX(centerX);
		rewardText.setY(balanceTop);

		BaseActivity.applyScaledTextStyle(rewardText, 15);
		rewardText.setTextColor(getResources().getColor(com.welneto.whist.R.color.coincolorgreen));
		rewardText.setText("+" + amount);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		overlayLayout.addView(rewardText, params);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rewardText, View.ALPHA, 1f, 0f);
		ObjectAnimator moveUp = ObjectAnimator.ofFloat(rewardText, View.TRANSLATION_Y, balanceTop - scaleHeight(30));

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(moveUp,fadeOut);
		animatorSet.setDuration(2000);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				rewardText.setVisibility(View.GONE);
				balanceText.setText("" + DisplayUtils.formatAbbreviated(GamePreferences.getChips()));

				// The index stops at 3, so after 180 s the waits are 300 s, 480 s, and then 600 s
				// for every later chest.
				if(rewardIndex != 3) {
					rewardIndex++;
				}
				startChestTimer(countdownSeconds[rewardIndex] * 1000);
			}
		});
		animatorSet.start();
	}

	/**
	 * Shows or hides the undo button and picks its background: plain for the free undo, the ad
	 * style once undoCount is above 0.
	 */
	private void setUndoVisibility(int visibility) {
		findViewById(com.welneto.whist.R.id.btnUndo).setVisibility(visibility);
		if(undoCount != 0 ) {
			findViewById(com.welneto.whist.R.id.btnUndo).setBackgroundResource(com.welneto.whist.R.drawable.click_btn_undo_ad);
		}
		else {
			findViewById(com.welneto.whist.R.id.btnUndo).setBackgroundResource(com.welneto.whist.R.drawable.click_btn_undo);
		}
	}



	/**
	 * Starts the next round after a result. It hides the turn markers, zeroes the four trick
	 * counts and either restarts the whole game or re-deals, then moves the dealer on and sets
	 * currentSeat and leadSeat from it.
	 */
	private void startNewRound() {

		turnIndicatorOne.setVisibility(View.INVISIBLE);
		turnIndicatorTwo.setVisibility(View.INVISIBLE);
		turnIndicatorThree.setVisibility(View.INVISIBLE);
		turnIndicatorFour.setVisibility(View.INVISIBLE);


		bottomCount = 0;
		topCount = 0;
		leftTrickCount = 0;
		leftCount = 0;
		// A full restart clears the records and scores and collects a new boot after 1500 ms, or
		// returns to Dashboard when the user cannot pay the boot.
		if (autoPlayEnabled) {
			if(gameState.entries.size() > 0) {
				gameState.entries.clear();
			}
			if(GamePreferences.getChips() >= DisplayUtils.bootAmount) {
				resetRound2();
				int i = 0;
				while(i < gameState.weights.length) {
					gameState.weights[i] = 0;
					i++;
				}
				i = 0;
				while(i < gameState.offsets.length) {
					gameState.offsets[i] = 0;
					i++;
				}

				i = 0;
				while(i < gameState.seatScores.length) {
					gameState.seatScores[i] = 0;
					i++;
				}
				if(delayHandler != null) {
					delayHandler.runDelayed(new Runnable() {
						@Override
						public void run() {
							PlayingActivity.this.collectBoot();
						}
					}, 1500);
				}
			}
			else {
				// isEnabled is set before the user is sent back to Dashboard.
				gameState.isEnabled = true;
				startActivity(new Intent(PlayingActivity.this, Dashboard.class));
				finish();
			}
			autoPlayEnabled = false;
		} else {
			// Normal path: resetRound runs 100 ms later, after the dealer change below, so it
			// deals from the new dealer.
			if (delayHandler != null) {
				delayHandler.runDelayed(new Runnable() {
					@Override
					public void run() {
						PlayingActivity.this.resetRound();
					}
				}, 100);
			}
		}
		// The dealer moves one seat clockwise, 3 wrapping to 0; the seat after the dealer plays
		// first and the dealer's own seat closes. Example: dealer 2 becomes 3, so currentSeat is 0
		// and leadSeat is 3.
		if (dealerSeat == 3) {
			dealerSeat = 0;
		} else {
			dealerSeat++;
		}

		if (dealerSeat == 3) {
			currentSeat = 0;
		} else {
			currentSeat = dealerSeat + 1;
		}

		if (currentSeat == 0) {
			leadSeat = 3;
		} else {
			leadSeat = currentSeat - 1;
		}


		bottomCountText.setText( "0");
		rightCountText.setText("0");
		leftCountText.setText("0");
		scoreTextFour.setText("0");

		// A five-second countdown written into roundTimerText once per second.
		roundCountdown = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				roundTimerText.setText("New Round Starts In " + millisUntilFinished / 1000 + " Seconds.");
			}

			@Override
			public void onFinish() {
				roundTimerText.setVisibility(View.GONE);

			}
		}.start();

	}

    @SuppressLint("WrongViewCast")
    private void resizeLayouts() {
        // Dealing starts here, before cardWidth and cardHeight are recomputed below, so anything
        // seatOpponents reads from those statics still holds the previous values (zero on the very
        // first call). Nothing in this method sets isDealing, so each call deals again until that
        // flag is set elsewhere.
        if (!isDealing) seatOpponents();

        // Background frame sized to a 1.77 aspect ratio that fits the screen.
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) findViewById(R.id.frmPlayingBackground).getLayoutParams();

        // Both branches keep the background at width ≈ 1.77 × height, inside the screen. Example:
        // screenHeight 1920 and screenWidth 1080 give 1920 / 1.77 ≈ 1084.7, which is above 1080.
        // The first branch then runs, giving a height of 1080 and a width of 1911.
        if ((DisplayUtils.screenHeight / 1.77f) > DisplayUtils.screenWidth) {
            backgroundParams.height = DisplayUtils.screenWidth;
            backgroundParams.width = (int) (DisplayUtils.screenWidth * 1.77f);
        } else {
            backgroundParams.width = DisplayUtils.screenHeight;
            backgroundParams.height = (int) (DisplayUtils.screenHeight / 1.77f);
        }


        // Card height comes from the design value 110 and width from the 0.73 aspect; these
        // statics size every card view created afterwards.
        cardHeight = scaleHeight(baseSize);
        cardWidth = (int) (cardHeight * (baseSize * cardAspectRatio) / baseSize);

        FrameLayout.LayoutParams pileParams = (FrameLayout.LayoutParams) findViewById(R.id.ivPile).getLayoutParams();
        pileParams.width = cardWidth;
        pileParams.height = cardHeight;


        // The four centre slots take the card size, and their margins scale with the card height:
        // 20/110 of it for the bottom slot's top margin, and ±37/110 for the side slots.
        FrameLayout.LayoutParams playerIconParams = (FrameLayout.LayoutParams) bottomCenterCard.getLayoutParams();
        playerIconParams.width = cardWidth;
        playerIconParams.height = cardHeight;

        playerIconParams.topMargin = (20 * cardHeight) / baseSize;


        FrameLayout.LayoutParams playerIconTwoParams = (FrameLayout.LayoutParams) ivPlayerIconTwo.getLayoutParams();
        playerIconTwoParams.width = cardWidth;
        playerIconTwoParams.height = cardHeight;

        playerIconTwoParams.bottomMargin = (10 * cardHeight) / baseSize;
        playerIconTwoParams.leftMargin = (-37 * cardHeight) / baseSize;


        FrameLayout.LayoutParams playerIconThreeParams = (FrameLayout.LayoutParams) ivPlayerIconThree.getLayoutParams();
        playerIconThreeParams.width = cardWidth;
        playerIconThreeParams.height = cardHeight;

        playerIconThreeParams.bottomMargin = (47 * cardHeight) / baseSize;

        FrameLayout.LayoutParams avatarTwoParams = (FrameLayout.LayoutParams) avatarTwo.getLayoutParams();
        avatarTwoParams.width = cardWidth;
        avatarTwoParams.height = cardHeight;

        avatarTwoParams.bottomMargin = (10 * cardHeight) / baseSize;
        avatarTwoParams.leftMargin = (37 * cardHeight) / baseSize;

        FrameLayout.LayoutParams myCardParams = (FrameLayout.LayoutParams) findViewById(R.id.ivMyCard7).getLayoutParams();
        myCardParams.width = cardWidth;
        myCardParams.height = cardHeight;




        // ---- Trick Slot --------------------//


        FrameLayout.LayoutParams bottomThrowcardParams = (FrameLayout.LayoutParams) bottomThrowCard.getLayoutParams();
        // Throw slots use a design height of 88 with width 64/88 of it; the side slots sit 285/88
        // of that height left or right of centre.
        bottomThrowcardParams.height = scaleHeight(88);
        bottomThrowcardParams.width = ((64 * bottomThrowcardParams.height) / 88);

        FrameLayout.LayoutParams ivTrickSlotNorthParams = (FrameLayout.LayoutParams) ivTrickSlotNorth.getLayoutParams();
        int height = scaleHeight(88);
        ivTrickSlotNorthParams.height = height;
        ivTrickSlotNorthParams.width = (64 * height) / 88;
        ivTrickSlotNorthParams.bottomMargin = (130 * height) / 88;


        FrameLayout.LayoutParams ivTrickSlotEastParams = (FrameLayout.LayoutParams) ivTrickSlotEast.getLayoutParams();
        int heightofslots = scaleHeight(88);
        ivTrickSlotEastParams.height = heightofslots;
        ivTrickSlotEastParams.width = (64 * heightofslots) / 88;
        ivTrickSlotEastParams.bottomMargin = (40 * heightofslots) / 88;
        ivTrickSlotEastParams.leftMargin = (285 * heightofslots) / 88;

        FrameLayout.LayoutParams bottomCardImageParams = (FrameLayout.LayoutParams) bottomCardImage.getLayoutParams();
        int heightofbottomCardImage = scaleHeight(88);
        bottomCardImageParams.height = heightofbottomCardImage;
        bottomCardImageParams.width = (64 * heightofbottomCardImage) / 88;
        bottomCardImageParams.bottomMargin = (40 * heightofbottomCardImage) / 88;
        bottomCardImageParams.rightMargin = (285 * heightofbottomCardImage) / 88;


        // The table picture is 690 by 271 design units, so its width is 690/271 of its scaled
        // height.
        int playingTableHeight = scaleHeight(271);
        FrameLayout.LayoutParams playingTableParams = (FrameLayout.LayoutParams) findViewById(R.id.frmPlayingTable).getLayoutParams();
        playingTableParams.height = playingTableHeight;
        playingTableParams.width = (690 * playingTableHeight) / 271;
        playingTableParams.topMargin = (0 * playingTableHeight) / 271;


        FrameLayout.LayoutParams magicChestContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmMagicChestContainer).getLayoutParams();
        magicChestContainerParams.topMargin = scaleHeight(35);
        magicChestContainerParams.rightMargin = scaleHeight(190);


        int magicChestHeight = scaleHeight(39);
        FrameLayout.LayoutParams magicChestParams = (FrameLayout.LayoutParams) findViewById(R.id.ivMagicChest).getLayoutParams();
        magicChestParams.height = magicChestHeight;
        magicChestParams.width = (52 * magicChestHeight) / 39;


        FrameLayout.LayoutParams tvMagicChestTimerParams = (FrameLayout.LayoutParams) findViewById(R.id.tvMagicChestTimer).getLayoutParams();
        tvMagicChestTimerParams.topMargin = scaleHeight(25);


        // The undo button is square, 45 design units, placed 43/45 and 220/45 of its size from the
        // top and left.
        int btnHeight = scaleHeight(45);
        FrameLayout.LayoutParams btnUndoParams = (FrameLayout.LayoutParams) findViewById(R.id.btnUndo).getLayoutParams();
        btnUndoParams.height = btnHeight;
        btnUndoParams.width = btnHeight;
        btnUndoParams.topMargin = (43 * btnHeight) / 45;
        btnUndoParams.leftMargin = (220 * btnHeight) / 45;


        int bottomContainerHeight = scaleHeight(24);
        FrameLayout.LayoutParams frmUserBottomContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmUserBottomContainer).getLayoutParams();
        frmUserBottomContainerParams.height = bottomContainerHeight;
        frmUserBottomContainerParams.width = (171 * bottomContainerHeight) / 24;

        // USER ICON
        findViewById(R.id.frmUserBottomContainer).setPadding(
                scaleHeight(8),
                scaleHeight(8),
                scaleHeight(8),
                0
        );

        int ivWinnerTagBottomHeight = scaleHeight(27);
        FrameLayout.LayoutParams ivWinnerTagBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagBottom).getLayoutParams();
        ivWinnerTagBottomParams.width = (40 * ivWinnerTagBottomHeight) / 27;
        ivWinnerTagBottomParams.height = ivWinnerTagBottomHeight;
        ivWinnerTagBottomParams.topMargin = (-13 * ivWinnerTagBottomHeight) / 27;
        ivWinnerTagBottomParams.leftMargin = (4 * ivWinnerTagBottomHeight) / 27;

        int tvUserHandBottomHeight = scaleHeight(23);
        FrameLayout.LayoutParams tvUserHandBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandBottom).getLayoutParams();
        tvUserHandBottomParams.height = tvUserHandBottomHeight;
        tvUserHandBottomParams.width = tvUserHandBottomHeight;
        findViewById(R.id.tvUserHandBottom).setPadding(
                0,
                0,
                0,
                scaleHeight(2)
        );

        int ivDealerIconBottomHeight = scaleHeight(20);
        FrameLayout.LayoutParams ivDealerIconBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconBottom).getLayoutParams();
        ivDealerIconBottomParams.width = ivDealerIconBottomHeight;
        ivDealerIconBottomParams.height = ivDealerIconBottomHeight;
        ivDealerIconBottomParams.rightMargin = (100 * ivDealerIconBottomHeight) / 20;
        ivDealerIconBottomParams.bottomMargin = (3 * ivDealerIconBottomHeight) / 20;

        int ivUserPicBottomHeight = scaleHeight(32);
        FrameLayout.LayoutParams ivUserPicBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicBottom).getLayoutParams();
        ivUserPicBottomParams.height = ivUserPicBottomHeight;
        ivUserPicBottomParams.width = ivUserPicBottomHeight;
        ivUserPicBottomParams.bottomMargin = (4 * ivUserPicBottomHeight) / 32;

        // Turn markers overlap slightly: scaleHeight(45) = 90 gives a bottom margin of (int)(-2.5
        // × 90 / 45) = -5.
        int TurnlottieBottomHeight = scaleHeight(45);
        FrameLayout.LayoutParams TurnlottieBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieBottom).getLayoutParams();
        TurnlottieBottomParams.height = TurnlottieBottomHeight;
        TurnlottieBottomParams.width = TurnlottieBottomHeight;
        TurnlottieBottomParams.bottomMargin = (int) ((-2.5f * TurnlottieBottomHeight) / 45);


        int lotttiWinBottomHeight = scaleHeight(54);
        FrameLayout.LayoutParams lotttiWinBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinBottom).getLayoutParams();
        lotttiWinBottomParams.width = (90 * lotttiWinBottomHeight) / 54;
        lotttiWinBottomParams.bottomMargin = (-13 * lotttiWinBottomHeight) / 54;
        lotttiWinBottomParams.height = lotttiWinBottomHeight;

        int txtWinBottomHeight = scaleHeight(15);
        FrameLayout.LayoutParams txtWinBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinBottom).getLayoutParams();
        txtWinBottomParams.width = (65 * txtWinBottomHeight) / 15;
        txtWinBottomParams.height = txtWinBottomHeight;

        int UserCellBottomHeight = scaleHeight(40);
        FrameLayout.LayoutParams UserCellBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.UserCellBottom).getLayoutParams();
        UserCellBottomParams.height = UserCellBottomHeight;
        UserCellBottomParams.width = UserCellBottomHeight;

        //--------------------------------TopPlayer-----------------------------------------------------/

        int topUserContainerHeight = scaleHeight(72);
        FrameLayout.LayoutParams frmTopUserContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmTopUserContainer).getLayoutParams();
        frmTopUserContainerParams.height = topUserContainerHeight;
        frmTopUserContainerParams.width = (75 * topUserContainerHeight) / 72;
        frmTopUserContainerParams.bottomMargin = (127 * topUserContainerHeight) / 72;

        int ivUserPicTopHeight = scaleHeight(49);
        FrameLayout.LayoutParams ivUserPicTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicTop).getLayoutParams();
        ivUserPicTopParams.height = ivUserPicTopHeight;
        ivUserPicTopParams.width = ivUserPicTopHeight;
        ivUserPicTopParams.bottomMargin = (8 * ivUserPicTopHeight) / 71;

        int TurnlottieTopHeight = scaleHeight(65);
        FrameLayout.LayoutParams TurnlottieTopParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieTop).getLayoutParams();
        TurnlottieTopParams.height = TurnlottieTopHeight;
        TurnlottieTopParams.width = TurnlottieTopHeight;
        TurnlottieTopParams.topMargin = (-7 * TurnlottieTopHeight) / 65;
        TurnlottieTopParams.leftMargin = (int) (-0.5 * TurnlottieTopHeight / 65);

        int lotttiWinTopHeight = scaleHeight(77);
        FrameLayout.LayoutParams lotttiWinTopParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinTop).getLayoutParams();
        lotttiWinTopParams.width = (125 * lotttiWinTopHeight) / 77;
        lotttiWinTopParams.topMargin = lotttiWinTopHeight / 77;
        lotttiWinTopParams.height = lotttiWinTopHeight;

        int txtWinTopHeight = scaleHeight(14);
        FrameLayout.LayoutParams txtWinTopParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinTop).getLayoutParams();
        txtWinTopParams.width = (61 * txtWinTopHeight) / 14;
        txtWinTopParams.topMargin = (3 * txtWinTopHeight) / 14;
        txtWinTopParams.height = txtWinTopHeight;

        int linNameTHeight = scaleHeight(23);
        FrameLayout.LayoutParams linNameTParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameT).getLayoutParams();
        linNameTParams.height = linNameTHeight;
        linNameTParams.width = (66 * linNameTHeight) / 23;
        linNameTParams.bottomMargin = (8 * linNameTHeight) / 23;

        int tvUserHandTopHeight = scaleHeight(23);
        FrameLayout.LayoutParams tvUserHandTopParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandTop).getLayoutParams();
        tvUserHandTopParams.height = tvUserHandTopHeight;
        tvUserHandTopParams.width = tvUserHandTopHeight;
        tvUserHandTopParams.rightMargin = (-4 * tvUserHandTopHeight) / 23;
        tvUserHandTopParams.topMargin = (5 * tvUserHandTopHeight) / 23;
        findViewById(R.id.tvUserHandTop).setPadding(
                0,
                0,
                0,
                scaleHeight(2)
        );

        int ivDealerIconTopHeight = scaleHeight(20);
        FrameLayout.LayoutParams ivDealerIconTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconTop).getLayoutParams();
        ivDealerIconTopParams.height = ivDealerIconTopHeight;
        ivDealerIconTopParams.width = ivDealerIconTopHeight;
        ivDealerIconTopParams.leftMargin = (-25 * ivDealerIconTopHeight) / 20;
        ivDealerIconTopParams.bottomMargin = (5 * ivDealerIconTopHeight) / 20;

        int ivWinnerTagTopHeight = scaleHeight(34);
        FrameLayout.LayoutParams ivWinnerTagTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagTop).getLayoutParams();
        ivWinnerTagTopParams.width = (50 * ivWinnerTagTopHeight) / 34;
        ivWinnerTagTopParams.height = ivWinnerTagTopHeight;
        ivWinnerTagTopParams.leftMargin = (-2 * ivWinnerTagTopHeight) / 34;
        ivWinnerTagTopParams.topMargin = (-18 * ivWinnerTagTopHeight) / 34;


        //----------------------------------RightPlayer-----------------------------------/


        int rightUserContainerHeight = scaleHeight(72);
        FrameLayout.LayoutParams frmRightUserContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRightUserContainer).getLayoutParams();
        frmRightUserContainerParams.height = rightUserContainerHeight;
        frmRightUserContainerParams.width = (75 * rightUserContainerHeight) / 72;
        frmRightUserContainerParams.bottomMargin = (40 * rightUserContainerHeight) / 72;
        frmRightUserContainerParams.leftMargin = (285 * rightUserContainerHeight) / 72;


        int ivUserPicRightHeight = scaleHeight(49);
        FrameLayout.LayoutParams ivUserPicRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicRight).getLayoutParams();
        ivUserPicRightParams.height = ivUserPicRightHeight;
        ivUserPicRightParams.width = ivUserPicRightHeight;
        ivUserPicRightParams.bottomMargin = (8 * ivUserPicRightHeight) / 71;


        int turnlottieRightHeight = scaleHeight(65);
        FrameLayout.LayoutParams TurnlottieRightParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieRight).getLayoutParams();
        TurnlottieRightParams.height = turnlottieRightHeight;
        TurnlottieRightParams.width = turnlottieRightHeight;
        TurnlottieRightParams.topMargin = (-7 * turnlottieRightHeight) / 65;
        TurnlottieRightParams.leftMargin = (int) (-0.5 * turnlottieRightHeight / 65);


        int lotttiWinRightHeight = scaleHeight(77);
        FrameLayout.LayoutParams lotttiWinRightParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinRight).getLayoutParams();
        lotttiWinRightParams.width = (125 * lotttiWinRightHeight) / 77;
        lotttiWinRightParams.topMargin = lotttiWinRightHeight / 77;
        lotttiWinRightParams.height = lotttiWinRightHeight;


        int txtWinRightHeight = scaleHeight(14);
        FrameLayout.LayoutParams txtWinRightParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinRight).getLayoutParams();
        txtWinRightParams.width = (61 * txtWinRightHeight) / 14;
        txtWinRightParams.topMargin = (3 * txtWinRightHeight) / 14;
        txtWinRightParams.height = txtWinRightHeight;


        int linNameRHeight = scaleHeight(23);
        FrameLayout.LayoutParams linNameRParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameR).getLayoutParams();
        linNameRParams.height = linNameRHeight;
        linNameRParams.width = (66 * linNameRHeight) / 23;
        linNameRParams.bottomMargin = (7 * linNameRHeight) / 23;


        int tvUserHandRightHeight = scaleHeight(24);
        FrameLayout.LayoutParams tvUserHandRightParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandRight).getLayoutParams();
        tvUserHandRightParams.height = tvUserHandRightHeight;
        tvUserHandRightParams.width = tvUserHandRightHeight;
        tvUserHandRightParams.rightMargin = (-5 * tvUserHandRightHeight) / 24;
        tvUserHandRightParams.topMargin = (7 * tvUserHandRightHeight) / 24;

        findViewById(R.id.tvUserHandRight).setPadding(
                0,
                0,
                0,
                scaleHeight(2)
        );

        int ivDealerIconRightHeight = scaleHeight(20);
        FrameLayout.LayoutParams ivDealerIconRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconRight).getLayoutParams();
        ivDealerIconRightParams.height = ivDealerIconRightHeight;
        ivDealerIconRightParams.width = ivDealerIconRightHeight;
        ivDealerIconRightParams.leftMargin = (-25 * ivDealerIconRightHeight) / 20;
        ivDealerIconRightParams.bottomMargin = (5 * ivDealerIconRightHeight) / 20;

        int ivWinnerTagRightHeight = scaleHeight(34);
        FrameLayout.LayoutParams ivWinnerTagRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagRight).getLayoutParams();
        ivWinnerTagRightParams.width = (50 * ivWinnerTagRightHeight) / 34;
        ivWinnerTagRightParams.height = ivWinnerTagRightHeight;
        ivWinnerTagRightParams.leftMargin = (-2 * ivWinnerTagRightHeight) / 34;
        ivWinnerTagRightParams.topMargin = (-18 * ivWinnerTagRightHeight) / 34;

        //-----------------------------LeftPlayer---------------------//


        int leftUserContainerHeight = scaleHeight(72);
        FrameLayout.LayoutParams frmLeftUserContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmLeftUserContainer).getLayoutParams();
        frmLeftUserContainerParams.height = leftUserContainerHeight;
        frmLeftUserContainerParams.width = (75 * leftUserContainerHeight) / 72;
        frmLeftUserContainerParams.bottomMargin = (40 * leftUserContainerHeight) / 72;
        frmLeftUserContainerParams.rightMargin = (285 * leftUserContainerHeight) / 72;


        int ivUserPicLeftHeight = scaleHeight(49);
        FrameLayout.LayoutParams ivUserPicLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicLeft).getLayoutParams();
        ivUserPicLeftParams.height = ivUserPicLeftHeight;
        ivUserPicLeftParams.width = ivUserPicLeftHeight;
        ivUserPicLeftParams.bottomMargin = (8 * ivUserPicLeftHeight) / 71;

        int TurnlottieLeftHeight = scaleHeight(65);
        FrameLayout.LayoutParams TurnlottieLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieLeft).getLayoutParams();
        TurnlottieLeftParams.height = TurnlottieLeftHeight;
        TurnlottieLeftParams.width = TurnlottieLeftHeight;
        TurnlottieLeftParams.topMargin = (-7 * TurnlottieLeftHeight) / 65;
        TurnlottieLeftParams.leftMargin = (int) (-0.5 * TurnlottieLeftHeight / 65);


        int lotttiWinLeftHeight = scaleHeight(77);
        FrameLayout.LayoutParams lotttiWinLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinLeft).getLayoutParams();
        lotttiWinLeftParams.width = (125 * lotttiWinLeftHeight) / 77;
        lotttiWinLeftParams.topMargin = lotttiWinLeftHeight / 77;
        lotttiWinLeftParams.height = lotttiWinLeftHeight;

        int txtWinLeftHeight = scaleHeight(14);
        FrameLayout.LayoutParams txtWinLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinLeft).getLayoutParams();
        txtWinLeftParams.width = (61 * txtWinLeftHeight) / 14;
        txtWinLeftParams.topMargin = (3 * txtWinLeftHeight) / 14;
        txtWinLeftParams.height = txtWinLeftHeight;


        int linNameLHeight = scaleHeight(23);
        FrameLayout.LayoutParams linNameLParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameL).getLayoutParams();
        linNameLParams.height = linNameLHeight;
        linNameLParams.width = (66 * linNameLHeight) / 23;
        linNameLParams.bottomMargin = (7 * linNameLHeight) / 22;


        int tvUserHandLeftHeight = scaleHeight(24);
        FrameLayout.LayoutParams tvUserHandLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandLeft).getLayoutParams();
        tvUserHandLeftParams.height = tvUserHandLeftHeight;
        tvUserHandLeftParams.width = tvUserHandLeftHeight;
        tvUserHandLeftParams.rightMargin = (-5 * tvUserHandLeftHeight) / 24;
        tvUserHandLeftParams.topMargin = (5 * tvUserHandLeftHeight) / 24;

        findViewById(R.id.tvUserHandLeft).setPadding(
                0,
                0,
                0,
                scaleHeight(2)
        );

        int ivDealerIconLeftHeight = scaleHeight(20);
        FrameLayout.LayoutParams ivDealerIconLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconLeft).getLayoutParams();
        ivDealerIconLeftParams.height = ivDealerIconLeftHeight;
        ivDealerIconLeftParams.width = ivDealerIconLeftHeight;
        ivDealerIconLeftParams.rightMargin = (-25 * ivDealerIconLeftHeight) / 20;
        ivDealerIconLeftParams.bottomMargin = (5 * ivDealerIconLeftHeight) / 20;


        int ivWinnerTagLeftHeight = scaleHeight(34);
        FrameLayout.LayoutParams ivWinnerTagLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagLeft).getLayoutParams();
        ivWinnerTagLeftParams.width = (50 * ivWinnerTagLeftHeight) / 34;
        ivWinnerTagLeftParams.height = ivWinnerTagLeftHeight;
        ivWinnerTagLeftParams.leftMargin = (-2 * ivWinnerTagLeftHeight) / 34;
        ivWinnerTagLeftParams.topMargin = (-18 * ivWinnerTagLeftHeight) / 34;


        //-----------------------------Center Information---------------------//


        int ivBuyCoinsHeight = scaleHeight(33);
        FrameLayout.LayoutParams ivBuyCoinsParams = (FrameLayout.LayoutParams) findViewById(R.id.ivBuyCoins).getLayoutParams();
        ivBuyCoinsParams.width = (95 * ivBuyCoinsHeight) / 33;
        ivBuyCoinsParams.rightMargin = (125 * ivBuyCoinsHeight) / 33;
        ivBuyCoinsParams.topMargin = (10 * ivBuyCoinsHeight) / 33;
        ivBuyCoinsParams.height = ivBuyCoinsHeight;


        int frmRoundDetailsHeight = scaleHeight(62);
        FrameLayout.LayoutParams frmRoundDetailsParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRoundDetails).getLayoutParams();
        frmRoundDetailsParams.width = (120 * frmRoundDetailsHeight) / 62;
        frmRoundDetailsParams.topMargin = (5 * frmRoundDetailsHeight) / 62;
        frmRoundDetailsParams.rightMargin = (5 * frmRoundDetailsHeight) / 62;
        frmRoundDetailsParams.leftMargin = (5 * frmRoundDetailsHeight) / 62;
        frmRoundDetailsParams.height = frmRoundDetailsHeight;


        findViewById(R.id.frmRoundDetails).setPadding(
                0,
                scaleHeight(3),
                scaleHeight(2),
                scaleHeight(5)
        );

        FrameLayout.LayoutParams llActionButtonsParams = (FrameLayout.LayoutParams) findViewById(R.id.llActionButtons).getLayoutParams();
        llActionButtonsParams.topMargin = llActionButtonsParams.leftMargin = scaleHeight(4);

        int btnSize = scaleHeight(45);
        LinearLayout.LayoutParams btnBackParams = (LinearLayout.LayoutParams) findViewById(R.id.btnBack).getLayoutParams();
        btnBackParams.width = (47 * btnSize) / 45;
        btnBackParams.height = btnSize;
        btnBackParams.leftMargin = (8 * btnSize) / 45;

        LinearLayout.LayoutParams btnScoreboardParams = (LinearLayout.LayoutParams) findViewById(R.id.btnScoreboard).getLayoutParams();
        btnScoreboardParams.width = (47 * btnSize) / 45;
        btnScoreboardParams.height = btnSize;
        btnScoreboardParams.leftMargin = (8 * btnSize) / 45;

        LinearLayout.LayoutParams btnHistoryParams = (LinearLayout.LayoutParams) findViewById(R.id.btnHistory).getLayoutParams();
        btnHistoryParams.width = (47 * btnSize) / 45;
        btnHistoryParams.height = btnSize;
        btnHistoryParams.leftMargin = (8 * btnSize) / 45;

        LinearLayout.LayoutParams btnRemainingCardsParams = (LinearLayout.LayoutParams) findViewById(R.id.btnRemainingCards).getLayoutParams();
        btnRemainingCardsParams.width = (47 * btnSize) / 45;
        btnRemainingCardsParams.height = btnSize;
        btnRemainingCardsParams.leftMargin = (8 * btnSize) / 45;

        // avatarImage, the small trump picture, is bound here rather than in initViews, so
        // startGame and processRoundResult depend on this method having run.
        avatarImage = (ImageView) findViewById(R.id.trump_image);
        LinearLayout.LayoutParams trump_imageParams = (LinearLayout.LayoutParams) avatarImage.getLayoutParams();
        trump_imageParams.width = (47 * btnSize) / 45;
        trump_imageParams.height = btnSize;
        trump_imageParams.leftMargin = (8 * btnSize) / 45;

        FrameLayout.LayoutParams trump_middleParams = (FrameLayout.LayoutParams) findViewById(R.id.Trump_middle).getLayoutParams();
        trump_middleParams.width = (47 * btnSize) / 45;
        trump_middleParams.height = btnSize;

        int SettingPopupHeight = scaleHeight(312);
        FrameLayout.LayoutParams SettingPopupParams = (FrameLayout.LayoutParams) findViewById(R.id.SettingPopup).getLayoutParams();
        SettingPopupParams.width = (245 * SettingPopupHeight) / 312;
        SettingPopupParams.leftMargin = (5 * SettingPopupHeight) / 312;
        SettingPopupParams.topMargin = (15 * SettingPopupHeight) / 312;
        SettingPopupParams.height = SettingPopupHeight;

        int LeaveTableHeight = scaleHeight(47);
        LinearLayout.LayoutParams LeaveTableParams = (LinearLayout.LayoutParams) findViewById(R.id.LeaveTable).getLayoutParams();
        LeaveTableParams.width = (210 * LeaveTableHeight) / 47;
        LeaveTableParams.topMargin = (30 * LeaveTableHeight) / 47;
        LeaveTableParams.height = LeaveTableHeight;

        int sep1Height = scaleHeight(15);
        LinearLayout.LayoutParams sep1Params = (LinearLayout.LayoutParams) findViewById(R.id.sep1).getLayoutParams();
        sep1Params.width = (220 * sep1Height) / 15;
        sep1Params.height = sep1Height;

        int VibrationCheckHeight = scaleHeight(36);
        LinearLayout.LayoutParams VibrationCheckParams = (LinearLayout.LayoutParams) findViewById(R.id.VibrationCheck).getLayoutParams();
        VibrationCheckParams.width = (80 * VibrationCheckHeight) / 36;
        VibrationCheckParams.height = VibrationCheckHeight;

        int sep2Height = scaleHeight(15);
        LinearLayout.LayoutParams sep2Params = (LinearLayout.LayoutParams) findViewById(R.id.sep2).getLayoutParams();
        sep2Params.width = (220 * sep2Height) / 15;
        sep2Params.bottomMargin = (-10 * sep2Height) / 15;
        sep2Params.height = sep2Height;

        int SoundCheckHeight = scaleHeight(36);
        LinearLayout.LayoutParams SoundCheckParams = (LinearLayout.LayoutParams) findViewById(R.id.SoundCheck).getLayoutParams();
        SoundCheckParams.width = (80 * SoundCheckHeight) / 36;
        SoundCheckParams.height = SoundCheckHeight;


        int frameTable1Height = scaleHeight(65);
        LinearLayout.LayoutParams frameTable1Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable1).getLayoutParams();
        frameTable1Params.width = (95 * frameTable1Height) / 65;
        frameTable1Params.bottomMargin = (-9 * frameTable1Height) / 65;
        frameTable1Params.height = frameTable1Height;

        LinearLayout.LayoutParams frameTable2Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable2).getLayoutParams();
        frameTable2Params.width = (95 * frameTable1Height) / 65;
        frameTable2Params.bottomMargin = (-9 * frameTable1Height) / 65;
        frameTable2Params.height = frameTable1Height;

        LinearLayout.LayoutParams frameTable3Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable3).getLayoutParams();
        frameTable3Params.width = (95 * frameTable1Height) / 65;
        frameTable3Params.bottomMargin = (-7 * frameTable1Height) / 65;
        frameTable3Params.height = frameTable1Height;

        LinearLayout.LayoutParams frameTable4Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable4).getLayoutParams();
        frameTable4Params.width = (95 * frameTable1Height) / 65;
        frameTable4Params.bottomMargin = (-7 * frameTable1Height) / 65;
        frameTable4Params.height = frameTable1Height;


        //------------------History Size-----------------------

        int frmHistoryHeight = scaleHeight(210);
        FrameLayout.LayoutParams frmHistoryParams = (FrameLayout.LayoutParams) findViewById(R.id.frmHistory).getLayoutParams();
        frmHistoryParams.width = (360 * frmHistoryHeight) / 210;
        frmHistoryParams.height = frmHistoryHeight;
        frmHistoryParams.setMargins((10 * frmHistoryHeight) / 210,
                (10 * frmHistoryHeight) / 210,
                (10 * frmHistoryHeight) / 210,
                (35 * frmHistoryHeight) / 210);

        int btnCloseHistoryHeight = scaleHeight(40);
        FrameLayout.LayoutParams btnCloseHistoryParams = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseHistory).getLayoutParams();
        btnCloseHistoryParams.height = btnCloseHistoryHeight;
        btnCloseHistoryParams.width = btnCloseHistoryHeight;
        btnCloseHistoryParams.topMargin = (10 * btnCloseHistoryHeight) / 40;

        LinearLayout llTriksLayout = (LinearLayout) findViewById(R.id.llTriks);
        FrameLayout.LayoutParams llTriksParams = (FrameLayout.LayoutParams) llTriksLayout.getLayoutParams();
        llTriksParams.topMargin = scaleHeight(1);

        // The history pager gets a page listener and an adapter here.
        historyPager = (ViewPager) findViewById(R.id.viewpagerHistory);
        historyPager.setOnPageChangeListener(new TrickPageListener());
        historyPager.setAdapter(new HistoryPagerAdapter(this));

        final int viewPagerHeight = scaleHeight(130);
        FrameLayout.LayoutParams viewpagerHistoryParams = (FrameLayout.LayoutParams) findViewById(R.id.viewpagerHistory).getLayoutParams();
        viewpagerHistoryParams.width = (190 * viewPagerHeight) / 130;
        viewpagerHistoryParams.height = viewPagerHeight;
        viewpagerHistoryParams.topMargin = (45 * viewPagerHeight) / 130;

        LinearLayout llHistoryScrollLayout = (LinearLayout) findViewById(R.id.llHistoryScroll);
        FrameLayout.LayoutParams llHistoryScrollParams = (FrameLayout.LayoutParams) llHistoryScrollLayout.getLayoutParams();
        llHistoryScrollParams.topMargin = scaleHeight(90);

        Button historyLeftButton = (Button) findViewById(R.id.btnHistoryScrollLeft);
        historyLeftButton.setOnClickListener(this);
        final int itemHeight = scaleHeight(45);
        LinearLayout.LayoutParams historyLeftParams = (LinearLayout.LayoutParams) historyLeftButton.getLayoutParams();
        historyLeftParams.width = itemHeight;
        historyLeftParams.height = itemHeight;

        Button historyRightButton = (Button) findViewById(R.id.btnHistoryScrollRight);
        historyRightButton.setOnClickListener(this);
        LinearLayout.LayoutParams historyRightParams = (LinearLayout.LayoutParams) historyRightButton.getLayoutParams();
        historyRightParams.width = itemHeight;
        historyRightParams.height = itemHeight;
        historyRightParams.leftMargin = (215 * itemHeight) / 45;

        FrameLayout.LayoutParams tvWhoWinHandParams = (FrameLayout.LayoutParams)findViewById(R.id.tvWhoWinHand).getLayoutParams();
        tvWhoWinHandParams.bottomMargin = scaleHeight(12);
        // ----- Fonts -----------
        applyScaledTextStyle((TextView)findViewById(R.id.tvWhoWinHand), 15);
        applyScaledTextStyle((TextView)findViewById(R.id.tvTrick), 20);
        applyScaledTextStyle((TextView)findViewById(R.id.tvCurrentTrick), 20);
        applyScaledTextStyle((TextView)findViewById(R.id.tvSlashTrick), 20);
        applyScaledTextStyle((TextView)findViewById(R.id.tvTotalTricks), 20);

        // The pager is set up again: this second listener and adapter replace the ones above, and
        // historyListener keeps the listener now in use.
        historyPager = (ViewPager) findViewById(R.id.viewpagerHistory);
        historyListener = new TrickPageListener();
        historyPager.setOnPageChangeListener(historyListener);
        historyPager.setAdapter(new HistoryPagerAdapter(this));
    }

    ImageView userIconImage;
    ImageView opponentIconImage;
    TurnAnimationController turnAnimation;
    ImageView ivTrickSlotSouth;
    TextView labelText;
    TextView hintText;
    public int displayWidth;


    /**
     * Deals a fresh game's cards. It moves the trump code one step on and schedules the trump
     * picture's animation, builds a new Card view for every name, shuffles them and deals 13 to
     * each seat, places each card at its seat's start position, hidden, and sorts the user's hand.
     * It then fans the hand and sends the first turn to currentSeat after 2.5 s.
     */
    private void startGame() {
        // Show the current trump suit and advance to the next one
        centerBottomCardView.setImageResource(0);
        avatarImage.setImageResource(0);
        centerBottomCardView.setVisibility(View.INVISIBLE);
        avatarImage.setVisibility(View.INVISIBLE);
        // Trump codes advance l → k → c → f → n → l, and each branch shows the picture for the
        // code it moves to; moving to "n" hides both pictures.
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
        avatarImage.setVisibility(View.INVISIBLE);
        // animateCenterCardToAvatar runs 200 ms later through delayHandler, not inline; with a null
        // delayHandler it is not started from here.
        if (delayHandler != null) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateCenterCardToAvatar();

                }
            }, 200);


        }
        // The pile is only shown while dealing.
        dealerMarker.setVisibility(View.GONE);


        // The hands are emptied before dealing so no card from the previous game remains.
        bottomCards.clear();
        hand.clear();
        playerThreeHand.clear();
        leftCards.clear();

        // Fresh Card views are built for every game, one per entry in Card.cardNames. The deal below
        // takes 4 × 13 = 52 cards from the front of the shuffled deck, so the deck needs at least 52
        // entries or get(0) throws.
        allCards = new ArrayList<>();
        ArrayList<String> cardCodes = new ArrayList<>(Arrays.asList(Card.cardNames));
        for (String code : cardCodes) {
            Card cardView = new Card(this);
            cardView.setCard(code);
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
                // showThrownCard and dealBlindCards.
                if (d == 0) {
                    bottomCards.add(deck.get(0));
                } else if (d == 2) {
                    hand.add(deck.get(0));
                } else if (d == 3) {

                    playerThreeHand.add(deck.get(0));
                } else if (d == 1) {
                    leftCards.add(deck.get(0));

                }
                deck.remove(0);
            }
        }

        // Seat 0's cards start at the hand anchor, and the others start full size at their seat's
        // throw slot, where throwCard also starts them.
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

                // Cards are attached to frmUserCards once, hidden, at the standard card size.
                if (handCards.get(l).getParent() == null) {
                    ((FrameLayout) findViewById(R.id.frmUserCards)).addView(handCards.get(l), new FrameLayout.LayoutParams(cardWidth, cardHeight));
                }

            }
        }


        // Sorting relies on Card's natural ordering, so the fan runs in that order.
        Collections.sort(bottomCards);

        Log.d("BaseActivity___", "startGame: Left User Cards => " + leftCards.toString());
        Log.d("BaseActivity___", "startGame: Top User Cards => " + hand.toString());
        Log.d("BaseActivity___", "startGame: Right User Cards => " + playerThreeHand.toString());
        Log.d("BaseActivity___", "startGame: Bottom User Cards => " + bottomCards.toString());


        // Fans the user's hand in 300 ms.
        scheduleDeal();

        // After 2.5 s, gameHandler receives what = 1 carrying {"si": currentSeat}, the starting
        // seat picked in collectBoot. Nothing is sent if delayHandler is null.
        JSONObject si = new JSONObject();
        try {
            si.put("si", currentSeat);
            Message m = new Message();
            m.obj = si;
            m.what = 1;
            if (delayHandler != null) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameHandler.sendMessage(m);
                    }
                }, 2500);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a countdown of timeMillis for the magic chest, ticking every second, after cancelling
     * any running one so only one timer writes the label.
     */
    private void startChestTimer(long timeMillis) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }


        countdownTimer = new CountDownTimer(timeMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;

                // Minutes and seconds are cut from the remaining milliseconds: 179500 ms gives 2
                // and 59, shown as "02:59".
                int min = (int) ((millis / 60000) % 60);

                int sec = (int) (((millis) / (1000)) % 60);

                chestTimerText.setText(String.format("%02d:%02d", min, sec));
            }

            // When the countdown ends the chest can be tapped, opens and shakes, and the label
            // reads "Collect".
            public void onFinish() {
                magicChestImage.setClickable(true);
                magicChestImage.setImageResource(R.drawable.magicchest_open);
                magicChestImage.startAnimation(chestShakeAnimation);
                chestTimerText.setText("Collect");

                soundPlayer.playChestReady();
            }
        }.start();
    }

    /**
     * Places a trick card directly on its seat's centre slot, without animation, at cardScale and
     * the seat's rotation; does nothing if the seat has no card in trickCards. undoLastMove uses
     * it for cards that stay on the table.
     */
    private void showThrownCard(final int index) {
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

        trickCard.getParent().bringChildToFront(trickCard);
        ((ViewGroup) trickCard.getParent()).bringToFront();

        // Seat 1 gets -270, seats 0 and 2 get 180, and seat 3 gets 90.
        int rotation = 0;

        if (index == 1) {
            rotation = -270;
        } else if (index == 2) {
            rotation = 180;
        } else if (index == 3) {
            rotation = 90;
        } else if (index == 0) {
            rotation = 180;
        }


        trickCard.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        trickCard.refreshCard();

        trickCard.setScaleX(cardScale);
        trickCard.setScaleY(cardScale);

        trickCard.setX(imageViewCard.getX());
        trickCard.setY(imageViewCard.getY());
        trickCard.setRotation(rotation);
        trickCard.setVisibility(View.VISIBLE);

    }

    /**
     * Plays one step of the face-down deal animation. It takes the last prepared card, flies it to
     * the given seat's position while it turns and dims to 0.4 alpha, removes the view after it
     * lands, and 80 ms later deals to the next seat clockwise. When no cards are left, startGame
     * follows after 500 ms.
     */
    private void dealBlindCards(final int index) {

        if (cardImageViews.size() > 0) {
            // Cards are taken from the end of the list so removal is cheap.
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

            // Fade, turn and move run together for 400 ms, so successive cards overlap in flight.
            final ObjectAnimator animFadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.4f).setDuration(400);
            final ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView, View.ROTATION, 180f).setDuration(400);
            final ObjectAnimator anim3 = ObjectAnimator.ofFloat(imageView, View.X, locations[0]).setDuration(400);
            final ObjectAnimator anim4 = ObjectAnimator.ofFloat(imageView, View.Y, locations[1]).setDuration(400);

            final AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animFadeOut, anim3, anim4, anim2);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    soundPlayer.playCardSound();
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The finished card is hidden at once and removed from its parent 400 ms
                    // later.
                    imageView.setVisibility(View.GONE);
                    final ViewGroup vGroup = (ViewGroup) imageView.getParent();
                    if (delayHandler != null) {
                        delayHandler.postDelayed(new Runnable() {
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
            // Deal the next card, moving clockwise through the seats
            if (delayHandler != null) {
                // Deals continue clockwise, 3 wrapping to 0.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (index == 3) {
                            dealBlindCards(0);
                        } else {
                            dealBlindCards(index + 1);
                        }

                    }
                }, 80);
            }

        } else {

            // An empty list ends collection: after 500 ms a new list replaces it and the next game
            // is dealt. With a null delayHandler, neither the chain nor the new game continues.
            if (delayHandler != null) {
                delayHandler.postDelayed(new Runnable() {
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
     * turnAnimation may be null; the given animation must not be.
     */
    private void showWinAnimation(WinAnimationController winAnimation) {
        if (turnAnimation != null) turnAnimation.hide();

        winAnimation.hide();
        winAnimation.show();

    }

    /**
     * Reached only from the undo button, after input has been locked.
     */
    private void requestUndo() {
        // undoCount counts the undos since resetTable2: the first one is free, later ones need a
        // rewarded ad.
        if (undoCount != 0) {
            showUndoDialog();
        } else {
            undoLastMove();
        }
    }

    /**
     * Clears the table before a new round after the interstitial: win tags, trick counts, every
     * card view in the hands, the trick and the played list, and then resumes the handlers.
     */
    private void resetTable2() {

        // System.gc() only suggests a collection to the runtime.
        System.gc();


        // Zero here makes the next requestUndo's undo free.
        undoCount = 0;
        // Remove win tags
        winnerTagBottom.setVisibility(View.INVISIBLE);
        winnerTagRight.setVisibility(View.INVISIBLE);
        winnerTagTop.setVisibility(View.INVISIBLE);
        winnerTagLeft.setVisibility(View.INVISIBLE);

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
        // Trick cards and played cards are detached before the collections are replaced below.
        removeCardViews(trickCards);
        removeCardViews(playedCards);

        // Reinitialize collections
        playedCards = new ArrayList<>();
        bottomCards = new ArrayList<>();
        playerThreeHand = new ArrayList<>();
        leftCards = new ArrayList<>();
        hand = new ArrayList<>();
        trickCards = new LinkedHashMap<>();

        // Resumes both handlers in case they were left paused.
        setTimersPaused(false);
    }

    private void showRightWin() {
        showWinAnimation(rightWinAnimation);
    }

    private void showBottomWin() {
        showWinAnimation(bottomWinAnimation);
    }

    /**
     * Stops all four win animations and hides the four winner tags before leaving for the
     * scoreboard.
     */
    private void hideWinMarkers() {
        bottomWinAnimation.hide();
        leftWinAnimation.hide();
        topWinAnimation.hide();
        rightWinAnimation.hide();
        findViewById(R.id.ivWinnerTagBottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagTop).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagLeft).setVisibility(View.INVISIBLE);
    }

    private void showLeftWin() {
        showWinAnimation(leftWinAnimation);
    }

    /**
     * Resets a whole game: team overtricks and totals, win flags, trick counts, hands, the trick,
     * the score entries and the per-seat totals and flags.
     */
    private void resetRound2() {

        bottomTopRoundOvertricks = 0;
        leftRightRoundOvertricks = 0;
        teamOneOvertricks = 0;
        rightTrickScore = 0;
        bottomTopScore = 0;
        leftRightScore = 0;
        bottomTopWon = false;
        leftRightWon = false;
        leftTrickCount = 0;
        topCount = 0;
        bottomCount = 0;
        leftCount = 0;
        // With the trump code at "n", the next startGame moves it to "l".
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

        gameState.bottomTopScore = 0;
        gameState.leftRightScore = 0;
        bottomRoundScore = 0;

        bidSouth = 0;
        bidWest = 0;
        bidNorth = 0;
        gameState.seatScores[0] = 0;
        gameState.seatScores[3] = 0;
        gameState.seatScores[2] = 0;
        gameState.seatScores[1] = 0;

        gameState.bottomWon = false;
        gameState.leftWon = false;
        gameState.topWon = false;
        gameState.rightWon = false;
    }

    private void showTopWin() {
        showWinAnimation(topWinAnimation);
    }

    /**
     * Starts a game. It counts it as a per-seat or partnership game, picks a random first seat,
     * and sets dealerSeat and leadSeat to the seat before it. It then takes the boot from all four
     * seats; the user's deduction triggers resetRound when its label finishes.
     */
    private void collectBoot() {
        // Any mode other than soloMode counts as a partnership game.
        if (DisplayUtils.tableMode == soloMode) {
            GamePreferences.setGps(GamePreferences.getGps() + 1);
        } else {
            GamePreferences.setGpm(GamePreferences.getGpm() + 1);
        }

        // Pick a random starting seat; dealer and lead sit one seat before it
        int seat = new Random().nextInt(4);
        // Example: seat 2 gives dealer 1 and leadSeat 1, so seats play 2, 3, 0, 1 and seat 1
        // closes the trick.
        currentSeat = seat;
        if (seat == 0) {
            dealerSeat = 3;
            leadSeat = 3;
        } else {
            seat--;
            dealerSeat = seat;
            leadSeat = seat;
        }

        // Only the user's label has isEmptyRound true, so only it schedules resetRound, 200 ms
        // after its animation ends.
        showScoreChange(0, false, DisplayUtils.bootAmount, true);
        showScoreChange(1, false, DisplayUtils.bootAmount, false);
        showScoreChange(2, false, DisplayUtils.bootAmount, false);
        showScoreChange(3, false, DisplayUtils.bootAmount, false);
    }

    /**
     * Floats a "+" or "-" amount at a seat's chip label and applies it to that seat's balance
     * through updatePlayerScore. A loss is applied when the label starts and floats up; a win is
     * applied when the label ends and slides down into place. With isEmptyRound on seat 0,
     * resetRound follows 200 ms after the label ends.
     */
    private void showScoreChange(int playerId, boolean isWin, long score, boolean isEmptyRound) {

        int[] locations = new int[2];
        if (playerId == 1) {
            leftChipsText.getLocationInWindow(locations);
        } else if (playerId == 3) {
            rightChipsText.getLocationInWindow(locations);
        } else if (playerId == 2) {
            topChipsText.getLocationInWindow(locations);
        } else if (playerId == 0) {
            balanceText.getLocationInWindow(locations);
        }
        int x = locations[0];
        int y = locations[1];

        TextView scoreChangeView = new TextView(this);
        scoreChangeView.setX(x);
        applyScaledTextStyle(scoreChangeView, 18);


        // Wins are green with "+", losses red with "-".
        if (isWin) {

            scoreChangeView.setTextColor(getResources().getColor(R.color.coincolorgreen));
            scoreChangeView.setText("+" + DisplayUtils.formatAbbreviated(score));
        } else {
            scoreChangeView.setTextColor(getResources().getColor(R.color.coincolorred));
            scoreChangeView.setText("-" + DisplayUtils.formatAbbreviated(score));
        }

        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        overlayLayout.addView(scoreChangeView, params);


        AlphaAnimation fadeInOutAnimation = new AlphaAnimation(1.0f, 1.0f);
        fadeInOutAnimation.setDuration(2000);
        fadeInOutAnimation.setFillAfter(false);

        // Losses float upwards, wins float down into place
        Animation translate;
        if (!isWin) {
            // Both cases start at the chip label's y; only the direction of the 60-unit slide
            // differs.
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


        animation2.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                // Only the user's label plays the coin sound.
                if (playerId == 0) {
                    soundPlayer.playCoinSound();
                }
                if (!isWin) {
                    updatePlayerScore(playerId, score, isWin);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The label is hidden when its animation ends.
                scoreChangeView.setVisibility(View.GONE);
                if (isWin) {
                    updatePlayerScore(playerId, score, isWin);
                }

                // This is how collectBoot hands over to dealing: only the user's boot label
                // carries the flag.
                if (isEmptyRound) {
                    if (playerId == 0) {
                        if (delayHandler != null) {

                            delayHandler.postDelayed(new Runnable() {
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

    /**
     * Fans the user's hand into place in 300 ms.
     */
    private void scheduleDeal() {
        arrangeHandCards(300);
    }

    /* ---------------- Seats ---------------- */
    private static final int BOTTOM = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 3;

    Animation imageAnimation;
    Animation imageAnimationthree;
    Long startTime;
    Long endTime;
    ImageView playerImage1;
    ImageView playerImage2;

    // face-down card placed over the pile
    private ImageView createBlindCard() {
        ImageView imageView = new ImageView(this);
        // The face-down card is square, cardWidth on each side, and starts on the pile.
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
        // Returns the lowest-ranked card not in the given suit, counting only ranks below 14. If
        // no card qualifies, the first card of the list is returned; an empty list returns a new
        // blank Card after the exception is caught. Example: suit "k" and a hand of k-2, c-14 and
        // f-9 give f-9.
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

            // lowestCardIndex stays 0 when nothing qualified, so get(0) may return a card of the
            // excluded suit or an ace.
            lowest = pCards.get(lowestCardIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return lowest;
    }

    /**
     * Creates a new card view for a name, attaches it hidden to frmUserCards and inserts it into
     * the seat's hand at its sorted position. Seat 0's card is also placed on the hand anchor and
     * given the touch listener.
     */
    void addCardToSeat(int seat, String cardName) {
        Card card = new Card(this);
        card.setCard(cardName);
        if (card.getParent() == null) {
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);
        }
        card.refreshCard();
        card.setVisibility(View.GONE);
        card.setTag(cardName);
        // Every seat inserts at insertionIndex, so the receiving hand stays in sorted order; a
        // seat outside 0 to 3 adds the view to the layout but to no hand.
        switch (seat) {
            case BOTTOM:
                card.setX(findViewById(R.id.ivMyCard7).getX());
                card.setY(findViewById(R.id.ivMyCard7).getY());
                card.setOnTouchListener(cardTouchListener);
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

    /**
     * Starts a table: clears the four winner flags and the static round flags, and, if the user
     * can pay the boot, clears the per-seat records and zeroes the offsets and per-seat scores.
     * Otherwise it sends the user to Dashboard and finishes this screen.
     */
    public void resetTable() {
        gameState.bottomWon = false;
        gameState.leftWon = false;
        gameState.topWon = false;
        gameState.rightWon = false;
        autoPlayEnabled = false;
        roundFinished = false;
        // The balance must cover one boot for play to continue.
        if (GamePreferences.getChips() >= DisplayUtils.bootAmount) {
            pendingCards.clear();
            Arrays.fill(gameState.offsets, 0);
            Arrays.fill(gameState.seatScores, 0);
            return;
        }
        // not enough chips to keep playing
        gameState.isEnabled = true;
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }

    /**
     * Hides the previous turn marker and shows a new one on the given seat's marker view; a seat
     * outside 0 to 3 only hides the old one.
     */
    public void showTurnAnimation(int player) {
        if (turnAnimation != null) {
            turnAnimation.hide();
        }
        switch (player) {
            case BOTTOM:
                turnAnimation = new TurnAnimationController(this, findViewById(R.id.TurnlottieBottom));
                turnAnimation.show();
                break;
            case TOP:
                turnAnimation = new TurnAnimationController(this, findViewById(R.id.TurnlottieTop));
                turnAnimation.show();
                break;

            case LEFT:
                turnAnimation = new TurnAnimationController(this, findViewById(R.id.TurnlottieLeft));
                turnAnimation.show();
                break;

            case RIGHT:
                turnAnimation = new TurnAnimationController(this, findViewById(R.id.TurnlottieRight));
                turnAnimation.show();
                break;
        }

    }

    /**
     * Hides the current turn marker, if one has been shown.
     */
    public void stopTurnAnimation() {
        if (turnAnimation != null) {
            turnAnimation.hide();

        }
    }

    /**
     * Shows a dialog listing, for each suit, the ranks still held by any seat. Sizes scale from a
     * 480 × 277 design, the dialog cannot be cancelled by touching outside, and it is tracked in
     * openDialogs until its close button removes it.
     */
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

        // If scaleHeight(277) is 554, the width is 480 × 554 / 277 = 960.
        int h = scaleHeight(originalH);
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

        // Suit codes map to rows: "k" to spades, "c" to diamonds, "l" to hearts and "f" to clubs.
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


        // The window is shown while not focusable, given the activity's system UI visibility, and
        // then made focusable again.
        if (!isFinishing() && !dialog.isShowing()) {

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
        // Writes the ranks of one suit still held in any hand, joined with "-", with 11 to 14 as
        // J, Q, K and A. Example: ranks 2, 11 and 14 give "2-J-A"; a suit with none gives "--".
        target.setText("");
        for (int i = 0; i < filter.getRanks(collectAllCards()).size(); i++) {
            String card = filter.getRanks(collectAllCards()).get(i);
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

        // The trailing "-" left by the loop is cut off.
        String str = target.getText().toString();
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
            target.setText("" + str);
        } else {
            target.setText("--");
        }

        Log.d("String-->str", "" + target.getText());
    }


    /**
     * Every card still in any hand, sorted by Card's natural order; played cards are not included.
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

    /**
     * Saves one resolved trick to the history: a copy of the cards by seat, the lead seat (the
     * first key) and the winner seat, then refreshes the pager. The copy is needed because
     * trickCards is emptied when the trick is collected.
     */
    public void recordHistory(int turnIndex, Map<Integer, Card> trickCards) {
        GameState gameState = new GameState();


        // Copying keeps this entry intact after trickCards is cleared.
        Map<Integer, Card> trickCardsCopy = new LinkedHashMap<>();
        trickCardsCopy.putAll(trickCards);
        // The first key of the LinkedHashMap is the seat that led.
        gameState.setLeadSeat(trickCards.keySet().iterator().next());

        gameState.setCards(trickCardsCopy);
        gameState.setWinnerSeat(turnIndex);
        cardWidgets.add(gameState);
        historyPager = findViewById(R.id.viewpagerHistory);
        try {
            historyPager.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Animates the trump card in the centre: it grows to 1.5× over 1000 ms, shrinks back over 400
     * ms and slides onto the trump picture over 800 ms, about 2.2 s in all, then the picture
     * appears and the centre card hides. Each step is started from the end of the previous one.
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

        int[] centerLoc = new int[2];
        centerBottomCardView.getLocationInWindow(centerLoc);
        int startX = centerLoc[0];
        int startY = centerLoc[1];

        int[] avatarLoc = new int[2];
        avatarImage.getLocationInWindow(avatarLoc);
        int endX = avatarLoc[0];
        int endY = avatarLoc[1];
        avatarImage.setVisibility(View.INVISIBLE);
        // After scale animation ends, move to the avatar
        moveAnim = new TranslateAnimation(0, endX - startX, 0, endY - startY);

        // The slide distance is measured before any animation runs, from the two views' window
        // positions.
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

        // Only the grow step is started here; the rest follow from the listeners.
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

    /**
     * Takes back the last finished trick and the part of the current trick played before the user,
     * then gives the user the turn. It runs only when it is the user's turn. Example: the last
     * trick was led by seat 2 in order 2, 3, 0, 1 and won by seat 1. Seat 1's count drops by one,
     * the cards of seats 2 and 3 are redrawn on the table, seat 0's card returns to the hand and
     * seat 1's card to leftCards, leadSeat becomes 1, and once the user plays, seat 1 closes the
     * trick again.
     */
    public void undoLastMove() {
        if (cardWidgets.size() > 0) {
            stopTurnAnimation();
            for (int i = 0; i < cardWidgets.size(); i++) {
                Log.d("History", "\n" + cardWidgets.get(i).getCards());

            }

            // Cards already thrown in the current trick go back to their hands before the earlier
            // trick is rebuilt.
            collectTrick();

            //get the latest card history widget
            Map<Integer, Card> lastTrickCards = new LinkedHashMap<>();
            // Only the newest history entry is undone; its lead and winner seats drive the rest of
            // the steps.
            lastTrickCards.putAll(cardWidgets.get(cardWidgets.size() - 1).getCards());
            int lastRound = cardWidgets.get(cardWidgets.size() - 1).getLeadSeat();
            int lastTurnIndex = cardWidgets.get(cardWidgets.size() - 1).getWinnerSeat();

            Map<Integer, Card> restoredMap = new LinkedHashMap<>();
            restoredMap.putAll(lastTrickCards);

            // take the trick back from the seat that won it
            if (lastTurnIndex == RIGHT) {
                leftTrickCount--;
                rightCountText.setText("" + leftTrickCount);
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

            // Cards played before seat 0 in the undone trick stay on the table as new views; the
            // loop stops at seat 0's key. If seat 0 led, nothing is redrawn.
            for (Integer key : restoredMap.keySet()) {
                if (key == 0) {
                    break;
                }
                trickCards.put(key, addCardToTable(restoredMap.get(key).toString(), true));
                temp.add(key);

                showThrownCard(key);

            }


            // Removes the redrawn seats so that only seat 0 and the seats after it remain to go
            // back to hands.
            for (int p = 0; p < temp.size(); p++) {
                int k = temp.get(p);
                restoredMap.remove(k);
            }


            //the remaining cards go back into their hands
            for (Integer key : restoredMap.keySet()) {
                // Returned cards leave playedCards so chooseCardToPlay counts them as unplayed
                // again.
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

            // Undo hands a trick back, and one more undo is counted.
            undoCount++;

            Log.d("_discardedCards", "" + playedCards.toString());

            // The seat before the undone trick's lead closes the trick again, 0 wrapping to 3.
            if (lastRound == 0) {
                leadSeat = RIGHT;

            } else {
                leadSeat = lastRound - 1;
            }

            //hand the turn back to the bottom seat
            currentSeat = BOTTOM;

            // Asks gameHandler for the user's turn, which re-enables the legal cards.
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


    /**
     * The back key opens the same leave confirmation as the Leave Table button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog("ARE YOU SURE ?", " if you leave the table,you will lose your Boot Amount", "Exit");
    }

    private int handSize;

    public int trickLimit;

    /**
     * Picture resource for a position in Card's drawable table; the position comes from
     * indexOfCardName.
     */
    public int cardDrawableId(int index) {
        return Card.cardDrawableIds[index];
    }

    /**
     * Position of a card name in Card.cardNames, or -1 when it is not there.
     */
    public int indexOfCardName(String name) {
        return Arrays.asList(Card.cardNames).indexOf(name);
    }


    /**
     * Where a new card would land in the hand's sorted order: it sorts a copy, adds the card,
     * sorts again and finds it. Example: a hand sorting to a, b, d with c added gives index 2. If
     * an equal card is already in the hand, indexOf returns the first equal one.
     */
    public int insertionIndex(ArrayList<Card> handCards, Card newCard) {
        ArrayList<Card> tempList = new ArrayList<>();
        tempList.addAll(handCards);
        Collections.sort(tempList); // ascending

        tempList.add(newCard);
        Collections.sort(tempList); // re-sort with new card

        return tempList.indexOf(newCard);
    }

    @Override
    public void onClick(View v) {

        // Taps closer than 600 ms to the last accepted one are dropped, for every button this
        // handles.
        long clickTime3 = SystemClock.elapsedRealtime();
        if (clickTime3 - lastClickTime3 < 600) {
            return; // too fast, ignore
        }
        lastClickTime3 = SystemClock.elapsedRealtime();
        soundPlayer.playClick();
        if (v == leaveTableButton) {
        settingsPanel.startAnimation(intoLeftAnimation);
        settingsPanel.setVisibility(View.GONE);
            showExitDialog("ARE YOU SURE ?", " if you leave the table,you will lose your Boot Amount", "EXIT");
        } else if (v == scoreboardButton) {
            // Per-seat games open the per-seat scoreboard once a round has been recorded; team
            // games open the team scoreboard once an entry exists.
            if (DisplayUtils.tableMode == soloMode) {
                if (pendingCards.size() > 0) {
                    Intent intent = new Intent(PlayingActivity.this, Scoreboard.class);
                    intent.putExtra("openFromButtonClick", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, 0);
                } else {
                    Toast.makeText(getApplicationContext(), "Scoreboard is not generated.", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (gameState.entries.size() > 0) {
                    Intent intent = new Intent(PlayingActivity.this, SBSoloPlay.class);
                    intent.putExtra("openFromButtonClickSoloPlay", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, 0);
                } else {
                    Toast.makeText(getApplicationContext(), "Scoreboard is not generated.", Toast.LENGTH_SHORT).show();

                }
            }
        } else if (v == findViewById(R.id.ivBuyCoins)) {
            startActivity(new Intent(PlayingActivity.this, CoinMarket.class));
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (v == magicChestImage) {
            // The chest can only be tapped after its timer finished; tapping resets the closed
            // picture and pays the reward.
            if (magicChestImage.getAnimation() != null) {
                magicChestImage.clearAnimation();
            }
            magicChestImage.setClickable(false);
            magicChestImage.setImageResource(R.drawable.magicchest);
            animateReward();
        } else if (v == remainingCardsButton) {

            showRemainingCardsDialog();
        } else if (v == undoButton) {
            // Undo needs the user's turn and at least one recorded trick; the turn is locked
            // before requestUndo so the hand cannot be played during it.
            if (!canNavigate) {
                return; // ignore clicks
            }
            int total = cardWidgets.size();
            if (total > 0) {
                setTurnState(3);
                requestUndo();
            } else {
                Toast.makeText(this, "YOU ARE AT LAST", Toast.LENGTH_SHORT).show();
            }
        } else if (v == backButton) {
            // The back button toggles the settings panel, syncing the sound box with the stored
            // preference when it opens.
            if (settingsPanel.getVisibility() != View.VISIBLE) {
                {
                    settingsPanel.setVisibility(View.VISIBLE);
                    settingsPanel.bringToFront();
                    settingsPanel.startAnimation(outFromLeftAnimation);
                    if (GamePreferences.isSoundOn()) {
                        soundCheck.setChecked(true);
                    } else {
                        soundCheck.setChecked(false);
                    }
                }
            } else {
                settingsPanel.setVisibility(View.GONE);
                settingsPanel.startAnimation(intoLeftAnimation);
            }
        } else if (v == bottomUserContainer) {
            Intent intent = new Intent(PlayingActivity.this, UserProfile.class);
            intent.putExtra("isOpenFromPlaying", true);
            startActivity(intent);
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (v == settingsPopup) {
            // clicks on this layout are ignored
        } else if (v == settingsPanel) {
            // Tapping the panel outside its popup closes it; the popup's own clicks are absorbed
            // above.
            settingsPanel.setVisibility(View.GONE);
            settingsPanel.startAnimation(intoLeftAnimation);
        } else if (v == findViewById(R.id.btnHistory)) {
            showHistory();
        } else if (v == closeHistoryButton) {
            setTimersPaused(false);
            setEnabledRecursive(findViewById(R.id.frmParent), true);
            findViewById(R.id.frmHistoryMain).setVisibility(View.GONE);
            findViewById(R.id.ivBlack).setVisibility(View.GONE);
            findViewById(R.id.frmHistoryMain).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright));

        } else if (v == findViewById(R.id.btnHistoryScrollLeft)) {
            // The scroll buttons move one page and stop at the first and last trick.
            int current = historyPager.getCurrentItem();
            if (current != 0) {
                historyPager.setCurrentItem(current - 1);
            }
        } else if (v == findViewById(R.id.btnHistoryScrollRight)) {
            int current = historyPager.getCurrentItem();
            if (current != historyPager.getAdapter().getCount() - 1) {
                historyPager.setCurrentItem(current + 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Android O and KitKat get extra theme styles applied before the window is created.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        } else if (sdkInt == Build.VERSION_CODES.KITKAT || sdkInt == Build.VERSION_CODES.KITKAT_WATCH) {
            getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }
        super.onCreate(bundle);
        // When restartIfPidChanged() returns true, setup stops before the layout is set.
        if (restartIfPidChanged()) {
            return;
        }
        setContentView(R.layout.content_playing);
        GamePreferences.setGameStatus("n");
        // The target score is copied into the static used by the scoring.
        targetScore = DisplayUtils.targetScore;
        // Order matters: initViews binds views, resizeLayouts sizes them and binds avatarImage,
        // and initializeGameScreen creates gameHandler and checks the balance before collectBoot
        // runs one second later.
        initViews();
        GamePreferences.setGameRunning(true);
        resizeLayouts();
        initializeGameScreen();
        // collectBoot starts the game after one second, unless delayHandler has already been
        // cleared.
        DelayedHandler handler = delayHandler;
        if (handler != null) {
            handler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("CollectBootValue", "call_1");
                    PlayingActivity.this.collectBoot();
                }
            }, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timers and clearing queued callbacks stops delayed runnables such as
        // collectBoot and animateCardsToHand from running on a destroyed activity.
        super.onDestroy();
        if (roundCountdown != null) {
            roundCountdown.cancel();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both handlers are paused while the screen is not in front, so queued moves wait.
        setTimersPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restartIfPidChanged()) {
            return;
        }
        // Refreshes the user's name and balance, which other screens may have changed.
        bottomUserNameText.setText(gameState.shortenName(GamePreferences.getUserName()));
        balanceText.setText("" + DisplayUtils.formatAbbreviated(GamePreferences.getChips()));
        setTimersPaused(false);
        try {
            // The avatar is either a drawable named in preferences or an image file path; any
            // failure to load it is caught and only printed.
            if (GamePreferences.isAvatarMode()) {
                Drawable drawable = getResources()
                        .getDrawable(getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()));
                bottomUserPic.setImageDrawable(drawable);
            } else {
                Drawable drawable = Drawable.createFromPath(GamePreferences.getAvatar());
                bottomUserPic.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After 700 ms the hand and the trick in progress are put back in place.
        DelayedHandler handler = delayHandler;
        if (handler != null) {
            handler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayingActivity.this.animateCardsToHand(0);
                    PlayingActivity.this.drawCenterFourCards();
                }
            }, 700L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores today's day, month and year each time the screen stops.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        GamePreferences.setLastDay(day);
        GamePreferences.setLastMonth(month);
        GamePreferences.setLastYear(year);
        Log.d("playing stop set_date", "" + day);
        Log.d("playing stop set_month", "" + month);
        Log.d("playing stop set_year", "" + year);
    }

    /**
     * Shows one page per recorded trick, drawing the four cards on their seat positions and
     * tinting the winner's card.
     */
    public class HistoryPagerAdapter extends PagerAdapter {

        private Context context;

        private HistoryPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so pages
            // stay in step with cardWidgets after adds, undo and clears.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return cardWidgets.size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Each page is inflated fresh and sized by setLayout.
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.centercardhistory, collection, false);
            collection.addView(layout);
            setLayout(position, layout);
            return layout;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        private void setLayout(int position, ViewGroup layout) {
            FrameLayout frm = layout.findViewById(R.id.frmHistoryItem);
            frm.setPadding(scaleHeight(3), scaleHeight(3), scaleHeight(3), scaleHeight(3));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.findViewById(R.id.frmHistoryItem).getLayoutParams();
            int height = scaleHeight(140);
            layoutParams.height = height;
            layoutParams.width = (height * 190) / 140;
            ImageView ivUserLeft = layout.findViewById(R.id.HistoryIvUserLeftThrownCenterCard);
            FrameLayout.LayoutParams centerCardsLayoutParams = (FrameLayout.LayoutParams) ivUserLeft.getLayoutParams();
            int imageHeight = scaleHeight(64);
            centerCardsLayoutParams.height = imageHeight;
            centerCardsLayoutParams.width = (imageHeight * 64) / 64;
            centerCardsLayoutParams.leftMargin = (imageHeight * -35) / 64; //  side margin( gaps b/t the two icons)
            centerCardsLayoutParams.bottomMargin = (imageHeight * 2) / 64;

            ImageView ivUserRight = layout.findViewById(R.id.HistoryIvUserRightThrownCenterCard);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivUserRight.getLayoutParams();
            int imageHeight2 = scaleHeight(64);
            params.height = imageHeight2;
            params.width = (imageHeight2 * 64) / 64;
            params.leftMargin = (imageHeight2 * 35) / 64; //  side margin( gaps b/t the two icons)
            params.bottomMargin = (imageHeight2 * 2) / 64;

            ImageView ivUserBottom = layout.findViewById(R.id.HistoryIvUserBottomThrownCenterCard);
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) ivUserBottom.getLayoutParams();
            int imageHeight3 = scaleHeight(64);
            params3.height = imageHeight3;
            params3.width = (imageHeight3 * 64) / 64;
            params3.bottomMargin = (imageHeight3 * -25) / 64;
            ImageView ivTopUserThrown = layout.findViewById(R.id.HistoryIvUserTopThrownCenterCard);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) ivTopUserThrown.getLayoutParams();
            int imageHeight4 = scaleHeight(64);
            params2.height = imageHeight4;
            params2.width = (imageHeight4 * 64) / 64;
            params2.bottomMargin = (imageHeight4 * 33) / 64;
            // Cards are placed by the seat that threw them; each picture is found by matching the
            // card's name in Card.cardNames.
            Map<Integer, Card> trickCards = new LinkedHashMap<>();
            trickCards.putAll(cardWidgets.get(position).getCards());

            // seat of the player who threw the card -> card image
            for (Integer tag : trickCards.keySet()) {
                String centerCardName = cardKey(trickCards.get(tag));
                int thrownCardIndex = indexOfCardName(centerCardName);
                if (tag == 0) {
                    ivUserBottom.setImageResource(cardDrawableId(thrownCardIndex));
                } else if (tag == 1) {
                    ivUserLeft.setImageResource(cardDrawableId(thrownCardIndex));
                } else if (tag == 3) {
                    ivUserRight.setImageResource(cardDrawableId(thrownCardIndex));
                } else if (tag == 2) {
                    ivTopUserThrown.setImageResource(cardDrawableId(thrownCardIndex));
                }
            }
            ivUserRight.setBackgroundResource(0);
            ivUserLeft.setBackgroundResource(0);
            ivUserBottom.setBackgroundResource(0);
            ivTopUserThrown.setBackgroundResource(0);
            // The winner's card is tinted with the same colour resolveTrick uses on the table, and
            // the total-trick label is updated to the page count.
            int winBy = cardWidgets.get(position).getWinnerSeat();
            if (winBy == 3) {
                ivUserRight.setColorFilter(getResources().getColor(R.color.choosewin), PorterDuff.Mode.MULTIPLY);
            } else if (winBy == 1) {
                ivUserLeft.setColorFilter(getResources().getColor(R.color.choosewin), PorterDuff.Mode.MULTIPLY);
            } else if (winBy == 0) {
                ivUserBottom.setColorFilter(getResources().getColor(R.color.choosewin), PorterDuff.Mode.MULTIPLY);
            } else if (winBy == 2) {
                ivTopUserThrown.setColorFilter(getResources().getColor(R.color.choosewin), PorterDuff.Mode.MULTIPLY);
            }
            ((TextView) findViewById(R.id.tvTotalTricks)).setText("" + getCount());
            Log.d("onClick", "setLayout: " + getCount());
        }

    }
}
