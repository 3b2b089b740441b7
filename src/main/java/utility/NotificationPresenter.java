/*
 * Turns a list of "type-text" messages into notification banners. Entries starting with "a" or "q"
 * get the achievement or quest title string, and all others are skipped. Each banner layout is
 * inflated and handed, with its list index, to a NotificationRunnable posted to the UI thread; the
 * index staggers the animations. The work starts in the constructor, so creating the object shows
 * the banners.
 */
package utility;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welneto.whist.R;

import java.util.ArrayList;

public class NotificationPresenter {

    protected ArrayList<String> messages;
    protected Window window;
    protected Activity activity;

    /**
     * With no window given, banners go into the activity's own content view.
     */
    public NotificationPresenter(Activity activity, ArrayList<String> messages, BaseHelper baseHelper) {
        this(activity, null, messages, baseHelper);
    }

    public NotificationPresenter(Activity activity, Window window, ArrayList<String> messages, BaseHelper baseHelper) {
        this.activity = activity;
        this.window = window;
        this.messages = messages;
        showNotifications(baseHelper);
    }

    private void showNotifications(BaseHelper baseHelper) {
        Typeface typeface = GamePreferences.getInstance().titleFont;
        // The index passed on is the position in the whole list, skipped entries included, so
        // their slots still count toward the delay.
        for (int i = 0; i < messages.size(); i++) {
            // Splits on every hyphen, so "a-First Win" gives the key "a" and the text "First Win".
            // Any part after a second hyphen is not shown.
            String[] split = messages.get(i).split("-");
            if (split[0].contentEquals("a")) {
                split[0] = activity.getResources().getString(R.string.Achievement_unlock);
            } else if (split[0].contentEquals("q")) {
                split[0] = activity.getResources().getString(R.string.Quest_unlock);
            } else {
                continue;
            }

            ViewGroup group;
            if (window != null)
                group = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            else {
                group = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            }
            // Inflated with no parent, so the runnable can add it to the content view itself.
            ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.toast_layout, null, false);
            NotificationRunnable runnable = new NotificationRunnable(this, group, layout, split, typeface, i, baseHelper);
            activity.runOnUiThread(runnable);
        }
    }

    // Scales a base size to the current screen width.
    public static int scaleToScreen(int size) {
        int baseWidth = DisplayUtils.getInstance().computeBaseWidth();
        return (size * DisplayUtils.screenWidth) / baseWidth;
    }
}
