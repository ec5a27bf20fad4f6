// Stand-in for Huawei Map Kit's BitmapDescriptor (not served), written for this project: an opaque image handle.
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {
}
