package com.welneto.whist;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import utility.DisplayUtils;
import utility.GamePreferences;

/**
 * Base of every screen: scales design units to pixels from the screen size in DisplayUtils, and
 * sends the app back through SplashActivity when the process was restarted behind its back.
 */
public abstract class BaseActivity extends Activity {

	// Tap debounce, compared with SystemClock.elapsedRealtime() by the screens.
	long lastClickTime;

	/**
	 * Design units are 360 to the height of the 1.77:1 play area, which is the short side of the
	 * screen unless the screen is narrower than 1.77:1.
	 */
	public static int scaleHeight(int size) {
		return (int) (size * Math.min(DisplayUtils.screenWidth, DisplayUtils.screenHeight / 1.77f) / 360);
	}

	/**
	 * Design units are 640 to the width of the 1.77:1 play area.
	 */
	public static int scaleWidth(int size) {
		return (int) (size * Math.min(DisplayUtils.screenHeight, DisplayUtils.screenWidth * 1.77f) / 640);
	}

	public static void applyScaledTextStyle(TextView textView, int size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(size));
		textView.setTypeface(GamePreferences.getInstance().titleFont);
	}

	public void applyScaledTextStyleToView(TextView textView, int size) {
		applyScaledTextStyle(textView, size);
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

	/**
	 * True when this process is not the one SplashActivity started: the screen metrics and the
	 * ad helper are gone, so the app starts again from SplashActivity and this screen finishes.
	 */
	public boolean restartIfPidChanged() {
		if (GamePreferences.getPid() == Process.myPid()) {
			return false;
		}
		Intent intent = new Intent(this, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		return true;
	}

	public String getStringById(int id) {
		return getResources().getString(id);
	}
}
