/*
 * Collects listeners for one task and hands the completed task to each in the order it was added.
 * enqueue and drain share one lock. drain removes each listener before calling it, so a drain
 * notifies each queued listener once.
 */
package app.tasks;

import java.util.ArrayDeque;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue<TResult> {

    public final Object lock = new Object();

    @GuardedBy("mLock")
    public ArrayDeque pending;

    @GuardedBy("mLock")
    public boolean running;

    public final void enqueue(Listener<TResult> listener) {
        synchronized (lock) {
            if (pending == null) {
                pending = new ArrayDeque<>();
            }
            pending.add(listener);
        }
    }

    // Notifies queued listeners one by one; only one thread drains at a time.
    public final void drain(Task task) {
        synchronized (lock) {
            // A null queue means nothing was ever enqueued. If another thread is draining, this
            // call returns at once, and the active loop's next poll also delivers anything
            // enqueued meanwhile.
            if (pending == null || running) {
                return;
            }
            running = true;
        }
        while (true) {
            Listener listener;
            synchronized (lock) {
                listener = (Listener) pending.poll();
                if (listener == null) {
                    running = false;
                    return;
                }
            }
            // Called outside the lock, so a listener can enqueue more listeners or take other
            // locks without deadlocking against the queue.
            listener.onComplete(task);
        }
    }
}
