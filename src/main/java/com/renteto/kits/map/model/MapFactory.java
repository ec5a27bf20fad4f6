package com.renteto.kits.map.model;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Provides methods to build map model instances using SDK specific constructs.
 */
public interface MapFactory {

    /**
     * Asynchronously obtain map of the fragment
     */
    void getMapAsync(@NonNull Fragment fragment, @NonNull OnMapReadyCallback callback);

    /**
     * Callback interface for when the map is ready to be used.
     */
    interface OnMapReadyCallback {
        /**
         * Called when the map is ready to be used.
         */
        void onMapReady(@NonNull MapProvider map);
    }

    // region Marker Options
    @NonNull
    Marker.Options markerOptions();
    // endregion

    // region Ground Overlay Options
    @NonNull
    GroundOverlay.Options groundOverlayOptions();
    // endregion

    // region Polygon Options
    @NonNull
    Polygon.Options polygonOptions();
    // endregion

    // region LatLng
    @NonNull
    LatLng latLng(double latitude, double longitude);
    // endregion

    // region LatLngBounds
    @NonNull
    LatLngBounds.Builder latLngBounds();
    // endregion

    // region BitmapDescriptor
    @NonNull
    BitmapDescriptor.Factory bitmapDescriptor();
    // endregion

    // region CameraPosition
    @NonNull
    CameraPosition cameraPosition(@NonNull LatLng target, float zoom, float tilt, float bearing);
    // endregion

    // region CameraUpdate
    @NonNull
    CameraUpdate.Factory cameraUpdate();
    // endregion
}
