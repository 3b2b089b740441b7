/*
 * Runs the real start path, from SplashActivity to the menu it opens, and prints the visible text
 * of the menu and of any dialog still showing. Nothing is asserted, so the test only fails if a
 * screen throws while it is built.
 */
package com.welneto.whist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the launcher SplashActivity under Robolectric, on to the screen it
 * opens, and prints what that screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // setup() runs create, start and resume. SplashActivity's onCreate records this process id
        // and starts Dashboard, and the shadow keeps that intent for getNextStartedActivity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The menu is built in the same process the splash recorded, so restartIfPidChanged
        // returns false and the layout is set up.
        Activity menu = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        // Runs whatever the menu posted to the main looper before its views are read.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + menu.getClass().getSimpleName() + " ==");
        print(menu.getWindow().getDecorView());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView());
        }
    }

    static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden group are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A Button is also a TextView and prints in brackets, so a button reading Help shows
            // as [Help].
            System.out.println((view instanceof android.widget.Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
