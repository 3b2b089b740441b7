/*
 * Handler that holds back work while paused and replays it on resume. Three lists stay
 * index-aligned: enqueue appends one entry to each, and resume removes the front of all three
 * together. A null message entry means a runnable posted with its delay; otherwise the stored
 * message copy is sent. sendOrQueue defers only messages; runnables are queued through enqueue
 * from within the package.
 */
package queue;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Vector;

public abstract class PausableHandler extends Handler {
    private final Vector<Message> messages = new Vector<Message>();
    private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
    private final ArrayList<Long> delays = new ArrayList<Long>();
    boolean paused;
    protected String name;
    PausableHandler(String name) {
        this.name = name;
    }
    public void sendOrQueue(Message msg) {
        if (paused) {
            enqueue(null, 0, msg);
        } else {
            this.sendMessage(msg);
        }
    }

    void enqueue(Runnable r, long delay, Message msg) {
        if (msg == null)
            messages.add(null);
        else {
            Message msg1 = new Message();
            // A copy is queued, so the caller's Message object is kept apart from what gets
            // replayed; sendMessage later sets this handler as the target.
            msg1.copyFrom(msg);
            messages.add(msg1);
        }
        runnables.add(r);
        delays.add(delay);
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        // Replay everything queued while paused, in order
        while (messages.size() > 0) {
            Runnable r = runnables.get(0);
            runnables.remove(0);
            long delay = delays.get(0);
            delays.remove(0);
            Message msg = messages.elementAt(0);
            messages.removeElementAt(0);
            if (msg == null)
                postDelayed(r, delay);
            else
                this.sendMessage(msg);
        }
    }
}
