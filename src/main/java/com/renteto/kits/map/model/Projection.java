package com.renteto.kits.map.model;

import android.graphics.Point;

/**
 * Uses android.graphics.Point, which holds integer screen pixels, not the clustering Point with
 * double coordinates.
 */
public interface Projection {
    /**
     * Maps a LatLng on the map to a point on the screen.
     *
     * <p></p>The returned point is relative to the top left corner of the map view.
     */
    Point toScreenLocation(LatLng latLng);

    /**
     * Maps a pixel point on the screen to a LatLng on the map.
     *
     * @param point A Point on the screen.
     * @return A LatLng corresponding to the position of point on the map.
     */
    LatLng fromScreenLocation(Point point);

    /**
     * Returns the visible area as latitude/longitude bounds.
     */
    LatLngBounds getVisibleRegion();
}
