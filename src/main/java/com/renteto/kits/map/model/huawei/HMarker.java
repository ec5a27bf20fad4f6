/*
 * Wraps a Huawei marker for the kit's Marker type and forwards most calls to it. The position is
 * converted once and cached. Equality and hashing follow the delegate, so the separate wrappers
 * made for each click or info-window callback still match the marker returned by addMarker.
 * Options collects settings in a Huawei MarkerOptions through chained calls, which
 * HMapProvider.addMarker unwraps.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.BitmapDescriptor;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

class HMarker implements Marker {
  private final com.huawei.hms.maps.model.Marker delegate;
  /**
   * Null until getPosition first runs; from then on the converted value is returned without
   * reading the delegate again.
   */
  private LatLng position;

  HMarker(com.huawei.hms.maps.model.Marker delegate) {
    this.delegate = delegate;
  }

  @Override
  public String getId() {
    return delegate.getId();
  }

  @Override
  public LatLng getPosition() {
    // Nothing here clears the cache, so a position read once stays the same for this wrapper; a
    // new wrapper reads the delegate afresh.
    if (position == null) {
      position = HMapUtils.convert(delegate.getPosition());
    }
    return position;
  }

  @Override
  public float getZIndex() {
    return delegate.getZIndex();
  }

  @Override
  public boolean isFlat() {
    return delegate.isFlat();
  }

  @Override
  public boolean isVisible() {
    return delegate.isVisible();
  }

  @Override
  public void setVisible(boolean visible) {
    delegate.setVisible(visible);
  }

  @Override
  public void setIcon(BitmapDescriptor icon) {
    // The icon must come from HBitmapDescriptor.FACTORY, as the conversion casts it.
    delegate.setIcon(HMapUtils.convert(icon));
  }

  @Override
  public String getTitle() {
    return delegate.getTitle();
  }

  @Override
  public void showInfoWindow() {
    delegate.showInfoWindow();
  }

  @Override
  public void hideInfoWindow() {
    delegate.hideInfoWindow();
  }

  @Override
  public boolean isInfoWindowShown() {
    return delegate.isInfoWindowShown();
  }

  @Override
  public void remove() {
    delegate.remove();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Matching on getClass limits equality to other HMarker wrappers.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    HMarker that = (HMarker) o;
    return delegate.equals(that.delegate);
  }

  @Override
  public int hashCode() {
    return delegate.hashCode();
  }

  static class Options implements Marker.Options {
    /**
     * Final and package-visible so HMapUtils can hand this same MarkerOptions to the map.
     */
    final MarkerOptions delegate = new MarkerOptions();

    @Override
    public Marker.Options position(LatLng latLng) {
      delegate.position(HMapUtils.convert(latLng));
      return this;
    }

    @Override
    public Marker.Options zIndex(float zIndex) {
      delegate.zIndex(zIndex);
      return this;
    }

    @Override
    public Marker.Options icon(BitmapDescriptor icon) {
      delegate.icon(HMapUtils.convert(icon));
      return this;
    }

    @Override
    public Marker.Options snippet(String snippet) {
      delegate.snippet(snippet);
      return this;
    }

    @Override
    public Marker.Options flat(boolean flat) {
      delegate.flat(flat);
      return this;
    }

    @Override
    public Marker.Options visible(boolean visible) {
      delegate.visible(visible);
      return this;
    }

    @Override
    public Marker.Options title(String title) {
      delegate.title(title);
      return this;
    }
  }
}
