/*
 * Covers Google sign-in from the menu's leaderboard button, the silent sign-in on menu start and
 * the reminder alarm the menu schedules. Sign-in and board screens are answered through
 * Robolectric's started-for-result records, and each request code is asserted. The account is a
 * GoogleSignInAccount placed in the result intent. The reminder test fires the PendingIntent set
 * on AlarmManager and checks NotificationManager, since whether a notification is posted depends
 * on a menu being alive.
 */
package com.welneto.whist;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import utility.GamePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInAndReminderTest {

    // The sign-in stand-in forgets the account again for the tests after this one.
    @After
    public void signOut() {
        GoogleSignIn.lastAccount = null;
    }

    private ActivityController<Dashboard> startMenu() {
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        // Returns the controller rather than the activity so tests can destroy the menu later.
        return Robolectric.buildActivity(Dashboard.class, next).setup();
    }

    /** Taps Leaderboard and answers the sign-in screen it opens with the given result. */
    private static void signIn(Dashboard menu, Intent result) {
        menu.findViewById(R.id.btnLeaderboard).performClick();
        // With no account, the leaderboard tap starts the sign-in screen under request code 1000.
        ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1000, signIn.requestCode);
        // Feeding the result back runs the menu's result handling; a null data intent is what the
        // failed sign-in test passes.
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theLeaderboardButtonSignsInOpensTheBoardAndRisingHighChipsAreSubmitted() {
        Dashboard menu = startMenu().get();
        signIn(menu, new Intent().putExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT, new GoogleSignInAccount()));
        // Once signed in, the board opens straight away under request code 9004 with the app's
        // leaderboard id in the intent.
        ShadowActivity.IntentForResult board = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(9004, board.requestCode);
        assertEquals(menu.getString(R.string.google_leaderboard_id), board.intent.getStringExtra("leaderboardId"));

        // Raising the chips and idling lets the new high be recorded, so the next board intent
        // carries 75,000 as its score.
        GamePreferences.setChips(75000);
        ShadowLooper.idleMainLooper();
        menu.findViewById(R.id.btnLeaderboard).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(75000, shadowOf(menu).getNextStartedActivityForResult().intent.getLongExtra("score", 0));
    }

    @Test
    public void theMenusStartSignsInSilentlySoANewHighReachesTheBoardWithoutASignInScreen() {
        ActivityController<Dashboard> first = startMenu();
        Dashboard menu = first.get();
        ShadowLooper.idleMainLooper();
        // On start the menu tries a silent sign-in, which asks for a result under request code
        // 1004.
        ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1004, signIn.requestCode);
        // Cleared so the null check below sees only what the sign-in answer starts.
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT, new GoogleSignInAccount()));
        ShadowLooper.idleMainLooper();
        // A successful silent sign-in opens no further screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.btnLeaderboard).performClick();
        ShadowLooper.idleMainLooper();
        // The score sent with the board is the best known so far; it is read so a strictly higher
        // value can be picked below.
        long best = shadowOf(menu).getNextStartedActivity().getLongExtra("score", 0);
        first.destroy();

        // 1000 above both the last sent score and the stored high makes a new high: best 50,000
        // and high 75,000 give 76,000.
        long high = Math.max(best, GamePreferences.getHighChips()) + 1000;
        GamePreferences.setChips(high);
        Dashboard again = startMenu().get();
        ShadowLooper.idleMainLooper();
        // The account is still known on the second start, so no sign-in screen appears.
        assertNull(shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.btnLeaderboard).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(high, shadowOf(again).getNextStartedActivityForResult().intent.getLongExtra("score", 0));
    }

    @Test
    public void aFailedSignInShowsSignInFailed() {
        Dashboard menu = startMenu().get();
        signIn(menu, null);
        // A null result shows the sign_in_failed message in an AlertDialog.
        assertEquals(menu.getString(R.string.sign_in_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theReminderIsPostedOnlyWhileTheMenuIsGone() throws PendingIntent.CanceledException {
        Context app = RuntimeEnvironment.getApplication();
        // Destroying the menu schedules the reminder alarm; its PendingIntent is kept so the test
        // can fire it by hand.
        startMenu().destroy();
        PendingIntent reminder = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        ActivityController<Dashboard> menu = startMenu();
        // Fired while a menu exists, the reminder posts nothing.
        reminder.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());

        menu.destroy();
        reminder.send();
        ShadowLooper.idleMainLooper();
        // With no menu alive the notification is posted under id 1, titled with the app name and
        // opening an activity when tapped.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(posted.contentIntent).isActivityIntent());
    }
}
