/*
 * Fluent LocationRequest that stores every setting directly in an hms LocationRequest created at
 * construction, which HLocationUtils later passes to the hms client. Each setter changes this
 * single instance and returns it. For example,
 * request().setFastestInterval(5000).setSmallestDisplacement(10f) configures one object with a
 * 5-second fastest interval and 10 metres.
 */
package com.renteto.kits.location.model.huawei;

import com.renteto.kits.location.model.LocationRequest;

class HLocationRequest implements LocationRequest {

    /**
     * Package-visible so HLocationUtils can unwrap it; setters called after a request has been
     * made still change this same delegate object.
     */
    final com.huawei.hms.location.LocationRequest delegate;

    HLocationRequest() {
        delegate = com.huawei.hms.location.LocationRequest.create();
    }

    /**
     * Used by the four priority methods, each of which passes a fixed integer code and returns
     * this so the chain continues.
     */
    private LocationRequest setPriority(int priority) {
        delegate.setPriority(priority);
        return this;
    }

    @Override
    public LocationRequest setPriorityBalanced() {
        // GLocationRequest passes these same integer codes for the matching methods.
        return setPriority(102);
    }

    @Override
    public LocationRequest setPriorityHighAccuracy() {
        return setPriority(100);
    }

    @Override
    public LocationRequest setPriorityLowPower() {
        return setPriority(104);
    }

    @Override
    public LocationRequest setPriorityNoPower() {
        return setPriority(105);
    }

    @Override
    public LocationRequest setInterval(long millis) {
        delegate.setInterval(millis);
        return this;
    }

    @Override
    public LocationRequest setFastestInterval(long millis) {
        delegate.setFastestInterval(millis);
        return this;
    }

    @Override
    public LocationRequest setMaxWaitTime(long millis) {
        delegate.setMaxWaitTime(millis);
        return this;
    }

    @Override
    public LocationRequest setExpirationDuration(long millis) {
        delegate.setExpirationDuration(millis);
        return this;
    }

    @Override
    public LocationRequest setExpirationTime(long millis) {
        delegate.setExpirationTime(millis);
        return this;
    }

    @Override
    public LocationRequest setNumUpdates(int numUpdates) {
        delegate.setNumUpdates(numUpdates);
        return this;
    }

    @Override
    public LocationRequest setSmallestDisplacement(float smallestDisplacementMeters) {
        delegate.setSmallestDisplacement(smallestDisplacementMeters);
        return this;
    }
}
