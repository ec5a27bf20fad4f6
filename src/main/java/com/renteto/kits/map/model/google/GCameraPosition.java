/*
 * Read-only view of a Google camera position: the target is converted into a kit LatLng on every
 * call, while zoom, tilt and bearing are returned straight from the wrapped value.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.LatLng;

class GCameraPosition implements CameraPosition {
    final com.google.android.gms.maps.model.CameraPosition delegate;

    GCameraPosition(com.google.android.gms.maps.model.CameraPosition delegate) {
        this.delegate = delegate;
    }

    @Override
    public LatLng getTarget() {
        return GMapUtils.convert(delegate.target);
    }

    @Override
    public float getZoom() {
        return delegate.zoom;
    }

    @Override
    public float getTilt() {
        return delegate.tilt;
    }

    @Override
    public float getBearing() {
        return delegate.bearing;
    }
}
