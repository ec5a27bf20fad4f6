// Stand-in for the Google Maps CameraUpdateFactory, written for this project.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each update is worked out from the map's camera only when it is applied, and newLatLngBounds
 * works before layout, where Google Maps throws IllegalStateException.
 */
public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    /** Centres the bounds and takes the largest zoom at which they fit the padded map view. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int[] p = map.padding;
            double w = Math.max(1, map.width() - p[0] - p[2] - 2 * padding);
            double h = Math.max(1, map.height() - p[1] - p[3] - 2 * padding);
            double x0 = Projection.x(bounds.southwest.longitude), x1 = Projection.x(bounds.northeast.longitude);
            if (x1 < x0) x1 += 1;
            double y0 = Projection.y(bounds.northeast.latitude), y1 = Projection.y(bounds.southwest.latitude);
            double unit = 256 * map.density();
            double zoom = Math.log(Math.min(w / ((x1 - x0) * unit), h / ((y1 - y0) * unit))) / Math.log(2);
            return new CameraPosition(new LatLng(Projection.lat((y0 + y1) / 2), (x0 + x1) * 180 - 180), (float) zoom, 0, 0);
        });
    }
}
