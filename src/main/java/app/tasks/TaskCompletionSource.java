/*
 * Owns a Task and completes it from the producer side; setResult and setException simply delegate
 * to that Task.
 */
package app.tasks;

import java.util.Objects;

import com.google.android.gms.common.internal.Preconditions;

public final class TaskCompletionSource<TResult> {

    public final Task<TResult> task = new Task<>();

    /**
     * Returns false with no change if the task has already completed. Otherwise it marks the task
     * completed and stores the exception under the task's lock, then drains listeners outside that
     * lock so their callbacks cannot hold up other completers.
     */
    public final boolean trySetException(Exception exception) {
        Task<TResult> task = this.task;
        Objects.requireNonNull(task);
        // A null exception throws NullPointerException with this message before the task is
        // touched.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            if (task.completed) {
                return false;
            }
            task.completed = true;
            task.exception = exception;
        }
        task.listenerQueue.drain(task);
        return true;
    }

    public final void setException(Exception exception) {
        task.setException(exception);
    }

    public final void setResult(TResult result) {
        task.setResult(result);
    }
}
