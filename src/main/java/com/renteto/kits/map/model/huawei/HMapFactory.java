/*
 * Entry point for the Huawei map backend. It creates kit model objects whose classes wrap Huawei
 * types, so everything it returns can be unwrapped by HMapUtils when passed back to an
 * HMapProvider. Options and builders are new on each call, while the camera update and bitmap
 * descriptor factories are shared singletons with no state. getMapAsync bridges Huawei's map-ready
 * callback to the kit callback.
 */
package com.renteto.kits.map.model.huawei;

import androidx.fragment.app.Fragment;

import com.renteto.kits.map.model.BitmapDescriptor;
import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.CameraUpdate;
import com.renteto.kits.map.model.GroundOverlay;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.renteto.kits.map.model.MapFactory;
import com.renteto.kits.map.model.Marker;
import com.renteto.kits.map.model.Polygon;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;

public class HMapFactory implements MapFactory {
  @Override
  public LatLng latLng(double latitude, double longitude) {
    return new HLatLng(latitude, longitude);
  }

  @Override
  public LatLngBounds.Builder latLngBounds() {
    return new HLatLngBounds.Builder();
  }

  @Override
  public CameraUpdate.Factory cameraUpdate() {
    return HCameraUpdate.FACTORY;
  }

  @Override
  public CameraPosition cameraPosition(LatLng latLng, float zoom, float tilt, float bearing) {
    // Builds the Huawei position directly from the four values and wraps it; latLng must be an
    // HLatLng, for example one from latLng() above.
    return new HCameraPosition(new com.huawei.hms.maps.model.CameraPosition(HMapUtils.convert(latLng), zoom, tilt, bearing));
  }

  @Override
  public Marker.Options markerOptions() {
    return new HMarker.Options();
  }

  @Override
  public BitmapDescriptor.Factory bitmapDescriptor() {
    return HBitmapDescriptor.FACTORY;
  }

  @Override
  public GroundOverlay.Options groundOverlayOptions() {
    return new HGroundOverlay.Options();
  }

  @Override
  public Polygon.Options polygonOptions() {
    return new HPolygon.Options();
  }

  @Override
  public void getMapAsync(Fragment fragment, OnMapReadyCallback callback) {
    ((SupportMapFragment) fragment).getMapAsync(new com.huawei.hms.maps.OnMapReadyCallback() {
      @Override
      public void onMapReady(HuaweiMap huaweiMap) {
        // Each ready map gets a new HMapProvider, which captures the map's UiSettings once, in its
        // constructor.
        callback.onMapReady(new HMapProvider(huaweiMap));
      }
    });
  }
}
