// Stand-in for Huawei Map Kit's GroundOverlayOptions (not served), written for this project.
package com.huawei.hms.maps.model;

public final class GroundOverlayOptions {
    public GroundOverlayOptions position(LatLng position, float width) {
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        return this;
    }

    public GroundOverlayOptions clickable(boolean clickable) {
        return this;
    }
}
