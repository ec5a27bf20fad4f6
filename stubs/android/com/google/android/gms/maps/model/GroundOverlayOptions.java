// Stand-in for the Google Maps GroundOverlayOptions, written for this project.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    LatLng position;
    float width, zIndex;
    BitmapDescriptor image;
    boolean clickable;

    public GroundOverlayOptions position(LatLng position, float widthMeters) {
        this.position = position;
        this.width = widthMeters;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }
}
