/*
 * Wraps a Huawei camera update for the kit's CameraUpdate type. FACTORY converts kit arguments to
 * Huawei types through HMapUtils, asks Huawei's CameraUpdateFactory for the update and wraps it;
 * HMapProvider later unwraps the delegate in moveCamera and animateCamera.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.CameraUpdate;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.huawei.hms.maps.CameraUpdateFactory;

/**
 * Provides Huawei Maps implementation of the CameraUpdate interface.
 */
class HCameraUpdate implements CameraUpdate {
  static final CameraUpdate.Factory FACTORY = new Factory() {
    @Override
    public CameraUpdate newLatLng(LatLng latLng) {
      return new HCameraUpdate(CameraUpdateFactory.newLatLng(HMapUtils.convert(latLng)));
    }

    @Override
    public CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
      return new HCameraUpdate(CameraUpdateFactory.newLatLngZoom(HMapUtils.convert(latLng), zoom));
    }

    // Padding is passed to Huawei unchanged; the bounds must be an HLatLngBounds, or the
    // unwrapping cast throws.
    @Override
    public CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
      return new HCameraUpdate(CameraUpdateFactory.newLatLngBounds(HMapUtils.convert(bounds), padding));
    }

    @Override
    public CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
      return new HCameraUpdate(CameraUpdateFactory.newCameraPosition(HMapUtils.convert(cameraPosition)));
    }
  };

  final com.huawei.hms.maps.CameraUpdate delegate;

  /**
   * Private, so updates exist only through FACTORY.
   */
  private HCameraUpdate(com.huawei.hms.maps.CameraUpdate delegate) {
    this.delegate = delegate;
  }
}
