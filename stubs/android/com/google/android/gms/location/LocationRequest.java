// Stand-in for Google Play services' LocationRequest, written for this project: keeps the settings; the client honours numUpdates.
package com.google.android.gms.location;

public final class LocationRequest {
    int priority = 102;
    long interval, fastestInterval, maxWaitTime, expirationTime = Long.MAX_VALUE;
    int numUpdates = Integer.MAX_VALUE;
    float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        maxWaitTime = millis;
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
        smallestDisplacement = meters;
        return this;
    }
}
