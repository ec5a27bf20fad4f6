// Stand-in for the Google Maps GroundOverlayOptions, written for this project.
package com.google.android.gms.maps.model;

/**
 * Width, zIndex and clickable are ignored here.
 */
public final class GroundOverlayOptions {
    LatLng position;
    BitmapDescriptor image;

    public GroundOverlayOptions position(LatLng position, float widthMeters) {
        this.position = position;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions clickable(boolean clickable) {
        return this;
    }
}
