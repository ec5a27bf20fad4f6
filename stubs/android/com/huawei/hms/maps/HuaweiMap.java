// Stand-in for Huawei Map Kit's HuaweiMap (not served), written for this project: keeps markers, overlays, polygons, camera, settings and listeners.
package com.huawei.hms.maps;

import android.view.View;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.GroundOverlay;
import com.huawei.hms.maps.model.GroundOverlayOptions;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polygon;
import com.huawei.hms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final List<GroundOverlay> overlays = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 3f, 0, 0);
    private int mapType = 1, nextId;
    private float minZoom = 3f, maxZoom = 20f;
    private boolean indoor, myLocation;
    private OnCameraMoveListener cameraMove;
    private OnCameraIdleListener cameraIdle;

    HuaweiMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Ignored here, so camera and projection use the whole view; Huawei's map insets them by the
     * padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    public boolean isIndoorEnabled() {
        return indoor;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoor = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocation;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocation = enabled;
    }

    /**
     * Dropped, like the marker, info-window, adapter and overlay listeners below: nothing here
     * raises clicks, which Huawei's map reports to them.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMove = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdle = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition c = update.target.apply(camera);
        camera = new CameraPosition(c.target, Math.max(minZoom, Math.min(maxZoom, c.zoom)), c.tilt, c.bearing);
        if (cameraMove != null) cameraMove.onCameraMove();
        if (cameraIdle != null) cameraIdle.onCameraIdle();
    }

    /**
     * Jumps at once, calling both camera listeners before returning; Huawei's map animates the
     * move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        View v = fragment.getView();
        return new Projection(camera, v == null ? 0 : v.getWidth(), v == null ? 0 : v.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextId++, options, markers);
        markers.add(marker);
        return marker;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, overlays);
        overlays.add(overlay);
        return overlay;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        markers.clear();
        overlays.clear();
        polygons.clear();
    }
}
