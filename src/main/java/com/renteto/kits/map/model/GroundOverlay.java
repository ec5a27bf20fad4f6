package com.renteto.kits.map.model;

import androidx.annotation.Nullable;

/**
 * An image overlay placed on the map.
 */
public interface GroundOverlay {
    /**
     * Defines optional attributes for a ground overlay.
     */
    interface Options {
        Options image(BitmapDescriptor image);

        /**
         * Positions the overlay at {@code location}; {@code width} is the width of the overlay,
         * its height following from the aspect ratio of the image.
         */
        Options position(LatLng location, float width);

        Options zIndex(float zIndex);

        Options clickable(boolean clickable);
    }

    /**
     * The tag may be null, so callers of getTag must handle null.
     */
    void setTag(@Nullable Object tag);
    @Nullable
    Object getTag();

    /**
     * Detaches this overlay from the map.
     */
    void remove();
}
