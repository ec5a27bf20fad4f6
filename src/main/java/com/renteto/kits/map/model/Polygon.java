package com.renteto.kits.map.model;

import androidx.annotation.NonNull;

public interface Polygon {
    /**
     * Returns whether this polygon is visible (true) on the map or not (false).
     */
    boolean isVisible();

    /**
     * Sets whether this polygon is visible on the map.
     */
    void setVisible(boolean visible);

    /**
     * Options are built through MapFactory.polygonOptions and passed to MapProvider.addPolygon.
     */
    interface Options {
        Options visible(boolean visible);

        Options strokeColor(int color);

        Options strokeWidth(float width);

        /**
         * The points are given as an Iterable and must be non-null.
         */
        Options addAll(@NonNull Iterable<LatLng> points);
    }

    /**
     * Removes this polygon from the map.
     */
    void remove();
}
