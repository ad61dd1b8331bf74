/*
 * Executor that posts each runnable to a Handler on the main looper, so work runs later on the
 * main thread in the order it was posted.
 */
package app.tasks;

import android.os.Looper;

import java.util.concurrent.Executor;

import android.os.Handler;

public final class MainThreadExecutor implements Executor {

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
