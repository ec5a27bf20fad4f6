/*
 * Adapts a HuaweiMap to the kit's MapProvider interface. Calls convert kit objects to Huawei ones
 * with HMapUtils before forwarding, and wrap Huawei results and callback arguments back into kit
 * types, so every kit object passed in must have been made by HMapFactory. Listener setters wrap
 * the kit listener in a Huawei one, or pass null to clear it. The only state kept here is the
 * UiSettings wrapper and the last padding applied.
 */
package com.renteto.kits.map.model.huawei;

import android.graphics.Rect;
import android.view.View;

import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.CameraUpdate;
import com.renteto.kits.map.model.GroundOverlay;
import com.renteto.kits.map.model.MapProvider;
import com.renteto.kits.map.model.Marker;
import com.renteto.kits.map.model.Polygon;
import com.renteto.kits.map.model.Projection;
import com.renteto.kits.map.model.UiSettings;
import com.huawei.hms.maps.HuaweiMap;

class HMapProvider implements MapProvider {
  private final HuaweiMap map;
  /**
   * Created once in the constructor around the map's own UiSettings and returned by getUiSettings
   * on every call.
   */
  private final UiSettings uiSettings;

  /**
   * Padding last sent to the map; null until the first setPadding call.
   */
  private Rect lastPadding;

  HMapProvider(HuaweiMap map) {
    this.map = map;
    uiSettings = new HUiSettings(map.getUiSettings());
  }

  @Override
  public int getMapType() {
    return map.getMapType();
  }

  @Override
  public void setMapType(int type) {
    map.setMapType(type);
  }

  @Override
  public UiSettings getUiSettings() {
    return uiSettings;
  }

  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    if (lastPadding == null) {
      // The all -1 starting value lets an ordinary first call reach the map; a first call of (-1,
      // -1, -1, -1) would match it and be skipped.
      lastPadding = new Rect(-1, -1, -1, -1);
    }
    // Repeated calls with the same four values do not reach the map again; only a change on some
    // side updates both the cache and the map.
    if (lastPadding.left != left || lastPadding.top != top || lastPadding.right != right
        || lastPadding.bottom != bottom) {
      lastPadding.set(left, top, right, bottom);
      map.setPadding(left, top, right, bottom);
    }
  }

  @Override
  public void setMinZoomPreference(float minZoom) {
    map.setMinZoomPreference(minZoom);
  }

  @Override
  public void setMaxZoomPreference(float maxZoom) {
    map.setMaxZoomPreference(maxZoom);
  }

  @Override
  public boolean isIndoorEnabled() {
    return map.isIndoorEnabled();
  }

  @Override
  public void setIndoorEnabled(boolean enabled) {
    map.setIndoorEnabled(enabled);
  }

  @Override
  public boolean isMyLocationEnabled() {
    return map.isMyLocationEnabled();
  }

  @Override
  public void setMyLocationEnabled(boolean enabled) {
    // The button state is read before the toggle and written back after it, so the button stays as
    // set through the UI settings whatever setMyLocationEnabled does to it.
    boolean prevLocationButtonEnabled = map.getUiSettings().isMyLocationButtonEnabled();
    map.setMyLocationEnabled(enabled);
    map.getUiSettings().setMyLocationButtonEnabled(prevLocationButtonEnabled);
  }

  @Override
  public void setOnMapClickListener(OnMapClickListener listener) {
    // A null listener clears the Huawei listener; otherwise each click position is wrapped in a
    // new kit LatLng before the kit listener sees it.
    map.setOnMapClickListener(listener == null ? null : new HuaweiMap.OnMapClickListener() {
      @Override
      public void onMapClick(com.huawei.hms.maps.model.LatLng latLng) {
        listener.onMapClick(HMapUtils.convert(latLng));
      }
    });
  }

  @Override
  public void setOnCameraMoveListener(OnCameraMoveListener listener) {
    map.setOnCameraMoveListener(listener == null ? null : new HuaweiMap.OnCameraMoveListener() {
      @Override
      public void onCameraMove() {
        listener.onCameraMove();
      }
    });
  }

  @Override
  public void setOnCameraIdleListener(OnCameraIdleListener listener) {
    map.setOnCameraIdleListener(listener == null ? null : new HuaweiMap.OnCameraIdleListener() {
      @Override
      public void onCameraIdle() {
        listener.onCameraIdle();
      }
    });
  }

  @Override
  public void moveCamera(CameraUpdate cameraUpdate) {
    map.moveCamera(HMapUtils.convert(cameraUpdate));
  }

  @Override
  public void animateCamera(CameraUpdate cameraUpdate) {
    map.animateCamera(HMapUtils.convert(cameraUpdate));
  }

  @Override
  public CameraPosition getCameraPosition() {
    return HMapUtils.convert(map.getCameraPosition());
  }

  @Override
  public Projection getProjection() {
    // A new HProjection wraps the map's current projection on each call; nothing is cached.
    return new HProjection(map.getProjection());
  }

  @Override
  public Marker addMarker(Marker.Options options) {
    // The options must come from HMapFactory.markerOptions(); the Huawei marker that comes back is
    // wrapped in a new HMarker, which compares equal to other wrappers of the same marker.
    return HMapUtils.convert(map.addMarker(HMapUtils.convert(options)));
  }

  @Override
  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    map.setOnMarkerClickListener(listener == null ? null : new HuaweiMap.OnMarkerClickListener() {
      @Override
      public boolean onMarkerClick(com.huawei.hms.maps.model.Marker marker) {
        // The kit listener's boolean result is passed back to Huawei unchanged.
        return listener.onMarkerClick(HMapUtils.convert(marker));
      }
    });
  }

  @Override
  public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    // Each callback forwards to the adapter's method of the same name, as for Google maps.
    map.setInfoWindowAdapter(adapter == null ? null : new HuaweiMap.InfoWindowAdapter() {
      @Override
      public View getInfoContents(com.huawei.hms.maps.model.Marker marker) {
        return adapter.getInfoContents(HMapUtils.convert(marker));
      }

      @Override
      public View getInfoWindow(com.huawei.hms.maps.model.Marker marker) {
        return adapter.getInfoWindow(HMapUtils.convert(marker));
      }
    });
  }

  @Override
  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    map.setOnInfoWindowClickListener(listener == null ? null : new HuaweiMap.OnInfoWindowClickListener() {
      @Override
      public void onInfoWindowClick(com.huawei.hms.maps.model.Marker marker) {
        listener.onInfoWindowClick(HMapUtils.convert(marker));
      }
    });
  }

  @Override
  public GroundOverlay addGroundOverlay(GroundOverlay.Options options) {
    // The options must be HGroundOverlay.Options, or the unwrapping cast fails.
    return HMapUtils.convert(map.addGroundOverlay(HMapUtils.convert(options)));
  }

  @Override
  public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
    map.setOnGroundOverlayClickListener(listener == null ? null : new HuaweiMap.OnGroundOverlayClickListener() {
      @Override
      public void onGroundOverlayClick(com.huawei.hms.maps.model.GroundOverlay groundOverlay) {
        listener.onGroundOverlayClick(HMapUtils.convert(groundOverlay));
      }
    });
  }

  @Override
  public Polygon addPolygon(Polygon.Options options) {
    // Same pattern as markers: unwrap the kit options, add them, and wrap the result in an
    // HPolygon.
    return HMapUtils.convert(map.addPolygon(HMapUtils.convert(options)));
  }

  @Override
  public void clear() {
    // lastPadding is not reset here, so a later setPadding with the same values still skips the
    // map.
    map.clear();
  }
}
