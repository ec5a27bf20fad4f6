package com.renteto.kits.map.model;

/**
 * An immutable class representing a latitude/longitude aligned rectangle.
 */
public interface LatLngBounds {
    LatLng getCenter();
    LatLng getNortheast();
    LatLng getSouthwest();

    boolean contains(LatLng latLng);

    /**
     * To build bounds, use {@link Builder}
     */
    interface Builder {
        /**
         * Returns the builder so that include calls can be chained before build.
         */
        Builder include(LatLng latLng);
        LatLngBounds build();
    }
}
