package com.renteto.kits.map.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A marker placed on the map.
 */
public interface Marker {
    /**
     * Defines optional attributes for a marker.
     */
    interface Options {
        /**
         * Position must be non-null, and the same holds for snippet and icon. Only title accepts
         * null.
         */
        Options position(@NonNull LatLng position);

        Options title(@Nullable String title);

        Options snippet(@NonNull String snippet);

        Options icon(@NonNull BitmapDescriptor icon);

        /**
         * Sets the initial value. isVisible and setVisible read and change it after the marker is
         * added.
         */
        Options visible(boolean visible);

        /**
         * Sets whether the marker lies flat against the map (true) or is rendered as a
         * billboard facing the camera (false).
         */
        Options flat(boolean flat);

        /**
         * The value set here is what getZIndex returns.
         */
        Options zIndex(float zIndex);
    }

    /**
     * Returns the identifier that uniquely identifies this Marker.
     */
    String getId();

    /**
     * The geographic location of this Marker instance.
     */
    LatLng getPosition();

    /**
     * The title of this marker.
     * This may be displayed as part of the information window when it is shown.
     */
    String getTitle();

    /**
     * Sets an icon to use for this marker.
     *
     * @param icon a BitmapDescriptor image.
     */
    void setIcon(@NonNull BitmapDescriptor icon);

    /**
     * Hides this marker's info window, if it is currently showing it.
     */
    void hideInfoWindow();

    /**
     * Determines whether an info window is being displayed for this marker.
     *
     * @return true if showing this marker's info window, false otherwise.
     */
    boolean isInfoWindowShown();

    /**
     * Shows this marker's info window.
     */
    void showInfoWindow();

    /**
     * @return true if the Marker is visible; false otherwise
     */
    boolean isVisible();

    /**
     * Gets the flat status of this marker.
     *
     * <p></p>If this marker is flat against the map, true will be returned.
     * If false, this marker is rendered as a billboard towards the camera.
     */
    boolean isFlat();

    /**
     * @return previously set z-index value
     */
    float getZIndex();

    /**
     * Sets the visibility of the marker.
     *
     * @param visible if true, the marker will be visible; if false, the marker will be invisible
     */
    void setVisible(boolean visible);

    /**
     * Removes this marker from the map.
     */
    void remove();
}
