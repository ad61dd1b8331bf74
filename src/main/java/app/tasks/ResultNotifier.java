/*
 * Runnable posted by FailureListener that, when it runs, delivers the task's exception to the
 * owner's current OnFailureListener.
 */
package app.tasks;

import java.util.Objects;

import com.google.android.gms.tasks.OnFailureListener;

public final class ResultNotifier implements Runnable {

    public final FailureListener owner;
    public final Task task;

    public ResultNotifier(FailureListener failureListener, Task task) {
        owner = failureListener;
        this.task = task;
    }

    @Override
    public final void run() {
        // The owner's lock is held across the callback. A cancel on another thread therefore waits
        // until onFailure returns, and a cancel that got in first leaves listener null so the call
        // is skipped.
        synchronized (owner.lock) {
            OnFailureListener listener = owner.listener;
            if (listener != null) {
                Exception e = task.getException();
                // A failed task with no exception makes this throw NullPointerException with the
                // message "null reference".
                Objects.requireNonNull(e, "null reference");
                listener.onFailure(e);
            }
        }
    }
}
