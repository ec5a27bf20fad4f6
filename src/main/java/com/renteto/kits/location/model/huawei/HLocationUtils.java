/*
 * Converts between the neutral model types and hms types: hmf tasks are wrapped in a new HTask,
 * and requests and holders are unwrapped to the delegate inside them.
 */
package com.renteto.kits.location.model.huawei;

import com.renteto.kits.location.model.LocationCallbackHolder;
import com.renteto.kits.location.model.Task;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;

class HLocationUtils {

    private HLocationUtils() { /* Utility class. */ }

    static <R> Task<R> convert(com.huawei.hmf.tasks.Task<R> delegate) {
        return new HTask<>(delegate);
    }

    static LocationRequest convert(com.renteto.kits.location.model.LocationRequest locationRequest) {
        // Only an HLocationRequest is accepted; another implementation throws ClassCastException,
        // and null throws NullPointerException.
        return ((HLocationRequest) locationRequest).delegate;
    }

    static LocationCallback convert(LocationCallbackHolder holder) {
        return ((HLocationCallbackHolder) holder).delegate;
    }

}
