/*
 * Checks the app's start path. Splash records the screen size and the process id in
 * GamePreferences and starts the menu; the menu shows the guest name and the starting chips; the
 * help screen swaps its rule list per tab. It also checks that a screen created in a process other
 * than the one splash recorded goes back to splash with its task cleared.
 */
package com.welneto.whist;

import android.content.Intent;
import android.os.Process;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utility.DisplayUtils;
import utility.GamePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashFillsTheScreenSizeAndOpensTheMenu() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both dimensions are stored, and the height is at least the width.
        assertTrue(DisplayUtils.screenWidth > 0 && DisplayUtils.screenHeight >= DisplayUtils.screenWidth);
        // Splash stores the current process id, which the last test shows other screens compare
        // against.
        assertEquals(Process.myPid(), GamePreferences.getPid());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());

        Dashboard menu = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        assertEquals("Guest", ((TextView) menu.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("50,000", ((TextView) menu.findViewById(R.id.tvChips)).getText().toString());
        // Setup registers the menu as the static instance and creates the static handler.
        assertTrue(Dashboard.getInstance() == menu && Dashboard.handler != null);

        menu.findViewById(R.id.btnHelp).performClick();
        assertEquals(Help.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsEachTabsRules() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        ListView list = help.findViewById(R.id.listView);
        // First and last rule string of each tab; the expected count is last id minus first id
        // plus one, which holds when a tab's rule strings have consecutive ids.
        int[][] rules = {{R.string.rule1, R.string.rule3}, {R.string.rule4, R.string.rule6},
                {R.string.rule7, R.string.rule14}, {R.string.rule15, R.string.rule17}};
        int[] tabs = {R.id.rb_help1, R.id.rb_help2, R.id.rb_help3, R.id.rb_help4};
        String[] titles = {"INTRODUCTION", "THE DEAL", "THE PLAY", "SCORE"};
        // Tabs are checked from last to first so every check follows a switch away from a
        // different tab.
        for (int t = 3; t >= 0; t--) {
            ((RadioButton) help.findViewById(tabs[t])).setChecked(true);
            assertEquals(titles[t], ((TextView) help.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(rules[t][1] - rules[t][0] + 1, list.getAdapter().getCount());
            assertEquals(help.getString(rules[t][0]), list.getAdapter().getItem(0));
        }
    }

    @Test
    public void aScreenInAProcessThatSplashDidNotStartGoesBackToSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Recording a different pid makes the current process look like one splash did not start.
        GamePreferences.setPid(Process.myPid() + 1);
        // Only create runs, and the screen finishes there before inflating its layout, as the null
        // list view below shows.
        Help help = Robolectric.buildActivity(Help.class).create().get();
        assertTrue(help.isFinishing());
        Intent restart = shadowOf(help).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the screens left over so splash starts a fresh task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(help.findViewById(R.id.listView) != null);
    }
}
