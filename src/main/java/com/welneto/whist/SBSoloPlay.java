/*
 * Shows the score card for a four-seat whist game, with the player at the bottom and three
 * opponents whose names and avatars come from fixed lists, and pages through each recorded round
 * held in the shared DisplayUtils state. onCreate reads whether the card was opened from a button.
 * Then initViews fills the seats and shows the latest round, and scaleLayouts sizes every view and
 * picks the visible closing buttons, so the flag must be read before both. Half a second later it
 * may show a level-up reward and, after a bottom-seat win, schedule a review or rate prompt. The
 * button handlers finish the activity, post numbered messages to PlayingActivity's handler and
 * write static fields that PlayingActivity and Dashboard share.
 */
package com.welneto.whist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.makeramen.roundedimageview.RoundedImageView;

import app.dialog.CustomDialog;

import utility.DisplayUtils;
import utility.GamePreferences;
import utility.SoundManager;

public class SBSoloPlay extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no score card is alive.
     */
    public static SBSoloPlay instance;
    /**
     * Created in scheduleReviewPrompt just before requestReviewInfo dereferences it, so
     * requestReviewInfo must not run before that assignment.
     */
    public static ReviewManager reviewManager;
    /**
     * Note letter of the round last shown by showRound; it selects the trump icon.
     */
    String trumpSuit;
    /**
     * Shared game state: entries holds one record per round, and its scores and won flags drive
     * the winner tags and the choice of closing buttons.
     */
    DisplayUtils gameState = DisplayUtils.getInstance();
    /**
     * True when the launching intent carried the extra; it keeps the continue/exit pair hidden and
     * changes what close and continue send back.
     */
    boolean openedFromButton = false;
    /**
     * Parallel with playerNames: one opponent index from PlayingActivity picks both an avatar and
     * a name, so the arrays must keep the same length, 25 here, and every index must stay below
     * it.
     */
    private int[] avatarImages = {R.drawable.u1,R.drawable.u2,R.drawable.u3,R.drawable.u4,R.drawable.u5,R.drawable.u6,R.drawable.u7,R.drawable.u8,R.drawable.u9,
            R.drawable.u10,R.drawable.u11,R.drawable.u12,R.drawable.u13,R.drawable.u14,R.drawable.u15,R.drawable.u16,R.drawable.u17,R.drawable.u18,R.drawable.u19,
            R.drawable.u20,R.drawable.u21,R.drawable.u22,R.drawable.u23,R.drawable.u24,R.drawable.u25};
    private String[] playerNames = {"James","Robert","Michael","William","David","Richard","Joseph","Donald","Steven",
            "Matthew","Jose","Larry","Jeffrey","Scott","Stephen","Gregory","Philip","Sean","Alan","Victor","Howard","Randy","Jeremy",
            "Dennis","Jerry"};



    /**
     * Binds the buttons, fills the four seats and shows the newest round; runs once from onCreate
     * after setContentView.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        findViewById(R.id.btnCloseSoloPlay).setOnClickListener(this);
        findViewById(R.id.btnContinueGame).setOnClickListener(this);
        findViewById(R.id.btnExitGame).setOnClickListener(this);

        // Paging arrows move one round at a time; showRound hides each arrow at its end of the
        // list, which keeps normal paging within the entries.
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRound(currentRound + 1);
            }
        });
        findViewById(R.id.pre_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRound(currentRound -  1);
            }
        });


        // In avatar mode the stored value is a drawable resource name looked up in this package;
        // otherwise it is a file path. A failure, such as a name with no matching resource, is
        // caught and printed, leaving the layout's own image in place.
        try {
            if(GamePreferences.isAvatarMode()) {
                Drawable drawable = getResources().getDrawable(getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()));
                ((RoundedImageView) findViewById(R.id.ivUserProfileBottom)).setImageDrawable(drawable);
            }
            else{
                Drawable drawable = Drawable.createFromPath(GamePreferences.getAvatar());
                ((RoundedImageView) findViewById(R.id.ivUserProfileBottom)).setImageDrawable(drawable);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvUserNameBottom)).setText(gameState.shortenName(GamePreferences.getUserName()));
        ((RoundedImageView) findViewById(R.id.ivUserProfileRight)).setImageResource(avatarImages[PlayingActivity.rightOpponent]);
        ((TextView) findViewById(R.id.tvUserNameRight)).setText(playerNames[PlayingActivity.rightOpponent]);
        ((RoundedImageView) findViewById(R.id.ivUserProfileLeft)).setImageResource(avatarImages[PlayingActivity.leftOpponent]);
        ((TextView) findViewById(R.id.tvUserNameLeft)).setText(playerNames[PlayingActivity.leftOpponent]);
        ((RoundedImageView) findViewById(R.id.ivUserProfileTop)).setImageResource(avatarImages[PlayingActivity.topOpponent]);
        ((TextView) findViewById(R.id.tvUserNameTop)).setText(playerNames[PlayingActivity.topOpponent]);
        // Starts on the newest round: with 4 entries this shows index 3 as "Round 4/4". With none
        // it passes -1, which yields "Round 0/0", hides both arrows and returns before reading any
        // entry.
        showRound(gameState.entries.size() - 1);

    }

    /**
     * Returns the live score card, or null when none exists.
     */
    @SuppressWarnings("unused")
    public  static SBSoloPlay getInstance() {
        return instance;
    }
    /**
     * Runs from requestReviewInfo's completion listener with the finished request task; a failed
     * request does nothing.
     */
    private  void launchReviewFlow(Task<ReviewInfo> task) {

        // DisplayUtils.fullScreenShowing serves as a busy flag here. It is set before the flow starts
        // and cleared on both completion and failure. A second request that arrives while a flow is
        // running is ignored, and none starts once the activity is finishing.
        if (task.isSuccessful() && !utility.DisplayUtils.fullScreenShowing &&  !this.isFinishing()) {
            utility.DisplayUtils.fullScreenShowing = true;
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            // The completion listener fires after success or failure, so the flag is cleared in
            // either case; the failure listener also logs the message.
            flow.addOnCompleteListener(result -> {
                utility.DisplayUtils.fullScreenShowing = false;
            });
            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    Log.d("BaseActivity___", "onFailure: " + exception.getMessage());
                    utility.DisplayUtils.fullScreenShowing = false;
                }
            });
        }
    }

    /**
     * Shows the level-up message with one Collect button. Pressing it adds the coins to the stored
     * chips at once and plays the coin sound 100 ms later through a handler on the calling
     * thread's looper.
     */
    private void showLevelUpDialog(String levelMsg, long coins) {
        CustomDialog confirmDialog = new CustomDialog(this);
        confirmDialog.setTitleText(getResources().getString(R.string._TextLevelUp));
        confirmDialog.setMessage(levelMsg);
        confirmDialog.setRightButton("Collect", R.drawable.sendbutton,dialog -> {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getInstance(getApplicationContext()).playCoinSound();
                }
            }, 100);
            GamePreferences.setChips(GamePreferences.getChips() + coins);
        });
        confirmDialog.showDialog();
    }
    
    /**
     * Sizes every view from design units through scaleHeight and applyScaledTextStyle. It must run
     * after setContentView and after openedFromButton is read, since it ends by choosing the
     * visible buttons.
     */
    @SuppressLint("WrongViewCast")
    private void scaleLayouts() {

        // Width follows height at the 540:305 design ratio; if scaleHeight(305) gave 610, the
        // frame would be 1080 wide, with integer division dropping any fraction.
        int height1 = scaleHeight(305);
        int width1 = height1 * 540 / 305;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frmMainBackgroundSoloPlay).getLayoutParams();

        layoutParams.width = width1;
        layoutParams.height = height1;
        layoutParams.setMargins(scaleHeight(10), scaleHeight(10), scaleHeight(10), scaleHeight(10));

        //Scale Score Heading
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) findViewById(R.id.tvScorecardText).getLayoutParams();
        layoutParams1.topMargin = scaleHeight(2);
        applyScaledTextStyle((TextView) findViewById(R.id.tvScorecardText), 26);

        // Inner panel keeps 510:250, and its top margin stays at 16/250 of its height: a height of
        // 500 gives width 1020 and margin 32.
        int height2 = scaleHeight(250);
        int width2 = height2 * 510 / 250;
        int marginTop = height2 * 16 / 250;

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) findViewById(R.id.linMain).getLayoutParams();

        layoutParams2.width = width2;
        layoutParams2.topMargin = marginTop;
        layoutParams2.height = height2;
        findViewById(R.id.linMain).setPadding(scaleHeight(2), scaleHeight(2), scaleHeight(2), scaleHeight(2));

        // Each seat frame is a square of 57 design units, with its image inset by 8 units on every
        // side.
        int profileRatio = 57;
        int height3 = scaleHeight(profileRatio);
        int width3 = height3;


        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) findViewById(R.id.FrameProfileBackGroundBottom).getLayoutParams();

        layoutParams3.width = width3;
        layoutParams3.height = height3;
        findViewById(R.id.ivUserProfileBottom).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));


        // The winner tag is 50:34 wide and sits up and to the left of the avatar: a tag height of
        // 68 gives width 100, top margin -42 and left margin -16. The other three tags use -7
        // instead of -8 for the left offset.
        int defaultTagHeight = 34;
        int tagHeight = scaleHeight(defaultTagHeight);
        int tagWidth = tagHeight * 50 / defaultTagHeight;

        FrameLayout.LayoutParams layoutParamsTag1 = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagOne).getLayoutParams();

        layoutParamsTag1.height = tagHeight;
        layoutParamsTag1.width = tagWidth;
        layoutParamsTag1.topMargin = tagHeight * -21 / defaultTagHeight;
        layoutParamsTag1.leftMargin = tagHeight * -8 / defaultTagHeight;

        applyScaledTextStyle((TextView) findViewById(R.id.tvUserNameBottom), 14);


        int height4 = scaleHeight(profileRatio);
        int width4 = height4;
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) findViewById(R.id.FrameProfileBackGroundTop).getLayoutParams();

        layoutParams4.width = width4;
        layoutParams4.height = height4;
        findViewById(R.id.ivUserProfileTop).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));


        int height5 = scaleHeight(defaultTagHeight);
        int width5 = height5 * 50 / defaultTagHeight;

        FrameLayout.LayoutParams layoutParamsTag2 = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagTwo).getLayoutParams();

        layoutParamsTag2.height = height5;
        layoutParamsTag2.width = width5;
        layoutParamsTag2.topMargin = height5 * -21 / defaultTagHeight;
        layoutParamsTag2.leftMargin = height5 * -7 / defaultTagHeight;
        applyScaledTextStyle((TextView) findViewById(R.id.tvUserNameTop), 14);

        applyScaledTextStyle((TextView) findViewById(R.id.txtNoTrump), 15);


        LinearLayout.LayoutParams layoutParams18 = (LinearLayout.LayoutParams) findViewById(R.id.trump).getLayoutParams();
        layoutParams18.width = scaleHeight(60);
        applyScaledTextStyle((TextView) findViewById(R.id.txtTrump), 15);


        int height9 = scaleHeight(profileRatio);
        int width9 = height9;
        FrameLayout.LayoutParams layoutParams9 = (FrameLayout.LayoutParams) findViewById(R.id.FrameProfileBackGroundLeft).getLayoutParams();

        layoutParams9.width = width9;
        layoutParams9.height = height9;
        findViewById(R.id.ivUserProfileLeft).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));

        int height10 = scaleHeight(defaultTagHeight);
        int width10 = height10 * 50 / defaultTagHeight;

        FrameLayout.LayoutParams layoutParamsTag3 = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagThree).getLayoutParams();

        layoutParamsTag3.height = height10;
        layoutParamsTag3.width = width10;
        layoutParamsTag3.topMargin = height10 * -21 / defaultTagHeight;
        layoutParamsTag3.leftMargin = height10 * -7 / defaultTagHeight;
        applyScaledTextStyle((TextView) findViewById(R.id.tvUserNameLeft), 14);


        int height11 = scaleHeight(profileRatio);
        int width11 = height11;
        FrameLayout.LayoutParams layoutParams11 = (FrameLayout.LayoutParams) findViewById(R.id.FrameProfileBackGroundRight).getLayoutParams();

        layoutParams11.width = width11;
        layoutParams11.height = height11;
        findViewById(R.id.ivUserProfileRight).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));


        int height12 = scaleHeight(defaultTagHeight);
        int width12 = height12 * 50 / defaultTagHeight;

        FrameLayout.LayoutParams layoutParamsTag4 = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagFour).getLayoutParams();

        layoutParamsTag4.height = height12;
        layoutParamsTag4.width = width12;
        layoutParamsTag4.topMargin = height12 * -21 / defaultTagHeight;
        layoutParamsTag4.leftMargin = height12 * -7 / defaultTagHeight;
        applyScaledTextStyle((TextView) findViewById(R.id.tvUserNameRight), 14);

        applyScaledTextStyle((TextView) findViewById(R.id.tvteam1TotalHand), 22);

        LinearLayout.LayoutParams layoutParamsI1 = (LinearLayout.LayoutParams) findViewById(R.id.tvTeam1IndividualHand).getLayoutParams();
        layoutParamsI1.topMargin = scaleHeight(-8);
        applyScaledTextStyle((TextView) findViewById(R.id.tvTeam1IndividualHand), 15);

        applyScaledTextStyle((TextView) findViewById(R.id.tvTeam1BonusHand), 24);

        applyScaledTextStyle((TextView) findViewById(R.id.tvTeam1TotalBonusHand), 24);

        applyScaledTextStyle((TextView) findViewById(R.id.tvtxtTricksMade), 21);

        applyScaledTextStyle((TextView) findViewById(R.id.tvtxtRoundPoints), 21);


        LinearLayout.LayoutParams layoutParamsMI2 = (LinearLayout.LayoutParams) findViewById(R.id.tvtxtTeamsmustget6more).getLayoutParams();
        layoutParamsMI2.topMargin = scaleHeight(-7);
        applyScaledTextStyle((TextView) findViewById(R.id.tvtxtTeamsmustget6more), 11);

        applyScaledTextStyle((TextView) findViewById(R.id.tvtxtTotalPoints), 21);

        applyScaledTextStyle((TextView) findViewById(R.id.tvteam2TotalHand), 22);


        LinearLayout.LayoutParams layoutParamsI2 = (LinearLayout.LayoutParams) findViewById(R.id.tvTeam2IndividualHand).getLayoutParams();
        layoutParamsI2.topMargin = scaleHeight(-8);
        applyScaledTextStyle((TextView) findViewById(R.id.tvTeam2IndividualHand), 15);

        applyScaledTextStyle((TextView) findViewById(R.id.tvTeam2BonusHand), 24);

        applyScaledTextStyle((TextView) findViewById(R.id.tvTeam2TotalBonusHand), 24);

        // Close button is a square whose top margin is 5/50 of its height.
        int height13 = scaleHeight(50);
        int width13 = height13;
        int margin13 = 5;
        FrameLayout.LayoutParams layoutParams13 = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseSoloPlay).getLayoutParams();

        layoutParams13.height = height13;
        layoutParams13.width = width13;
        layoutParams13.topMargin = height13 * margin13 / 50;

        // Arrow margins are design offsets scaled by the button's height: with a height of 50 the
        // top margin is 120 and the side offset 305; at 100 they become 240 and 610. next_btn
        // takes the offset from the left, pre_btn from the right.
        int height14 = scaleHeight(50);
        int width14 = height14;
        int marginBottom14 = 120;
        int marginLeft14 = 305;
        FrameLayout.LayoutParams layoutParams14 = (FrameLayout.LayoutParams) findViewById(R.id.next_btn).getLayoutParams();
        layoutParams14.height = height14;
        layoutParams14.width = width14;
        layoutParams14.topMargin = height14 * marginBottom14 / 50;
        layoutParams14.leftMargin = height14 * marginLeft14 / 50;


        int height15 = scaleHeight(50);
        int width15 = height15;
        int marginBottom15 = 120;
        int marginLeft15 = 305;

        FrameLayout.LayoutParams layoutParams15 = (FrameLayout.LayoutParams) findViewById(R.id.pre_btn).getLayoutParams();
        layoutParams15.height = height15;
        layoutParams15.width = width15;
        layoutParams15.topMargin = height15 * marginBottom15 / 50;
        layoutParams15.rightMargin = height15 * marginLeft15 / 50;

        // Continue and exit reuse the arrows' size and side offset, continue from the left and
        // exit from the right.
        FrameLayout.LayoutParams layoutParams16 = (FrameLayout.LayoutParams) findViewById(R.id.btnContinueGame).getLayoutParams();

        layoutParams16.height = height15;
        layoutParams16.width = width15;
        layoutParams16.leftMargin = height15 * marginLeft15 / 50;


        FrameLayout.LayoutParams layoutParams17 = (FrameLayout.LayoutParams) findViewById(R.id.btnExitGame).getLayoutParams();

        layoutParams17.height = height15;
        layoutParams17.width = width15;
        layoutParams17.rightMargin = height15 * marginLeft15 / 50;

        // Once either team has reached the target, offer continue/exit instead of close
        if ((gameState.bottomTopScore >= PlayingActivity.targetScore || gameState.leftRightScore >= PlayingActivity.targetScore) && !openedFromButton) {
            findViewById(R.id.btnExitGame).setVisibility(View.VISIBLE);
            findViewById(R.id.btnContinueGame).setVisibility(View.VISIBLE);
            findViewById(R.id.btnCloseSoloPlay).setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Rate prompt. The negative button only plays a click and dismisses. The positive one opens
     * the store listing through the market scheme and, when no activity handles that, falls back
     * to the store's web page. The dialog is not cancelable, so one of the two buttons closes it.
     */
    private void showRateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.Theme_AppCompat_Light_Dialog));
        alertDialog.setMessage(getResources().getString(R.string.hsLeaderBoardException))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string._TextCrosscheckConnectivity)
                        ,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                SoundManager.getInstance(SBSoloPlay.this).playClickSound();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).setPositiveButton(getResources().getString(R.string.hs_TextRateNow),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                SoundManager.getInstance(SBSoloPlay.this).playClickSound();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                            + getPackageName()));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException anfe) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + getPackageName()));
                                    startActivity(intent);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }}});
        alertDialog.setIcon(R.mipmap.ic_launcher);
        AlertDialog alert = alertDialog.create();
        alert.setTitle(getResources().getString(R.string.hs_TextRATE));
        // The dialog is shown only while the score card is not closing.
        if (!isFinishing()) {
            alert.show();
        }

    }

    /**
     * Waits 300 ms on the main looper, then picks a prompt from the stored games-won count. Sixty
     * wins gives remainder 0 and starts the in-app review, forty-five gives remainder 15 and shows
     * the rate dialog, and exactly three wins also starts the review. Other counts show nothing.
     */
    private void scheduleReviewPrompt() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int gamesWon = GamePreferences.getGw();
                int remainder = gamesWon % 30;
                if (remainder == 0 || gamesWon == 3) {
                    // The manager has to exist before requestReviewInfo uses it, so it is created
                    // first.
                    reviewManager = ReviewManagerFactory.create(SBSoloPlay.this);
                    requestReviewInfo();
                }
                if (remainder == 15 || gamesWon == 15) {
                    showRateDialog();
                }
            }
        }, 300);
    }

    /**
     * Shared handler for the close, continue and exit buttons.
     */
    @Override
    public void onClick(View v) {
        // Clicks within one second of the last accepted one are dropped, so a double tap cannot
        // finish the activity twice or send two messages.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();

        SoundManager.getInstance(getApplicationContext()).playClickSound();

        // Close sends message 5 only when the card was not opened from a button, and only if
        // PlayingActivity has a handler.
        if (v == (View) findViewById(R.id.btnCloseSoloPlay)) {
            if (!openedFromButton) {
                finish();
                overridePendingTransition(0, R.anim.intoright);

                if (PlayingActivity.gameHandler != null) {
                    Message msg = new Message();
                    msg.what = 5;
                    PlayingActivity.gameHandler.sendMessage(msg);
                }
            } else {
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        } else if (v == (View) findViewById(R.id.btnContinueGame)) {
            // Continue turns auto play on, empties PlayingActivity.pendingCards unless the card
            // was opened from a button, and sends the same message 5.
            finish();
            overridePendingTransition(0, R.anim.intoright);
            PlayingActivity.autoPlayEnabled = true;
            if (!openedFromButton) {
                if (PlayingActivity.pendingCards.size() > 0) {
                    PlayingActivity.pendingCards.clear();
                }
            }

            if (PlayingActivity.gameHandler != null) {
                Message msg = new Message();
                msg.what = 5;
                PlayingActivity.gameHandler.sendMessage(msg);
            }
        } else if (v == (View) findViewById(R.id.btnExitGame)) {
            // Exit gives Dashboard the chips won this session, the current chips minus the balance
            // snapshot PlayingActivity stored: 12,500 now against 10,000 gives 2,500. It marks a
            // reward pending, clears the pending cards and sends message 4 before finishing.
            Dashboard.sessionFlag = false;
            Dashboard.pendingWinnings = GamePreferences.getChips() - PlayingActivity.balanceSnapshot;
            Dashboard.rewardPending = true;
            PlayingActivity.pendingCards.clear();
            Message msg = new Message();
            msg.what = 4;
            PlayingActivity.gameHandler.sendMessage(msg);
            Log.d("finished playing","scorecard_closed");
            finish();
            overridePendingTransition(0, R.anim.intoright);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 exactly, an extra style is applied to the theme; it must happen before
        // super.onCreate and setContentView so the inflated views pick it up.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }

        super.onCreate(savedInstanceState);
        // When restartIfPidChanged reports true, setup stops here and no layout or shared state is
        // touched.
        if (restartIfPidChanged()) return;
        setContentView(R.layout.scoreboardsoloplay);

        instance = this;

        // Read before initViews and scaleLayouts, because scaleLayouts uses it to choose the
        // visible buttons.
        openedFromButton = getIntent().getBooleanExtra("openFromButtonClickSoloPlay", false);
        initViews();

        scaleLayouts();

        // Half a second after creation a pending level-up is consumed: the flag is cleared first
        // so it shows once, and the reward is 100 coins per level, so level 7 gives 700. A
        // bottom-seat win then schedules the review prompt.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                if (GamePreferences.isShowLevel()) {
                    GamePreferences.setShowLevel(false);
                    long coins = (int) GamePreferences.getLevel() * 100;
                    showLevelUpDialog("CONGRATULATIONS! YOUR LEVEL IS UP, COLLECT YOUR " + DisplayUtils.getInstance().formatAbbreviated(coins) + " COINS",coins);
                }
                if(gameState.bottomWon){
                    scheduleReviewPrompt();
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so getInstance stops returning a finished activity.
        instance = null;
    }

    /**
     * Index into gameState.entries of the round on screen; the arrows move it by one.
     */
    int currentRound = 0;

    /**
     * Shows one round. It resets both arrows, hides those with nowhere to go, writes the "Round
     * n/total" label, tags the winners and fills the round's fields and trump.
     */
    @SuppressLint("WrongViewCast")
    public void showRound(int round) {
        currentRound = round;
        findViewById(R.id.next_btn).setEnabled(true);
        findViewById(R.id.next_btn).setClickable(true);
        findViewById(R.id.next_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.pre_btn).setEnabled(true);
        findViewById(R.id.pre_btn).setClickable(true);
        findViewById(R.id.pre_btn).setVisibility(View.VISIBLE);
        // With one round or none, neither arrow is shown.
        if(gameState.entries.size() <= 1) {
            findViewById(R.id.next_btn).setEnabled(false);
            findViewById(R.id.next_btn).setClickable(false);
            findViewById(R.id.next_btn).setVisibility(View.GONE);
            findViewById(R.id.pre_btn).setEnabled(false);
            findViewById(R.id.pre_btn).setClickable(false);
            findViewById(R.id.pre_btn).setVisibility(View.GONE);

        }
        // With 5 entries, round 4 hides next and round 0 hides previous. Because of the else, a
        // single-entry list relies on the size check above to hide previous.
        if (round >= gameState.entries.size()-1) {
            findViewById(R.id.next_btn).setEnabled(false);
            findViewById(R.id.next_btn).setClickable(false);
            findViewById(R.id.next_btn).setVisibility(View.GONE);
        } else if (round <= 0) {
            findViewById(R.id.pre_btn).setEnabled(false);
            findViewById(R.id.pre_btn).setClickable(false);
            findViewById(R.id.pre_btn).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.txtTrump)).setText(String.valueOf("Round " + (round+1)) +
                "/" + gameState.entries.size());
        // Winner tags are only ever made visible here, and they come from whole-game flags rather
        // than the round, so paging never changes them. Bottom maps to tag one, top to two, left
        // to three and right to four. The eight text fields then take the selected entry's values.
        if(gameState.entries.size() > 0) {
            if(gameState.bottomWon) {
                ((ImageView) findViewById(R.id.ivWinnerTagOne)).setVisibility(View.VISIBLE);
            }
            if(gameState.leftWon) {
                ((ImageView) findViewById(R.id.ivWinnerTagThree)).setVisibility(View.VISIBLE);
            }
            if(gameState.topWon) {
                ((ImageView) findViewById(R.id.ivWinnerTagTwo)).setVisibility(View.VISIBLE);
            }
            if(gameState.rightWon) {
                ((ImageView) findViewById(R.id.ivWinnerTagFour)).setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(R.id.tvteam1TotalHand)).setText("" + gameState.entries.get(round).
                    getWins());

            ((TextView) findViewById(R.id.tvteam2TotalHand)).setText("" + gameState.entries.get(round).getScore());
            ((TextView) findViewById(R.id.tvTeam1IndividualHand)).setText("" + gameState.entries.get(round).getTitle());
            ((TextView) findViewById(R.id.tvTeam2IndividualHand)).setText("" + gameState.entries.get(round).getRemark());
            ((TextView) findViewById(R.id.tvTeam1BonusHand)).setText("" + gameState.entries.get(round).getDraws());
            ((TextView) findViewById(R.id.tvTeam2BonusHand)).setText("" + gameState.entries.get(round).getStreak());
            ((TextView) findViewById(R.id.tvTeam1TotalBonusHand)).setText("" + gameState.entries.get(round).getLosses());
            ((TextView) findViewById(R.id.tvTeam2TotalBonusHand)).setText("" + gameState.entries.get(round).getRank());

        }
        // Before any round is recorded there is no trump to show.
        if (gameState.entries.size() == 0) return;
        // The note letter picks the trump: "n" shows the no-trump text, while c, k, l and f show
        // the diamond, spade, heart and club icons. Any other letter shows the trump view with
        // whatever image it already held.
        trumpSuit = String.valueOf(gameState.entries.get(round).getNote());
        if (!trumpSuit.equals("n")) {
            findViewById(R.id.txtNoTrump).setVisibility(View.GONE);
            findViewById(R.id.trump).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txtNoTrump).setVisibility(View.VISIBLE);
            findViewById(R.id.trump).setVisibility(View.GONE);
        }

        if (trumpSuit.equals("c")) {
            ((ImageView) findViewById(R.id.trump)).setImageResource(R.drawable.diamond2);
        } else if (trumpSuit.equals("k")) {
            ((ImageView) findViewById(R.id.trump)).setImageResource(R.drawable.spade2);
        } else if (trumpSuit.equals("l")) {
            ((ImageView) findViewById(R.id.trump)).setImageResource(R.drawable.heart2);
        } else if (trumpSuit.equals("f")) {
            ((ImageView) findViewById(R.id.trump)).setImageResource(R.drawable.club2);
        }

    }

    /**
     * On API 21 and later, requests review info from reviewManager, which must already be set, and
     * hands the finished task to launchReviewFlow; on older versions nothing happens.
     */
    public void requestReviewInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                SBSoloPlay.this.launchReviewFlow(task);
            });
        }
    }
}
