package app.tasks;

/**
 * Callback for a finished task, whatever its outcome; it receives the task itself.
 */
public interface OnCompleteHandler<TResult> {

    /**
     * Called when the {@link Task} has completed.
     *
     * @param task The {@link Task} that has completed.
     */
    void onComplete(Task task);
}
