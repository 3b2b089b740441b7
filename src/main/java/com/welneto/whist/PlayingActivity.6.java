package com.welneto.whist;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import utility.Card;
import utility.GamePreferences;
import utility.GameState;
import utility.SoundManager;
import utility.TextHolder;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    public static int cardHeight;
    public static int cardWidth;
    public static int cardPadding;
    public static int leaderSeat; // index of the second opponent picked from playerNames
    public static int firstCardIndex; // index of the first opponent picked from playerNames
    public static int roundCount; // index of the third opponent picked from playerNames
    TextView balanceText; // player's chip balance
    TextView leftSeatLabel;
    TextView player3ScoreView;
    TextView firstRewardText;
    SoundManager soundPlayer;
    FrameLayout overlayLayout; // holds the floating "+amount" labels
    TextView roundInfoText;
    TextView leftUserNameText;
    TextView statusText;
    Long firstReward;
    Long bootStartTime;
    Long lastPlayedId;
    boolean isWaitingForPlayer;
    int bottomHolderMarginStart;
    long playScaleDelay;
    int bottomHolderMarginEnd;
    int lastX;
    TextView tvLeftText;
    TextView tvRightText;
    RoundedImageView firstCardImage;
    RoundedImageView rivAvatarNorth;
    RoundedImageView avatarImage2;
    float cardScale = 0.68F;
    private ArrayList<Card> bottomCards;
    public final int CARDS_PP;
    public final int MAXTRICKS;
    public final int card_gap;
    ArrayList<TextHolder> cardItems;
    GameState gameState;
    boolean canCardCollect;
    public int[] playerScores; // avatar images, one per entry of playerNames
    private String[] playerNames;
    private int leadSeat;

    private Card createHiddenCard(String text) {
        Card card = new Card(this);
        card.setCard(text);
        card.setVisibility(View.GONE);
        return card;
    }

    private String cardKey(Card card) {
        return card.getSuit() + "-" + card.getRank();
    }

    // picks three opponents at random and gives each a random starting balance
    private void dealCards() {
        // Each balance is a random multiplier from 25 to 49 (nextInt(25) gives 0..24) times
        // GameState.lastUpdateTime. If lastUpdateTime is 100, a balance falls between 2500 and
        // 4900.
        bootStartTime = (new Random().nextInt(25) + 25)
                * GameState.lastUpdateTime;
        firstReward = (new Random().nextInt(25) + 25)
                * GameState.lastUpdateTime;
        lastPlayedId = (new Random().nextInt(25) + 25)
                * GameState.lastUpdateTime;
        // This indexes playerNames by the length of playerScores, so playerNames must have at
        // least as many entries as playerScores. At least three entries are needed, or get(2)
        // below throws.
        for (int p = 0; p < playerScores.length; p++) {
            TextHolder pu = new TextHolder();
            pu.setText(playerNames[p]);
            cardItems.add(pu);
        }
        Collections.shuffle(cardItems);
        // Shuffled holders are mapped back to their index by text, so one index picks both the
        // avatar in playerScores and the name in playerNames. If a name appears twice, indexOf
        // returns the first match.
        firstCardIndex = Arrays.asList(playerNames).indexOf(cardItems.get(0).getText());
        leaderSeat = Arrays.asList(playerNames).indexOf(cardItems.get(1).getText());
        roundCount = Arrays.asList(playerNames).indexOf(cardItems.get(2).getText());
        // Each opponent slot shows the avatar and name from the same index: roundCount goes to the
        // north avatar, leaderSeat to avatarImage2, and firstCardIndex to firstCardImage.
        rivAvatarNorth.setImageResource(playerScores[roundCount]);
        avatarImage2.setImageResource(playerScores[leaderSeat]);
        firstCardImage.setImageResource(playerScores[firstCardIndex]);
        roundInfoText.setText("" + playerNames[roundCount]);
        leftUserNameText.setText("" + playerNames[leaderSeat]);
        statusText.setText("" + playerNames[firstCardIndex]);
        // Balance-to-label mapping is firstReward to firstRewardText, lastPlayedId to
        // leftSeatLabel, and bootStartTime to player3ScoreView. showWinnings and showBetWinnings
        // rely on this mapping.
        firstRewardText.setText("" + GameState.formatAbbreviated(firstReward));
        leftSeatLabel.setText("" + GameState.formatAbbreviated(lastPlayedId));
        player3ScoreView.setText("" + GameState.formatAbbreviated(bootStartTime));
    }

    private Card addCardToTable(String cardName, boolean shrink) {
        Card card = new Card(this);
        card.setCard(cardName);
        // The card is attached to frmUserCards only if it has no parent yet.
        if (card.getParent() == null)
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);
        // Raising the card inside its parent, and the parent inside its own container, makes the
        // card draw above cards added earlier and above sibling layouts.
        card.getParent().bringChildToFront(card);
        ((ViewGroup) card.getParent()).bringToFront();
        card.prepare();
        // The card starts hidden and is left for the caller to show.
        card.setVisibility(View.GONE);
        card.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        // Scaling only changes drawing, not layout. With cardWidth 100 a shrunk card draws 68 px
        // wide but still takes 100 px.
        card.setScaleX(shrink ? cardScale : 1f);
        card.setScaleY(shrink ? cardScale : 1f);
        return card;
    }

    private void showWinnings(boolean firstWin, boolean othersWin) {
        int[] chipsLoc = new int[2];
        int[] player3Loc = new int[2];
        int[] leftLoc = new int[2];
        int[] firstLoc = new int[2];
        TextView firstAmount = new TextView(this);
        TextView thirdAmount = new TextView(this);
        TextView leftAmount = new TextView(this);
        TextView balanceAmount = new TextView(this);
        // Window coordinates are used directly as margins in overlayLayout. Labels line up with
        // their targets only when overlayLayout starts at the window's top-left corner.
        balanceText.getLocationInWindow(chipsLoc);
        int chipsX = chipsLoc[0];
        int chipsY = chipsLoc[1];
        firstRewardText.getLocationInWindow(firstLoc);
        int firstX = firstLoc[0];
        int firstY = firstLoc[1];
        leftSeatLabel.getLocationInWindow(leftLoc);
        int leftX = leftLoc[0];
        int leftY = leftLoc[1];
        player3ScoreView.getLocationInWindow(player3Loc);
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

        // Both sides winning pays lastUpdateTime each, and one side pays twice that. If
        // lastUpdateTime is 500, the amount is 500 for both or 1000 for one.
        if (firstWin && othersWin) cardValue = GameState.lastUpdateTime * 4 / 4;
        else if (firstWin || othersWin) cardValue = GameState.lastUpdateTime * 4 / 2;
        else cardValue = 0;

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

        // Alpha stays at 1.0, so the only visible effect is the slide. The same alpha instance is
        // added to all four sets.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
        animation.setDuration(2000);
        animation.setFillAfter(false);

        // Each label starts scaleHeight(-60) above its target and drops onto it over 2 s.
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

        // Set-to-label mapping: animationSet is the player's chips, animationSet2 is firstAmount,
        // animationSet4 is leftAmount, and animationSet3 is thirdAmount.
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
        // The new totals are captured before the fields change, so the listeners below can use
        // them. A label is only updated if its animation is started, which happens only for the
        // winning side.
        long totalScore = firstReward + cardValue, betting = lastPlayedId + cardValue,
                nextUserPts = bootStartTime + cardValue;
        if (firstWin && othersWin) {
            firstReward += cardValue;
            lastPlayedId += cardValue;
            bootStartTime += cardValue;
        } else if (firstWin)
            firstReward += cardValue;
        else if (othersWin) {
            lastPlayedId += cardValue;
            bootStartTime += cardValue;
        }
        ((Animation) animationSet.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                balanceAmount.setVisibility(View.GONE);
                // Chips are credited only when the player's slide ends. The stored high mark is
                // raised whenever the new total exceeds it.
                GamePreferences.setChips(GamePreferences.getChips() + cardValue);
                if (GamePreferences.getChips() > GamePreferences.getHighChips())
                    GamePreferences.setHighChips(GamePreferences.getChips());
                // Hhwm keeps the largest single cardValue paid so far.
                if (GamePreferences.getHhwm() < cardValue)
                    GamePreferences.setHhwm(cardValue);
                balanceText.setText(GameState.formatAbbreviated(GamePreferences.getChips()) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                // Every started label plays the sound, so up to four plays overlap when both sides
                // win.
                soundPlayer.play();
            }
        });

        ((Animation) animationSet2.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                firstAmount.setVisibility(View.GONE);
                firstRewardText.setText(GameState.formatAbbreviated(totalScore) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.play();
            }
        });
        ((Animation) animationSet4.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                leftAmount.setVisibility(View.GONE);
                leftSeatLabel.setText(GameState.formatAbbreviated(betting) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.play();
            }
        });

        ((Animation) animationSet3.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                thirdAmount.setVisibility(View.GONE);
                player3ScoreView.setText(GameState.formatAbbreviated(nextUserPts) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.play();
            }
        });

        // firstWin credits the player's chips and firstReward. othersWin credits lastPlayedId and
        // bootStartTime.
        if (firstWin && othersWin) {
            firstAmount.setVisibility(View.VISIBLE);
            balanceAmount.setVisibility(View.VISIBLE);
            leftAmount.setVisibility(View.VISIBLE);
            thirdAmount.setVisibility(View.VISIBLE);
            balanceAmount.setText(String.valueOf("+" + GameState.formatAbbreviated(cardValue) + ""));
            firstAmount.setText(String.valueOf("+" + GameState.formatAbbreviated(cardValue) + ""));
            thirdAmount.setText(String.valueOf("+" + GameState.formatAbbreviated(cardValue) + ""));
            leftAmount.setText(String.valueOf("+" + GameState.formatAbbreviated(cardValue) + ""));
            balanceAmount.startAnimation(animationSet);
            firstAmount.startAnimation(animationSet2);
            leftAmount.startAnimation(animationSet4);
            thirdAmount.startAnimation(animationSet3);
        } else if (firstWin) {
            firstAmount.setVisibility(View.VISIBLE);
            balanceAmount.setVisibility(View.VISIBLE);
            balanceAmount.setText(String.valueOf("+" + GameState.formatAbbreviated(cardValue) + ""));
            firstAmount.setText(String.valueOf("+" + GameState.formatAbbreviated(cardValue) + ""));
            balanceAmount.startAnimation(animationSet);
            firstAmount.startAnimation(animationSet2);
        } else if (othersWin) {
            leftAmount.setVisibility(View.VISIBLE);
            thirdAmount.setVisibility(View.VISIBLE);
            thirdAmount.setText(String.valueOf("+" + GameState.formatAbbreviated(cardValue) + ""));
            leftAmount.setText(String.valueOf("+" + GameState.formatAbbreviated(cardValue) + ""));
            leftAmount.startAnimation(animationSet4);
            thirdAmount.startAnimation(animationSet3);
        }

    }

    /**
     * This is a linear search that returns the first card matching by isSameCard, or -1 when none
     * matches.
     */
    private int indexOfCard(Card holder) {
        for (int i = 0; i < bottomCards.size(); i++)
            if (bottomCards.get(i).isSameCard(holder)) return i;
        return -1;
    }

    /**
     * Flag-to-slot mapping: leftWon pays the player's chips, scWon pays lastPlayedId, firstWon
     * pays bootStartTime, and thirdWon pays firstReward.
     */
    private void showBetWinnings(boolean leftWon, boolean thirdWon, boolean scWon, boolean firstWon) {

        int[] nxtChipsLoc1 = new int[2];
        int[] player3Loc = new int[2];
        int[] leftLoc = new int[2];
        int[] firstLoc = new int[2];
        TextView firstUserCardAmount = new TextView(this);
        TextView leftUserCardAmount = new TextView(this);
        TextView thirdUserCardAmount = new TextView(this);
        TextView thirdUserCardAmount1 = new TextView(this);
        balanceText.getLocationInWindow(nxtChipsLoc1);
        int nxtChipsX1 = nxtChipsLoc1[0];
        int nxtChipsY1 = nxtChipsLoc1[1];
        firstRewardText.getLocationInWindow(firstLoc);
        int firstX = firstLoc[0];
        int firstY = firstLoc[1];
        leftSeatLabel.getLocationInWindow(leftLoc);
        int leftX = leftLoc[0];
        int leftY = leftLoc[1];
        player3ScoreView.getLocationInWindow(player3Loc);
        int player3X = player3Loc[0];
        int player3Y = player3Loc[1];

        applyScaledTextStyle(thirdUserCardAmount1, 15);
        thirdUserCardAmount1.setTextColor(getResources().getColor(R.color.coincolorgreen));
        thirdUserCardAmount1.setVisibility(View.GONE);
        // These labels are placed with setX/setY rather than margins, using window coordinates.
        // That requires overlayLayout to start at the window origin.
        thirdUserCardAmount1.setX(nxtChipsX1);
        thirdUserCardAmount1.setY(nxtChipsY1);

        applyScaledTextStyle(leftUserCardAmount, 15);
        leftUserCardAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        leftUserCardAmount.setVisibility(View.GONE);
        // View names do not match their positions. leftUserCardAmount sits on player3ScoreView,
        // thirdUserCardAmount on firstRewardText, and firstUserCardAmount on leftSeatLabel.
        leftUserCardAmount.setX(player3X);
        leftUserCardAmount.setY(player3Y);

        applyScaledTextStyle(thirdUserCardAmount, 15);
        thirdUserCardAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        thirdUserCardAmount.setVisibility(View.GONE);
        thirdUserCardAmount.setX(firstX);
        thirdUserCardAmount.setY(firstY);

        applyScaledTextStyle(firstUserCardAmount, 15);
        firstUserCardAmount.setTextColor(getResources().getColor(R.color.coincolorgreen));
        firstUserCardAmount.setVisibility(View.GONE);
        firstUserCardAmount.setX(leftX);
        firstUserCardAmount.setY(leftY);

        // the bonus pool is split evenly among the winners
        long s1Bonus;
        // The pool is lastUpdateTime * 4, and integer division truncates the shares. If
        // lastUpdateTime is 100, 4 winners get 100, 3 get 133 (399 paid out of 400), 2 get 200,
        // and 1 gets 400.
        if (leftWon && thirdWon && scWon && firstWon) s1Bonus = GameState.lastUpdateTime * 4
                / 4;
        else if (leftWon && thirdWon && scWon || leftWon && thirdWon && firstWon || leftWon
                && scWon && firstWon || thirdWon && scWon && firstWon) s1Bonus = GameState.lastUpdateTime * 4
                / 3;
        else if (leftWon && thirdWon || leftWon && scWon || leftWon && firstWon || firstWon
                && thirdWon || firstWon && scWon || thirdWon && scWon) s1Bonus = GameState.lastUpdateTime * 4
                / 2;
        else if (leftWon || thirdWon || scWon || firstWon) s1Bonus = GameState.lastUpdateTime * 4;
        else s1Bonus = 0;

        FrameLayout.LayoutParams chipParams1 =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(thirdUserCardAmount1, chipParams1);

        FrameLayout.LayoutParams firstParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(thirdUserCardAmount, firstParams);

        FrameLayout.LayoutParams leftParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(firstUserCardAmount, leftParams);

        FrameLayout.LayoutParams thirdParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.addView(leftUserCardAmount, thirdParams);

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
        // The new totals are captured before the fields change, and each is shown only if its
        // label's animation is started.
        long nxtLastPlayedId = lastPlayedId + s1Bonus;
        long nxtUserScPts = bootStartTime + s1Bonus;
        long nextTotalScore = firstReward + s1Bonus;
        if (scWon) lastPlayedId += s1Bonus;
        if (firstWon) bootStartTime += s1Bonus;
        if (thirdWon) firstReward += s1Bonus;

        ((Animation) animationSet.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                thirdUserCardAmount1.setVisibility(View.GONE);
                GamePreferences.setChips(GamePreferences.getChips() + s1Bonus);
                if (GamePreferences.getChips() > GamePreferences.getHighChips())
                    GamePreferences.setHighChips(GamePreferences.getChips());
                // Hhws keeps the largest single s1Bonus paid so far.
                if (GamePreferences.getHhws() < s1Bonus)
                    GamePreferences.setHhws(s1Bonus);
                balanceText.setText(GameState.formatAbbreviated(GamePreferences.getChips()) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.play();
            }
        });

        ((Animation) animationSet2.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                thirdUserCardAmount.setVisibility(View.GONE);
                firstRewardText.setText(GameState.formatAbbreviated(nextTotalScore) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.play();
            }
        });

        ((Animation) animationSet4.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                firstUserCardAmount.setVisibility(View.GONE);
                leftSeatLabel.setText(GameState.formatAbbreviated(nxtLastPlayedId) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.play();
            }
        });

        ((Animation) animationSet3.getAnimations().get(1)).setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                leftUserCardAmount.setVisibility(View.GONE);
                player3ScoreView.setText(GameState.formatAbbreviated(nxtUserScPts) + "");
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {
                soundPlayer.play();
            }
        });

        // The checks are independent, so any mix of winners animates at once, each showing the
        // same s1Bonus.
        if (leftWon) {
            thirdUserCardAmount1.setVisibility(View.VISIBLE);
            thirdUserCardAmount1.setText("+" + GameState.formatAbbreviated(s1Bonus) + "");
            thirdUserCardAmount1.startAnimation(animationSet);
        }
        if (scWon) {
            firstUserCardAmount.setVisibility(View.VISIBLE);
            firstUserCardAmount.setText("+" + GameState.formatAbbreviated(s1Bonus) + "");
            firstUserCardAmount.startAnimation(animationSet4);
        }
        if (firstWon) {
            leftUserCardAmount.setVisibility(View.VISIBLE);
            leftUserCardAmount.setText("+" + GameState.formatAbbreviated(s1Bonus) + "");
            leftUserCardAmount.startAnimation(animationSet3);
        }
        if (thirdWon) {
            thirdUserCardAmount.setVisibility(View.VISIBLE);
            thirdUserCardAmount.setText("+" + GameState.formatAbbreviated(s1Bonus) + "");
            thirdUserCardAmount.startAnimation(animationSet2);
        }
    }

    // horizontal offsets of k cards fanned symmetrically around the centre
    private static ArrayList<Integer> computeCardOffsets(int k) {
        // For even k the offsets go out in pairs by 80, with one extra unit per step from the
        // fourth pair on. k=4 gives [-160, -80, 80, 160], and k=8 reaches ±321. k=0 gives an empty
        // list.
        ArrayList<Integer> positions = new ArrayList<>();
        if (k % 2 == 0) {
            int running = 0;
            for (int i = 0; i < (k / 2); i++) {
                running += 80;
                if (i >= 3) running += 1;
                positions.add(running);
                positions.add(0, -running);
            }
        } else {
            // Odd k puts 0 in the middle and steps by 90, with the same extra unit from the fourth
            // pair. k=3 gives [-90, 0, 90]. A negative odd k gives [0], since k/2 is not positive.
            positions.add(0);
            int running = 0;
            for (int i = 0; i < (k / 2); i++) {
                running += 90;
                if (i >= 3) running += 1;
                positions.add(running);
                positions.add(0, -running);
            }
        }
        // The list is always ascending and holds k offsets for k ≥ 0. The values are not scaled to
        // the screen.
        return positions;
    }

}
