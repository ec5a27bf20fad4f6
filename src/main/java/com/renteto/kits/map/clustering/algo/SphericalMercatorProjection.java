package com.renteto.kits.map.clustering.algo;

import com.renteto.kits.map.model.LatLng;

/**
 * Projects LatLng coordinates onto a 2D Cartesian coordinate system using the spherical Mercator
 * projection.
 */
class SphericalMercatorProjection {
    private final double worldWidth;

    /**
     * @param worldWidth the measured width and height (they're square) of the world map.
     * When projecting coordinates onto the unit square, this number will end up as the scale
     * factor.
     */
    SphericalMercatorProjection(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    Point toPoint(LatLng latLng) {
        // Longitude -180..180 maps to 0..1 before scaling. For example, longitude 90 gives 0.75.
        double x = latLng.getLongitude() / 360 + .5;
        double siny = Math.sin(Math.toRadians(latLng.getLatitude()));
        // Latitude 0 gives 0.5, and northern latitudes give smaller y. At ±90 the division or log
        // is infinite, so y is infinite.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / - (2 * Math.PI) + .5;

        return new Point(x * worldWidth, y * worldWidth);
    }
}
