// Stand-in for Google Play services' fused location client, written for this project: serves the location set on the
// stand-in device (setDeviceLocation; none until set) and hands each new one to the active callbacks on their looper.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Registration> active = new LinkedHashMap<>();
    private static Location device;
    private static boolean mockMode;

    private static final class Registration {
        final LocationRequest request;
        final Handler handler;
        int delivered;

        Registration(LocationRequest request, Looper looper) {
            this.request = request;
            this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        }
    }

    FusedLocationProviderClient() {
    }

    public static void setDeviceLocation(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy is fixed at 10 meters here, while the real fused provider reports an estimated
        // accuracy for each fix.
        location.setAccuracy(10f);
        setDevice(location);
    }

    private static synchronized void setDevice(Location location) {
        location.setTime(System.currentTimeMillis());
        device = location;
        for (LocationCallback callback : new ArrayList<>(active.keySet())) deliver(callback);
    }

    /**
     * Updates arrive only when a new device location is set, and the request's interval is never
     * read, whereas the real client delivers updates at roughly the requested interval.
     */
    private static void deliver(LocationCallback callback) {
        Registration r = active.get(callback);
        Location location = new Location(device);
        if (System.currentTimeMillis() > r.request.expirationTime || ++r.delivered > r.request.numUpdates) {
            active.remove(callback);
            return;
        }
        r.handler.post(() -> {
            synchronized (FusedLocationProviderClient.class) {
                if (active.get(callback) != r) return;
            }
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        });
    }

    public Task<Location> getLastLocation() {
        synchronized (FusedLocationProviderClient.class) {
            return Task.forResult(device == null ? null : new Location(device));
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        synchronized (FusedLocationProviderClient.class) {
            active.put(callback, new Registration(request, looper));
            if (device != null) deliver(callback);
        }
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (FusedLocationProviderClient.class) {
            active.remove(callback);
        }
        return Task.forResult(null);
    }

    public Task<Void> setMockMode(boolean isMockMode) {
        synchronized (FusedLocationProviderClient.class) {
            mockMode = isMockMode;
        }
        return Task.forResult(null);
    }

    public Task<Void> setMockLocation(Location location) {
        synchronized (FusedLocationProviderClient.class) {
            if (!mockMode) return Task.forException(new SecurityException("mock mode is off"));
            setDevice(new Location(location));
        }
        return Task.forResult(null);
    }
}
