/*
 * Adapts the hms fused location client to the neutral FusedLocationProviderClient by sending each
 * call to one delegate and wrapping every returned hmf task in an HTask through HLocationUtils.
 * Requests and holders are turned back into hms objects by the same helper. They must therefore
 * come from HLocationFactory, or the casts there fail.
 */
package com.renteto.kits.location.model.huawei;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.renteto.kits.location.model.FusedLocationProviderClient;
import com.renteto.kits.location.model.LocationCallbackHolder;
import com.renteto.kits.location.model.LocationRequest;
import com.renteto.kits.location.model.Task;
import com.huawei.hms.location.LocationServices;

class HFusedLocationProviderClient implements FusedLocationProviderClient {

    /**
     * Obtained once in the constructor and reused by every call, so a request and its later
     * removal through one instance reach the same hms client.
     */
    private final com.huawei.hms.location.FusedLocationProviderClient delegate;

    HFusedLocationProviderClient(Context context) {
        delegate = LocationServices.getFusedLocationProviderClient(context);
    }

    HFusedLocationProviderClient(Activity activity) {
        delegate = LocationServices.getFusedLocationProviderClient(activity);
    }

    @Override
    public Task<Location> getLastLocation() {
        return HLocationUtils.convert(delegate.getLastLocation());
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest locationRequest,
                                             LocationCallbackHolder holder) {
        // The request and holder are unwrapped to their hms delegates, and the third argument, a
        // Looper, is passed as null.
        return HLocationUtils.convert(
                delegate.requestLocationUpdates(
                HLocationUtils.convert(locationRequest),
                HLocationUtils.convert(holder),
                null));
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallbackHolder holder) {
        // Removal must use the holder given to the request, since its stored hms callback is the
        // object named here.
        return HLocationUtils.convert(delegate.removeLocationUpdates(HLocationUtils.convert(holder)));
    }

    @Override
    public Task<Void> setMockMode(boolean isMockMode) {
        return HLocationUtils.convert(delegate.setMockMode(isMockMode));
    }

    @Override
    public Task<Void> setMockLocation(Location mockLocation) {
        return HLocationUtils.convert(delegate.setMockLocation(mockLocation));
    }

}
