/*
 * Forwards a task's failure to an OnFailureListener on a chosen executor. After its checks,
 * onComplete posts a ResultNotifier, which reads the listener again under the same lock before
 * calling it. cancel clears the listener under that lock, so a cancel that lands after the post
 * still stops the callback.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureListener<TResult> implements Listener<TResult> {

    public final Object lock = new Object();
    public final Executor executor;

    @Nullable
    @GuardedBy("mLock")
    public OnFailureListener listener;

    // Only notifies for tasks that neither succeeded nor were canceled.
    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful() || task.canceled) {
            return;
        } else {
            // This check only skips the post when the listener is already canceled; ResultNotifier
            // checks again when it runs.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new ResultNotifier(this, task));
        }
    }

    public FailureListener(Executor executor, OnFailureListener listener) {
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
