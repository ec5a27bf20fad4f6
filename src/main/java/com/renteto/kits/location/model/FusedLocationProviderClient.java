/*
 * Library-neutral contract for a location client, covering the last known location, starting and
 * stopping updates, and mock locations, each returned as an asynchronous Task.
 */
package com.renteto.kits.location.model;

import android.location.Location;

public interface FusedLocationProviderClient {

    Task<Location> getLastLocation();

    Task<Void> requestLocationUpdates(LocationRequest locationRequest,
                                      LocationCallbackHolder holder);

    Task<Void> removeLocationUpdates(LocationCallbackHolder holder);

    Task<Void> setMockMode(boolean isMockMode);

    Task<Void> setMockLocation(Location mockLocation);

}
