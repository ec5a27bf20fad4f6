package com.renteto.kits.map.model;

/**
 * Interface for querying the settings for the user interface of the map.
 * The map type is not part of these settings; access it directly from the map itself
 * (using {@link MapProvider#getMapType()}).
 * Obtain the UiSettings object using {@link MapProvider#getUiSettings()}.
 */
public interface UiSettings {

    /**
     * Turns all gesture modes on or off.
     *
     * @see #setRotateGesturesEnabled(boolean)
     * @param enabled if true, all gestures are enabled, if false all gestures are disabled
     */
    void setAllGesturesEnabled(boolean enabled);

    /**
     * Toggles the indoor level picker.
     *
     * <p>This has no effect if {@link MapProvider#isIndoorEnabled()} is disabled.
     *
     * @param enabled if true, the indoor level picker is shown; if false, it is not shown
     */
    void setIndoorLevelPickerEnabled(boolean enabled);
    /**
     * Each setter here has a matching getter that reports its current state.
     */
    boolean isIndoorLevelPickerEnabled();


    /**
     * Toggles the "my location" button.
     * If enabled, the button is visible on the map (but only if the my-location layer is also enabled).
     *
     * @param enabled if true, the "my location" button is shown; if false, it is hidden
     */
    void setMyLocationButtonEnabled(boolean enabled);
    /**
     * The button shows only when MapProvider.setMyLocationEnabled has also turned the layer on.
     */
    boolean isMyLocationButtonEnabled();

    /**
     * Enables or disables the zoom controls.
     *
     * <p>The zoom controls consist of zoom + and zoom - buttons.
     *
     * @param enabled if true, the zoom controls are enabled; if false they are disabled
     */
    void setZoomControlsEnabled(boolean enabled);
    /**
     * Turning the controls off does not change the zoom limits set on MapProvider.
     */
    boolean isZoomControlsEnabled();

    /**
     * Enables or disables the compass.
     *
     * <p>If enabled, a compass is shown when the bearing of the camera is non-zero.
     *
     * @param enabled if true, the compass is enabled; if false, the compass is disabled
     */
    void setCompassEnabled(boolean enabled);
    boolean isCompassEnabled();

    /**
     * Enables or disables the rotate gesture
     *
     * <p>true means that the user can use the rotate gesture to rotate the map.
     * false prevents the map from being rotated.
     *
     * @param enabled if true, the rotate gesture is enabled; if false, it is disabled
     */
    void setRotateGesturesEnabled(boolean enabled);
    /**
     * setAllGesturesEnabled also changes this value, because the rotate gesture is one of the
     * gestures it toggles.
     */
    boolean isRotateGesturesEnabled();

    /**
     * Toggles the Maps Toolbar.
     *
     * @param enabled if true, the Maps Toolbar is shown; if false, it is not shown
     */
    void setMapToolbarEnabled(boolean enabled);
    /**
     * Reports whether the toolbar is enabled.
     */
    boolean isMapToolbarEnabled();
}
