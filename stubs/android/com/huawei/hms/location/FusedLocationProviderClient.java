// Stand-in for Huawei HMS Location's fused client (not served), written for this project: with no HMS Core there is no
// fix, except a mock location in mock mode, which goes to the registered callbacks.
package com.huawei.hms.location;

import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class FusedLocationProviderClient {
    private final Set<LocationCallback> callbacks = new LinkedHashSet<>();
    private boolean mockMode;
    private Location last;

    FusedLocationProviderClient() {
    }

    public Task<Location> getLastLocation() {
        return Task.forResult(last);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callbacks.add(callback);
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return Task.forResult(null);
    }

    public Task<Void> setMockMode(boolean isMockMode) {
        mockMode = isMockMode;
        return Task.forResult(null);
    }

    public Task<Void> setMockLocation(Location location) {
        if (mockMode) {
            last = location;
            // Callbacks run at once on the calling thread, not on the looper given when
            // registering, as HMS Location does.
            for (LocationCallback c : callbacks) c.onLocationResult(new LocationResult(location));
        }
        return Task.forResult(null);
    }
}
