/*
 * Wraps an OnCompleteHandler so that a finished task, successful or not, is handed to a
 * ListenerRunnable on the given executor. The handler is read and cleared under a lock, and once
 * cancel sets it to null, later completions post nothing.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import common.ListenerRunnable;

public final class ListenerWrapper<TResult> implements Listener<TResult> {

    public final Object lock = new Object();
    public final Executor executor;

    @Nullable
    @GuardedBy("mLock")
    public OnCompleteHandler<TResult> listener;

    @Override
    public final void onComplete(Task task) {
        synchronized (lock) {
            // Skips the post when already canceled; a cancel that arrives after the post is not
            // stopped by this check.
            if (listener == null) {
                return;
            }
        }
        executor.execute(new ListenerRunnable(this, task, 4, null));
    }

    public ListenerWrapper(Executor executor,
                           OnCompleteHandler<TResult> listener) {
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
