package com.renteto.kits.map.model;

/**
 * Defines how the map's camera should be updated
 */
public interface CameraUpdate {

    /**
     * Factory used to construct CameraUpdate instances.
     */
    interface Factory {
        /**
         * Returns a CameraUpdate that shifts a map's center to a given point, preserving the
         * current zoom level and bearing.
         */
        CameraUpdate newLatLng(LatLng latLng);

        /**
         * Returns a CameraUpdate that shifts the center position to the desired {@code latLng}
         * and zooms in (or out) to the desired {@code zoomLevel}.
         */
        CameraUpdate newLatLngZoom(LatLng latLng, float zoomLevel);

        /**
         * Returns a CameraUpdate that transforms the camera such that the specified latitude/
         * longitude bounds are centered on screen at the greatest possible zoom level.
         * You can specify the amount of padding, in pixels, to add inside the bounds.
         */
        CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding);

        /**
         * Returns a CameraUpdate that shifts the center position, zoom level, tilt, and bearing to
         * the specified CameraPosition.
         */
        CameraUpdate newCameraPosition(CameraPosition cameraPosition);
    }
}
