// Stand-in for Huawei HMF's Task (not served), written for this project: an already successful task whose listeners run on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return true;
    }

    public boolean isCanceled() {
        return false;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }

    private Task<T> post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> l) {
        return post(() -> l.onSuccess(result));
    }

    /**
     * Dropped, as no task here fails; an HMS task that fails calls it.
     */
    public Task<T> addOnFailureListener(OnFailureListener l) {
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
        return post(() -> l.onComplete(this));
    }

    public Task<T> addOnCanceledListener(OnCanceledListener l) {
        return this;
    }
}
