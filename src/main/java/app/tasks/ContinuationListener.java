/*
 * Task listener that holds an executor, a Continuation and a target Task. On completion it posts a
 * ListenerRunnable, built from itself and the finished task, to that executor, so no work runs on
 * the completing thread here.
 */
package app.tasks;

import java.util.concurrent.Executor;

import common.ListenerRunnable;
import functions.Continuation;

public final class ContinuationListener<TResult, TContinuationResult> implements Listener<TResult> {

    public final Executor executor;
    public final Continuation continuation;
    public final Task<TContinuationResult> task;

    public ContinuationListener(Executor executor,
                                Continuation continuation,
                                Task<TContinuationResult> task) {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void cancel() {
        // Any call throws UnsupportedOperationException, so this listener must not be canceled.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onComplete(Task result) {
        executor.execute(new ListenerRunnable(this, result, 3, null));
    }
}
