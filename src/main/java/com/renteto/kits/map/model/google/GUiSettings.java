/*
 * Adapts a Google Maps UiSettings object to the kit's UiSettings interface. Every getter and
 * setter forwards straight to the wrapped settings, so all state lives in the Google object, and
 * changes made through any other reference to it show up here too.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.UiSettings;

/**
 * Provides Google Maps implementation of the UiSettings interface.
 */
class GUiSettings implements UiSettings {
  /**
   * The wrapped Google settings. This class keeps no copy of any flag, so each getter returns the
   * value the Google object holds at that moment.
   */
  private final com.google.android.gms.maps.UiSettings settings;

  GUiSettings(com.google.android.gms.maps.UiSettings settings) {
    this.settings = settings;
  }

  @Override
  public boolean isZoomControlsEnabled() {
    return settings.isZoomControlsEnabled();
  }

  @Override
  public void setZoomControlsEnabled(boolean enabled) {
    settings.setZoomControlsEnabled(enabled);
  }

  @Override
  public boolean isCompassEnabled() {
    return settings.isCompassEnabled();
  }

  @Override
  public void setCompassEnabled(boolean enabled) {
    settings.setCompassEnabled(enabled);
  }

  @Override
  public boolean isRotateGesturesEnabled() {
    return settings.isRotateGesturesEnabled();
  }

  @Override
  public void setRotateGesturesEnabled(boolean enabled) {
    settings.setRotateGesturesEnabled(enabled);
  }

  @Override
  public boolean isMyLocationButtonEnabled() {
    return settings.isMyLocationButtonEnabled();
  }

  @Override
  public void setMyLocationButtonEnabled(boolean enabled) {
    settings.setMyLocationButtonEnabled(enabled);
  }

  @Override
  public boolean isIndoorLevelPickerEnabled() {
    return settings.isIndoorLevelPickerEnabled();
  }

  @Override
  public void setIndoorLevelPickerEnabled(boolean enabled) {
    settings.setIndoorLevelPickerEnabled(enabled);
  }

  @Override
  public boolean isMapToolbarEnabled() {
    return settings.isMapToolbarEnabled();
  }

  @Override
  public void setMapToolbarEnabled(boolean enabled) {
    settings.setMapToolbarEnabled(enabled);
  }

  /**
   * Toggles every gesture at once through the single Google call; there is no matching getter, but
   * the individual flags such as rotate are read back from the Google object.
   */
  @Override
  public void setAllGesturesEnabled(boolean enabled) {
    settings.setAllGesturesEnabled(enabled);
  }
}
