package com.renteto.kits.map.model;

/**
 * A pair of latitude and longitude coordinates, stored as degrees.
 */
public interface LatLng {
    /**
     * Both values are in degrees. At latitude ±90, SphericalMercatorProjection produces an
     * infinite y.
     */
    double getLatitude();
    double getLongitude();
}
