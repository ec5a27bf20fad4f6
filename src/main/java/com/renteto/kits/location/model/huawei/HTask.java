/*
 * Wraps an hmf Task behind the neutral Task interface, passing state and result queries through
 * unchanged. Each listener is wrapped in an anonymous hmf listener that forwards to it. The add
 * methods return this wrapper rather than a new task, so chained registrations all attach to the
 * same underlying hmf task.
 */
package com.renteto.kits.location.model.huawei;

import com.renteto.kits.location.model.Task;

class HTask<R> implements Task<R> {

    private final com.huawei.hmf.tasks.Task<R> delegate;

    HTask(com.huawei.hmf.tasks.Task<R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isComplete() {
        return delegate.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return delegate.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public R getResult() {
        // The call goes straight to the hmf task with no catch, so any exception it throws for an
        // unfinished or failed task reaches the caller.
        return delegate.getResult();
    }

    @Override
    public Exception getException() {
        return delegate.getException();
    }

    @Override
    public Task<R> addOnSuccessListener(final OnSuccessListener<R> listener) {
        // Each call registers a fresh adapter, so registering one listener twice makes it run
        // twice.
        delegate.addOnSuccessListener(new com.huawei.hmf.tasks.OnSuccessListener<R>() {
            @Override
            public void onSuccess(R r) {
                listener.onSuccess(r);
            }
        });
        return this;
    }

    @Override
    public Task<R> addOnFailureListener(final OnFailureListener listener) {
        delegate.addOnFailureListener(new com.huawei.hmf.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
            }
        });
        return this;
    }

    @Override
    public Task<R> addOnCompleteListener(final OnCompleteListener<R> listener) {
        delegate.addOnCompleteListener(new com.huawei.hmf.tasks.OnCompleteListener<R>() {
            @Override
            public void onComplete(com.huawei.hmf.tasks.Task<R> task) {
                // The listener receives this wrapper rather than the hmf task, so it only deals
                // with the neutral Task type.
                listener.onComplete(HTask.this);
            }
        });
        return this;
    }

    @Override
    public Task<R> addOnCanceledListener(final OnCanceledListener listener) {
        delegate.addOnCanceledListener(new com.huawei.hmf.tasks.OnCanceledListener() {
            @Override
            public void onCanceled() {
                listener.onCanceled();
            }
        });
        return this;
    }

}
