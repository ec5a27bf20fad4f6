/*
 * Public entry point for the gms-backed implementation, which hands out package-private G classes
 * behind the neutral interfaces so callers never handle gms types. Requests and holders from here
 * must go to a client from here, since GLocationUtils casts them back to the G classes.
 */
package com.renteto.kits.location.model.google;

import android.app.Activity;
import android.content.Context;

import com.renteto.kits.location.model.FusedLocationProviderClient;
import com.renteto.kits.location.model.LocationCallback;
import com.renteto.kits.location.model.LocationCallbackHolder;
import com.renteto.kits.location.model.LocationFactory;
import com.renteto.kits.location.model.LocationRequest;

public class GLocationFactory implements LocationFactory {

    @Override
    public FusedLocationProviderClient fusedClient(Context context) {
        // Each call builds a new client with its own gms delegate, and nothing is cached between
        // calls.
        return new GFusedLocationProviderClient(context);
    }

    @Override
    public FusedLocationProviderClient fusedClient(Activity activity) {
        return new GFusedLocationProviderClient(activity);
    }

    @Override
    public LocationRequest request() {
        return new GLocationRequest();
    }

    @Override
    public LocationCallbackHolder callback(LocationCallback callback) {
        return new GLocationCallbackHolder(callback);
    }

}
