// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doTask() on a thread pool. onTaskStarted is called on the main thread before doTask, then
 * onTaskSuccess or onTaskFail and finally onTaskEnded are posted to the main thread. Each callback
 * gets the target passed to the constructor.
 */
public abstract class BackgroundTask<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "BackgroundTask");
        thread.setDaemon(true);
        return thread;
    });

    private final T target;

    protected BackgroundTask(T target) {
        this.target = target;
    }

    public void exec() {
        Handler main = new Handler(Looper.getMainLooper());
        Runnable start = () -> {
            onTaskStarted(target);
            EXECUTOR.execute(() -> run(main));
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private void run(Handler main) {
        Exception error = null;
        try {
            doTask();
        } catch (Throwable t) {
            error = t instanceof Exception ? (Exception) t : new RuntimeException(t);
        }
        final Exception result = error;
        main.post(() -> {
            if (result == null) {
                onTaskSuccess(target);
            } else {
                onTaskFail(target, result);
            }
            onTaskEnded(target);
        });
    }

    protected abstract void doTask() throws Exception;

    protected void onTaskStarted(T target) {
    }

    protected void onTaskSuccess(T target) {
    }

    protected void onTaskFail(T target, Exception error) {
        Log.w("BackgroundTask", "Task " + getClass().getName() + " failed", error);
    }

    protected void onTaskEnded(T target) {
    }

}
