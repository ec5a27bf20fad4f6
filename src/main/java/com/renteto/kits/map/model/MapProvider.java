package com.renteto.kits.map.model;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface MapProvider {
    /**
     * getMapType returns one of these and setMapType accepts them. NONE is 0.
     */
    int MAP_TYPE_NONE = 0;
    int MAP_TYPE_NORMAL = 1;
    int MAP_TYPE_SATELLITE = 2;
    int MAP_TYPE_TERRAIN = 3;
    int MAP_TYPE_HYBRID = 4;

    void clear();

    /**
     * Gets the projection instance associated with the map. You can use the returned object to
     * convert between screen coordinates and geographical coordinates.
     */
    @NonNull
    Projection getProjection();

    /**
     * Interface definition for a callback to be invoked when the camera has stopped moving.
     */
    interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /**
     * Sets a callback that's invoked when the camera has stopped moving.
     */
    void setOnCameraIdleListener(@Nullable OnCameraIdleListener listener);

    /**
     * Called while the camera moves, whereas OnCameraIdleListener is called once it stops. Each is
     * set separately.
     */
    interface OnCameraMoveListener {
        void onCameraMove();
    }

    /**
     * Accepts null, as do the other listener setters.
     */
    void setOnCameraMoveListener(@Nullable OnCameraMoveListener listener);

    /**
     * Together with setMaxZoomPreference, this bounds the zoom in the same float units as
     * CameraPosition.getZoom.
     */
    void setMinZoomPreference(float minZoom);

    void setMaxZoomPreference(float maxZoom);

    // region Marker
    interface OnMarkerClickListener {
        /**
         * Return true if the tap event should be "consumed" and not passed on to other listeners.
         * Return false if the event was not consumed and the default behavior is preserved.
         */
        boolean onMarkerClick(@NonNull Marker marker);
    }

    /**
     * The boolean returned by the listener decides whether the default tap behavior still runs.
     */
    void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener);

    interface OnMapClickListener {
        void onMapClick(@NonNull LatLng latLng);
    }

    void setOnMapClickListener(@Nullable OnMapClickListener listener);

    /**
     * Adds a marker to the map.
     */
    @NonNull
    Marker addMarker(@NonNull Marker.Options options);
    // endregion

    // region GroundOverlay
    interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(@NonNull GroundOverlay groundOverlay);
    }

    void setOnGroundOverlayClickListener(@Nullable OnGroundOverlayClickListener listener);

    /**
     * Options come from MapFactory.groundOverlayOptions, and the overlay is returned non-null.
     */
    @NonNull
    GroundOverlay addGroundOverlay(@NonNull GroundOverlay.Options options);
    // endregion

    // region Polygon
    @NonNull
    Polygon addPolygon(@NonNull Polygon.Options options);
    // endregion

    // region InfoWindow
    /**
     * Handles clicks on the info window of a {@link Marker}
     */
    interface OnInfoWindowClickListener {
        void onInfoWindowClick(@NonNull Marker marker);
    }

    void setOnInfoWindowClickListener(@Nullable OnInfoWindowClickListener listener);

    interface InfoWindowAdapter {

        /**
         * Both methods may return null, so callers must handle a missing view from either one.
         */
        @Nullable
        View getInfoWindow(@NonNull Marker marker);

        @Nullable
        View getInfoContents(@NonNull Marker marker);
    }

    void setInfoWindowAdapter(@Nullable InfoWindowAdapter adapter);
    // endregion

    // region Ui Settings
    /**
     * Returns the settings for the user interface of the map. The map type is not part of these
     * settings; access it directly from the map using {@link #getMapType()}.
     */
    @NonNull
    UiSettings getUiSettings();
    // endregion

    /**
     * Sets padding on the map.
     */
    void setPadding(int left, int top, int right, int bottom);

    // region Map Type
    /**
     * Changes the way that the map is displayed.
     */
    void setMapType(int type);

    /**
     * Returns {@link MapProvider#MAP_TYPE_NORMAL},
     * {@link MapProvider#MAP_TYPE_SATELLITE},
     * {@link MapProvider#MAP_TYPE_TERRAIN},
     * {@link MapProvider#MAP_TYPE_HYBRID}
     * or {@link MapProvider#MAP_TYPE_NONE}
     */
    int getMapType();
    // endregion

    // region Camera Update
    /**
     * Repositions the camera according to the instructions defined in the provided
     * {@link CameraUpdate} instance.
     * The camera movement is immediate.
     */
    void moveCamera(@NonNull CameraUpdate cameraUpdate);

    /**
     * Animates the camera according to the instructions defined in the provided
     * {@link CameraUpdate} instance.
     */
    void animateCamera(@NonNull CameraUpdate cameraUpdate);
    // endregion

    // region Current Location
    /**
     * Tells the map whether a my-location layer should be shown
     * ({@code true}) or not ({@code false}).
     */
    void setMyLocationEnabled(boolean myLocationEnabled);

    /**
     * @return true if the map's location layer is turned on and false if it is turned off.
     * The setting can be modified via {@link #setMyLocationEnabled(boolean)} method.
     */
    boolean isMyLocationEnabled();
    // endregion

    /**
     * Checks the setting for whether indoor maps are enabled.
     *
     * @return true if indoor maps are enabled, false otherwise.
     */
    boolean isIndoorEnabled();

    /**
     * Sets the setting for whether indoor maps should be enabled.
     *
     * @param enabled true to enable indoor maps, false to disable
     */
    void setIndoorEnabled(boolean enabled);

    /**
     * Unlike most getters here, this one is not marked NonNull.
     */
    CameraPosition getCameraPosition();
}
