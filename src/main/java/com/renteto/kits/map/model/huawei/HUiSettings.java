/*
 * Forwards every getter and setter to one Huawei UiSettings object and keeps no state of its own,
 * so any value read back is whatever the Huawei settings hold at that moment.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.UiSettings;

/**
 * Provides Huawei Maps implementation of the UiSettings interface.
 */
class HUiSettings implements UiSettings {
  /**
   * Supplied by the creator, and every call below goes straight to it.
   */
  private final com.huawei.hms.maps.UiSettings settings;

  HUiSettings(com.huawei.hms.maps.UiSettings settings) {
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
   * Sets all gestures in one call. There is no matching getter, so each gesture is read back
   * through its own method, such as isRotateGesturesEnabled.
   */
  @Override
  public void setAllGesturesEnabled(boolean enabled) {
    settings.setAllGesturesEnabled(enabled);
  }
}
