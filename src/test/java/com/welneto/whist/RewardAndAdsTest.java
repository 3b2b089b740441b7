/*
 * Checks the chip rewards around the menu's daily reward dialog and the rewarded ads behind them
 * under Robolectric. Each test boots splash and the menu, which opens a RewardDialog on first
 * start; tests press its collect or double button, confirm the ad prompt and read the chip balance
 * in GamePreferences. One test reaches the ironSource wrapper by reflection and fires the SDK's
 * static rewarded-video listener by hand. Another builds tables again and again until an
 * interstitial holds one back.
 */
package com.welneto.whist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdCallback;
import ads.AdConstants;
import ads.IronSourceAds;
import app.dialog.RewardDialog;
import utility.Achievement;
import utility.GamePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardAndAdsTest {

    private Dashboard startMenu() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The menu is built from splash's recorded intent, and the looper is drained so the daily
        // reward dialog is showing before tests read it.
        Dashboard menu = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    private static void watchAdForDouble(RewardDialog reward) {
        reward.findViewById(R.id.tvCollect2x).performClick();
        // Doubling first asks through an AlertDialog; its positive button starts the rewarded ad,
        // and idling lets the ad's callback run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dailyRewardShowsOnceADayAndCollectAddsItsAmount() {
        Dashboard menu = startMenu();
        // The latest dialog is the daily reward the menu opened on start.
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        reward.findViewById(R.id.tvCollect).performClick();
        assertFalse(reward.isShowing());
        // 50,000 starting chips plus the first day's 100 gives 50,100, and the menu label shows it
        // with a grouping comma.
        assertEquals(50100, GamePreferences.getChips());
        assertEquals("50,100", ((TextView) menu.findViewById(R.id.tvChips)).getText().toString());

        // A second menu on the same day opens no new dialog, so the latest dialog is still the
        // first one.
        Robolectric.buildActivity(Dashboard.class).setup();
        assertSame(reward, ShadowDialog.getLatestDialog());

        GamePreferences.setLastDay(0); // the stored date is no longer today: the second day
        Robolectric.buildActivity(Dashboard.class).setup();
        // On the second day the dialog offers 300 chips.
        assertEquals(300, ((RewardDialog) ShadowDialog.getLatestDialog()).rewardAmount);
    }

    @Test
    public void x2AfterARewardedAdAddsTwiceTheAmountAndTheCompletedAchievementShowsItsBanner() {
        Dashboard menu = startMenu();
        // Collects every view added to the content frame, where the achievement banner is placed.
        final List<View> banners = new ArrayList<>();
        ((ViewGroup) menu.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                banners.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Progress is set one short of the target so the ad watched below completes the
        // achievement.
        GamePreferences.updateProgress(Achievement.a_WatchAds.key, Achievement.a_WatchAds.target - 1);
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        watchAdForDouble(reward);
        assertFalse(reward.isShowing());
        // Twice the first day's 100 is 200, so the balance becomes 50,200.
        assertEquals(50200, GamePreferences.getChips());
        // Exactly one view was added to the content frame: the unlock banner naming the
        // achievement.
        assertEquals(1, banners.size());
        assertEquals(menu.getString(R.string.Achievement_unlock), ((TextView) banners.get(0).findViewById(R.id.tvNotificationTitle)).getText().toString());
        assertEquals("Watch 100 videos", ((TextView) banners.get(0).findViewById(R.id.tvNotificationContent)).getText().toString());
    }

    @Test
    public void ironSourceReportsAFailedShowAndARewardThatComesAfterTheClose() throws Exception {
        startMenu();
        // Reads the private ironSource wrapper out of the ad manager with GameTableTest's field
        // helper.
        Object ironSourceAds = GameTableTest.field(GamePreferences.getInstance().adManager, "ironSourceAds");
        Method show = IronSourceAds.class.getDeclaredMethod("showRewardedVideo", String.class, AdCallback.class);
        show.setAccessible(true);
        // The SDK keeps its listener in a static field, which is why get(null) can read it and the
        // test can fire its callbacks directly.
        Field listener = IronSource.class.getDeclaredField("rewardedVideoListener");
        listener.setAccessible(true);
        final List<String> heard = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdFailed() {
                heard.add("failed");
            }

            @Override
            public void onAdRewarded() {
                heard.add("rewarded");
            }
        };
        show.invoke(ironSourceAds, AdConstants.defaultPlacement, callback);
        ((RewardedVideoListener) listener.get(null)).onRewardedVideoAdShowFailed(new IronSourceError("No fill"));
        // A close that arrives before the reward is reported as a failure, and the later reward
        // still reaches onAdRewarded, giving the recorded order failed, failed, rewarded.
        show.invoke(ironSourceAds, AdConstants.defaultPlacement, callback);
        ((RewardedVideoListener) listener.get(null)).onRewardedVideoAdClosed();
        ((RewardedVideoListener) listener.get(null)).onRewardedVideoAdRewarded(new Placement(AdConstants.defaultPlacement));
        assertEquals(Arrays.asList("failed", "failed", "rewarded"), heard);
    }

    @Test
    public void offlineTheRewardedAdFailsWithTheConnectivityToast() {
        Dashboard menu = startMenu();
        // Marks the default network inactive so the ad path finds no connection.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        watchAdForDouble(reward);
        assertEquals(menu.getString(R.string._TextCrosscheckConnectivity), ShadowToast.getTextOfLatestToast());
        // Nothing is paid: the balance stays at the 50,000 start and the reward dialog stays open
        // for another try.
        assertEquals(50000, GamePreferences.getChips());
        assertTrue(reward.isShowing());
    }

    @Test
    public void createTableOpensTheTableOnlyOnceItsInterstitialHasClosed() {
        boolean sawAd = false;
        // About three tables in ten start behind an interstitial: try until one does.
        for (int attempt = 0; attempt < 100 && !sawAd; attempt++) {
            CreateCustomTable create = GameTableTest.openCreateTable();
            GameTableTest.idle(1000);
            // Earlier starts are cleared so an empty record after the click can only mean the
            // table launch was held back.
            shadowOf(create).clearNextStartedActivities();
            create.findViewById(R.id.CreateTable).performClick();
            // No activity started at once means an interstitial is showing in front of the table.
            sawAd = shadowOf(create).getNextStartedActivity() == null;
            ShadowLooper.idleMainLooper();
            if (sawAd) {
                // After idling, the held-back launch has gone out and must be the playing table.
                assertEquals(PlayingActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Fails if a hundred tries never held the table back.
        assertTrue(sawAd);
    }
}
