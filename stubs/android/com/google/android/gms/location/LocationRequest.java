// Stand-in for Google Play services' LocationRequest, written for this project: keeps the expiry and numUpdates the client honours.
package com.google.android.gms.location;

/**
 * Priority, both intervals, max wait and smallest displacement are ignored here, though Play
 * services keeps each of them.
 */
public final class LocationRequest {
    long expirationTime = Long.MAX_VALUE;
    int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        expirationTime = System.currentTimeMillis() + millis;
        return this;
    }

    public LocationRequest setExpirationTime(long millis) {
        expirationTime = millis;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        return this;
    }
}
