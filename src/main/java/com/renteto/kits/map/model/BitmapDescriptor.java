package com.renteto.kits.map.model;

import android.graphics.Bitmap;

/**
 * A BitmapDescriptor associated with an annotation (typically a {@link Marker}).
 */
public interface BitmapDescriptor {

    /**
     * A factory for {@link BitmapDescriptor}s.
     */
    interface Factory {
        /**
         * Creates a {@link BitmapDescriptor} using an Android resource ID for an image.
         *
         * @param resourceId a resource identifier that references an image.
         */
        BitmapDescriptor fromResource(int resourceId);

        /**
         * Creates a {@link BitmapDescriptor} using an Android {@link Bitmap}.
         *
         * @param image a bitmap that is used as the visual representation of a Marker.
         */
        BitmapDescriptor fromBitmap(Bitmap image);

        /**
         * Creates a marker appearance that is a map marker in the default color.
         */
        BitmapDescriptor defaultMarker();

        /**
         * Creates a marker appearance that is a map marker in the default style with the given
         * hue. You can use one of the predefined hues in {@link BitmapDescriptor} (such as
         * {@link BitmapDescriptor#HUE_MAGENTA}) or provide your own hue value.
         *
         * @param hue a hue in degrees on the color wheel, using red = 0, green = 120,
         * and blue = 240.
         */
        BitmapDescriptor defaultMarker(float hue);
    }

    //region Predefined Colors
    float HUE_RED = 0.0f;
    /**
     * Hues step by 30 degrees from red at 0 to rose at 330. Interface fields are implicitly
     * public, static and final, and these values are meant for defaultMarker(float).
     */
    float HUE_ORANGE = 30.0f;
    float HUE_YELLOW = 60.0f;
    float HUE_GREEN = 120.0f;
    float HUE_CYAN = 180.0f;
    float HUE_AZURE = 210.0f;
    /**
     * These values match the color wheel in defaultMarker's doc, where red is 0, green 120 and
     * blue 240.
     */
    float HUE_BLUE = 240.0f;
    float HUE_VIOLET = 270.0f;
    float HUE_MAGENTA = 300.0f;
    float HUE_ROSE = 330.0f;
    //endregion
}
