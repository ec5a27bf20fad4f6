/*
 * Holds the app-wide state behind location: a shared Google-backed factory, plus the application
 * context and permission handler set by init. Each createManager call builds a new manager over
 * that shared state, so init must run before it and before any use of permission().
 */
package com.renteto.kits.location;

import android.content.Context;
import android.location.Location;

import com.renteto.kits.location.internal.ActivityProvider;
import com.renteto.kits.location.model.LocationFactory;
import com.renteto.kits.location.model.google.GLocationFactory;
import com.renteto.kits.location.permissions.LocationPermissionHandler;

/**
 * Static entry point for location updates and the location permission; initialised by
 * ActivityProvider when the application starts.
 */
public class LocationKit {

    private static final LocationFactory factory = new GLocationFactory();
    private static Context appContext;
    private static LocationPermissionHandler permission;

    private LocationKit() {
        // no instance
    }

    public static void init(Context context, ActivityProvider activityProvider) {
        // The application context is kept instead of the passed one, so the static field never
        // holds an activity.
        appContext = context.getApplicationContext();
        permission = new LocationPermissionHandler(appContext, activityProvider);
    }

    public static LocationManager createManager() {
        return new LocationManager(factory, appContext);
    }

    public static LocationPermissionHandler permission() {
        return permission;
    }

    /**
     * Distance in metres along the WGS84 ellipsoid.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        // Only the first slot of results is needed, and it receives the distance.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
