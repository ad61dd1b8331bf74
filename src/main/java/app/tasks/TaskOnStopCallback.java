/*
 * Ties listeners to an Activity's stop event through the Play services lifecycle fragment.
 * getInstance returns the callback already registered on the activity under the key
 * "TaskOnStopCallback", or creates one. The constructor registers each new callback under that
 * key, so a later getInstance finds it. onStop works through the weak references in listeners and
 * then empties the list.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import com.google.android.gms.common.api.internal.LifecycleFragment;

public final class TaskOnStopCallback extends LifecycleCallback {

    /**
     * Entries are WeakReferences to Listener, so this callback does not keep listeners alive. Code
     * touching the list must synchronize on it, as onStop does.
     */
    public final ArrayList listeners = new ArrayList();

    public TaskOnStopCallback(LifecycleFragment lifecyclefragment) {
        super(lifecyclefragment);
        lifecyclefragment.addCallback("TaskOnStopCallback", this);
    }

    public static TaskOnStopCallback getInstance(Activity activity) {
        LifecycleFragment lifecyclefragment = LifecycleCallback.getFragment(activity);
        TaskOnStopCallback taskonstopcallback = lifecyclefragment.getCallbackOrNull("TaskOnStopCallback", TaskOnStopCallback.class);
        if (taskonstopcallback == null) {
            taskonstopcallback = new TaskOnStopCallback(lifecyclefragment);
        }
        return taskonstopcallback;
    }

    // Cancels every registered listener that is still alive.
    @Override
    public final void onStop() {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                WeakReference weakreference = (WeakReference) iterator.next();
                Listener listener = (Listener) weakreference.get();
                if (listener != null) {
                    listener.cancel();
                }
            }
            // Clearing after canceling means each stop cancels a listener once, and stale
            // references do not pile up.
            listeners.clear();
        }
    }
}
