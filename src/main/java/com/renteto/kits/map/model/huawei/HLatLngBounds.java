/*
 * Wraps a Huawei LatLngBounds for the kit's LatLngBounds type. The corner and center getters
 * convert on first call and cache the wrapper; because the delegate field is final, the cached
 * values stay tied to one bounds object. Equality, hashing and text all defer to the delegate. The
 * nested Builder collects points in a Huawei builder and wraps the built bounds through HMapUtils.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;

class HLatLngBounds implements LatLngBounds {

  final com.huawei.hms.maps.model.LatLngBounds delegate;

  /**
   * Each of these three stays null until its getter first runs, then holds the converted wrapper
   * returned on every later call.
   */
  private LatLng southwest = null;
  private LatLng northeast = null;
  private LatLng center = null;

  HLatLngBounds(com.huawei.hms.maps.model.LatLngBounds delegate) {
    this.delegate = delegate;
  }

  @Override
  public LatLng getSouthwest() {
    if (southwest == null) {
      southwest = HMapUtils.convert(delegate.southwest);
    }
    return southwest;
  }

  @Override
  public LatLng getNortheast() {
    if (northeast == null) {
      northeast = HMapUtils.convert(delegate.northeast);
    }
    return northeast;
  }

  @Override
  public boolean contains(LatLng latLng) {
    return delegate.contains(HMapUtils.convert(latLng));
  }

  @Override
  public LatLng getCenter() {
    if (center == null) {
      center = HMapUtils.convert(delegate.getCenter());
    }
    return center;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means only another HLatLngBounds can be equal, even if some other
    // LatLngBounds type covers the same area.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    HLatLngBounds that = (HLatLngBounds) o;
    return delegate.equals(that.delegate);
  }

  @Override
  public int hashCode() {
    return delegate.hashCode();
  }

  @Override
  public String toString() {
    return delegate.toString();
  }

  static class Builder implements LatLngBounds.Builder {
    private final com.huawei.hms.maps.model.LatLngBounds.Builder delegate =
        com.huawei.hms.maps.model.LatLngBounds.builder();

    @Override
    public LatLngBounds.Builder include(LatLng point) {
      // The point must be an HLatLng, since the conversion casts it.
      delegate.include(HMapUtils.convert(point));
      return this;
    }

    @Override
    public LatLngBounds build() {
      return HMapUtils.convert(delegate.build());
    }
  }
}
