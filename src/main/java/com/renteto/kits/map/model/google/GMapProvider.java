/*
 * Exposes a live Google map through the kit's MapProvider interface, forwarding each call and
 * translating types in both directions via GMapUtils. Kit objects passed in, such as camera
 * updates and option builders, are unwrapped to their Google counterparts. Google objects coming
 * back from add calls, getters or event callbacks are wrapped in new kit objects each time. Each
 * listener setter wraps the kit listener in an anonymous Google listener that converts the event
 * arguments before forwarding them.
 */
package com.renteto.kits.map.model.google;

import android.view.View;

import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.CameraUpdate;
import com.renteto.kits.map.model.GroundOverlay;
import com.renteto.kits.map.model.MapProvider;
import com.renteto.kits.map.model.Marker;
import com.renteto.kits.map.model.Polygon;
import com.renteto.kits.map.model.Projection;
import com.renteto.kits.map.model.UiSettings;
import com.google.android.gms.maps.GoogleMap;

class GMapProvider implements MapProvider {
    private final GoogleMap map;
    /**
     * Created once from the map's UiSettings and returned on every getUiSettings call, unlike
     * projections and camera positions, which are wrapped anew on each call.
     */
    private final UiSettings uiSettings;

    GMapProvider(GoogleMap map) {
        this.map = map;
        this.uiSettings = new GUiSettings(map.getUiSettings());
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
        map.setPadding(left, top, right, bottom);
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
        map.setMyLocationEnabled(enabled);
    }

    @Override
    public void setOnMapClickListener(final OnMapClickListener listener) {
        // A null listener is passed through as null instead of being wrapped, so clearing a
        // listener reaches the Google map and no wrapper is left calling a null target. The other
        // setters below follow the same rule.
        map.setOnMapClickListener(listener == null ? null : new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                listener.onMapClick(GMapUtils.convert(latLng));
            }
        });
    }

    @Override
    public void setOnCameraMoveListener(final OnCameraMoveListener listener) {
        map.setOnCameraMoveListener(listener == null ? null : new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                listener.onCameraMove();
            }
        });
    }

    @Override
    public void setOnCameraIdleListener(final OnCameraIdleListener listener) {
        map.setOnCameraIdleListener(listener == null ? null : new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                listener.onCameraIdle();
            }
        });
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        // The update must have come from GCameraUpdate.FACTORY, because any other CameraUpdate
        // implementation fails the cast inside GMapUtils.
        map.moveCamera(GMapUtils.convert(update));
    }

    @Override
    public void animateCamera(CameraUpdate update) {
        map.animateCamera(GMapUtils.convert(update));
    }

    @Override
    public CameraPosition getCameraPosition() {
        // Wraps the map's current position, creating a new wrapper on every call.
        return GMapUtils.convert(map.getCameraPosition());
    }

    @Override
    public Projection getProjection() {
        // Creates a new wrapper on each call around the projection the map returns at that moment.
        return new GProjection(map.getProjection());
    }

    @Override
    public Marker addMarker(Marker.Options options) {
        // The options are unwrapped to their MarkerOptions and added to the map, and the returned
        // Google marker is wrapped in a new GMarker.
        return GMapUtils.convert(map.addMarker(GMapUtils.convert(options)));
    }

    @Override
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        map.setOnMarkerClickListener(listener == null ? null : new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                // Each click produces a new GMarker wrapper. GMarker compares by its Google
                // marker, so this wrapper still equals those obtained earlier for the same marker.
                // The listener's boolean is returned to the Google map unchanged.
                return listener.onMarkerClick(GMapUtils.convert(marker));
            }
        });
    }

    @Override
    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        // Both adapter methods receive freshly wrapped markers and return the adapter's View as
        // is, so a null from the adapter reaches the Google map unchanged.
        map.setInfoWindowAdapter(adapter == null ? null : new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                return adapter.getInfoWindow(GMapUtils.convert(marker));
            }

            @Override
            public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                return adapter.getInfoContents(GMapUtils.convert(marker));
            }
        });
    }

    @Override
    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        map.setOnInfoWindowClickListener(listener == null ? null : new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                listener.onInfoWindowClick(GMapUtils.convert(marker));
            }
        });
    }

    @Override
    public GroundOverlay addGroundOverlay(GroundOverlay.Options options) {
        // Follows the same unwrap, add and wrap sequence as addMarker, using the GGroundOverlay
        // types.
        return GMapUtils.convert(map.addGroundOverlay(GMapUtils.convert(options)));
    }

    @Override
    public void setOnGroundOverlayClickListener(final OnGroundOverlayClickListener listener) {
        map.setOnGroundOverlayClickListener(listener == null ? null : new GoogleMap.OnGroundOverlayClickListener() {
            @Override
            public void onGroundOverlayClick(com.google.android.gms.maps.model.GroundOverlay groundOverlay) {
                listener.onGroundOverlayClick(GMapUtils.convert(groundOverlay));
            }
        });
    }

    @Override
    public Polygon addPolygon(Polygon.Options options) {
        return GMapUtils.convert(map.addPolygon(GMapUtils.convert(options)));
    }

    @Override
    public void clear() {
        map.clear();
    }
}
