package com.welneto.whist;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.makeramen.roundedimageview.RoundedImageView;

import app.model.PlayerStats;
import queue.DelayedHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.SoundManager;
import utility.Trick;
import utility.WinAnimationController;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    final int   animationDuration;
    private final int   handSize;
    public        int[] playerScores;
    boolean canNavigate;
    private String[] playerNames;
    private long  lastClickTime3;
    int   leadSeat;
    DisplayUtils gameState;

    // Game state
    Map<Integer, Card>    trickCards;
    int               bottomCount;
    private int               currentPageIndex;
    private WinAnimationController collectPhase;
    Button scoreboardButton;
    Button btnPlay;

    Button        actionButton;
    CheckBox      chkAutoPlay;
    Button        btnActionOne;


    ArrayList<ImageView>     cardImageViews;
    private ArrayList<Card>          hand;
    ArrayList<Trick>    cardWidgets;
    Animation       fadeInAnimation;
    Animation       blinkAnimation;
    Animation fadeAnimation;
    SoundManager soundPlayer;
    Vibrator     vibrator;
    TextView  trickWinnerText;
    TextView balanceText;
    TextView currentTrickText;
     TextView bottomUserNameText;

    RoundedImageView bottomUserPic;


    LinearLayout contentLayout2;


    FrameLayout frmTrickSlotFour;
    ImageView ivPlayerIconThree;
    ImageView ivTrickSlotNorth;
    ImageView bottomThrowCard;
    ImageView bottomCardImage;
    ImageView overlayImage;
    TextView betText;
    Button closeHistoryButton;
    ViewPager        historyPager;
    TextView bottomCountText;
    FrameLayout bottomUserContainer;
    TextView backButton;
    ImageView avatarImage;
    ImageView magicChestImage;
    FrameLayout contentLayout;
    DelayedHandler delayHandler;
    CountDownTimer roundCountdown;
    public final int      trickLimit;
    public static           int              gameMode          = 2;

    // Card metrics
    public static int cardWidth;
    public static int cardHeight;
    public static int cardPadding;

    // Static/shared
    public static           ArrayList<PlayerStats> pendingCards = new ArrayList();
    CountDownTimer        countdownTimer;
    public static           int                    turnIndex          = 0;
    public static           int                    firstCardIndex     = 0;
    Long                         bootStartTime;
    public static           int                    roundCount         = 0;

    /**
     * The index must lie within Card.cardDrawableIds.
     */
    public int cardDrawableId(int index) {
        return Card.cardDrawableIds[index];
    }

    /**
     * Linear search that returns -1 when the name is not listed.
     */
    public int indexOfCardName(String name) {
        return Arrays.asList(Card.cardNames).indexOf(name);
    }


    /**
     * Works on a copy, so handCards is never modified. The position follows Card's own ordering.
     * If an equal card is already in the hand, indexOf returns the first match, so the result is
     * the slot just before or at that card.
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

        // Acts as a single debounce for every view. A click within 600 ms of the last accepted
        // click is dropped, whichever view it came from.
        long clickTime3 = SystemClock.elapsedRealtime();
        if (clickTime3 - lastClickTime3 < 600) {
            return; // too fast, ignore
        }
        lastClickTime3 = SystemClock.elapsedRealtime();
        soundPlayer.playClick();
        if (v == btnPlay) {
        frmTrickSlotFour.startAnimation(fadeInAnimation);
        frmTrickSlotFour.setVisibility(View.GONE);
            showExitDialog("ARE YOU SURE ?", " if you leave the table,you will lose your Boot Amount", "EXIT");
        } else if (v == scoreboardButton) {
            // The mode decides which scoreboard opens. Each one needs its own data source to be
            // non-empty before it is shown.
            if (DisplayUtils.maxPlayers == gameMode) {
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
            // The animation is cleared and clicks disabled before the reward runs, so the chest
            // cannot start the reward twice.
            if (magicChestImage.getAnimation() != null) {
                magicChestImage.clearAnimation();
            }
            magicChestImage.setClickable(false);
            magicChestImage.setImageResource(R.drawable.magicchest);
            animateReward();
        } else if (v == actionButton) {

            showRemainingCardsDialog();
        } else if (v == btnActionOne) {
            // Navigation to the next round is only allowed once canNavigate has been set. It also
            // needs at least one recorded trick.
            if (!canNavigate) {
                return; // ignore clicks
            }
            int total = cardWidgets.size();
            if (total > 0) {
                setTurnState(3);
                continueRound();
            } else {
                Toast.makeText(this, "YOU ARE AT LAST", Toast.LENGTH_SHORT).show();
            }
        } else if (v == backButton) {
            // Toggles the overlay. The checkbox is re-synced with the saved sound setting each
            // time the overlay is shown.
            if (frmTrickSlotFour.getVisibility() != View.VISIBLE) {
                {
                    frmTrickSlotFour.setVisibility(View.VISIBLE);
                    frmTrickSlotFour.bringToFront();
                    frmTrickSlotFour.startAnimation(fadeAnimation);
                    if (GamePreferences.isSoundOn()) {
                        chkAutoPlay.setChecked(true);
                    } else {
                        chkAutoPlay.setChecked(false);
                    }
                }
            } else {
                frmTrickSlotFour.setVisibility(View.GONE);
                frmTrickSlotFour.startAnimation(fadeInAnimation);
            }
        } else if (v == bottomUserContainer) {
            Intent intent = new Intent(PlayingActivity.this, UserProfile.class);
            intent.putExtra("isOpenFromPlaying", true);
            startActivity(intent);
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (v == contentLayout2) {
            // clicks on this layout are ignored
        } else if (v == frmTrickSlotFour) {
            frmTrickSlotFour.setVisibility(View.GONE);
            frmTrickSlotFour.startAnimation(fadeInAnimation);
        } else if (v == findViewById(R.id.btnHistory)) {
            showHistory();
        } else if (v == closeHistoryButton) {
            // Undoes what showing the history did: it resumes the timers, re-enables the parent
            // layout and hides the dim backdrop.
            setTimersPaused(false);
            setEnabledRecursive(findViewById(R.id.frmParent), true);
            findViewById(R.id.frmHistoryMain).setVisibility(View.GONE);
            findViewById(R.id.ivBlack).setVisibility(View.GONE);
            findViewById(R.id.frmHistoryMain).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright));

        } else if (v == findViewById(R.id.btnHistoryScrollLeft)) {
            int current = historyPager.getCurrentItem();
            // Stops at the first page.
            if (current != 0) {
                historyPager.setCurrentItem(current - 1);
            }
        } else if (v == findViewById(R.id.btnHistoryScrollRight)) {
            int current = historyPager.getCurrentItem();
            // Stops at the last page of the adapter.
            if (current != historyPager.getAdapter().getCount() - 1) {
                historyPager.setCurrentItem(current + 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A theme must be applied before super.onCreate and setContentView, or it has no effect on
        // the inflated views.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == 26) {
            getTheme().applyStyle(R.style.Transparen11, true);
        } else if (sdkInt == 19 || sdkInt == 20) {
            getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }
        super.onCreate(bundle);
        // When the activity is being restarted, all setup is skipped.
        if (isRestarting()) {
            return;
        }
        setContentView(R.layout.content_playing);
        GamePreferences.setGameStatus("n");
        cardPadding = DisplayUtils.cardPadding;
        initViews();
        GamePreferences.setGameRunning(true);
        setupLayout();
        initGame();
        // The handler is copied to a local because onDestroy sets delayHandler to null. The boot
        // value is collected one second after setup finishes.
        DelayedHandler handler = delayHandler;
        if (handler != null) {
            handler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("CollectBootValue", "call_1");
                    PlayingActivity.this.collectBootValue();
                }
            }, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timers and clearing queued callbacks stops delayed runnables such as
        // collectBootValue and refreshPlayerInfo from running on a destroyed activity.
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
        // Timers stay paused while the activity is not in the foreground. onResume restarts them.
        setTimersPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRestarting()) {
            return;
        }
        bottomUserNameText.setText(gameState.formatName(GamePreferences.getUserName()));
        balanceText.setText("" + DisplayUtils.formatCoins(GamePreferences.getCoins()));
        setTimersPaused(false);
        // The avatar is either a drawable resource name or a file path. getIdentifier returns 0
        // for an unknown name and getDrawable(0) throws, which the catch absorbs. createFromPath
        // returns null for an unreadable file, which clears the image.
        try {
            if (GamePreferences.isAvatarResource()) {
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
        DelayedHandler handler = delayHandler;
        if (handler != null) {
            // Runs 700 ms after resume. The same local-copy guard applies because onDestroy nulls
            // delayHandler.
            handler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayingActivity.this.refreshPlayerInfo(0);
                    PlayingActivity.this.resumePendingTurn();
                }
            }, 700L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Calendar.MONTH is zero-based, so January is stored as 0 and December as 11.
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
     * Shows one page per trick stored in cardWidgets.
     */
    public class HistoryPagerAdapter extends PagerAdapter {

        private Context context;

        private HistoryPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so pages always show the current contents of cardWidgets.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page view itself, so destroyItem can remove it
            // directly.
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
            // The page is inflated without attaching and then added explicitly, because
            // instantiateItem must add its view to the container itself.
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
            // Keeps a 190:140 aspect ratio. For example, a height of 140 gives a width of 190, and
            // 280 gives 380. Integer division truncates any fraction.
            layoutParams.width = (height * 190) / 140;
            ImageView ivUserLeft = layout.findViewById(R.id.HistoryIvUserLeftThrownCenterCard);
            FrameLayout.LayoutParams centerCardsLayoutParams = (FrameLayout.LayoutParams) ivUserLeft.getLayoutParams();
            int imageHeight = scaleHeight(64);
            centerCardsLayoutParams.height = imageHeight;
            // The card images are square, width equal to height.
            centerCardsLayoutParams.width = (imageHeight * 64) / 64;
            // Offsets are fractions of the image height. At height 64, left is shifted -35, right
            // +35, bottom -25 and top +33, so the four cards fan around the centre.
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
            // Copied so the loop reads a snapshot rather than the trick's own map. Seats map to
            // slots as 0 bottom, 1 left, 2 top, 3 right. Any other seat is ignored, and a seat
            // with no card keeps the layout's default image.
            Map<Integer, Card> trickCards = new LinkedHashMap<>();
            trickCards.putAll(cardWidgets.get(position).getCards());

            // seat of the player who threw the card -> card image
            for (Integer tag : trickCards.keySet()) {
                String centerCardName = cardKey(trickCards.get(tag));
                // The name must be present in Card.cardNames, because a -1 from indexOfCardName
                // would index outside cardDrawableIds.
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
            // Clears any background before the winning card is tinted, leaving only the winner's
            // slot marked.
            ivUserRight.setBackgroundResource(0);
            ivUserLeft.setBackgroundResource(0);
            ivUserBottom.setBackgroundResource(0);
            ivTopUserThrown.setBackgroundResource(0);
            int winBy = cardWidgets.get(position).getWinnerSeat();
            // The winner's card is darkened with a MULTIPLY colour filter. A seat outside 0..3
            // tints nothing.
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

    private class TrickPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // onPageScrolled fires repeatedly while dragging, and position is the leftmost visible
            // page, so the label follows the drag. Seats 3 and 1 are named through the static
            // firstCardIndex and turnIndex, which must be valid indexes into playerNames.
            int winnerSeat = cardWidgets.get(position).getWinnerSeat();
            if (winnerSeat == 3) {
                trickWinnerText.setText(playerNames[firstCardIndex] + " Won This Trick");
            } else if (winnerSeat == 1) {
                trickWinnerText.setText(playerNames[turnIndex] + " Won This Trick");

            } else if (winnerSeat == 2) {
                trickWinnerText.setText(playerNames[2] + " Won This Trick");
            } else if (winnerSeat == 0) {
                trickWinnerText.setText("You Won This Trick");
            }

            // Page numbers shown to the user are 1-based, so position 0 shows "1".
            currentTrickText.setText((position + 1) + "");
        }
    }

}
