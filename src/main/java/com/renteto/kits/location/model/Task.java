/*
 * Library-neutral view of an asynchronous result, offering state and result queries plus listener
 * registration. Each add method returns a Task so that registrations can be chained, and the
 * nested interfaces are the callbacks those methods accept.
 */
package com.renteto.kits.location.model;

public interface Task<R> {

    boolean isComplete();

    boolean isSuccessful();

    boolean isCanceled();

    R getResult();

    Exception getException();

    Task<R> addOnSuccessListener(OnSuccessListener<R> listener);
    Task<R> addOnFailureListener(OnFailureListener listener);
    Task<R> addOnCompleteListener(OnCompleteListener<R> listener);
    Task<R> addOnCanceledListener(OnCanceledListener listener);

    interface OnSuccessListener<R> {
        void onSuccess(R result);
    }

    interface OnFailureListener {
        void onFailure(Exception e);
    }

    interface OnCompleteListener<R> {
        void onComplete(Task<R> task);
    }

    interface OnCanceledListener {
        void onCanceled();
    }

}
