package com.welneto.whist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dialog.CustomDialog;
import app.dialog.DialogCallback;
import ads.AdCallback;
import queue.DelayedHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Achievement;
import utility.Card;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.NotificationPresenter;
import utility.Quest;
import utility.SoundManager;
import utility.Trick;

public class PlayingActivity extends BaseActivity implements
		View.OnClickListener {
	private int leadSeat;
	private int dealerSeat;
	ArrayList<ImageView>cardImageViews;
public int roundNumber;
	FrameLayout contentLayout;
	int dealtCount;

	private ArrayList<Card> bottomCards;
	private ArrayList<Card> leftCards;
	private ArrayList<Card> hand;
	private ArrayList<Card> playerThreeHand;
	private final int cardsPerHand;


	private int currentSeat;

	public static DelayedHandler gameHandler;
	public static long startCoins;
	int[] playerPoints;
	int[] countdownSeconds;
	int rewardIndex;
	ArrayList<Dialog> openDialogs;
	public static int cardWidth;
	public static int cardHeight;
	public static int cardPadding;
	TextView balanceText, betText , leftScoreText,scoreTextFour;
	TextView messageText, statusText;
	FrameLayout overlayLayout;
	TextView bottomCountText, rightCountText, leftCountText;
	CountDownTimer roundCountdown;
	Animation slideInAnimation;
	CountDownTimer countdownTimer;
	DisplayUtils gameState;
	private long lastClickTime3;
	boolean canNavigate;
	private ArrayList<Card> allCards;
	ArrayList<Card> discardPile;
	ArrayList<Trick> cardWidgets;
	ViewPager viewPager;
	Long savedTime;
	ImageView turnIndicatorOne, turnIndicatorTwo, turnIndicatorThree, turnIndicatorFour;
	ImageView avatarThree;
	Button menuButton, settingsButton;


	View.OnClickListener tableClickListener;
	
	
	public static int firstSeat = 1;
	public static int gameMode = 2;
	public static int leaderSeat;
	public static boolean autoPlayEnabled = false;
int leftCount ;
int rightCount ;
int topCount ;
 int bottomCount;
 int bidSouth;
ImageView avatarTwo;
	ImageView dealerMarker;

	DelayedHandler delayHandler;

	SoundManager soundPlayer;
	public int[] playerScores;
	public final int roundLimit;

	@SuppressLint("HandlerLeak")
	private void initHandler() {

		gameHandler = new DelayedHandler(this,
				"PlayingHandler") {
			@Override
			public void handleMessage(Message message) {
				// Message codes: 1 passes the turn to seat "si", 3 deals, 5 waits for an ad, and 4
				// closes the game.
				if (message.what == 1) {// next user
					try {
						JSONObject jsonObject = new JSONObject(message.obj.toString());
						int si = jsonObject.getInt("si");
						if (si == 0) {
							showTurnAnimation(0);
							// An empty bottom hand means the round is over. With exactly one card
							// left, the move is forced, so input is locked and the card is played
							// without waiting for a tap.
							if (bottomCards.size() == 0) {
								processRoundResult();
							} else if (bottomCards.size() == 1) {
								discardPile.clear();
								Card bottomCard = bottomCards.get(0);
								String cardName = cardKey(bottomCard);
								List<String> cardNamesList = Arrays.asList(Card.cardNames);
								int indexInList = cardNamesList.indexOf(cardName);

								setTurnState(3);

								throwCard(0, bottomCards.get(0), bottomCards);
							} else {
								// Undo is offered only after at least one card widget exists.
								if (cardWidgets.size() > 0) {
									setUndoVisibility(View.VISIBLE);
								}
								setTurnState(1);
							}
						} else if (si == 3) {
							showTurnAnimation(3);
							// delayHandler is set to null on exit, so a turn message that arrives
							// afterwards schedules nothing.
							if (delayHandler != null) {
								delayHandler.runDelayed(new Runnable() {
									@Override
									public void run() {
										// Computer seats play after a 200 ms delay, and an empty
										// hand ends the round instead.
										if (playerThreeHand.size() > 0) {
											Card chosenCard = chooseCardToPlay(playerThreeHand, 3);
											String cardName = cardKey(chosenCard);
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
											String cardName = cardKey(chosenCard);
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
											String cardName = cardKey(chosenCard);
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
					scheduleDeal();
				} else if (message.what == 5) {
					// The table is reset and the next round started only when the ad callback
					// reports finished, not when this message arrives.
					GamePreferences.getInstance().helper.setCallback(new AdCallback() {
						@Override
						public void onFinished(boolean finished) {
							super.onFinished(finished);
							resetTable2();
							startNewRound();
						}
					});
				} else if (message.what == 4) {
					Dashboard.firstLaunch = false;
					Dashboard.resultPending = true;

					// Pending delayed turns are cleared before finishing so that no computer move
					// runs against a closed activity.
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
	 * Builds one Card per entry in Card.cardNames, in the same order.
	 */
	private void buildDeck() {
		String[] names = Card.cardNames;
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(names));
		allCards = new ArrayList<Card>();
		for (int i = 0; i < list.size(); ++i) {
			Card thisCard = new Card(this);
			thisCard.setName(list.get(i));

			allCards.add(thisCard);

		}
	}



	private void showExitDialog(String title, String message, String negativeText) {
		CustomDialog exitDialog = new CustomDialog(this);

		exitDialog.setTitleText(title);
		exitDialog.setMessage(message);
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
				GamePreferences.getInstance();
				// This holds the chip change since the game started and is negative if chips were
				// lost.
				Dashboard.pendingWinnings = GamePreferences.getChips() - startCoins;
				Dashboard.rewardPending = true;
				openDialogs.remove(dialog);
				dialog.dismiss();
				// Leaving mid-game breaks every win streak, so all three streak counters go back
				// to 0.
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
		// The dialog is tracked after it is shown, and the leave button removes it again before
		// dismissing.
		openDialogs.add(exitDialog);
	}

	/**
	 * Only the first matching card is removed. The iterator makes removal during the loop legal.
	 * Returns false and leaves the list unchanged when nothing matches.
	 */
	private boolean removeMatchingCard(Card dashboardCard, ArrayList<Card> collection) {

		Iterator<Card> iterator = collection.iterator();
		while (iterator.hasNext()) {
			Card currentCard = iterator.next();
			if (currentCard.matches(dashboardCard)) {
				iterator.remove();
				return true;
			}
		}
		return false;
	}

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
	 * Depth-first: the view itself and every descendant get the same enabled state.
	 */
	public static void setEnabledRecursive(View thisView, boolean enable) {
		thisView.setEnabled(enable);
		if (thisView instanceof ViewGroup) {
			ViewGroup grp = (ViewGroup) thisView;

			for (int i = 0; i < grp.getChildCount(); i++) {
				setEnabledRecursive(grp.getChildAt(i), enable);
			}
		}
	}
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

		// Solo and team quests are exclusive, so a single win advances only one of them.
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

		GamePreferences.getInstance();
		// Each win adds 0.2 to the level, so five wins raise it by one whole level. The level
		// achievements advance only when setLevel reports a change.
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

		new NotificationPresenter(this, chestRewardsTwo, (ArrayList)null);
	}
	/**
	 * 1 unlocks input and highlights playable cards, and 3 locks input. Any other value changes
	 * nothing.
	 */
	private void setTurnState(int turnState) {
		if (turnState == 1) {
			canNavigate = true;
			highlightPlayableCards();
		} else if (turnState == 3) {
			canNavigate = false;
		}
	}



	private void animateReward() {
		long amount = playerPoints[ rewardIndex];
		// Chips are credited before the animation starts, so the balance is already updated even
		// if the animation never finishes.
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
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rewardText, View.ALPHA, 1f, 1f);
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

				if(rewardIndex != 3) {
					rewardIndex++;
				}
				// rewardIndex stops at 3, so countdownSeconds needs at least four entries. After
				// the last reward the timer keeps reusing countdownSeconds[3].
				startChestTimer(countdownSeconds[rewardIndex] * 1000);
			}
		});
		animatorSet.start();
	}

	private void setUndoVisibility(int visibility) {
		findViewById(com.welneto.whist.R.id.btnUndo).setVisibility(visibility);
		// From the second round on, undo uses the ad-marked background.
		if(roundNumber != 0 ) {
			findViewById(com.welneto.whist.R.id.btnUndo).setBackgroundResource(com.welneto.whist.R.drawable.click_btn_undo_ad);
		}
		else {
			findViewById(com.welneto.whist.R.id.btnUndo).setBackgroundResource(com.welneto.whist.R.drawable.click_btn_undo);
		}
	}



	private void startNewRound() {

		turnIndicatorOne.setVisibility(View.INVISIBLE);
		turnIndicatorTwo.setVisibility(View.INVISIBLE);
		turnIndicatorThree.setVisibility(View.INVISIBLE);
		turnIndicatorFour.setVisibility(View.INVISIBLE);


		bottomCount = 0;
		topCount = 0;
		rightCount = 0;
		leftCount = 0;
		if (autoPlayEnabled) {
			if(gameState.entries.size() > 0) {
				gameState.entries.clear();
			}
			// autoPlayEnabled is consumed once. Enough chips reset the state and deal again after
			// 1.5 s. Otherwise the player is sent back to the Dashboard.
			if(GamePreferences.getChips() >= DisplayUtils.lastUpdateTime) {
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
				while(i < gameState.sizes.length) {
					gameState.sizes[i] = 0;
					i++;
				}
				if(delayHandler != null) {
					delayHandler.runDelayed(new Runnable() {
						@Override
						public void run() {
							PlayingActivity.this.dealRound();
						}
					}, 1500);
				}
			}
			else {
				gameState.isEnabled = true;
				startActivity(new Intent(PlayingActivity.this, Dashboard.class));
				finish();
			}
			// This is cleared on both paths, so the next call takes the continue branch unless the
			// flag is set again.
			autoPlayEnabled = false;
		} else {
			if (delayHandler != null) {
				delayHandler.runDelayed(new Runnable() {
					@Override
					public void run() {
						PlayingActivity.this.continueRound();
					}
				}, 100);
			}
		}
		// Seats run 0 to 3 and wrap. The seat after the dealer moves first, and leadSeat ends up
		// equal to dealerSeat. For example, dealer 2 becomes 3, currentSeat wraps to 0, and
		// leadSeat becomes 3.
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

		roundCountdown = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 4999 ms left is shown as 4 seconds.
				leftScoreText.setText("New Round Starts In " + millisUntilFinished / 1000 + " Seconds.");
			}

			@Override
			public void onFinish() {
				leftScoreText.setVisibility(View.GONE);

			}
		}.start();

	}



}
