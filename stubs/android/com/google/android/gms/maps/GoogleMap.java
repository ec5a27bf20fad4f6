// Stand-in for the Google Maps GoogleMap, written for this project: keeps markers, overlays, polygons, camera, padding,
// settings and listeners; performMarkerClick/performMapClick stand for taps on the map.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, overlays, polygons, camera and listeners in memory and draws nothing; a camera
 * change lands at once, and the move and idle listeners are then posted once each to the main
 * looper.
 */
public class GoogleMap {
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
    final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0, 0);
    private int mapType = 1, nextId;
    private float minZoom = 2f, maxZoom = 21f;
    private boolean indoor = true, myLocation;
    private OnMapClickListener mapClick;
    private OnMarkerClickListener markerClick;
    private OnCameraMoveListener cameraMove;
    private OnCameraIdleListener cameraIdle;
    private OnInfoWindowClickListener infoWindowClick;
    private OnGroundOverlayClickListener overlayClick;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    private DisplayMetrics metrics() {
        return fragment.getContext() == null ? Resources.getSystem().getDisplayMetrics()
                : fragment.getResources().getDisplayMetrics();
    }

    /**
     * With no view, or before layout, the display size is used instead of the view size, so camera
     * updates that need the map size do not fail.
     */
    int width() {
        View v = fragment.getView();
        return v != null && v.getWidth() > 0 ? v.getWidth() : metrics().widthPixels;
    }

    int height() {
        View v = fragment.getView();
        return v != null && v.getHeight() > 0 ? v.getHeight() : metrics().heightPixels;
    }

    float density() {
        return metrics().density;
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

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    private CameraPosition clamp(CameraPosition c) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, c.zoom));
        return zoom == c.zoom ? c : new CameraPosition(c.target, zoom, c.tilt, c.bearing);
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = Math.max(2f, zoom);
        camera = clamp(camera);
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = Math.min(21f, zoom);
        camera = clamp(camera);
    }

    public boolean isIndoorEnabled() {
        return indoor;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoor = enabled;
        return true;
    }

    public boolean isMyLocationEnabled() {
        return myLocation;
    }

    /**
     * No location permission is checked here, while Google Maps throws SecurityException when this
     * is enabled without one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocation = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClick = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMove = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdle = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClick = listener;
    }

    /**
     * The adapter and the info window and ground overlay click listeners are stored but never
     * called by this stub.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClick = listener;
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
        overlayClick = listener;
    }

    /** Moves at once; the move and idle listeners hear of it from the main thread, as after a gesture. */
    public void moveCamera(CameraUpdate update) {
        camera = clamp(update.target.apply(this));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraMove != null) cameraMove.onCameraMove();
            if (cameraIdle != null) cameraIdle.onCameraIdle();
        });
    }

    /**
     * Jumps with no animation, unlike Google Maps, which animates over time and reports several
     * camera moves along the way.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), padding, density());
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

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** A tap on a shown marker: its listener, or else the default (info window, camera to the marker). */
    public void performMarkerClick(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) return;
        if (markerClick != null && markerClick.onMarkerClick(marker)) return;
        marker.showInfoWindow();
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    /** A tap on the map away from markers: closes info windows and reaches the map click listener. */
    public void performMapClick(LatLng latLng) {
        for (Marker m : markers) m.hideInfoWindow();
        if (mapClick != null) mapClick.onMapClick(latLng);
    }
}
