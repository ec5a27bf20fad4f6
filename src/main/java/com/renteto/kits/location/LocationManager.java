/*
 * Ties one location request to the shared permission handler. start registers this manager's
 * callback under its own request code, then either treats an already granted permission as an
 * answer or asks for it. Updates begin only when an allowing answer arrives while started, and
 * stop undoes both. Results go to the location listener and every answer goes to the permission
 * listener; either listener can be set at any time.
 */
package com.renteto.kits.location;

import android.content.Context;
import android.location.Location;

import com.renteto.kits.location.model.FusedLocationProviderClient;
import com.renteto.kits.location.model.LocationCallback;
import com.renteto.kits.location.model.LocationCallbackHolder;
import com.renteto.kits.location.model.LocationFactory;
import com.renteto.kits.location.model.LocationRequest;
import com.renteto.kits.location.permissions.OnPermissionGrantedListener;

/**
 * Runs location updates between start and stop; start asks for the permission first (from the
 * resumed activity) and reports the answer to the permission listener.
 */
public class LocationManager {

    private static final long INTERVAL = 10000L;
    private static int lastRequestCode;

    /**
     * Each manager takes the next code from a static counter (1, then 2, and so on), so several
     * managers keep separate callbacks with the permission handler.
     */
    private final int requestCode = ++lastRequestCode;

    private final FusedLocationProviderClient client;
    private final LocationRequest request;
    private final LocationCallbackHolder callback;
    private LocationListener locationListener;
    private PermissionListener permissionListener;
    private boolean started;
    private boolean answered;
    private boolean updating;

    private final OnPermissionGrantedListener onPermission = new OnPermissionGrantedListener() {
        @Override
        public void onPermissionGranted(boolean allowed) {
            answered = true;
            if (permissionListener != null) permissionListener.onPermissionUpdated(allowed);
            // A denial or an answer after stop starts nothing, and a second grant while updating
            // does not register the callback twice.
            if (allowed && started && !updating) {
                updating = true;
                client.requestLocationUpdates(request, callback);
            }
        }
    };

    LocationManager(LocationFactory factory, Context context) {
        client = factory.fusedClient(context);
        // Asks for high accuracy every 10 000 ms and accepts updates as often as every 5 000 ms.
        request = factory.request().setPriorityHighAccuracy().setInterval(INTERVAL)
                .setFastestInterval(INTERVAL / 2);
        callback = factory.callback(new LocationCallback() {
            @Override
            public void onLocationResult(Location location) {
                if (locationListener != null) locationListener.onLocationUpdated(location);
            }
        });
    }

    public LocationManager setLocationListener(LocationListener listener) {
        locationListener = listener;
        return this;
    }

    public LocationManager setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
        return this;
    }

    /**
     * A result that came while stopped (the permission dialog pauses the activity) is picked up
     * here instead of asking again.
     */
    public void start() {
        if (started) return;
        started = true;
        // Cleared before the callback is added, so the check that follows is true only if an
        // answer reached onPermission during addCallback.
        answered = false;
        LocationKit.permission().addCallback(requestCode, onPermission);
        if (answered) return;
        // An already granted permission counts as an answer without a dialog. Otherwise the
        // request goes out under this manager's code.
        if (LocationKit.permission().checkPermission()) onPermission.onPermissionGranted(true);
        else LocationKit.permission().request(requestCode);
    }

    public void stop() {
        if (!started) return;
        started = false;
        LocationKit.permission().removeCallback(requestCode);
        // Updates were registered only if a grant came while started, so removal is skipped
        // otherwise. answered is left as it is.
        if (updating) {
            updating = false;
            client.removeLocationUpdates(callback);
        }
    }

    public interface LocationListener {
        void onLocationUpdated(Location location);
    }

    public interface PermissionListener {
        void onPermissionUpdated(boolean isPermitted);
    }
}
