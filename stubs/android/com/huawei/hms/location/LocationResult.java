// Stand-in for Huawei HMS Location's LocationResult (not served), written for this project.
package com.huawei.hms.location;

import android.location.Location;

public final class LocationResult {
    private final Location last;

    public LocationResult(Location last) {
        this.last = last;
    }

    public Location getLastLocation() {
        return last;
    }
}
