/*
 * Bridges gms location results to a neutral LocationCallback by forwarding only the last location
 * of each result.
 */
package com.renteto.kits.location.model.google;

import android.location.Location;

import com.renteto.kits.location.model.LocationCallbackHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class GLocationCallbackHolder implements LocationCallbackHolder {

    /**
     * Built once in the constructor, so every request and removal made with this holder passes the
     * same gms callback object.
     */
    final LocationCallback delegate;

    GLocationCallbackHolder(final com.renteto.kits.location.model.LocationCallback callback) {
        this.delegate = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result or a null last location is dropped, so the wrapped callback is
                // only called with a non-null Location.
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
