// Stand-in for Google Play services' Task, written for this project: an already finished task whose listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public boolean isCanceled() {
        return false;
    }

    /**
     * Failure comes out as a plain RuntimeException wrapping the cause, where Play services throws
     * RuntimeExecutionException.
     */
    public T getResult() {
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    private Task<T> post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        return isSuccessful() ? post(() -> l.onSuccess(result)) : this;
    }

    public Task<T> addOnFailureListener(OnFailureListener l) {
        return isSuccessful() ? this : post(() -> l.onFailure(exception));
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
        return post(() -> l.onComplete(this));
    }

    /**
     * The listener is never called, since a task here is never canceled.
     */
    public Task<T> addOnCanceledListener(OnCanceledListener l) {
        return this;
    }
}
