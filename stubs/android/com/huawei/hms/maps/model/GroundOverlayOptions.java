// Stand-in for Huawei Map Kit's GroundOverlayOptions (not served), written for this project.
package com.huawei.hms.maps.model;

public final class GroundOverlayOptions {
    LatLng position;
    float width, zIndex;
    BitmapDescriptor image;
    boolean clickable;

    public GroundOverlayOptions position(LatLng position, float width) {
        this.position = position;
        this.width = width;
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
