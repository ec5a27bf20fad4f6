/*
 * Converts between kit model types and Huawei types for the whole Huawei backend. Methods taking a
 * Huawei object build a new wrapper on each call. Methods taking a kit object cast it to its
 * Huawei class and return the stored delegate, so they accept only objects made in this package
 * and throw ClassCastException for any other implementation. The overload used is chosen by the
 * static type of the argument.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.GroundOverlay;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.renteto.kits.map.model.Marker;
import com.renteto.kits.map.model.Polygon;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.GroundOverlayOptions;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.PolygonOptions;

class HMapUtils {

  /**
   * Private and empty, so the class holds only static helpers and cannot be instantiated.
   */
  private HMapUtils() {

  }

  static LatLng convert(com.huawei.hms.maps.model.LatLng location) {
    // Two calls with the same Huawei LatLng return two distinct wrappers.
    return new HLatLng(location);
  }

  static com.huawei.hms.maps.model.LatLng convert(LatLng location) {
    // The caller gets the very Huawei object the wrapper holds in its delegate field.
    return ((HLatLng) location).delegate;
  }

  static LatLngBounds convert(com.huawei.hms.maps.model.LatLngBounds bounds) {
    return new HLatLngBounds(bounds);
  }

  static com.huawei.hms.maps.model.LatLngBounds convert(LatLngBounds bounds) {
    return ((HLatLngBounds) bounds).delegate;
  }

  static Marker convert(com.huawei.hms.maps.model.Marker delegate) {
    return new HMarker(delegate);
  }

  static MarkerOptions convert(Marker.Options options) {
    return ((HMarker.Options) options).delegate;
  }

  static BitmapDescriptor convert(com.renteto.kits.map.model.BitmapDescriptor descriptor) {
    return ((HBitmapDescriptor) descriptor).delegate;
  }

  static GroundOverlay convert(com.huawei.hms.maps.model.GroundOverlay delegate) {
    return new HGroundOverlay(delegate);
  }

  static GroundOverlayOptions convert(GroundOverlay.Options options) {
    return ((HGroundOverlay.Options) options).delegate;
  }

  static Polygon convert(com.huawei.hms.maps.model.Polygon polygon) {
    return new HPolygon(polygon);
  }

  static PolygonOptions convert(Polygon.Options options) {
    return ((HPolygon.Options) options).delegate;
  }

  static CameraUpdate convert(com.renteto.kits.map.model.CameraUpdate update) {
    return ((HCameraUpdate) update).delegate;
  }

  static CameraPosition convert(com.huawei.hms.maps.model.CameraPosition delegate) {
    return new HCameraPosition(delegate);
  }

  static com.huawei.hms.maps.model.CameraPosition convert(CameraPosition cameraPosition) {
    return ((HCameraPosition) cameraPosition).delegate;
  }

}
