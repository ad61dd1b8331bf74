package app.tasks;

import android.os.Looper;

import java.util.concurrent.Executor;

import handlers.MainThreadHandler;

/**
 * Executor that posts each runnable to the main looper's handler.
 */
public final class MainThreadExecutor implements Executor {

    public final MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
