package queue;

import android.content.Context;

/**
 * The table's handler: work handed to runDelayed waits while the table is paused, and runs in order
 * once it resumes.
 */
public class DelayedHandler extends PausableHandler {

    public DelayedHandler(Context context, String name) {
        super(name);
    }

    public void runDelayed(Runnable runnable, long delay) {
        if (paused) {
            enqueue(runnable, delay, null);
        } else {
            postDelayed(runnable, delay);
        }
    }
}
