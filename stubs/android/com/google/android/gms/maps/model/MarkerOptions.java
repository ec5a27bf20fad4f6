// Stand-in for the Google Maps MarkerOptions, written for this project.
package com.google.android.gms.maps.model;

/**
 * Icon and snippet are accepted but not kept, so they never reach the Marker.
 */
public final class MarkerOptions {
    LatLng position;
    float zIndex;
    String title;
    boolean flat, visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
