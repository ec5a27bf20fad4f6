/*
 * Presents Google lat/lng bounds through the kit interface, converting the corner and center
 * points on first request and keeping them for later calls. The nested Builder collects points
 * into a Google builder and wraps its result. Equality, hashing and text form all defer to the
 * wrapped bounds, so two wrappers over equal Google bounds compare equal.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;

class GLatLngBounds implements LatLngBounds {
    final com.google.android.gms.maps.model.LatLngBounds delegate;

    /**
     * Converted wrappers are filled on first access; null means the point has not been converted
     * yet.
     */
    private LatLng southwest;
    private LatLng northeast;
    private LatLng center;

    GLatLngBounds(com.google.android.gms.maps.model.LatLngBounds delegate) {
        this.delegate = delegate;
    }

    @Override
    public LatLng getSouthwest() {
        if (southwest == null) {
            southwest = GMapUtils.convert(delegate.southwest);
        }

        return southwest;
    }

    @Override
    public LatLng getNortheast() {
        if (northeast == null) {
            northeast = GMapUtils.convert(delegate.northeast);
        }

        return northeast;
    }

    @Override
    public boolean contains(LatLng latLng) {
        return delegate.contains(GMapUtils.convert(latLng));
    }

    @Override
    public LatLng getCenter() {
        if (center == null) {
            center = GMapUtils.convert(delegate.getCenter());
        }

        return center;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class comparison, so a bounds object from another kit implementation is
        // never equal to this one, even with the same corners.
        if (o == null || getClass() != o.getClass()) return false;

        GLatLngBounds that = (GLatLngBounds) o;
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
        private final com.google.android.gms.maps.model.LatLngBounds.Builder delegate = com.google.android.gms.maps.model.LatLngBounds.builder();

        @Override
        public LatLngBounds.Builder include(LatLng latLng) {
            // Each included point must be a GLatLng, because it is unwrapped before being added.
            delegate.include(GMapUtils.convert(latLng));
            return this;
        }

        @Override
        public LatLngBounds build() {
            return GMapUtils.convert(delegate.build());
        }
    }
}
