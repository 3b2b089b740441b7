/*
 * Displays the end-of-round scoreboard for a four-seat card game: each seat's avatar, name and
 * total, plus a scrolling list with one row per entry in the shared round list. onCreate reads the
 * "openFromButtonClick" extra and points rounds at PlayingActivity.pendingCards. It then runs
 * initViews, setupScoreAdapter and applyLayoutSizes in that order; applyLayoutSizes swaps the
 * close button for exit and continue once a seat reaches PlayingActivity.targetScore. After 500 ms
 * it may show a level-up dialog and, if the bottom seat won, schedule the rating prompts. Clicks
 * hand control back through static fields of PlayingActivity and Dashboard and through messages
 * posted to PlayingActivity.gameHandler.
 */
package com.welneto.whist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.makeramen.roundedimageview.RoundedImageView;

import app.dialog.CustomDialog;
import app.dialog.DialogCallback;
import app.model.PlayerStats;

import java.util.ArrayList;

import utility.DisplayUtils;
import utility.GamePreferences;
import utility.SoundManager;

public class Scoreboard
        extends BaseActivity
        implements View.OnClickListener {

    /**
     * The DisplayUtils singleton, fetched in the constructor. It supplies seatScores for the
     * totals and the four per-seat won flags that drive the winner tags and the rating prompt.
     */
    DisplayUtils gameState;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
     * onCreate and after this activity is destroyed.
     */
    public static Scoreboard instance;
    /**
     * Holds the same list object as PlayingActivity.pendingCards, assigned by reference in
     * onCreate. Clearing pendingCards in onClick therefore empties the rows this adapter reads.
     */
    public ArrayList<PlayerStats> rounds;
    ListView scoresList;
    ScoreListAdapter scoreAdapter;
    RoundedImageView profileView1, profileView2, profileView3, profileView4;
    Button closeButton,continueButton,exitButton;
    /**
     * Time, in SystemClock.elapsedRealtime milliseconds, of the last click that onClick accepted.
     * It starts at 0, so the first click is always accepted.
     */
    private long lastClickTime4 = 0;
    /**
     * Copied from the intent extra "openFromButtonClick" and false when the extra is absent. When
     * true, exit and continue are never shown, close posts no message, and continue leaves
     * pendingCards intact.
     */
    boolean fromButtonClick;

    /**
     * Static and created only in scheduleReviewPrompt, just before requestInAppReview dereferences
     * it. Any other caller of requestInAppReview must make sure it has been set.
     */
    public static ReviewManager reviewManager;



    /**
     * Opponent avatars, looked up with the same seat index as playerNames, so an opponent's
     * picture and name always come from the same slot.
     */
    private int[] avatarIcons = new int[]{
            R.drawable.u1,
            R.drawable.u2,
            R.drawable.u3,
            R.drawable.u4,
            R.drawable.u5,
            R.drawable.u6,
            R.drawable.u7,
            R.drawable.u8,
            R.drawable.u9,
            R.drawable.u10,
            R.drawable.u11,
            R.drawable.u12,
            R.drawable.u13,
            R.drawable.u14,
            R.drawable.u15,
            R.drawable.u16,
            R.drawable.u17,
            R.drawable.u18,
            R.drawable.u19,
            R.drawable.u20,
            R.drawable.u21,
            R.drawable.u22,
            R.drawable.u23,
            R.drawable.u24,
            R.drawable.u25

    };
    /**
     * Display names for the three computer opponents, parallel to avatarIcons.
     */
    private String[] playerNames = { "James",  "Robert", "Michael", "William", "David", "Richard", "Joseph", "Donald", "Steven",
            "Matthew", "Jose", "Larry", "Jeffrey", "Scott", "Stephen", "Gregory", "Philip", "Sean", "Alan", "Victor", "Howard", "Randy", "Jeremy", "Dennis", "Jerry"
    };



    /**
     * Fetches the singleton at construction, before onCreate, so gameState is ready when initViews
     * reads seatScores.
     */
    public Scoreboard() {
        gameState = DisplayUtils.getInstance();
    }

    /**
     * Fills the four seat headers and the totals row and caches scoresList and the three buttons.
     * It must run after setContentView, and before setupScoreAdapter and applyLayoutSizes, which
     * use the cached views. Seat 1 is the local player, whose image comes from preferences; seats
     * 2 to 4 come from the opponent indices stored on PlayingActivity.
     */
    private void initViews()
    {
        profileView1 = (RoundedImageView) findViewById(R.id.ivUserProfile1);
        profileView2 = (RoundedImageView) findViewById(R.id.ivUserProfile2);
        profileView3 = (RoundedImageView) findViewById(R.id.ivUserProfile3);
        profileView4 = (RoundedImageView) findViewById(R.id.ivUserProfile4);

        try {

            // In avatar mode, getAvatar() is a drawable resource name resolved through
            // getIdentifier; otherwise it is a file path. An unknown name gives identifier 0,
            // getDrawable then throws, and the catch below only prints the stack, leaving the
            // view's existing image.
            if (GamePreferences.isAvatarMode()) {
                Drawable d = getResources().getDrawable(getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()));
                profileView1.setImageDrawable(d);
            } else {
                // Drawable.createFromPath returns null for an unreadable file, and
                // setImageDrawable(null) then clears the image instead of throwing.
                Drawable d = Drawable.createFromPath(GamePreferences.getAvatar());
                profileView1.setImageDrawable(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) findViewById(R.id.tvUserName1)).setText(gameState.shortenName(GamePreferences.getUserName()));

        // leftOpponent, topOpponent and rightOpponent index avatarIcons and playerNames directly.
        // Each must be in 0–24, since both arrays hold 25 entries, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        profileView2.setImageResource(avatarIcons[PlayingActivity.leftOpponent]);
        ((TextView) findViewById(R.id.tvUserName2)).setText("" + playerNames[PlayingActivity.leftOpponent]);
        profileView3.setImageResource(avatarIcons[PlayingActivity.topOpponent]);
        ((TextView) findViewById(R.id.tvUserName3)).setText("" + playerNames[PlayingActivity.topOpponent]);
        profileView4.setImageResource(avatarIcons[PlayingActivity.rightOpponent]);
        ((TextView) findViewById(R.id.tvUserName4)).setText("" + playerNames[PlayingActivity.rightOpponent]);
        // scoresList must be found here because setupScoreAdapter attaches the adapter to it and
        // onCreate scrolls it.
        scoresList = (ListView) findViewById(R.id.lvScores);
        closeButton = (Button) findViewById(R.id.btnClose);
        // Only the close button gets its listener here; exit and continue get theirs in
        // applyLayoutSizes.
        closeButton.setOnClickListener(this);


        ((TextView) findViewById(R.id.tvUSer1Pts)).setText("" + gameState.seatScores[0]);
        ((TextView) findViewById(R.id.tvUSer2Pts)).setText("" + gameState.seatScores[1]);
        ((TextView)findViewById(R.id.tvUSer3Pts)).setText("" + gameState.seatScores[2]);
        ((TextView)findViewById(R.id.tvUSer4Pts)).setText("" + gameState.seatScores[3]);

        // Cached so applyLayoutSizes can toggle their visibility and onClick can tell which button
        // was pressed by reference comparison.
        continueButton=findViewById(R.id.btnContinueGame);
        exitButton=findViewById(R.id.btnExitGame);


    }


    /**
     * Returns null when no Scoreboard is alive, so callers must check before use.
     */
    public static Scoreboard getInstance()
    {
        return instance;
    }


    /**
     * Called from the completion listener in requestInAppReview with the finished
     * requestReviewFlow task. Only a successful task is used: its ReviewInfo and this activity are
     * passed to launchReviewFlow. An unsuccessful task does nothing.
     */
    private void handleReviewTask(Task<ReviewInfo> task) {

        // The static DisplayUtils.fullScreenShowing flag marks a review flow in progress. It is set
        // before the flow launches, so a second call while one runs is skipped. The completion and
        // failure listeners below both reset it so a later call can run again. A finishing
        // activity never starts the flow.
        if (task.isSuccessful() && !DisplayUtils.fullScreenShowing && !isFinishing()) {
            DisplayUtils.fullScreenShowing = true;

            // getResult is read only after isSuccessful has been checked, since the Tasks API
            // throws from getResult on a failed task.
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(Scoreboard.this, reviewInfo);

            flow.addOnCompleteListener(task2 -> DisplayUtils.fullScreenShowing = false);

            flow.addOnFailureListener(new OnFailureListener() {

                @Override
                public final void onFailure(Exception reviewException) {
                    // Error occurred while launching the review flow
                    Log.d("BaseActivity___", "onFailure: "+reviewException.getMessage());
                    DisplayUtils.fullScreenShowing=false;
                }
            });
        }
    }


    /**
     * Shows a CustomDialog whose "Collect" button callback credits coins to the stored chip
     * balance and plays the collect sound. The chips are added only when that callback runs. For
     * example, with coins 400 and a balance of 1000, the balance becomes 1400.
     */
    private void showLevelUpDialog(final String str, final long coins) {
        final CustomDialog dialog = new CustomDialog(this);

        String Title = getResources().getString(R.string._TextLevelUp);

        dialog.setTitleText(Title);
        dialog.setMessage(str);
        dialog.setRightButton("Collect", R.drawable.sendbutton, new DialogCallback() {
            @Override
            public void onDialogReady(Dialog bDialog) {
                // The sound is deferred 100 ms on a Handler bound to the calling thread's Looper,
                // while the chip credit below happens at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SoundManager.getInstance(Scoreboard.this).playCollectSound();
                    }
                }, 100);

                GamePreferences.setChips(GamePreferences.getChips() + coins);
            }
        });
        dialog.showDialog();
    }



    /**
     * Requires scoresList from initViews and rounds from onCreate, because the adapter reads
     * rounds on every getCount and getView.
     */
    private void setupScoreAdapter(){
        scoreAdapter = new ScoreListAdapter();
        scoresList.setAdapter(scoreAdapter);
    }


    /**
     * Sizes every view from scaleHeight units and keeps design aspect ratios through integer
     * multiply-then-divide, which truncates. For example, if scaleHeight(305) is 610, the
     * background width is 610*540/305 = 1080. It also decides which of close, exit and continue is
     * visible, so it must run after initViews and after fromButtonClick is read.
     */
    @SuppressLint("WrongViewCast")
    private void applyLayoutSizes() {

        int backgroundHeight = scaleHeight(305);
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams)findViewById(R.id.frmMainBackground).getLayoutParams();
        backgroundParams.height = backgroundHeight;
        backgroundParams.width = backgroundHeight * 540 / 305;
        backgroundParams.setMargins(scaleHeight(10),scaleHeight(10), scaleHeight(10), scaleHeight(10));

        FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams)findViewById(R.id.tvScorecardText).getLayoutParams();
        Params.topMargin = scaleHeight(2);

        TextView txtgodTextView = (TextView)findViewById(R.id.tvScorecardText);
        applyScaledTextStyle(txtgodTextView, 26);


        int mainLayoutHeight = scaleHeight(240);
        FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams)findViewById(R.id.linMain).getLayoutParams();
        mainLayoutParams.height = mainLayoutHeight;
        // The main panel keeps a 500:240 ratio and a top margin of 16/240 of its height. For
        // example, a height of 480 gives a width of 1000 and a top margin of 32.
        mainLayoutParams.width = mainLayoutHeight * 500 / 240;
        mainLayoutParams.topMargin = mainLayoutHeight * 16 / 240;
        findViewById(R.id.linMain).setPadding(scaleHeight(2), scaleHeight(2), scaleHeight(2), scaleHeight(2));



        int profile1Size = scaleHeight(57);
        FrameLayout.LayoutParams profileImage1Params = (FrameLayout.LayoutParams)findViewById(R.id.FrameProfileBackGround).getLayoutParams();
        profileImage1Params.height = profile1Size;
        profileImage1Params.width = profile1Size;
        findViewById(R.id.ivUserProfile1).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));


        // The winner tag is 55:37 wide and gets negative margins that pull it up and left over the
        // avatar frame. For example, a size of 74 gives a width of 110, a left margin of -20 and a
        // top margin of -40.
        int ivWinnerTagOneSize = scaleHeight(37);
        FrameLayout.LayoutParams ivWinnerTagOneParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagOne).getLayoutParams();
        ivWinnerTagOneParams.height = ivWinnerTagOneSize;
        ivWinnerTagOneParams.width = ivWinnerTagOneSize * 55 / 37;
        ivWinnerTagOneParams.leftMargin = ivWinnerTagOneSize * -10 / 37;
        ivWinnerTagOneParams.topMargin = ivWinnerTagOneSize * -20 / 37;


        TextView txtPlayer1 = (TextView)findViewById(R.id.tvUserName1);
        applyScaledTextStyle(txtPlayer1, 14);



        // Seats 2 to 4 repeat seat 1's avatar, winner-tag and name sizing, each with its own view
        // ids.
        int profile2Size = scaleHeight(57);
        FrameLayout.LayoutParams profileImage2Params = (FrameLayout.LayoutParams)findViewById(R.id.FrameProfileBackGround2).getLayoutParams();
        profileImage2Params.height = profile2Size;
        profileImage2Params.width = profile2Size;
        findViewById(R.id.ivUserProfile2).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));


        int ivWinnerTagTwoSize = scaleHeight(37);
        FrameLayout.LayoutParams ivWinnerTagTwoParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagTwo).getLayoutParams();
        ivWinnerTagTwoParams.height = ivWinnerTagTwoSize;
        ivWinnerTagTwoParams.width = ivWinnerTagTwoSize * 55 / 37;
        ivWinnerTagTwoParams.leftMargin = ivWinnerTagTwoSize * -10 / 37;
        ivWinnerTagTwoParams.topMargin = ivWinnerTagTwoSize * -20 / 37;

        TextView txtPlayer2 = (TextView)findViewById(R.id.tvUserName2);
        applyScaledTextStyle(txtPlayer2, 14);



        int profile3Size = scaleHeight(57);
        FrameLayout.LayoutParams profileImage3Params = (FrameLayout.LayoutParams)findViewById(R.id.FrameProfileBackGround3).getLayoutParams();
        profileImage3Params.height = profile3Size;
        profileImage3Params.width = profile3Size;
        findViewById(R.id.ivUserProfile3).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));


        int ivWinnerTagThreeSize = scaleHeight(37);
        FrameLayout.LayoutParams ivWinnerTagThreeParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagThree).getLayoutParams();
        ivWinnerTagThreeParams.height = ivWinnerTagThreeSize;
        ivWinnerTagThreeParams.width = ivWinnerTagThreeSize * 55 / 37;
        ivWinnerTagThreeParams.leftMargin = ivWinnerTagThreeSize * -10 / 37;
        ivWinnerTagThreeParams.topMargin = ivWinnerTagThreeSize * -20 / 37;

        TextView txtPlayer3 = (TextView)findViewById(R.id.tvUserName3);
        applyScaledTextStyle(txtPlayer3, 14);



        int profile4Size = scaleHeight(57);
        FrameLayout.LayoutParams profileImage4Params = (FrameLayout.LayoutParams)findViewById(R.id.FrameProfileBackGround4).getLayoutParams();
        profileImage4Params.height = profile4Size;
        profileImage4Params.width = profile4Size;
        findViewById(R.id.ivUserProfile4).setPadding(scaleHeight(8), scaleHeight(8), scaleHeight(8), scaleHeight(8));


        int ivWinnerTagFourSize = scaleHeight(37);
        FrameLayout.LayoutParams ivWinnerTagFourParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagFour).getLayoutParams();
        ivWinnerTagFourParams.height = ivWinnerTagFourSize;
        ivWinnerTagFourParams.width = ivWinnerTagFourSize * 55 / 37;
        ivWinnerTagFourParams.leftMargin = ivWinnerTagFourSize * -10 / 37;
        ivWinnerTagFourParams.topMargin = ivWinnerTagFourSize * -20 / 37;

        TextView txtPlayer4 = (TextView)findViewById(R.id.tvUserName4);
        applyScaledTextStyle(txtPlayer4, 14);



        // The totals row uses text size 18 and the round and trump headings use 14, matching the
        // row sizes set in ScoreListAdapter.getView.
        TextView txtTotal = (TextView)findViewById(R.id.tvTotalPointText);
        applyScaledTextStyle(txtTotal, 18);
        TextView txtTotalPoint1 = (TextView)findViewById(R.id.tvUSer1Pts);
        applyScaledTextStyle(txtTotalPoint1, 18);
        TextView txtTotalPoint2 = (TextView)findViewById(R.id.tvUSer2Pts);
        applyScaledTextStyle(txtTotalPoint2, 18);
        TextView txtTotalPoint3 = (TextView)findViewById(R.id.tvUSer3Pts);
        applyScaledTextStyle(txtTotalPoint3, 18);
        TextView txtTotalPoint4 = (TextView)findViewById(R.id.tvUSer4Pts);
        applyScaledTextStyle(txtTotalPoint4, 18);

        TextView txtRound = (TextView)findViewById(R.id.txtRound);
        applyScaledTextStyle(txtRound, 14);
        TextView txtTrump = (TextView)findViewById(R.id.txtTrump);
        applyScaledTextStyle(txtTrump, 14);

        int closeButtonSize = scaleHeight(50);
        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        closeButtonParams.height = closeButtonSize;
        closeButtonParams.width = closeButtonSize;
        // The close button's top margin is a tenth of its size, for example 10 when the size is
        // 100.
        closeButtonParams.topMargin = closeButtonSize * 5 / 50;


        //Exit Button Size Set
        int exitbuttonsize = scaleHeight(50);
        FrameLayout.LayoutParams hexitButtonParams = (FrameLayout.LayoutParams)findViewById(R.id.btnExitGame).getLayoutParams();
        hexitButtonParams.height= exitbuttonsize;
        hexitButtonParams.width= exitbuttonsize;
        // Exit takes a right margin of 305/50 of its size, and continue below takes the same value
        // as a left margin, so the two sit mirrored. For example, a size of 100 gives a margin of
        // 610.
        hexitButtonParams.rightMargin= exitbuttonsize * 305 / 50;
        findViewById(R.id.btnExitGame).setOnClickListener(this);

        //Continue Button Size Set
        int continuebuttonsize = scaleHeight(50);
        FrameLayout.LayoutParams hcontinueButtonParams = (FrameLayout.LayoutParams)findViewById(R.id.btnContinueGame).getLayoutParams();
        hcontinueButtonParams.height= continuebuttonsize;
        hcontinueButtonParams.width= continuebuttonsize;
        hcontinueButtonParams.leftMargin= continuebuttonsize * 305 / 50;
        findViewById(R.id.btnContinueGame).setOnClickListener(this);


        // Once any player has reached the target score, offer exit/continue instead of close
        if ((gameState.seatScores[0] >= PlayingActivity.targetScore || gameState.seatScores[1] >= PlayingActivity.targetScore || gameState.seatScores[2] >= PlayingActivity.targetScore ||gameState.seatScores[3] >= PlayingActivity.targetScore) && !fromButtonClick)
        {
            // Close is made INVISIBLE rather than GONE, so it keeps its space. When none of the
            // four scores has reached targetScore, or the board was opened from a button, this
            // method leaves all three buttons as they were.
            exitButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Builds a non-cancelable AlertDialog with a dismiss button and a rate button. The rate button
     * first tries the store app's market: URI for this package. On ActivityNotFoundException,
     * meaning no app handles it, it opens the store's web page instead. The dialog is shown only
     * if the activity is not finishing, so no window is attached to an activity that is going
     * away.
     */
    private void showRateDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this,R.style.Theme_AppCompat_Light_Dialog));

        builder.setMessage(getResources().getString(R.string.hsLeaderBoardException))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string._TextCrosscheckConnectivity),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SoundManager.getInstance(Scoreboard.this).playClickSound();
                                if(dialog!=null){
                                    dialog.dismiss();
                                }
                            }
                        }
                )
                .setPositiveButton(getResources().getString(R.string.hs_TextRateNow),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SoundManager.getInstance(Scoreboard.this).playClickSound();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException anfe) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(intent);
                                }
                                if(dialog!=null){
                                    dialog.dismiss();
                                }

                            }
                        });
        builder.setIcon(R.mipmap.ic_launcher);
        final AlertDialog alert = builder.create();
        alert.setTitle(getResources().getString(R.string.hs_TextRATE));
        if (!isFinishing())
            alert.show();


    }



    /**
     * After 300 ms on the main looper, branches on the count from GamePreferences.getGw(). A count
     * of 3, or any multiple of 30 such as 30 or 60, creates reviewManager and starts the in-app
     * flow. A count that leaves 15 modulo 30, such as 15 or 45, shows showRateDialog. No count
     * satisfies both tests, so at most one prompt fires per call.
     */
    private void scheduleReviewPrompt() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int noOfGames = GamePreferences.getGw();
                int gwin = noOfGames % 30;
                if (gwin == 0 || noOfGames == 3) {

                    reviewManager = ReviewManagerFactory.create(Scoreboard.this);
                    requestInAppReview();
                }
                if (gwin == 15 || noOfGames == 15)
                {
                    showRateDialog();
                }
            }
        }, 300);
    }



    /**
     * Ignores clicks that come within 1500 ms of the last accepted one. For example, clicks at
     * 10000 and 11600 are accepted, but one at 11000 is dropped. Dropped clicks do not update
     * lastClickTime4. Each accepted click plays the click sound before the branch for the pressed
     * button runs.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime4 < 1500) {
            return;
        }
        this.lastClickTime4 = SystemClock.elapsedRealtime();

        SoundManager.getInstance(this).playClickSound();

        if (v == closeButton) {

            // A close pressed from the normal end-of-round board also posts a message with what =
            // 5 to PlayingActivity.gameHandler when that handler exists. A board opened from a
            // button just closes.
            if (!fromButtonClick) {

                finish();
                // Called right after finish() so the closing transition uses the intoright
                // animation.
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

        }


       else if (v == continueButton) {

            finish();
            overridePendingTransition(0, R.anim.intoright);
            // Continue sets PlayingActivity.autoPlayEnabled. Unless the board was opened from a
            // button, it also empties pendingCards, which is the same list this adapter shows,
            // before posting the same what = 5 message as close.
            PlayingActivity.autoPlayEnabled=true;

            if (!fromButtonClick && PlayingActivity.pendingCards.size() > 0) {
                PlayingActivity.pendingCards.clear();
            }


            if (PlayingActivity.gameHandler != null) {
                Message msg = new Message();
                msg.what = 5;
                PlayingActivity.gameHandler.sendMessage(msg);
            }
        }

       else if (v==exitButton) {

            // Exit clears Dashboard.sessionFlag and records the chips gained since
            // PlayingActivity.balanceSnapshot. For example, a snapshot of 5000 and a current
            // balance of 6200 give pendingWinnings of 1200, and a loss gives a negative value. It
            // then sets rewardPending, empties pendingCards, posts what = 4 to gameHandler and
            // closes.
            Dashboard.sessionFlag = false;
            Dashboard.pendingWinnings = GamePreferences.getChips() - PlayingActivity.balanceSnapshot;
            Dashboard.rewardPending = true;
            PlayingActivity.pendingCards.clear();

            Message msg = new Message();
            msg.what = 4;
            PlayingActivity.gameHandler.sendMessage(msg);

            Log.d("finished playing", "scorecard_closed");
            finish();
            overridePendingTransition(0, R.anim.intoright);

        }


    }


    /**
     * The Transparen11 style is applied only on API 26, and before super.onCreate, so it is in the
     * theme when the window and content view are created. If restartIfPidChanged() returns true,
     * setup stops here and none of the views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        if (restartIfPidChanged()) return;

        setContentView(R.layout.scoreboard);
        instance = this;
        // fromButtonClick and rounds are set before initViews, setupScoreAdapter and
        // applyLayoutSizes, because applyLayoutSizes tests the flag and the adapter reads rounds
        // immediately.
        fromButtonClick = getIntent().getBooleanExtra("openFromButtonClick", false);
        rounds = PlayingActivity.pendingCards;
        initViews();
        setupScoreAdapter();
        applyLayoutSizes();
        // Scrolls toward the last row, the most recent entry in rounds.
        scoresList.smoothScrollToPosition(rounds.size()-1);
        Log.d("Adapter Data => ", rounds.toString());


        // Runs 500 ms after creation. A pending level-up pays 100 coins per level, so level 7
        // gives 700. The flag is cleared before the dialog opens, so the dialog appears once. If
        // the bottom seat won, scheduleReviewPrompt adds its own 300 ms, so the rating prompts
        // come about 800 ms after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(GamePreferences.isShowLevel()) {
                    GamePreferences.setShowLevel(false);
                    long coin = (int) GamePreferences.getLevel() * 100;

                    showLevelUpDialog("CONGRATULATIONS! YOUR LEVEL IS UP, COLLECT YOUR " + DisplayUtils.formatAbbreviated(coin)+" COINS", coin);
                }

                if(gameState.bottomWon){
                    scheduleReviewPrompt();
                }
            }
        }, 500);
    }



    @Override
    protected void onDestroy() {
        // instance is cleared after super.onDestroy, so getInstance stops returning this activity
        // once it is destroyed.
        super.onDestroy();
        instance = null;
    }



    /**
     * Starts an asynchronous requestReviewFlow on API 21 and above and passes the finished task to
     * handleReviewTask; below API 21 it does nothing. It relies on reviewManager already being
     * created, as scheduleReviewPrompt does just before calling it.
     */
    public void requestInAppReview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                handleReviewTask(task);

            });
        }
    }



    /**
     * Backs scoresList directly with rounds, so getCount always reflects the current size of the
     * shared pendingCards list. rowParams and trumpLayoutParams hold the layout params of the most
     * recently inflated row while it is being sized.
     */
    private class ScoreListAdapter
            extends BaseAdapter {
        LinearLayout.LayoutParams rowParams;
        FrameLayout.LayoutParams trumpLayoutParams;


        /**
         * position comes from the ListView and stays within 0 to getCount() - 1.
         */
        @Override
        public PlayerStats getItem(int position) {
            return rounds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return rounds.size();
        }

        /**
         * Inflates and sizes a row only when no recycled view is given, storing its views in a
         * ScoreRowHolder tag. Recycled rows keep that sizing and skip straight to binding. Binding
         * runs on every call, so each field shown must be set here for every row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreRowHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.scorelistitem, parent, false);

                holder = new ScoreRowHolder();

                holder.roundNo = (TextView)convertView.findViewById(R.id.tvRoundNo);
                holder.trumpText = (TextView)convertView.findViewById(R.id.tvTrump);
                holder.userBid1 = (TextView)convertView.findViewById(R.id.tvUser1BD);
                holder.userBid2 = (TextView)convertView.findViewById(R.id.tvUser2BD);
                holder.userBid3 = (TextView)convertView.findViewById(R.id.tvUser3BD);
                holder.userBid4 = (TextView)convertView.findViewById(R.id.tvUser4BD);

                this.rowParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.llRow).getLayoutParams();
                this.rowParams.height = scaleHeight(30);

                applyScaledTextStyle(holder.roundNo, 18);
                applyScaledTextStyle(holder.trumpText, 18);

                holder.trumpIcon = (ImageView)convertView.findViewById(R.id.trump);
                this.trumpLayoutParams = (FrameLayout.LayoutParams)holder.trumpIcon.getLayoutParams();
                this.trumpLayoutParams.height = scaleHeight(20);
                this.trumpLayoutParams.width = scaleHeight(20);

                applyScaledTextStyle(holder.userBid1, 18);
                applyScaledTextStyle(holder.userBid2, 18);
                applyScaledTextStyle(holder.userBid3, 18);
                applyScaledTextStyle(holder.userBid4, 18);

                convertView.setTag(holder);
            }
            else {
                holder = (ScoreRowHolder)convertView.getTag();
            }

            // The icon is reset to visible first so a recycled row last bound to "n", which hid
            // the icon, shows it again. trumpText is set only inside the branches, so a name
            // matching none of the five codes keeps the recycled row's text visibility.
            holder.trumpIcon.setVisibility(View.VISIBLE);

            // getName() is compared exactly and case-sensitively: "l" shows heart2, "k" spade2,
            // "c" diamond2 and "f" club2, each with the text hidden. "n" hides the icon and shows
            // trumpText instead.
            if (rounds.get(position).getName().contentEquals("l")) {
                holder.trumpIcon.setVisibility(View.VISIBLE);
                holder.trumpText.setVisibility(View.GONE);
                holder.trumpIcon.setImageResource(R.drawable.heart2);
            }
            else if (rounds.get(position).getName().contentEquals("k")) {
                holder.trumpIcon.setVisibility(View.VISIBLE);
                holder.trumpText.setVisibility(View.GONE);
                holder.trumpIcon.setImageResource(R.drawable.spade2);
            }
            else if (rounds.get(position).getName().contentEquals("c")) {
                holder.trumpIcon.setVisibility(View.VISIBLE);
                holder.trumpText.setVisibility(View.GONE);
                holder.trumpIcon.setImageResource(R.drawable.diamond2);
            }
            else if (rounds.get(position).getName().contentEquals("f")) {
                holder.trumpIcon.setVisibility(View.VISIBLE);
                holder.trumpText.setVisibility(View.GONE);
                holder.trumpIcon.setImageResource(R.drawable.club2);
            }
            else if (rounds.get(position).getName().contentEquals("n")) {
                holder.trumpIcon.setVisibility(View.GONE);
                holder.trumpIcon.setVisibility(View.GONE);
                holder.trumpText.setVisibility(View.VISIBLE);
            }

            // The winner tags are activity views outside the row, found through the activity's
            // findViewById. Each binding can only make them visible and never hides one.
            if(gameState.bottomWon){
                findViewById(R.id.ivWinnerTagOne).setVisibility(View.VISIBLE);
            }
            if(gameState.leftWon){
                findViewById(R.id.ivWinnerTagTwo).setVisibility(View.VISIBLE);
            }
            if(gameState.topWon){
                findViewById(R.id.ivWinnerTagThree).setVisibility(View.VISIBLE);
            }
            if(gameState.rightWon){
                findViewById(R.id.ivWinnerTagFour).setVisibility(View.VISIBLE);
            }

            // The round label is "#" followed by getScore(), so a score of 3 shows "#3". The four
            // seat columns show getWins(), getLosses(), getStreak() and getDraws() in seat order 1
            // to 4.
            holder.roundNo.setText("#"+rounds.get(position).getScore());
            holder.userBid1.setText(""+rounds.get(position).getWins());
            holder.userBid2.setText(""+rounds.get(position).getLosses());
            holder.userBid3.setText(""+rounds.get(position).getStreak());

            holder.userBid4.setText(""+rounds.get(position).getDraws());

            return convertView;
        }

        /**
         * Caches one row's views after inflation so later bindings of a recycled row avoid
         * repeated findViewById lookups.
         */
        class ScoreRowHolder {
            public TextView roundNo;
            public TextView trumpText;
            public ImageView trumpIcon;
            public TextView userBid1;
            public TextView userBid2;
            public TextView userBid3;
            public TextView userBid4;
        }
    }
}
