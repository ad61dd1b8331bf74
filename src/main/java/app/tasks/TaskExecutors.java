/*
 * Holds a single main-thread executor shared by all callers.
 */
package app.tasks;

public final class TaskExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
