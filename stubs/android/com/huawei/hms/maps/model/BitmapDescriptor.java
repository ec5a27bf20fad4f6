// Stand-in for Huawei Map Kit's BitmapDescriptor (not served), written for this project: names the image.
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {
    public final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
