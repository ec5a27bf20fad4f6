/*
 * Adapts the gms fused location client to the neutral FusedLocationProviderClient by forwarding
 * every call to one delegate and wrapping each returned gms task in a GTask through
 * GLocationUtils. Requests and holders are unwrapped back to gms objects by the same helper. That
 * means they must come from GLocationFactory, or the casts there throw.
 */
package com.renteto.kits.location.model.google;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.renteto.kits.location.model.FusedLocationProviderClient;
import com.renteto.kits.location.model.LocationCallbackHolder;
import com.renteto.kits.location.model.LocationRequest;
import com.renteto.kits.location.model.Task;
import com.google.android.gms.location.LocationServices;

class GFusedLocationProviderClient implements FusedLocationProviderClient {

    /**
     * Created once per instance and used by every call, so updates requested and removed through
     * one instance reach the same gms client.
     */
    private final com.google.android.gms.location.FusedLocationProviderClient delegate;

    GFusedLocationProviderClient(Context context) {
        delegate = LocationServices.getFusedLocationProviderClient(context);
    }

    GFusedLocationProviderClient(Activity activity) {
        delegate = LocationServices.getFusedLocationProviderClient(activity);
    }

    @Override
    public Task<Location> getLastLocation() {
        return GLocationUtils.convert(delegate.getLastLocation());
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest locationRequest,
                                             LocationCallbackHolder holder) {
        // The request and holder are unwrapped to their gms delegates, and the third argument, a
        // Looper, is passed as null.
        return GLocationUtils.convert(
                delegate.requestLocationUpdates(
                GLocationUtils.convert(locationRequest),
                GLocationUtils.convert(holder),
                null));
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallbackHolder holder) {
        // Pass the same holder that was used for the request, because its stored gms callback is
        // the object this removal names.
        return GLocationUtils.convert(delegate.removeLocationUpdates(GLocationUtils.convert(holder)));
    }

    @Override
    public Task<Void> setMockMode(boolean isMockMode) {
        return GLocationUtils.convert(delegate.setMockMode(isMockMode));
    }

    @Override
    public Task<Void> setMockLocation(Location mockLocation) {
        return GLocationUtils.convert(delegate.setMockLocation(mockLocation));
    }

}
