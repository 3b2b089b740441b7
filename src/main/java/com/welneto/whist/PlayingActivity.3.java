package com.welneto.whist;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;

import queue.DelayedHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.SoundManager;
import utility.WinAnimationController;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {
    ImageView dealerMarker;
    public final int maxTricks;
    /**
     * Static, so a change made by one instance is seen by all of them. initViews compares it with
     * DisplayUtils.maxPlayers to choose the seat colours.
     */
    public static int gameMode = 2;
    TextView backButton;
    Button actionButton;
    Button btnPlay;
    SoundManager soundPlayer;
    Button scoreboardButton;
    Button closeHistoryButton;
    Button btnActionOne;
    Button historyButton;
    ImageView ivTableBackground;
    ImageView buyCoinsImage;
    TextView messageText;
    TextView totalBetLabelText;
    TextView modeText;
    TextView betLabelText;
    TextView betText;
    RoundedImageView bottomUserPic;
    RoundedImageView avatarImage2;
    RoundedImageView rivAvatarNorth;
    RoundedImageView firstCardImage;
    ImageView dealerIconTop;
    ImageView bottomIndicator;
    ImageView dealerIconRight;
    ImageView dealerIconLeft;
    TextView scoreTextFour;
    FrameLayout bottomUserContainer;
    FrameLayout frmTable1, frmTable2, frmTable3, frmTable4;
    TextView rightCountText;
    TextView bottomCountText;
    TextView leftCountText;
    TextView leftScoreText;
    TextView chestTimerText;
    ImageView magicChestImage;
    TextView firstRewardText;
    TextView leftSeatLabel;
    TextView balanceText;
    TextView player3ScoreView;
    ImageView winnerTagBottom;
    ImageView winnerTagRight;
    ImageView winnerTagTop;
    ImageView winnerTagLeft;
    ImageView bottomCardImage;
    ImageView bottomThrowCard;
    ImageView bottomCenterCard;
    ImageView ivTrickSlotEast;
    ImageView ivTrickSlotNorth;
    ImageView ivTopThrowCard;
    ImageView ivPlayerIconThree;
    ImageView ivPlayerIconTwo;
    TextView roundInfoText;
    TextView leftUserNameText;
    TextView statusText;
    TextView bottomUserNameText;
    FrameLayout frmTrickSlotOne;
    FrameLayout frmTrickSlotFour;
    ImageView centerBottomCardView;
    TextView trickWinnerText;
    TextView totalTricksText, currentTrickText;
    TextView currentRoundText;
    FrameLayout contentLayout;
    FrameLayout overlayLayout;
    LinearLayout contentLayout2;
    ImageView ivAvatarEast;
    ImageView ivAvatarNorth;
    TextView soundsLabel;
    TextView colorLabel;
    CheckBox chkAutoPlay;
    Animation blinkAnimation;
    Animation fadeInAnimation;
    Animation fadeAnimation;
    private WinAnimationController collectPhase, dealPhase, playerNorth, playerEast;
    /**
     * Static, so it outlives a single activity instance and is visible to any code that holds the
     * class.
     */
    public static DelayedHandler gameHandler;

    public static int cardHeight;

    private int baseSize = 110;
    private ArrayList<Card> hand;
    private ArrayList<Card> leftCards;
    DelayedHandler delayHandler;
    int[] seatValues;
    View.OnClickListener tableClickListener;
    /**
     * Dialogs registered here are dismissed and removed by closeOverlays.
     */
    ArrayList<Dialog> openDialogs;

    private class TrickPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // onPageScrolled fires on every scroll step, and position is the leftmost page in
            // view. The label therefore follows the page being dragged, not only the page that
            // settles.
            int x = cardWidgets.get(position).getWinnerSeat();
            // Seat 3 and seat 1 take their names from playerNames at the indices held in
            // firstCardIndex and leaderSeat, not at indices 3 and 1. Any seat value other than 0
            // to 3 leaves the previous text in place.
            if (x == 3) {

                trickWinnerText.setText(playerNames[firstCardIndex] + " Won This Trick");
            } else if (x == 1) {
                trickWinnerText.setText(playerNames[leaderSeat] + " Won This Trick");
            } else if (x == 2) {
                trickWinnerText.setText(playerNames[2] + " Won This Trick");
            } else if (x == 0) {
                trickWinnerText.setText("You Won This Trick");
            }
            // Pages are 0-based and the counter is 1-based, so page 0 shows "1".
            currentTrickText.setText((position + 1) + "");
        }
    }

    /**
     * Binds and styles every view in the play screen. findViewById only finds views after the
     * content view is set, so this must run after that.
     */
    private void initViews() {
        // Each field holds the animation resource named in its call. The field names do not follow
        // the resource names.
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoleft);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);
        ivTableBackground = (ImageView) findViewById(R.id.frmPlayingTable);
        bottomUserPic = (RoundedImageView) findViewById(R.id.ivUserPicBottom);
        avatarImage2 = (RoundedImageView) findViewById(R.id.ivUserPicLeft);
        rivAvatarNorth = (RoundedImageView) findViewById(R.id.ivUserPicTop);
        firstCardImage = (RoundedImageView) findViewById(R.id.ivUserPicRight);

        winnerTagBottom = (ImageView) findViewById(R.id.ivWinnerTagBottom);
        winnerTagRight = (ImageView) findViewById(R.id.ivWinnerTagRight);
        winnerTagTop = (ImageView) findViewById(R.id.ivWinnerTagTop);
        winnerTagLeft = (ImageView) findViewById(R.id.ivWinnerTagLeft);

        actionButton = (Button) findViewById(R.id.btnRemainingCards);
        actionButton.setOnClickListener(this);

        historyButton = (Button) findViewById(R.id.btnHistory);
        historyButton.setOnClickListener(this);
        btnActionOne = (Button) findViewById(R.id.btnUndo);
        btnActionOne.setOnClickListener(this);
        // Undo stays hidden until it is shown again elsewhere.
        btnActionOne.setVisibility(View.GONE);
        // The view is cast to Button but stored in a TextView field. This works because Button
        // extends TextView.
        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        overlayLayout = (FrameLayout) findViewById(R.id.frmParentLayout);
        bottomUserContainer = (FrameLayout) findViewById(R.id.frmBottomUserContainer);
        bottomUserContainer.setOnClickListener(this);
        frmTrickSlotFour = (FrameLayout) findViewById(R.id.frmSetting);
        frmTrickSlotFour.setOnClickListener(this);
        scoreboardButton = (Button) findViewById(R.id.btnScoreboard);
        scoreboardButton.setOnClickListener(this);

        bottomCountText = (TextView) findViewById(R.id.tvUserHandBottom);
        // Text sizes are passed to applyScaledTextStyle. The hand counts use 15 and the seat names
        // 10, except the bottom seat, which uses 11.
        applyScaledTextStyle(bottomCountText, 15);
        leftCountText = (TextView) findViewById(R.id.tvUserHandLeft);
        applyScaledTextStyle(leftCountText, 15);
        scoreTextFour = (TextView) findViewById(R.id.tvUserHandTop);
        applyScaledTextStyle(scoreTextFour, 15);
        rightCountText = (TextView) findViewById(R.id.tvUserHandRight);
        applyScaledTextStyle(rightCountText, 15);

        bottomThrowCard = (ImageView) findViewById(R.id.ivBottomUserThrowCard);
        // INVISIBLE rather than GONE keeps the card's space in the layout.
        bottomThrowCard.setVisibility(View.INVISIBLE);
        bottomCenterCard = (ImageView) findViewById(R.id.ivUserBottomThrownCenterCard);
        bottomCenterCard.setVisibility(View.VISIBLE);
        ivTrickSlotEast = (ImageView) findViewById(R.id.ivUserRightThrownCenterCard);
        ivTrickSlotEast.setVisibility(View.VISIBLE);

        ivPlayerIconThree = (ImageView) findViewById(R.id.ivUserTopThrownCenterCard);
        ivPlayerIconThree.setVisibility(View.VISIBLE);
        ivPlayerIconTwo = (ImageView) findViewById(R.id.ivUserLeftThrownCenterCard);
        ivPlayerIconTwo.setVisibility(View.VISIBLE);
        ivTrickSlotNorth = (ImageView) findViewById(R.id.ivRightUserThrowCard);
        ivTrickSlotNorth.setVisibility(View.VISIBLE);
        bottomCardImage = (ImageView) findViewById(R.id.ivLeftUserThrowCard);
        bottomCardImage.setVisibility(View.VISIBLE);
        ivTopThrowCard = (ImageView) findViewById(R.id.ivTopUserThrowCard);
        ivTopThrowCard.setVisibility(View.VISIBLE);

        leftScoreText = (TextView) findViewById(R.id.tvRoundTimer);
        applyScaledTextStyle(leftScoreText, 15);
        leftScoreText.setVisibility(View.GONE);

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

        leftSeatLabel = (TextView) findViewById(R.id.tvLeftUserChips);
        applyScaledTextStyle(leftSeatLabel, 10);
        player3ScoreView = (TextView) findViewById(R.id.tvRightUserChips);
        applyScaledTextStyle(player3ScoreView, 10);

        firstRewardText = (TextView) findViewById(R.id.tvTopUserChips);
        applyScaledTextStyle(firstRewardText, 10);

        chestTimerText = (TextView) findViewById(R.id.tvMagicChestTimer);
        applyScaledTextStyle(chestTimerText, 16);
        magicChestImage = (ImageView) findViewById(R.id.ivMagicChest);
        magicChestImage.setOnClickListener(this);
        // setOnClickListener makes the view clickable again, so the chest is only kept unclickable
        // because this call comes after it.
        magicChestImage.setClickable(false);

        dealerIconTop = (ImageView) findViewById(R.id.ivDealerIconTop);
        dealerIconTop.setVisibility(View.INVISIBLE);
        bottomIndicator = (ImageView) findViewById(R.id.ivDealerIconBottom);
        bottomIndicator.setVisibility(View.INVISIBLE);
        dealerIconRight = (ImageView) findViewById(R.id.ivDealerIconRight);
        dealerIconRight.setVisibility(View.INVISIBLE);
        dealerIconLeft = (ImageView) findViewById(R.id.ivDealerIconLeft);
        dealerIconLeft.setVisibility(View.INVISIBLE);
        frmTrickSlotOne = (FrameLayout) findViewById(R.id.frmUserCards);
        frmTrickSlotOne.setVisibility(View.VISIBLE);
        buyCoinsImage = (ImageView) findViewById(R.id.ivBuyCoins);
        buyCoinsImage.setOnClickListener(this);

        dealerMarker = (ImageView) findViewById(R.id.ivPile);
        dealerMarker.setOnClickListener(this);
        // Resource 0 clears both the image and the background of the pile view.
        dealerMarker.setImageResource(0);
        dealerMarker.setBackgroundResource(0);

        // tableClickListener is read at this moment. It has to be assigned before initViews runs,
        // or the four table views get no click handler.
        findViewById(R.id.Table1).setOnClickListener(tableClickListener);
        findViewById(R.id.Table2).setOnClickListener(tableClickListener);
        findViewById(R.id.Table3).setOnClickListener(tableClickListener);
        findViewById(R.id.Table4).setOnClickListener(tableClickListener);

        // Every table frame is cleared before one is highlighted, so exactly one frame is
        // highlighted for a known theme. An unrecognised theme leaves no frame highlighted and the
        // table image as set by the layout.
        frmTable1 = (FrameLayout) findViewById(R.id.frameTable1);
        frmTable1.setBackgroundResource(0);
        frmTable2 = (FrameLayout) findViewById(R.id.frameTable2);
        frmTable2.setBackgroundResource(0);
        frmTable3 = (FrameLayout) findViewById(R.id.frameTable3);
        frmTable3.setBackgroundResource(0);
        frmTable4 = (FrameLayout) findViewById(R.id.frameTable4);
        frmTable4.setBackgroundResource(0);
        // Theme to highlighted frame: green is frame 3, purple is 4, yellow is 1 and blue is 2.
        if (GamePreferences.getTheme().contentEquals("green")) {
            ivTableBackground.setImageResource(R.drawable.table_green);
            frmTable3.setBackgroundResource(R.drawable.play_table_highlighted);

        } else if (GamePreferences.getTheme().contentEquals("purple")) {
            ivTableBackground.setImageResource(R.drawable.table_purple);
            frmTable4.setBackgroundResource(R.drawable.play_table_highlighted);
        } else if (GamePreferences.getTheme().contentEquals("yellow")) {
            ivTableBackground.setImageResource(R.drawable.table_yellow);
            frmTable1.setBackgroundResource(R.drawable.play_table_highlighted);
        } else if (GamePreferences.getTheme().contentEquals("blue")) {
            ivTableBackground.setImageResource(R.drawable.table_blue);
            frmTable2.setBackgroundResource(R.drawable.play_table_highlighted);
        }

        // The blue and yellow seat styling is used only when DisplayUtils.maxPlayers equals the
        // static gameMode. Every other value gets pink and green.
        if (DisplayUtils.maxPlayers == PlayingActivity.gameMode) {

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

        contentLayout2 = (LinearLayout) findViewById(R.id.SettingPopup);
        contentLayout2.setOnClickListener(this);
        chkAutoPlay = (CheckBox) findViewById(R.id.SoundCheck);
        // This fires only when the checked state changes. Setting the box from code after this
        // point also triggers it and writes the preference.
        chkAutoPlay.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // soundPlayer.refresh() is called before the new preference is stored, in both
                // branches.
                if (isChecked) {
                    soundPlayer.refresh();
                    GamePreferences.setSoundOn(true);
                } else {
                    soundPlayer.refresh();
                    GamePreferences.setSoundOn(false);
                }
            }
        });
        CheckBox vibrationCheck = (CheckBox) findViewById(R.id.VibrationCheck);
        // Same pattern as the sound box, but writes the vibrate preference.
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
        btnPlay = (Button) findViewById(R.id.LeaveTable);
        btnPlay.setOnClickListener(this);
        applyScaledTextStyle(btnPlay, 20);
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


        centerBottomCardView = (ImageView) findViewById(R.id.Trump_middle);
        // One win animation controller per seat, taken from the view ids. collectPhase drives the
        // right seat, dealPhase the left, playerNorth the top and playerEast the bottom.
        collectPhase = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.lotttiWinRight), (ImageView) findViewById(R.id.txtWinRight));
        dealPhase = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.lotttiWinLeft), (ImageView) findViewById(R.id.txtWinLeft));
        playerNorth = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.lotttiWinTop), (ImageView) findViewById(R.id.txtWinTop));
        playerEast = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.lotttiWinBottom), (ImageView) findViewById(R.id.txtWinBottom));

    }

    /**
     * Detaches every Card view in the map from its current parent. Cards that have no parent are
     * skipped, and an empty map does nothing.
     */
    private void removeCardViews(Map<Integer, Card> cardLast) {
        for (Integer i : cardLast.keySet()) {
            Card card = cardLast.get(i);
            ViewGroup parent = (ViewGroup) card.getParent();
            if (parent != null) {
                parent.removeView(card);
            }
        }
        // This reassigns only the local parameter, so the map passed in by the caller keeps its
        // entries.
        cardLast = new LinkedHashMap<Integer, Card>();
    }

    /**
     * Finishes every overlay activity whose instance is still set, hides the history and settings
     * panels, and dismisses the tracked dialogs. openDialogs must be non-null before this runs.
     */
    private void closeOverlays() {
        if (Scoreboard.getInstance() != null) {
            Scoreboard.getInstance().finish();
        }
        if (SBSoloPlay.getInstance() != null) {
            SBSoloPlay.getInstance().finish();
        }
        // The game handlers are resumed and the table is re-enabled only when the history panel
        // was actually showing. A closed panel leaves the timers untouched.
        if (findViewById(R.id.frmHistoryMain).getVisibility() == View.VISIBLE) {
            setTimersPaused(false);
            setEnabledRecursive(findViewById(R.id.frmParent), true);
            findViewById(R.id.frmHistoryMain).setVisibility(View.GONE);
            findViewById(R.id.ivBlack).setVisibility(View.GONE);
            // The history panel plays R.anim.intoright after it has been set to GONE.
            findViewById(R.id.frmHistoryMain).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright));
        }
        if (frmTrickSlotFour.getVisibility() == View.VISIBLE) {
            frmTrickSlotFour.setVisibility(View.GONE);
            // fadeInAnimation, loaded from R.anim.intoleft, is reused here as the settings panel's
            // closing animation.
            frmTrickSlotFour.startAnimation(fadeInAnimation);
        }
        if (CoinMarket.getInstance() != null) {
            CoinMarket.getInstance().finish();
        }
        if (UserProfile.getInstance() != null) {
            UserProfile.getInstance().finish();
        }
        // Null entries and dialogs that are already hidden are skipped. The list is cleared
        // afterwards so a later call does not revisit the same dialogs.
        for (int i = 0; i < openDialogs.size(); i++) {
            if (openDialogs.get(i) != null && openDialogs.get(i).isShowing()) {
                openDialogs.get(i).dismiss();
            }
        }
        openDialogs.clear();
    }

    /**
     * Pauses or resumes both handlers together. Either one may not exist yet, so each is
     * null-checked on its own. gameHandler is static and shared by every instance of this
     * activity.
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
}
