/*
 * Adapts a Google Maps LatLng to the library's LatLng interface; both constructors end with the
 * wrapped value in delegate.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.LatLng;

/**
 * Wraps a Google LatLng; equality and hash come from the wrapped value.
 */
class GLatLng implements LatLng {
    final com.google.android.gms.maps.model.LatLng delegate;

    GLatLng(double latitude, double longitude) {
        this(new com.google.android.gms.maps.model.LatLng(latitude, longitude));
    }

    GLatLng(com.google.android.gms.maps.model.LatLng delegate) {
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
        // False for null and for every other LatLng implementation, so an HLatLng at the same
        // coordinates never equals this one.
        return o instanceof GLatLng && delegate.equals(((GLatLng) o).delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        // The text is the wrapped LatLng's own format.
        return delegate.toString();
    }
}
