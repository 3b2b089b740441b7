package com.welneto.whist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import ads.AdManager;
import utility.DisplayUtils;
import utility.GamePreferences;

/**
 * The app's entry point: reads the screen size, remembers this process for
 * BaseActivity.restartIfPidChanged, creates the one ad manager, then opens the main menu.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtils.loadScreenSize();
		GamePreferences.setPid(Process.myPid());
		GamePreferences.getInstance().adManager = new AdManager(this);
		startActivity(new Intent(this, Dashboard.class));
		finish();
	}
}
