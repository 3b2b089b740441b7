package com.welneto.whist;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import com.makeramen.roundedimageview.RoundedImageView;

import queue.DelayedHandler;

import app.model.PlayerStats;
import app.model.ScoreRecord;

import java.util.ArrayList;
import java.util.Map;

import utility.Achievement;
import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.GameState;
import utility.NotificationPresenter;
import utility.SoundManager;

/**
 * In-game screen for Whist.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener {
    /* ---------------------------------------------------------------
     *  STATIC STATE SHARED BETWEEN ACTIVITY INVOCATIONS
     * --------------------------------------------------------------- */
    public static int cardHeight;
    public static int cardWidth;
    public static int cardPadding;
    /**
     * When DisplayUtils.maxPlayers equals this, the mode label reads "Team".
     */
    public static int firstSeat = 1;
    /**
     * When DisplayUtils.maxPlayers equals this, processRoundResult uses the per-seat path.
     */
    public static int gameMode = 2;
    public static long balanceSnapshot;
    public static int turnIndex;
    /**
     * Static, so its records outlive the activity. Holds one PlayerStats per round settled in the
     * per-seat mode, and is emptied in initializeGameScreen.
     */
    public static ArrayList<PlayerStats> pendingCards = new ArrayList<>();
    public static boolean autoPlayEnabled = false;
    /* ---------------------------------------------------------------
     *  UI WIDGETS
     * --------------------------------------------------------------- */
    ImageView bottomCardImage;
    RoundedImageView avatarImage2;
    ImageView avatarImage;
    ImageView centerBottomCardView;
    TextView betLabelText;
    ImageView dealerMarker;
    ImageView overlayImage;
    ImageView badgeImage;
    TextView betText;
    TextView modeText;
    TextView balanceText;
    TextView leftScoreText;
    TextView rightCountText;
    TextView firstRewardText;
    TextView roundInfoText;
    TextView statusText;
    ImageView winnerTagTop, winnerTagLeft, winnerTagBottom, winnerTagRight;
    FrameLayout frmTable3;
    ViewPager historyPager;
    Button actionButton, historyButton;
    TextView player3ScoreView;
    TextView leftSeatLabel, leftUserNameText;
    Animation slideInAnimation;
    /* ---------------------------------------------------------------
     *  CARD & DECK TRACKING
     * --------------------------------------------------------------- */
    private ArrayList<Card> allCards;
    private ArrayList<Card> hand;
    private ArrayList<Card> bottomCards;
    private String[] playerNames;
    int[] playerPoints;
    ArrayList<Card> playedCards;
    ArrayList<GameState> cardWidgets;
    /* ---------------------------------------------------------------
     *  TRICK STATE
     * --------------------------------------------------------------- */
    Map<Integer, Card> trickCards;
    float cardScale = 0.68f;
    long balanceTemp;
    /* ---------------------------------------------------------------
     *  PLAYER STATE
     * --------------------------------------------------------------- */
    Long lastPlayedId, firstReward;
    private long bootStartTime;
    private int currentIndex;
    Vibrator vibrartor;
    SoundManager soundPlayer;
    int topCount, bottomCount, leftCount, leftTrickCount;
    int leftTotal, bidEast, bidWest, bidSouth, bidNorth;
    int bottomBidCount, leadSeatIndex;
    int bottomRoundScore, rightTrickScore, teamOneOvertricks;
    int[] countdownSeconds;
    Long bootStartTime2;
    DisplayUtils gameState;
    DelayedHandler delayHandler;
    boolean bottomPassed;
    boolean isPaused;
    public final int cardsPerTrick;
    public final int cardGap;

    private class TrickPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            int winnerSeat = cardWidgets.get(position).getTurnIndex();
            if (winnerSeat == 3) {
                trickWinnerText.setText(playerNames[firstCardIndex] + " Won This Trick");
            } else if (winnerSeat == 1) {
                trickWinnerText.setText(playerNames[turnIndex] + " Won This Trick");
            } else if (winnerSeat == 2) {
                trickWinnerText.setText(playerNames[2] + " Won This Trick");
            } else if (winnerSeat == 0) {
                trickWinnerText.setText("You Won This Trick");
            }
            // Pages are zero-based, and the count is shown from 1.
            currentTrickText.setText("" + (position + 1));
        }
    }

    /* ---------------------------------------------------------------
     *  HISTORY VIEWER
     * --------------------------------------------------------------- */
    private void showHistory() {
        // With no recorded tricks, a toast is shown instead of the overlay.
        if (cardWidgets.size() > 0) {
            // Timers pause and the table is disabled even when the overlay is already open.
            setTimersPaused(true);
            setEnabledRecursive(findViewById(R.id.frmParent), false);
            if (findViewById(R.id.frmHistoryMain).getVisibility() != View.VISIBLE) {
                // Opens on the most recent trick.
                historyPager.setCurrentItem(cardWidgets.size() - 1, true);
                historyPager.getAdapter().notifyDataSetChanged();
                // Brought to front before being shown so it covers the table cards.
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
        // Keys are seats: 0 bottom, 1 left, 2 top, 3 right. A card with any other key is shown but
        // not moved.
        for (Integer key : trickCards.keySet()) {
            Log.d("BaseActivity___", "drawCenterFourCard:" + key);
            Card tCard = trickCards.get(key);
            ImageView iv = tCard;
            iv.setScaleX(cardScale);
            iv.setScaleY(cardScale);
            if (key == 0) {
                // Takes the placeholder view's position, so the layout of those placeholders
                // decides where each thrown card lands.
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
        stopTurnAnimation();
        if (DisplayUtils.maxPlayers == gameMode) {
            avatarImage.setVisibility(View.INVISIBLE);
            bottomRoundScore += bottomCount;
            bidSouth += leftTrickCount;
            bidWest += topCount;
            bidNorth += leftCount;
            // Running totals per seat. Index follows seat order: 0 bottom, 1 left (leftCount), 2
            // top (topCount), 3 right (leftTrickCount).
            gameState.sizes[0] = bottomRoundScore;
            gameState.sizes[3] = bidSouth;
            gameState.sizes[2] = bidWest;
            gameState.sizes[1] = bidNorth;

            // Count how many seats reached the target score
            int winnerCount = (gameState.sizes[0] >= cardPadding) ? 1 : 0;
            if (gameState.sizes[1] >= cardPadding) {
                ++winnerCount;
            }
            if (gameState.sizes[2] >= cardPadding) {
                ++winnerCount;
            }
            if (gameState.sizes[3] >= cardPadding) {
                ++winnerCount;
            }
            if (winnerCount > 0) {
                long share = DisplayUtils.lastUpdateTime * 4L / winnerCount;
            }
            // A seat wins once its running total reaches cardPadding, and more than one seat can
            // win in the same round.
            boolean bottomWon = gameState.sizes[0] >= cardPadding;
            boolean leftWon = gameState.sizes[1] >= cardPadding;
            boolean topWon = gameState.sizes[2] >= cardPadding;
            boolean rightWon = gameState.sizes[3] >= cardPadding;
            // Flag per seat: isLocked bottom, isHost left, isActive top, isVisible right.
            if (bottomWon) {
                gameState.isLocked = true;
            }
            if (leftWon) {
                gameState.isHost = true;
            }
            if (topWon) {
                gameState.isActive = true;
            }
            if (rightWon) {
                gameState.isVisible = true;
            }

            // Create a score record for this round
            PlayerStats sr = new PlayerStats();
            // The round number is one more than the records already kept, e.g. 3 when two exist.
            sr.setScore(pendingCards.size() + 1);
            sr.setName("" + GamePreferences.getTrump());
            sr.setWins(bottomCount);
            sr.setLosses(leftCount);
            sr.setStreak(topCount);
            sr.setDraws(leftTrickCount);
            // This round's counts above go bottom, left, top, right, but the running totals here
            // go bottom, right (bidSouth), top (bidWest), left (bidNorth).
            sr.setRank(bottomRoundScore);
            sr.setBonus(bidSouth);
            sr.setPenalty(bidWest);
            sr.setLevel(bidNorth);
            pendingCards.add(sr);
            // Cleared before the winner check and set back to true only once the game ends, so it
            // stays false for a round that continues.
            GamePreferences.setDecorated(false);
            if (!bottomWon && !leftWon && !rightWon && !topWon) {
                closeOverlays();
                if (delayHandler != null) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Trick history is emptied and the pager notified before leaving, so
                            // the next round starts with no old pages.
                            clearRoundState();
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

            GamePreferences.setDecorated(true);
            GamePreferences.setTrump("n");
            cardWidgets.clear();
            historyPager.getAdapter().notifyDataSetChanged();

            // Captured before any level bump so that crossing a whole level can be detected below.
            float prevLevel = GamePreferences.getLevel();
            showBetWinnings(bottomWon, topWon, leftWon, rightWon);
            if (bottomWon) {
                winnerTagBottom.setVisibility(View.VISIBLE);
                runResetPhase();
                GamePreferences.setGws(GamePreferences.getGws() + 1);
                showWinPopup(true);
                // The payout is four times the value shown in betText, e.g. a stake of 500 adds
                // 2,000 chips.
                GamePreferences.setChips(GamePreferences.getChips() + DisplayUtils.lastUpdateTime * 4L);
                balanceText.setText(DisplayUtils.formatAbbreviated(GamePreferences.getChips()));
                if (GamePreferences.getChips() > GamePreferences.getHighChips()) {
                    GamePreferences.setHighChips(GamePreferences.getChips());
                }
                long highestWin = GamePreferences.getHhw();
                long betAmount = DisplayUtils.lastUpdateTime;
                // Keeps the largest single payout, using the same four-times stake.
                if (highestWin < betAmount * 4L) {
                    GamePreferences.setHhw(betAmount * 4L);
                }
            } else {
                ArrayList<String> list = new ArrayList<>();
                GamePreferences.getInstance();
                // Each game not won by the local player adds 0.1, so about ten such games move one
                // whole level.
                boolean levelChanged = GamePreferences.setLevel(GamePreferences.getLevel() + 0.1f);
                if (levelChanged) {
                    // All three are checked every time, so one popup can list several titles.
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
                // Losing resets all win-streak progress to zero.
                GamePreferences.updateProgress(Achievement.a_WinThreeGameRow.key, 0);
                GamePreferences.updateProgress(Achievement.a_WinFiveGameRow.key, 0);
                GamePreferences.updateProgress(Achievement.a_WinTenGameRow.key, 0);
                new NotificationPresenter(this, list, null);
            }

            // Each winning seat runs its own phase, so several can run in the same round.
            if (topWon) {
                winnerTagTop.setVisibility(View.VISIBLE);
                runSweepPhase();
            }

            if (leftWon) {
                winnerTagLeft.setVisibility(View.VISIBLE);
                runDealPhase();
            }

            if (rightWon) {
                winnerTagRight.setVisibility(View.VISIBLE);
                runCollectPhase();
            }

            // The int casts truncate, so a change from 4.9 to 5.0 raises the flag but a change
            // from 5.0 to 5.1 does not.
            if (((int) GamePreferences.getLevel()) > ((int) prevLevel)) {
                GamePreferences.setShowLevel(true);
            }

            // Overlays close 100 ms before the 4000 ms navigation, so they are gone before
            // Scoreboard opens.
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
                        clearRoundState();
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
                // Without delayHandler the navigation still runs on a new Handler, but the overlay
                // close above is not scheduled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearRoundState();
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

        avatarImage.setVisibility(View.INVISIBLE);
        // Overtricks: tricks won above six
        if (bottomCount + topCount > 6) {
            // For example, 5 + 4 = 9 tricks gives 3; six tricks or fewer give 0.
            bidEast = bottomCount + topCount - 6;
        } else {
            bidEast = 0;
        }
        if (leftCount + leftTrickCount > 6) {
            leftTotal = leftCount + leftTrickCount - 6;
        } else {
            leftTotal = 0;
        }

        ScoreRecord sr = new ScoreRecord();
        sr.setWins(bottomCount + topCount);
        sr.setScore(leftCount + leftTrickCount);
        // Shows the split of tricks between the two seats, e.g. "(5+4)".
        sr.setTitle("(" + bottomCount + "+" + topCount + ")");
        sr.setRemark("(" + leftCount + "+" + leftTrickCount + ")");
        sr.setDraws(bidEast);
        sr.setStreak(leftTotal);
        // teamOneOvertricks and bottomBidCount both add bidEast. The record shows the first, and
        // the second decides the game end.
        teamOneOvertricks = teamOneOvertricks + bidEast;
        sr.setLosses(teamOneOvertricks);
        rightTrickScore = rightTrickScore + leftTotal;
        sr.setRank(rightTrickScore);
        Log.e("bdsbjdsbncbdsc", GamePreferences.getTrump());
        sr.setNote("" + GamePreferences.getTrump());
        bottomBidCount += bidEast;
        leadSeatIndex += leftTotal;
        gameState.entries.add(sr);
        gameState.label = "" + GamePreferences.getTrump();
        gameState.count = bottomBidCount;
        gameState.index = leadSeatIndex;
        // If both sides pass cardPadding in the same round, only the bottom/top side is declared
        // the winner, because this is an else-if.
        if (bottomBidCount >= cardPadding) {
            bottomPassed = true;
            gameState.isLocked = bottomPassed;
            gameState.isActive = bottomPassed;
        } else if (leadSeatIndex >= cardPadding) {
            isPaused = true;
            gameState.isHost = isPaused;
            gameState.isVisible = isPaused;
        }

        GamePreferences.setDecorated(false);
        // Neither side has reached cardPadding, so play returns to SBSoloPlay after 100 ms.
        if (!(bottomPassed) && !(isPaused)) {
            closeOverlays();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearRoundState();
                    stopTurnAnimation();
                    Intent intent = new Intent(PlayingActivity.this, SBSoloPlay.class);
                    PlayingActivity.this.startActivity(intent);
                    PlayingActivity.this.overridePendingTransition(R.anim.outfromleft, 0);
                }
            }, 100);
            return;
        }

        GamePreferences.setTrump("n");
        GamePreferences.setDecorated(true);
        float oldLevel = GamePreferences.getLevel();
        if (bottomPassed) {
            winnerTagTop.setVisibility(View.VISIBLE);
            winnerTagBottom.setVisibility(View.VISIBLE);
            runResetPhase();
            runSweepPhase();
            // This path counts wins in Gwm, while the per-seat path uses Gws. No chips are added
            // here.
            GamePreferences.setGwm(GamePreferences.getGwm() + 1);
            showWinPopup(false);
        } else {
            ArrayList<String> list2 = new ArrayList<>();
            GamePreferences.getInstance();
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

        // Left and right are one side, so both tags and both phases go together.
        if (isPaused) {
            winnerTagLeft.setVisibility(View.VISIBLE);
            winnerTagRight.setVisibility(View.VISIBLE);
            runCollectPhase();
            runDealPhase();
        }

        showWinnings(bottomPassed, isPaused);
        if (((int) GamePreferences.getLevel()) > ((int) oldLevel)) {
            GamePreferences.setShowLevel(true);
        }

        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeOverlays();
            }
        }, 3900);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearRoundState();
                stopTurnAnimation();
                Intent intent = new Intent(PlayingActivity.this, SBSoloPlay.class);
                PlayingActivity.this.startActivity(intent);
                PlayingActivity.this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
            }
        }, 4000);
    }

    /**
     * Returns cardCount offsets in ascending order, symmetric about 0. Up to 13 cards use a fixed
     * step of scaleHeight(45). More cards share availableWidth, e.g. 14 cards in 750 px give a
     * step of 50. A count of 0 returns an empty list.
     */
    public static ArrayList<Float> computeCardSpacings(int cardCount, float availableWidth) {
        ArrayList<Float> offsets = new ArrayList<>();
        if (cardCount % 2 == 0) {
            // Even count: spread evenly from center
            float spacingVal;
            if (cardCount <= 13) {
                spacingVal = BaseActivity.scaleHeight(45);
            } else {
                spacingVal = availableWidth / (cardCount + 1);
            }
            for (int i = 0; i < cardCount / 2; ++i) {
                // Even counts straddle the centre, e.g. 4 cards with step s give -1.5s, -0.5s,
                // 0.5s and 1.5s.
                float offset = i * spacingVal + spacingVal / 2.0f;
                offsets.add(offset);
                // Inserting the negative at the front keeps the list ordered left to right.
                offsets.add(0, -offset);
            }

        } else {
            // Odd count: center card gets no offset
            float spacingVal = cardCount <= 13 ? BaseActivity.scaleHeight(45) : availableWidth / (cardCount + 1);
            // Odd counts put one card at 0, e.g. 3 cards give -s, 0 and s.
            offsets.add(0f);
            for (int i = 0; i < cardCount / 2; ++i) {
                float offset = (i + 1) * spacingVal;
                offsets.add(offset);
                offsets.add(0, -offset);
            }
        }

        return offsets;
    }

    /**
     * Seat 0 writes straight to the stored chip balance. Seats 1 to 3 change in-memory Long
     * totals, which are unboxed, so they must be set before the first call. Any other seat number
     * does nothing. No lower bound is applied.
     */
    private void updatePlayerScore(int seat, long chipsChange, boolean isAdd) {
        if (seat == 1) {
            if (isAdd) {
                lastPlayedId = lastPlayedId + chipsChange;
            } else {
                lastPlayedId = lastPlayedId - chipsChange;
            }
            leftSeatLabel.setText(DisplayUtils.formatAbbreviated(lastPlayedId.longValue()));
            return;
        }

        if (seat == 3) {
            if (isAdd) {
                bootStartTime2 = bootStartTime2 + chipsChange;
            } else {
                bootStartTime2 = bootStartTime2 - chipsChange;
            }
            player3ScoreView.setText(DisplayUtils.formatAbbreviated(bootStartTime2.longValue()));
            return;
        }

        if (seat == 2) {
            if (isAdd) {
                firstReward = firstReward + chipsChange;
            } else {
                firstReward = firstReward - chipsChange;
            }
            firstRewardText.setText(DisplayUtils.formatAbbreviated(firstReward.longValue()));
            return;
        }

        if (seat == 0) {
            // Re-read from preferences each call, so balanceTemp is only scratch space.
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
     * Fan heights are sin(angle) * radius with angles 11 degrees apart around 90, so the list is
     * symmetric and the middle cards sit highest. For 3 cards the angles are 101, 90 and 79,
     * giving about 0.98r, r and 0.98r.
     */
    private static ArrayList<Float> computeFanCoordinates(int cardCount, float radius) {
        ArrayList<Integer> angles = new ArrayList<>();
        ArrayList<Float> offsets = new ArrayList<>();
        if (cardCount % 2 == 0) {
            for (int i = 0; i < cardCount / 2; ++i) {
                if (i == 0) {
                    // An even count starts at 85 and 95 degrees, which have equal sines, so the
                    // two centre cards share a height.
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
            angles.add(90);
            offsets.add(((float) Math.sin(Math.toRadians(angles.get(angles.size() - 1))) * radius));
            // For 13 cards the angles run from 156 down to 24. sin 24 is about 0.41, so the outer
            // cards sit at about 0.41 radius.
            for (int i = 0; i < cardCount / 2; ++i) {
                angles.add(angles.get(angles.size() - 1) - 11);
                offsets.add(((float) Math.sin(Math.toRadians(angles.get(angles.size() - 1))) * radius));
                angles.add(0, angles.get(0) + 11);
                offsets.add(0, ((float) Math.sin(Math.toRadians(angles.get(0))) * radius));
            }
        }

        return offsets;
    }

    private void initializeGameScreen() {
        // Chips at game entry, taken before any round changes them.
        balanceSnapshot = GamePreferences.getChips();
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        vibrartor = (Vibrator) getSystemService("vibrator");
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.magicchestvibrate);
        initViews();
        resizeLayouts();
        initHandler();
        // Clears records left over from a previous game, since pendingCards is static.
        if (gameState.entries.size() > 0) {
            gameState.entries.clear();
        }

        if (pendingCards.size() > 0) {
            pendingCards.clear();
        }

        betText.setText("" + DisplayUtils.formatAbbreviated(DisplayUtils.lastUpdateTime));
        if (DisplayUtils.maxPlayers == firstSeat) {
            modeText.setText("Team");
        } else {
            modeText.setText("Solo");
        }

        balanceText.setText("" + DisplayUtils.formatAbbreviated(GamePreferences.getChips()));
        // Seconds to milliseconds, e.g. 30 becomes 30000.
        startChestTimer(this.countdownSeconds[0] * 1000);
    }
}
