/*
 * Lists either achievements or quests, chosen by the boolean intent extra "isAchievements", which
 * defaults to achievements. buildItems pairs each Achievement or Quest enum value, by index, with
 * a title from a string array and wraps it in a QuestItem. Claimed state and progress live in
 * GamePreferences and are read again on each bind. QuestAdapter shows them in a vertical
 * RecyclerView, and a claim button is enabled only for unclaimed items at 100 percent or more.
 * Claiming adds the reward to the chip total, marks the key claimed, redraws the list and shows a
 * reward dialog. The claim and close handlers share lastClickTime, so a click within 600 ms of
 * either is ignored.
 */
package com.welneto.whist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CustomDialog;
import app.dialog.DialogCallback;

import java.util.ArrayList;

import utility.Achievement;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.Quest;
import utility.SoundManager;

public class QuestActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Read once from the intent in onCreate; it picks the title text and which enum buildItems
     * uses.
     */
    boolean isAchievements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Themes are applied before super.onCreate so they affect the inflated layout: a custom
        // style on API 26, a platform translucent fullscreen theme on API 19 and 20.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }
        super.onCreate(savedInstanceState);
        if (restartIfPidChanged()) {
            return;
        }
        setContentView(R.layout.activity_quest);

        // An intent without the extra shows achievements.
        isAchievements = getIntent().getBooleanExtra("isAchievements", true);
        if (isAchievements)
            ((TextView) findViewById(R.id.TitleText)).setText(R.string._TitleAchivement);
        else
            ((TextView) findViewById(R.id.TitleText)).setText(R.string._TitleQuest);

        // setupRecycler runs after initViews and replaces the close button listener that initViews
        // sets.
        initViews();
        setupRecycler();
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {

        // Sizes are scaled from a 301-unit-high design frame; if scaleHeight(301) were 602, width
        // is 520*602/301 = 1040 and each margin 20.
        int h = scaleHeight(301);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.MainBackground).getLayoutParams();
        layoutParams.width = (520 * h) / 301;
        layoutParams.height = h;
        layoutParams.setMargins((10 * h) / 301, (10 * h) / 301, (10 * h) / 301, (10 * h) / 301);

        FrameLayout.LayoutParams textlay = (FrameLayout.LayoutParams) findViewById(R.id.TitleText).getLayoutParams();
        textlay.topMargin = scaleHeight(1);
        applyScaledTextStyle((TextView) findViewById(R.id.TitleText), 26);

        h = scaleHeight(230);
        FrameLayout.LayoutParams scroll = (FrameLayout.LayoutParams) findViewById(R.id.llScrollView).getLayoutParams();
        scroll.width = (470 * h) / 230;
        scroll.topMargin = (13 * h) / 230;
        scroll.height = h;

        FrameLayout.LayoutParams layoutParamss = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        h = scaleHeight(40);
        layoutParamss.height = h;
        layoutParamss.width = h;
        layoutParamss.topMargin = (10 * h) / 40;


        // setupRecycler replaces this listener with the activity itself, so close clicks end up in
        // onClick below, which adds the 600 ms debounce.
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(QuestActivity.this.getApplicationContext()).playClickSound();
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });

    }

    /**
     * Builds one QuestItem per enum value, taking key, reward chips and target from the enum and
     * the title from the string array at the same index.
     */
    private ArrayList<QuestItem> buildItems(boolean isAchievements) {
        final ArrayList<QuestItem> items = new ArrayList<QuestItem>();
        if (isAchievements) {
            String[] achievees = getResources().getStringArray(R.array.achievement_arry);
            // The string array must have at least as many entries as the enum has values, or
            // indexing it throws; its order must follow the enum's declaration order.
            for (int i = 0; i < Achievement.values().length; i++) {
                items.add(new QuestItem(
                        Achievement.values()[i].key,
                        achievees[i],
                        Achievement.values()[i].chips,
                        Achievement.values()[i].target));
            }
        } else {
            String[] quests = getResources().getStringArray(R.array.quest_arry);
            for (int i = 0; i < Quest.values().length; i++) {
                items.add(new QuestItem(
                        Quest.values()[i].key,
                        quests[i],
                        Quest.values()[i].chips,
                        Quest.values()[i].target));
            }
        }
        return items;
    }

    private void setupRecycler() {
        // Setting a new listener replaces the anonymous one from initViews.
        findViewById(R.id.btnClose).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps the built list and nothing else changes it.
        recyclerView.setAdapter(new QuestAdapter(buildItems(isAchievements), isAchievements));
    }

    /**
     * Binds QuestItems to rows built from item_achivements, sizing each row's parts at bind time.
     */
    class QuestAdapter extends RecyclerView.Adapter<QuestAdapter.QuestViewHolder> {
        ArrayList<QuestItem> items;
        boolean achievements;
        /**
         * Scratch values reused while sizing each part in onBindViewHolder; they hold nothing
         * between binds.
         */
        int size;
        LinearLayout.LayoutParams rowParams;
        FrameLayout.LayoutParams coinParams;

        public QuestAdapter(ArrayList<QuestItem> items, boolean achievements) {
            this.items = items;
            this.achievements = achievements;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        QuestItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public QuestAdapter.QuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_achivements, parent, false);
            return new QuestViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(QuestViewHolder holder, final int position) {

            // A row is 470:52 of width to height; if scaleHeight(52) were 104, width is 940 and
            // bottom margin 10.
            size = scaleHeight(52);
            rowParams = (LinearLayout.LayoutParams) holder.outerFrame.getLayoutParams();
            rowParams.width = (470 * size) / 52;
            rowParams.bottomMargin = (5 * size) / 52;
            rowParams.height = size;
            holder.outerFrame.setPadding(scaleHeight(11),0,scaleHeight(11),0);


            size = BaseActivity.scaleHeight(36);
            rowParams = (LinearLayout.LayoutParams) holder.cupIcon.getLayoutParams();
            rowParams.width = (37 * size) / 36;
            rowParams.rightMargin = (10 * size) / 36;
            rowParams.height = size;


            size = BaseActivity.scaleHeight(40);
            rowParams = (LinearLayout.LayoutParams) holder.coinLayout.getLayoutParams();
            rowParams.width = size;
            rowParams.height = size;
            rowParams.leftMargin = (10 * size) / 40;


            size = BaseActivity.scaleHeight(17);
            coinParams = (FrameLayout.LayoutParams) holder.coinIcon.getLayoutParams();
            coinParams.width = size;
            coinParams.height = size;
            // The coin icon is lifted by a bottom margin and the value text pushed down by a top
            // margin so both fit in the coin frame.
            coinParams.bottomMargin = (8 * size) / 17;

            ((FrameLayout.LayoutParams) holder.coinValueView.getLayoutParams()).topMargin = BaseActivity.scaleHeight(8);

            applyScaledTextStyle(holder.coinValueView, 12);


            size = BaseActivity.scaleHeight(33);
            rowParams = (LinearLayout.LayoutParams) holder.claimButton.getLayoutParams();
            rowParams.width =  (100 * size) / 33;
            rowParams.leftMargin =  (10 * size) / 33;
            rowParams.height = size;

            applyScaledTextStyle(holder.claimButton, 18);
            applyScaledTextStyle(holder.titleView, 13);
            applyScaledTextStyle(holder.descriptionView, 11);

            size = scaleHeight(10);
            rowParams = (LinearLayout.LayoutParams) holder.progressBar.getLayoutParams();
            rowParams.height = size;


            // Each getItem call returns the same QuestItem, but progress and claimed state are
            // read from GamePreferences on every call.
            holder.titleView.setText(getItem(position).getTitle());
            holder.descriptionView.setText(getItem(position).getProgressText());
            holder.coinValueView.setText(DisplayUtils.getInstance().formatAbbreviated(getItem(position).getReward()));
            holder.progressBar.setProgress(getItem(position).getProgressPercent());
            holder.claimButton.setText(QuestActivity.this.getString(getItem(position).isClaimed() ? R.string.claimed : R.string.claim));
            // Example: progress 5 of target 5 gives 100, so an unclaimed item gets an enabled
            // green button; 4 of 5 gives 80 and the button stays disabled.
            if (!getItem(position).isClaimed() && getItem(position).getProgressPercent() >= 100) {//allow quest claim only if claim not yet
                holder.claimButton.setBackgroundResource(R.drawable.click_btn_green);
                holder.claimButton.setEnabled(true);
                holder.claimButton.setVisibility(View.VISIBLE);
                holder.claimButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // lastClickTime is shared with the activity's onClick, so a claim within
                        // 600 ms of any debounced click is dropped, which stops a double tap from
                        // claiming twice.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        SoundManager.getInstance(QuestActivity.this).playClickSound();
                        // Claim comes before notifyDataSetChanged so the rebind reads the claimed
                        // state and disables the button.
                        getItem(position).claim();
                        notifyDataSetChanged();
                        getQuestActivity().showRewardDialog(getItem(position).getReward());

                    }
                });
            } else {
                // Disabling the button keeps a recycled row from firing a listener left from an
                // earlier bind.
                holder.claimButton.setEnabled(false);
                holder.claimButton.setBackgroundResource(R.drawable.btn_green_disable);
            }
        }

        /**
         * Gives the anonymous claim listener a named handle to the enclosing activity.
         */
        QuestActivity getQuestActivity() {
            return QuestActivity.this;
        }

        /**
         * Looks up a row's views once when the holder is created so binds reuse them.
         */
        public class QuestViewHolder extends RecyclerView.ViewHolder {
            LinearLayout outerFrame;
            Button claimButton;
            ImageView cupIcon;
            FrameLayout coinLayout;
            ImageView coinIcon;
            TextView titleView;
            TextView descriptionView;
            TextView coinValueView;
            ProgressBar progressBar;

            public QuestViewHolder(View itemView) {
                super(itemView);
                outerFrame = (LinearLayout) itemView.findViewById(R.id.mainOuterFrame);
                cupIcon = (ImageView) itemView.findViewById(R.id.ivCup);
                claimButton = (Button) itemView.findViewById(R.id.btnClaim);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                descriptionView = (TextView) itemView.findViewById(R.id.tvDescription);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                coinLayout = (FrameLayout) itemView.findViewById(R.id.llLayoutCoin);
                coinIcon = (ImageView) itemView.findViewById(R.id.imgCoin);
                coinValueView = (TextView) itemView.findViewById(R.id.tvCoinValue);
            }
        }
    }


    /**
     * Shows a dialog with the reward count written into the message; the right button's callback
     * plays the OK sound.
     */
    public void showRewardDialog(long reward) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleText(getResources().getString(R.string._TextReward));
        dialog.setMessage("Congratulations! " + reward + " Coins Added in Your Account.");
        dialog.setRightButton("OK", R.drawable.sendbutton, new DialogCallback() {
            @Override
            public void onDialogReady(final Dialog dialog) {
                SoundManager.getInstance(QuestActivity.this).playOkSound();
            }
        });
        dialog.showDialog();
    }

    /**
     * Holds one achievement or quest with a fixed key, title, reward and target; claimed state and
     * progress are fetched by key from GamePreferences.
     */
    private class QuestItem {
        private final String key;
        private final String title;
        private final long reward;
        private final int target;


        public QuestItem(String key, String title, long reward, int target) {
            this.key = key;
            this.title = title;
            this.reward = reward;
            this.target = target;
        }

        /**
         * Read on each call, so a claim elsewhere shows up on the next bind.
         */
        public boolean isClaimed() {
            return GamePreferences.isClaimed(key);
        }

        /**
         * Reads the current chip total, adds the reward and writes it back, then marks the key
         * claimed.
         */
        public void claim() {
            GamePreferences.setChips(GamePreferences.getChips() + getReward());
            GamePreferences.setClaimed(getKey(), true);
        }


        public long getReward() {
            return reward;
        }

        public int getProgress() {
            return GamePreferences.getProgress(key);
        }

        /**
         * With progress 3 and target 10 the result is "(" + completed_txt + "3" + txt_of + "10" +
         * ")", the two resource strings placed around the numbers.
         */
        public String getProgressText() {
            return "(" + getStringById(R.string.completed_txt) + getProgress() + getStringById(R.string.txt_of) + target + ")";
        }

        public String getKey() {
            return key;
        }

        /**
         * Integer math truncates: progress 2 of target 3 gives 66. A target of 0 throws
         * ArithmeticException, and progress above target gives more than 100.
         */
        public int getProgressPercent() {
            return getProgress() * 100 / target;
        }

        public String getTitle() {
            return title;
        }
    }


    @Override
    public void onClick(View v) {
        // Uses the same 600 ms window and shared lastClickTime as the claim button.
        if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(this).playClickSound();
        // Only the close button is handled; other ids still update lastClickTime and play the
        // click sound.
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                overridePendingTransition(0, R.anim.intoright);
                break;
        }
    }

}
