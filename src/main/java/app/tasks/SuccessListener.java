/*
 * Passes successful tasks on to an OnSuccessListener by posting a ListenerRunnable to the given
 * executor; a task that is not successful posts nothing.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.tasks.OnSuccessListener;

import common.ListenerRunnable;

public final class SuccessListener<TResult> implements Listener<TResult> {

    public final Object lock = new Object();
    public final Executor executor;

    /**
     * The bound ? super TResult lets a listener written for a supertype of the result be used.
     */
    @Nullable
    @GuardedBy("mLock")
    public OnSuccessListener<? super TResult> listener;

    @Override
    public final void onComplete(Task task) {
        // Only successful tasks go further; the lock check then skips the post once cancel has
        // cleared the listener.
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new ListenerRunnable(this, task, 5, null));
        }
    }

    public SuccessListener(Executor executor,
                           OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }
}
