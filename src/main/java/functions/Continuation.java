package functions;

import app.tasks.Task;

/**
 * Work that runs when a task completes and produces the result of a follow-on task.
 */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
