/*
 * Read-only view of a Huawei camera position: zoom, tilt and bearing come straight from the
 * delegate's fields, and the target is converted to a new kit LatLng wrapper on each call.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.LatLng;

class HCameraPosition implements CameraPosition {
  final com.huawei.hms.maps.model.CameraPosition delegate;

  HCameraPosition(com.huawei.hms.maps.model.CameraPosition delegate) {
    this.delegate = delegate;
  }

  @Override
  public LatLng getTarget() {
    return HMapUtils.convert(delegate.target);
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
