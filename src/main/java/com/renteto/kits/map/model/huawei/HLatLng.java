/*
 * Adapts a Huawei Maps LatLng to the library's LatLng interface, in the same way as the Google
 * wrapper.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.LatLng;

/**
 * Wraps a Huawei LatLng; equality and hash come from the wrapped value.
 */
class HLatLng implements LatLng {
  final com.huawei.hms.maps.model.LatLng delegate;

  HLatLng(double latitude, double longitude) {
    this(new com.huawei.hms.maps.model.LatLng(latitude, longitude));
  }

  HLatLng(com.huawei.hms.maps.model.LatLng delegate) {
    this.delegate = delegate;
  }

  @Override
  public double getLatitude() {
    return delegate.latitude;
  }

  @Override
  public double getLongitude() {
    return delegate.longitude;
  }

  @Override
  public boolean equals(Object o) {
    // Only another HLatLng can match, compared by its wrapped value; null gives false.
    return o instanceof HLatLng && delegate.equals(((HLatLng) o).delegate);
  }

  @Override
  public int hashCode() {
    // Taken from the wrapped value, so two equal HLatLng objects hash alike.
    return delegate.hashCode();
  }

  @Override
  public String toString() {
    return delegate.toString();
  }
}
