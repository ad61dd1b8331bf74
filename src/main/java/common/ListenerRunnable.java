package common;

import app.tasks.ContinuationListener;
import app.tasks.ListenerWrapper;
import app.tasks.SuccessListener;
import app.tasks.Task;

/**
 * Runs one completion callback of a task on the listener's executor. kind picks the listener:
 * 3 ContinuationListener, 4 ListenerWrapper, 5 SuccessListener.
 */
public final class ListenerRunnable implements Runnable {
    public final Object listener;
    public final Task task;
    public final int kind;

    /**
     * The last argument is unused.
     */
    public ListenerRunnable(Object listener, Task task, int kind, Object unused) {
        this.listener = listener;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                ContinuationListener continuationListener = (ContinuationListener) listener;
                Object result;
                try {
                    result = continuationListener.continuation.then(task);
                } catch (Exception e) {
                    // The follow-on task fails with what the continuation threw.
                    continuationListener.task.setException(e);
                    return;
                }
                continuationListener.task.setResult(result);
                return;
            }
            case 4: {
                ListenerWrapper wrapper = (ListenerWrapper) listener;
                // Checked again under the lock, because cancel may have run since this was queued.
                synchronized (wrapper.lock) {
                    if (wrapper.listener != null) {
                        wrapper.listener.onComplete(task);
                    }
                }
                return;
            }
            case 5: {
                SuccessListener successListener = (SuccessListener) listener;
                synchronized (successListener.lock) {
                    if (successListener.listener != null) {
                        successListener.listener.onSuccess(task.getResult());
                    }
                }
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown listener kind " + kind);
        }
    }
}
