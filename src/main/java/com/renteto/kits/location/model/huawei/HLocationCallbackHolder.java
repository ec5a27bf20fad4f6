/*
 * Bridges hms location results to a neutral LocationCallback by forwarding only the last location
 * of each result.
 */
package com.renteto.kits.location.model.huawei;

import android.location.Location;

import com.renteto.kits.location.model.LocationCallbackHolder;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationResult;

class HLocationCallbackHolder implements LocationCallbackHolder {

    /**
     * Created once per holder, so each request and removal made with this holder passes the same
     * hms callback object.
     */
    final LocationCallback delegate;

    HLocationCallbackHolder(final com.renteto.kits.location.model.LocationCallback callback) {
        this.delegate = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Null results and null last locations are skipped, so the wrapped callback only
                // receives a non-null Location.
                if (locationResult != null) {
                    Location location = locationResult.getLastLocation();
                    if (location != null) {
                        callback.onLocationResult(location);
                    }
                }
            }
        };
    }

}
