// Stand-in for Huawei HMS Location's LocationCallback (not served), written for this project.
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
