package com.welneto.whist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import app.dialog.RewardDialog;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.GoogleSignInHelper;
import utility.LocalNotification;
import utility.SoundManager;

/**
 * The main menu: the player's name and chips, and a button for each screen.
 */
public class Dashboard extends BaseActivity implements View.OnClickListener {

	// Set while the menu exists; GamePreferences sends it message 7 when the high-chip mark rises.
	public static Handler handler;
	// Written by the table and the score cards for the menu.
	public static boolean resultPending;
	public static boolean firstLaunch = true;
	public static boolean rewardPending;
	public static boolean sessionFlag;
	public static long pendingWinnings;
	private static Dashboard instance;
	private SoundManager soundManager;
	private GoogleSignInHelper signInHelper;

	public static Dashboard getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (restartIfPidChanged()) {
			return;
		}
		setContentView(R.layout.dashboard);
		instance = this;
		soundManager = SoundManager.getInstance(getApplicationContext());
		signInHelper = new GoogleSignInHelper(this);
		// A known account submits the high chips at once; otherwise the sign-in screen opens under 1004.
		signInHelper.signIn(true);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 7) {
					signInHelper.submitChips();
				}
			}
		};
		applyScaledTextStyle((TextView) findViewById(R.id.tvUserName), 18);
		applyScaledTextStyle((TextView) findViewById(R.id.tvChips), 18);
		findViewById(R.id.btnCreateTable).setOnClickListener(this);
		findViewById(R.id.btnHelp).setOnClickListener(this);
		findViewById(R.id.btnAchievements).setOnClickListener(this);
		findViewById(R.id.btnQuests).setOnClickListener(this);
		findViewById(R.id.btnLeaderboard).setOnClickListener(this);
		findViewById(R.id.btnProfile).setOnClickListener(this);
		findViewById(R.id.btnCoinStore).setOnClickListener(this);
		// The first start of a day opens the daily reward; RewardDialog stores the date it is shown on.
		Calendar today = Calendar.getInstance();
		if (GamePreferences.getLastDay() != today.get(Calendar.DATE) || GamePreferences.getLastMonth() != today.get(Calendar.MONTH)
				|| GamePreferences.getLastYear() != today.get(Calendar.YEAR)) {
			showDailyReward();
		}
	}

	// The stored day count picks the day's reward: Collect adds it, x2 adds twice it after a rewarded ad.
	private void showDailyReward() {
		int day = GamePreferences.getTotalDays();
		GamePreferences.setTotalDays(day + 1);
		new RewardDialog(this, day).setCollectListener(new RewardDialog.RewardCallback() {
			@Override
			public void onReward(long amount) {
				addChips(amount);
			}
		}).setDoubleCollectListener(new RewardDialog.RewardCallback() {
			@Override
			public void onReward(long amount) {
				addChips(amount * 2);
			}
		});
	}

	private void addChips(long amount) {
		soundManager.playCollectSound();
		GamePreferences.setChips(GamePreferences.getChips() + amount);
		((TextView) findViewById(R.id.tvChips)).setText(DisplayUtils.formatGrouped(GamePreferences.getChips()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.tvUserName)).setText(DisplayUtils.getInstance().shortenName(GamePreferences.getUserName()));
		((TextView) findViewById(R.id.tvChips)).setText(DisplayUtils.formatGrouped(GamePreferences.getChips()));
		// The avatar is a drawable name in avatar mode, otherwise the path of a cropped picture.
		ImageView avatar = findViewById(R.id.ivUserAvatar);
		if (GamePreferences.isAvatarMode()) {
			avatar.setImageResource(getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()));
		} else {
			avatar.setImageDrawable(Drawable.createFromPath(GamePreferences.getAvatar()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
			handler = null;
			// The "come back" reminder: LocalNotification posts it a day on unless the menu is back.
			PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, LocalNotification.class),
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
			((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 || requestCode == 1004) {
			signInHelper.onActivityResult(data, requestCode);
		}
	}

	@Override
	public void onClick(View v) {
		soundManager.playClickSound();
		int id = v.getId();
		if (id == R.id.btnCreateTable) {
			// The full panel: stake, target and mode.
			startActivity(new Intent(this, CreateCustomTable.class).putExtra("FromTable", true));
		} else if (id == R.id.btnHelp) {
			startActivity(new Intent(this, Help.class));
		} else if (id == R.id.btnAchievements || id == R.id.btnQuests) {
			startActivity(new Intent(this, QuestActivity.class).putExtra("isAchievements", id == R.id.btnAchievements));
		} else if (id == R.id.btnLeaderboard) {
			if (signInHelper.isSignedIn()) {
				signInHelper.showLeaderboard(signInHelper.getAccount());
			} else {
				signInHelper.signIn(false);
			}
		} else if (id == R.id.btnProfile) {
			startActivity(new Intent(this, UserProfile.class));
		} else if (id == R.id.btnCoinStore) {
			startActivity(new Intent(this, CoinMarket.class));
		}
	}
}
