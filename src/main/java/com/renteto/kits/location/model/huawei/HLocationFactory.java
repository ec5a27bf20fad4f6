/*
 * Public entry point for the hms-backed implementation, which returns package-private H classes
 * behind the neutral interfaces so callers never touch hms types. Requests and holders from here
 * must be given to a client from here, because HLocationUtils casts them back to the H classes.
 */
package com.renteto.kits.location.model.huawei;

import android.app.Activity;
import android.content.Context;

import com.renteto.kits.location.model.FusedLocationProviderClient;
import com.renteto.kits.location.model.LocationCallback;
import com.renteto.kits.location.model.LocationCallbackHolder;
import com.renteto.kits.location.model.LocationFactory;
import com.renteto.kits.location.model.LocationRequest;

public class HLocationFactory implements LocationFactory {

    @Override
    public FusedLocationProviderClient fusedClient(Context context) {
        // Every call constructs a new client with its own hms delegate, and nothing is cached
        // between calls.
        return new HFusedLocationProviderClient(context);
    }

    @Override
    public FusedLocationProviderClient fusedClient(Activity activity) {
        return new HFusedLocationProviderClient(activity);
    }

    @Override
    public LocationRequest request() {
        return new HLocationRequest();
    }

    @Override
    public LocationCallbackHolder callback(LocationCallback callback) {
        return new HLocationCallbackHolder(callback);
    }

}
