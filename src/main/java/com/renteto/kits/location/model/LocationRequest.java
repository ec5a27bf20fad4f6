/*
 * Fluent builder of location update settings, where each setter returns a LocationRequest so calls
 * can be chained. The four priority methods each select one priority level, and the time setters
 * take milliseconds.
 */
package com.renteto.kits.location.model;

public interface LocationRequest {

    LocationRequest setPriorityBalanced();
    LocationRequest setPriorityHighAccuracy();
    LocationRequest setPriorityLowPower();
    LocationRequest setPriorityNoPower();

    LocationRequest setInterval(long millis);

    LocationRequest setFastestInterval(long millis);

    LocationRequest setMaxWaitTime(long millis);

    LocationRequest setExpirationDuration(long millis);

    LocationRequest setExpirationTime(long millis);

    LocationRequest setNumUpdates(int numUpdates);

    LocationRequest setSmallestDisplacement(float smallestDisplacementMeters);

}
