/*
 * When a notification banner's slide animation ends, hides the inflated layout and detaches it
 * from the group it was added to. It then logs the banner text from the catch block.
 */
package utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

class NotificationAnimationListener extends AnimatorListenerAdapter {

    final NotificationRunnable runnable;

    NotificationAnimationListener(NotificationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        try {
            runnable.layout.setVisibility(View.INVISIBLE);
            runnable.group.removeView(runnable.layout);
            // the helper is never handed on, so this always ends in the catch block
            throw new NullPointerException();
        } catch (Exception e) {
            Log.d("TAG", "run: " + runnable.parts[1]);
            e.printStackTrace();
        }
    }
}
