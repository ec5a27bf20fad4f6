package com.renteto.kits.map;

import com.renteto.kits.map.model.LatLng;

/**
 * Utilities for common geometric calculations.
 */
class MapUtils {
    /**
     * Mean Earth radius in meters; distances scale linearly with it.
     */
    private static final double EARTH_RADIUS = 6371009;

    private MapUtils() {
        // private
    }

    /**
     * Returns the distance between {@code from} and {@code to}, in meters.
     */
    static double computeDistanceBetween(LatLng from, LatLng to) {
        // Example: a quarter turn (pi/2 rad) gives about 10,007,557 m.
        return computeAngleBetween(from, to) * EARTH_RADIUS;
    }

    /**
     * Returns the angle between two LatLngs, in radians. This is the same as the distance
     * on the unit sphere.
     */
    private static double computeAngleBetween(LatLng from, LatLng to) {
        return distanceRadians(
                Math.toRadians(from.getLatitude()),
                Math.toRadians(from.getLongitude()),
                Math.toRadians(to.getLatitude()),
                Math.toRadians(to.getLongitude())
        );
    }

    /**
     * Returns the haversine distance between two LatLngs, in radians. The arguments are in
     * radians.
     */
    private static double distanceRadians(double lat1, double lng1, double lat2, double lng2) {
        // Longitude difference sign does not matter since hav is even.
        return arcHav(havDistance(lat1, lat2, lng1 - lng2));
    }

    /**
     * Returns the arc haversine in radians.
     */
    private static double arcHav(double x) {
        // Inverse of hav; x must be in [0, 1], and rounding just above 1 makes asin return NaN.
        return 2 * Math.asin(Math.sqrt(x));
    }

    /**
     * Returns the haversine of the difference in latitude plus the product of cos lat1, cos lat2
     * and the haversine of (lng1 - lng2).
     */
    private static double havDistance(double lat1, double lat2, double dLng) {
        // Example: both points on the equator, 90 degrees apart: hav(0) + hav(pi/2)*1*1 = 0.5,
        // arcHav gives pi/2.
        return hav(lat1 - lat2) + hav(dLng) * Math.cos(lat1) * Math.cos(lat2);
    }

    /**
     * Returns haversine(angle-in-radians).
     */
    private static double hav(double x) {
        double sinHalf = Math.sin(x * 0.5);
        // sin squared of half the angle, always in [0, 1].
        return sinHalf * sinHalf;
    }
}
