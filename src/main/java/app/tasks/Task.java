/*
 * Holds the outcome of one asynchronous operation behind a single lock. setResult or setException
 * may be called just once: a second call of either throws IllegalStateException. Readers take the
 * same lock; getResult throws until the task completes and rethrows a stored failure wrapped in
 * RuntimeExecutionException. After completion the listener queue is drained with this task,
 * outside the lock.
 */
package app.tasks;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;

import javax.annotation.concurrent.GuardedBy;

/**
 * Result of an asynchronous operation. It completes once, with a result or an exception, and then
 * notifies the listeners waiting in its queue.
 */
public final class Task<TResult> {

    public final Object lock = new Object();
    public final ListenerQueue<TResult> listenerQueue = new ListenerQueue<>();

    @GuardedBy("lock")
    public boolean completed;

    @GuardedBy("lock")
    public volatile boolean canceled;

    @GuardedBy("lock")
    public TResult result;

    @GuardedBy("lock")
    public Exception exception;

    public final boolean isSuccessful() {
        synchronized (lock) {
            return completed && !canceled && exception == null;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public final TResult getResult() {
        synchronized (lock) {
            if (!completed) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public final void setResult(TResult result) {
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.result = result;
        }
        // Draining happens after the synchronized block, so listener code never runs while lock is
        // held and other threads calling the getters are not blocked by it.
        listenerQueue.drain(this);
    }

    public final void setException(Exception exception) {
        // A null exception is refused before locking, because isSuccessful and getResult tell
        // failure from success only by exception being non-null.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.exception = exception;
        }
        listenerQueue.drain(this);
    }

    @GuardedBy("lock")
    private void checkNotComplete() {
        if (completed) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
