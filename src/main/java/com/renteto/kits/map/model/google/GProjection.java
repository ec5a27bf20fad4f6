/*
 * Converts between screen pixels and map coordinates by delegating to a Google projection,
 * wrapping and unwrapping points through GMapUtils. getVisibleRegion keeps only the region's
 * enclosing lat/lng bounds.
 */
package com.renteto.kits.map.model.google;

import android.graphics.Point;

import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.renteto.kits.map.model.Projection;

class GProjection implements Projection {
    private final com.google.android.gms.maps.Projection delegate;

    GProjection(com.google.android.gms.maps.Projection delegate) {
        this.delegate = delegate;
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        return GMapUtils.convert(delegate.fromScreenLocation(point));
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        return delegate.toScreenLocation(GMapUtils.convert(latLng));
    }

    @Override
    public LatLngBounds getVisibleRegion() {
        return GMapUtils.convert(delegate.getVisibleRegion().latLngBounds);
    }
}
