// Stand-in for the Google Maps UiSettings, written for this project: keeps the flags.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControls, compass = true, rotateGestures = true, myLocationButton = true, indoorLevelPicker = true,
            mapToolbar = true;

    UiSettings() {
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isIndoorLevelPickerEnabled() {
        return indoorLevelPicker;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPicker = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    /**
     * Only the rotate flag changes; Google Maps also switches scroll, zoom and tilt gestures,
     * which this stub does not keep.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
