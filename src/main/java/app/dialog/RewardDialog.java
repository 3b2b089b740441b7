/*
 * Daily-reward popup. The constructor picks the reward for the given day slot, saves today's date
 * in GamePreferences, and fills in the current chips, the reward and their sum. It then sizes
 * every view from DisplayUtils, sets the day-slot states and shows itself at once. Callers attach
 * the two button handlers afterwards through the chaining setters. Plain Collect dismisses and
 * hands rewardAmount to the callback. The 2x button opens a prompt whose accept path runs through
 * WatchAdListener and WatchAdCallback, which call recordAdWatched, dismiss this dialog and hand
 * rewardAmount to the callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.whist.BaseActivity;
import com.welneto.whist.R;

import java.util.ArrayList;
import java.util.Calendar;

import utility.Achievement;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.NotificationPresenter;
import utility.Quest;
import utility.SoundManager;

public class RewardDialog extends Dialog {


    /**
     * Reward per day slot, parsed with Integer.parseInt when the dialog is built. Index 0 is the
     * first day, and any day index past the end pays the last entry.
     */
    private final String[] rewardValues;

    private final Activity activity;
    private final int dayIndex;
    /**
     * Displayed new total, current chips plus reward; set once in the constructor.
     */
    public long newBalance = 0L;
    /**
     * Reward chosen for dayIndex; read by the Collect handler and by WatchAdCallback when the ad
     * pays out.
     */
    public long rewardAmount = 0L;

    /**
     * The activity supplies strings and the system UI flags copied onto this window. i is the
     * zero-based day slot and must not be negative, since a negative value indexes rewardValues
     * directly and throws ArrayIndexOutOfBoundsException.
     */
    public RewardDialog(Activity _activity, int i) {
        super(_activity, R.style.Theme_Transparent);


        rewardValues = new String[]{"100", "300", "500", "750", "900", "1200", "1500"};


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_daily_reward);
        // Back press cannot close it; here only the Collect handler and WatchAdCallback dismiss
        // it.
        setCancelable(false);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        this.activity = _activity;
        dayIndex = i;
        // Store today's date
        Calendar c = Calendar.getInstance();
        // The date is saved as soon as the dialog is built, before any button is pressed or the
        // show check below runs. Calendar.MONTH is zero-based, so January is stored as 0.
        GamePreferences.getInstance().setLastDay(c.get(Calendar.DATE));
        GamePreferences.getInstance().setLastMonth(c.get(Calendar.MONTH));
        GamePreferences.getInstance().setLastYear(c.get(Calendar.YEAR));

        long reward = 0;
        // Clamp to the table: day index 2 gives 500, while index 7 or above gives the last entry,
        // 1500.
        if(i >= rewardValues.length)
        {
            reward = Integer.parseInt(rewardValues[rewardValues.length - 1]);
        } else {
            reward = Integer.parseInt(rewardValues[i]);
        }

        TextView tvReward = (TextView) findViewById(R.id.tvYouHadValue);
        tvReward.setText(DisplayUtils.getInstance().formatAbbreviated(GamePreferences.getInstance().getChips()));

        tvReward = (TextView) findViewById(R.id.tvYouGotValue);
        tvReward.setText(DisplayUtils.getInstance().formatAbbreviated(reward));

        // Example: with 1000 chips and the day-2 reward of 500, the three boxes show 1000, 500 and
        // 1500, and newBalance becomes 1500.
        long total = GamePreferences.getInstance().getChips() + reward;
        newBalance = total;
        rewardAmount = reward;
        tvReward = (TextView) findViewById(R.id.tvYouHaveValue);
        tvReward.setText(DisplayUtils.getInstance().formatAbbreviated(total));

        // Sizes and day-slot states are applied before show(), so they are in place when the
        // window first appears.
        applyLayout();

        updateDayViews();


        // Showing a dialog for a finishing activity can throw WindowManager.BadTokenException, so
        // construction stops here without showing. The object is still returned, and the chained
        // setters still work on it.
        if(activity.isFinishing() || isShowing())
            return;

        // The window is shown non-focusable so that taking focus does not bring back the system
        // bars before the activity's system UI flags are copied onto it. The flag is cleared at
        // the end so the dialog can take focus again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        show();
        // Runs right after show(), while the window is still non-focusable, so the dialog's decor
        // takes the activity's current system UI flags.
        getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility());

        final View decorView = getWindow().getDecorView();
        // If the system bars reappear on this window (FULLSCREEN bit cleared), the activity's
        // current flags are applied again to hide them.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

            }
        });
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Non-cancelable confirm prompt for the 2x button. Accepting hands off to WatchAdListener with
     * this dialog and the callback. The negative button only closes the prompt, leaving this
     * dialog open so Collect can still be pressed.
     */
    private void showDoubleRewardPrompt(final RewardCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog));
        AlertDialog alert = builder.create();
        alert.setTitle(activity.getString(R.string.hsTitleDailyReward));
        alert.setCancelable(false);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setMessage(activity.getString(R.string.hsWatchAdDoubleReward));
        alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.hsWatchAd), new WatchAdListener(this, callback));

        alert.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.hsWatchAdCancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {
                        p1.dismiss();
                    }
                });

        alert.show();

    }

    /**
     * Labels the seven day slots and sets their overlays from dayIndex; slots are addressed by
     * position 0 to 6, matching rewardValues.
     */
    private void updateDayViews() {

        TextView[] tvDay = new TextView[]{
                (TextView) findViewById(R.id.tv_day_1),
                (TextView) findViewById(R.id.tv_day_2),
                (TextView) findViewById(R.id.tv_day_3),
                (TextView) findViewById(R.id.tv_day_4),
                (TextView) findViewById(R.id.tv_day_5),
                (TextView) findViewById(R.id.tv_day_6),
                (TextView) findViewById(R.id.tv_day_7)
        };
        ImageView[] ivDayBox = new ImageView[]{
                (ImageView) findViewById(R.id.iv_db_1),
                (ImageView) findViewById(R.id.iv_db_2),
                (ImageView) findViewById(R.id.iv_db_3),
                (ImageView) findViewById(R.id.iv_db_4),
                (ImageView) findViewById(R.id.iv_db_5),
                (ImageView) findViewById(R.id.iv_db_6),
                (ImageView) findViewById(R.id.iv_db_7)
        };
        ImageView[] ivLockSign = new ImageView[]{
                (ImageView) findViewById(R.id.iv_locksign_1),
                (ImageView) findViewById(R.id.iv_locksign_2),
                (ImageView) findViewById(R.id.iv_locksign_3),
                (ImageView) findViewById(R.id.iv_locksign_4),
                (ImageView) findViewById(R.id.iv_locksign_5),
                (ImageView) findViewById(R.id.iv_locksign_6),
                (ImageView) findViewById(R.id.iv_locksign_7)
        };
        TextView tvCoinValue1 = (TextView) findViewById(R.id.tv_coin_value_1);
        TextView tvCoinValue2 = (TextView) findViewById(R.id.tv_coin_value_2);
        TextView tvCoinValue3 = (TextView) findViewById(R.id.tv_coin_value_3);
        TextView tvCoinValue4 = (TextView) findViewById(R.id.tv_coin_value_4);
        TextView tvCoinValue5 = (TextView) findViewById(R.id.tv_coin_value_5);
        TextView tvCoinValue6 = (TextView) findViewById(R.id.tv_coin_value_6);
        TextView tvCoinValue7 = (TextView) findViewById(R.id.tv_coin_value_7);

        ImageView[] ivDisable = new ImageView[]{
                (ImageView) findViewById(R.id.iv_disable_1),
                (ImageView) findViewById(R.id.iv_disable_2),
                (ImageView) findViewById(R.id.iv_disable_3),
                (ImageView) findViewById(R.id.iv_disable_4),
                (ImageView) findViewById(R.id.iv_disable_5),
                (ImageView) findViewById(R.id.iv_disable_6),
                (ImageView) findViewById(R.id.iv_disable_7)
        };

        TextView tvCoinValue = null;

        // i and j always hold the same value. Each other slot reads the day string plus i + 1, so
        // slot 3 shows the day text followed by 4.
        for (int i = 0, j = 0; i < 7; i++, j++) {
            tvCoinValue = tvDay[i];
            if (dayIndex == i)
                tvCoinValue.setText(activity.getResources().getString(R.string.today));
            else
                tvCoinValue.setText(activity.getResources().getString(R.string.day) + (j + 1));

            // When dayIndex is 7 or more, the seventh slot is the one paying today, so it also
            // gets the today label.
            if (dayIndex >= rewardValues.length && i == rewardValues.length - 1) {
                tvCoinValue.setText(activity.getResources().getString(R.string.today));
            }
        }

        ImageView tvLockImage = null;

        for (int i = 0, j = 0; i < 7; i++, j++) {
            tvLockImage = ivDayBox[i];
            if (dayIndex == j) {
                ivLockSign[j].setVisibility(View.GONE);
                ivDisable[j].setVisibility(View.GONE);
            } else {
                ivLockSign[j].setVisibility(View.VISIBLE);
                ivDisable[j].setVisibility(View.VISIBLE);
            }

            // For dayIndex 8, slot 6 is both before the index and the current payout, so its
            // overlays are hidden here even though the completed image is still set below.
            if (dayIndex >= rewardValues.length && j == rewardValues.length - 1) {
                ivLockSign[j].setVisibility(View.GONE);
                ivDisable[j].setVisibility(View.GONE);
            }
            // Earlier slots keep the lock view visible but show the completed image. Example for
            // dayIndex 2: slots 0 and 1 show completed, slot 2 has both overlays hidden, and slots
            // 3 to 6 stay locked.
            if (j < dayIndex)
                ivLockSign[j].setImageResource(R.drawable.iv_db_completed);
        }

    }

    /**
     * Called by WatchAdCallback after a rewarded video pays out. It advances the ad-watching
     * achievement and quest by one each, and keeps the title of each whose advanceProgress call
     * returns true so it can be shown as a banner.
     */
    final void recordAdWatched() {
        ArrayList<String> notification = new ArrayList<String>();

        // update achievements
        Achievement achievement = Achievement.a_WatchAds;
        if (GamePreferences.advanceProgress(achievement.key, 1)) {
            notification.add(achievement.getTitleText(activity));
        }


        // update quests
        Quest quest = Quest.q_WatchAds;
        if (GamePreferences.advanceProgress(quest.key, 1)) {
            notification.add(quest.getTitleText(activity));
        }

        // The popup is dismissed right after this, so the banners go on the activity's window.
        new NotificationPresenter(activity, notification, null);
    }


    /**
     * Each block takes one base length from DisplayUtils.scaleToWidth and derives its other sizes
     * by fixed integer ratios, multiplying before dividing. For example, if scaleToWidth(51)
     * returns 102, the header is 102*397/51 = 794 wide with a top margin of 102*23/51 = 46.
     */
    private void applyLayout() {
        // Background frame
        FrameLayout.LayoutParams llBgParams = (FrameLayout.LayoutParams) findViewById(R.id.bgImg).getLayoutParams();
        // Background keeps a 1.77 aspect. With screenHeight 1920 and screenWidth 1080, 1920/1.77 ≈
        // 1084.7 is not below 1080, so width becomes 1920 and height becomes (int)(1920/1.77) =
        // 1084.
        if (DisplayUtils.screenHeight / 1.77f < DisplayUtils.screenWidth) {
            llBgParams.height = DisplayUtils.screenWidth;
            llBgParams.width = (int) (llBgParams.height * 1.77f);
        } else {
            llBgParams.width = DisplayUtils.screenHeight;
            llBgParams.height = (int) (llBgParams.width / 1.77f);
        }

        // title
        int titleWidth = DisplayUtils.scaleToWidth(84);
        FrameLayout.LayoutParams llTitleParams = (FrameLayout.LayoutParams) findViewById(R.id.ivTitle).getLayoutParams();
        // Left and right margins both take 10/84 of the scaled title size.
        llTitleParams.rightMargin = llTitleParams.leftMargin = titleWidth * 10 / 84;
        llTitleParams.height = titleWidth;

        // title Blue box
        int headerWidth = DisplayUtils.scaleToWidth(51);
        FrameLayout.LayoutParams llHeaderParams = (FrameLayout.LayoutParams) findViewById(R.id.imgHeader).getLayoutParams();
        llHeaderParams.width = headerWidth * 397 / 51;
        llHeaderParams.height = headerWidth;
        llHeaderParams.topMargin = headerWidth * 23 / 51;


        // title
        int tvTitlewidth = DisplayUtils.scaleToWidth(24);
        FrameLayout.LayoutParams flTitle = (FrameLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
        flTitle.topMargin = tvTitlewidth;
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvTitle), 35);


        // main container linear Layout
        int linMainWidth = DisplayUtils.scaleToWidth(85);
        FrameLayout.LayoutParams flMain = (FrameLayout.LayoutParams) findViewById(R.id.linMain).getLayoutParams();
        flMain.topMargin = linMainWidth;

        // Day Box images
        FrameLayout[] lineardayboxlayout = new FrameLayout[]{
                (FrameLayout) findViewById(R.id.frm_db_1),
                (FrameLayout) findViewById(R.id.frm_db_2),
                (FrameLayout) findViewById(R.id.frm_db_3),
                (FrameLayout) findViewById(R.id.frm_db_4),
                (FrameLayout) findViewById(R.id.frm_db_5),
                (FrameLayout) findViewById(R.id.frm_db_6),
                (FrameLayout) findViewById(R.id.frm_db_7)
        };
        // Each day frame is 100/138 as wide as it is tall, and the negative right margin makes
        // neighbours overlap slightly. Integer division truncates toward zero, so a frame height
        // under 69 gives a margin of 0.
        for (FrameLayout frm : lineardayboxlayout) {
            int frameWidth = DisplayUtils.scaleToWidth(138);
            LinearLayout.LayoutParams frmParams = (LinearLayout.LayoutParams) frm.getLayoutParams();
            frmParams.height = frameWidth;
            frmParams.width = frameWidth * 100 / 138;
            frmParams.rightMargin = frameWidth * -2 / 138;
        }

        // day 1, day 2, three, four,  five, six, seventh
        // day Text Views
        TextView[] tvDay = new TextView[]{
                (TextView) findViewById(R.id.tv_day_1),
                (TextView) findViewById(R.id.tv_day_2),
                (TextView) findViewById(R.id.tv_day_3),
                (TextView) findViewById(R.id.tv_day_4),
                (TextView) findViewById(R.id.tv_day_5),
                (TextView) findViewById(R.id.tv_day_6),
                (TextView) findViewById(R.id.tv_day_7)
        };

        TextView tvDayText = null;
        // Day labels get a scaled top margin and text size here; updateDayViews sets their text
        // afterwards.
        for (int i = 0; i < 7; i++) {
            tvDayText = tvDay[i];
            FrameLayout.LayoutParams flTvDay = (FrameLayout.LayoutParams) tvDayText.getLayoutParams();
            flTvDay.topMargin = DisplayUtils.scaleToWidth(12);

            BaseActivity.applyScaledTextStyle(tvDayText, 17);
        }

        ImageView[] dayImageStacks = new ImageView[]{
                (ImageView) findViewById(R.id.iv_stack_1),
                (ImageView) findViewById(R.id.iv_stack_2),
                (ImageView) findViewById(R.id.iv_stack_3),
                (ImageView) findViewById(R.id.iv_stack_4),
                (ImageView) findViewById(R.id.iv_stack_5),
                (ImageView) findViewById(R.id.iv_stack_6),
                (ImageView) findViewById(R.id.iv_stack_7)
        };
        ImageView dayImages1 = null;
        // Coin stack images are the scaled 51 tall and 55/51 of that wide.
        for (int i = 0; i < 7; i++) {
            dayImages1 = dayImageStacks[i];
            int iWidth = DisplayUtils.scaleToWidth(51);
            FrameLayout.LayoutParams flDaycoin = (FrameLayout.LayoutParams) dayImages1.getLayoutParams();
            flDaycoin.height = iWidth;
            flDaycoin.width = iWidth * 55 / 51;
            flDaycoin.bottomMargin = iWidth * 5 / 51;
        }


        TextView[] tvCoinValues = new TextView[]{
                (TextView) findViewById(R.id.tv_coin_value_1),
                (TextView) findViewById(R.id.tv_coin_value_2),
                (TextView) findViewById(R.id.tv_coin_value_3),
                (TextView) findViewById(R.id.tv_coin_value_4),
                (TextView) findViewById(R.id.tv_coin_value_5),
                (TextView) findViewById(R.id.tv_coin_value_6),
                (TextView) findViewById(R.id.tv_coin_value_7)
        };

        TextView tvCoinValue = null;
        for (int i = 0; i < 7; i++) {
            tvCoinValue = tvCoinValues[i];
            FrameLayout.LayoutParams flCoinValue = (FrameLayout.LayoutParams) tvCoinValue.getLayoutParams();
            flCoinValue.topMargin = DisplayUtils.scaleToWidth(33);
            BaseActivity.applyScaledTextStyle(tvCoinValue, 20);
        }
        // lock Sign Image Views

        ImageView[] ivLocks = new ImageView[]{
                (ImageView) findViewById(R.id.iv_locksign_1),
                (ImageView) findViewById(R.id.iv_locksign_2),
                (ImageView) findViewById(R.id.iv_locksign_3),
                (ImageView) findViewById(R.id.iv_locksign_4),
                (ImageView) findViewById(R.id.iv_locksign_5),
                (ImageView) findViewById(R.id.iv_locksign_6),
                (ImageView) findViewById(R.id.iv_locksign_7)
        };
        ImageView ivLockImage = null;
        // Lock signs are the scaled 56 tall, 50/56 of that wide, with a 5/56 bottom margin.
        for (int i = 0; i < 7; i++) {
            ivLockImage = ivLocks[i];
            int iWidth = DisplayUtils.scaleToWidth(56);
            FrameLayout.LayoutParams flIvLocks = (FrameLayout.LayoutParams) ivLockImage.getLayoutParams();
            flIvLocks.height = iWidth;
            flIvLocks.width = iWidth * 50 / 56;
            flIvLocks.bottomMargin = iWidth * 5 / 56;
        }


        // you had, you got, you have
        int linCoinValueWidth = DisplayUtils.scaleToWidth(10);
        // Summary row of three boxes (had, got, have). Each box is 120/65 as wide as it is tall,
        // and its label and value are sized from their own base lengths.
        LinearLayout.LayoutParams llcoinValue = (LinearLayout.LayoutParams) findViewById(R.id.linCoinValue).getLayoutParams();
        llcoinValue.topMargin = linCoinValueWidth;

        // you had Linear layout
        int linYouHadWidth = DisplayUtils.scaleToWidth(65);
        LinearLayout.LayoutParams llYouHad = (LinearLayout.LayoutParams) findViewById(R.id.linYouHad).getLayoutParams();
        llYouHad.height = linYouHadWidth;
        llYouHad.width = linYouHadWidth * 120 / 65;
        llYouHad.rightMargin = linYouHadWidth * 7 / 65;

        // you had label
        int tvYouHadWidth = DisplayUtils.scaleToWidth(20);
        LinearLayout.LayoutParams llTvYouHad = (LinearLayout.LayoutParams) findViewById(R.id.tvYouHad).getLayoutParams();
        llTvYouHad.height = tvYouHadWidth;
        llTvYouHad.width = tvYouHadWidth * 90 / 20;
        llTvYouHad.topMargin = tvYouHadWidth * 8 / 20;

        // You had label text
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvYouHad), 18);

        int tvYouHadValueWidth = DisplayUtils.scaleToWidth(17);
        LinearLayout.LayoutParams llTvYouHadValue = (LinearLayout.LayoutParams) findViewById(R.id.tvYouHadValue).getLayoutParams();
        llTvYouHadValue.height = tvYouHadValueWidth;
        llTvYouHadValue.width = tvYouHadValueWidth * 90 / 17;
        llTvYouHadValue.topMargin = tvYouHadValueWidth * 4 / 17;

        // you had value
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvYouHadValue), 15);

        // plus 1 label
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvPlus1), 30);


        // You got layout
        int linYougotWidth = DisplayUtils.scaleToWidth(65);
        LinearLayout.LayoutParams llYouGot = (LinearLayout.LayoutParams) findViewById(R.id.linYouGot).getLayoutParams();
        llYouGot.height = linYougotWidth;
        llYouGot.width = linYougotWidth * 120 / 65;
        llYouGot.rightMargin = linYougotWidth * 7 / 65;
        llYouGot.leftMargin = linYougotWidth * 7 / 65;

        // You got label
        int tvYouGotWidth = DisplayUtils.scaleToWidth(20);
        LinearLayout.LayoutParams llTvYouGot = (LinearLayout.LayoutParams) findViewById(R.id.tvYouGot).getLayoutParams();
        llTvYouGot.height = tvYouGotWidth;
        llTvYouGot.width = tvYouGotWidth * 90 / 20;
        llTvYouGot.topMargin = tvYouGotWidth * 8 / 20;

        // You got label text
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvYouGot), 18);

        int tvYouGotValueWidth = DisplayUtils.scaleToWidth(17);
        LinearLayout.LayoutParams llTvYouGotValue = (LinearLayout.LayoutParams) findViewById(R.id.tvYouGotValue).getLayoutParams();
        llTvYouGotValue.height = tvYouGotValueWidth;
        llTvYouGotValue.width = tvYouGotValueWidth * 90 / 17;
        llTvYouGotValue.topMargin = tvYouGotValueWidth * 4 / 17;

        // you got value
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvYouGotValue), 15);

        //plus 3 values
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvPlus3), 30);


        // You have layout
        int linYouHaveWidth = DisplayUtils.scaleToWidth(65);
        LinearLayout.LayoutParams llYouHave = (LinearLayout.LayoutParams) findViewById(R.id.linYouHave).getLayoutParams();
        llYouHave.height = linYouHaveWidth;
        llYouHave.width = linYouHaveWidth * 120 / 65;
        // The last box takes a wider right margin, 15/65 of its height instead of 7/65.
        llYouHave.rightMargin = linYouHaveWidth * 15 / 65;
        llYouHave.leftMargin = linYouHaveWidth * 7 / 65;

        // You have label
        int tvYouHaveWidth = DisplayUtils.scaleToWidth(20);
        LinearLayout.LayoutParams llTvYouHave = (LinearLayout.LayoutParams) findViewById(R.id.tvYouHave).getLayoutParams();
        llTvYouHave.height = tvYouHaveWidth;
        llTvYouHave.width = tvYouHaveWidth * 90 / 20;
        llTvYouHave.topMargin = tvYouHaveWidth * 8 / 20;

        // You have label text
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvYouHave), 18);

        int tvYouHaveValueWidth = DisplayUtils.scaleToWidth(17);
        LinearLayout.LayoutParams llTvYouHaveValue = (LinearLayout.LayoutParams) findViewById(R.id.tvYouHaveValue).getLayoutParams();
        llTvYouHaveValue.height = tvYouHaveValueWidth;
        llTvYouHaveValue.width = tvYouHaveValueWidth * 90 / 17;
        llTvYouHaveValue.topMargin = tvYouHaveValueWidth * 4 / 17;

        // you have value
        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvYouHaveValue), 15);

        // two button Layout
        // Collect, Collect2x


        int tvCollectWidth = DisplayUtils.scaleToWidth(39);
        // Both buttons share one base height; Collect2x is also pushed down by 5/39 of it and
        // given a small left padding.
        LinearLayout.LayoutParams llCollect = (LinearLayout.LayoutParams) findViewById(R.id.tvCollect).getLayoutParams();
        llCollect.height = tvCollectWidth;
        llCollect.width = tvCollectWidth * 120 / 39;

        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvCollect), 17);

        LinearLayout.LayoutParams llTvCollect2x = (LinearLayout.LayoutParams) findViewById(R.id.tvCollect2x).getLayoutParams();
        llTvCollect2x.height = tvCollectWidth;
        llTvCollect2x.width = tvCollectWidth * 120 / 39;
        llTvCollect2x.topMargin = tvCollectWidth * 5 / 39;

        BaseActivity.applyScaledTextStyle((TextView) findViewById(R.id.tvCollect2x), 17);
        (findViewById(R.id.tvCollect2x)).setPadding(DisplayUtils.scaleToWidth(5), 0, 0, 0);
    }

    /**
     * Chaining setter; it is meant to be called after construction, since the constructor has
     * already shown the dialog. The click plays a sound and opens the ad prompt without dismissing
     * this dialog. The callback is invoked later by WatchAdCallback, with rewardAmount.
     */
    public RewardDialog setDoubleCollectListener(final RewardCallback callback) {
        findViewById(R.id.tvCollect2x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(activity).playClick();

                showDoubleRewardPrompt(callback);
            }
        });
        return this;
    }

    /**
     * Chaining setter for the plain button. The click dismisses first and then passes rewardAmount
     * to the callback.
     */
    public RewardDialog setCollectListener(final RewardCallback callback) {
        findViewById(R.id.tvCollect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(activity).playClick();
                dismiss();
                callback.onReward(rewardAmount);
            }
        });
        return this;
    }

    /**
     * Receives the reward amount from either collect path; both paths pass the same rewardAmount.
     */
    public static interface RewardCallback {
        public void onReward(long amount);
    }
}
