/*
 * Converts between the neutral model types and gms types: gms tasks are wrapped in a new GTask,
 * while requests and holders are unwrapped to the delegate they carry.
 */
package com.renteto.kits.location.model.google;

import com.renteto.kits.location.model.LocationCallbackHolder;
import com.renteto.kits.location.model.Task;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

class GLocationUtils {

    private GLocationUtils() { /* Utility class. */ }

    static <R> Task<R> convert(com.google.android.gms.tasks.Task<R> delegate) {
        return new GTask<>(delegate);
    }

    static LocationRequest convert(com.renteto.kits.location.model.LocationRequest locationRequest) {
        // Only a GLocationRequest is accepted; any other implementation throws ClassCastException,
        // and null throws NullPointerException.
        return ((GLocationRequest) locationRequest).delegate;
    }

    static LocationCallback convert(LocationCallbackHolder holder) {
        return ((GLocationCallbackHolder) holder).delegate;
    }

}
