/*
 * Contract shared by task listeners: onComplete receives the finished task, and cancel asks the
 * listener to stop notifying.
 */
package app.tasks;

public interface Listener<TResult> {

    void cancel();

    void onComplete(Task task);
}
