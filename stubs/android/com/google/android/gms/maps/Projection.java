// Stand-in for the Google Maps Projection, written for this project: Web Mercator (256 dp tiles) over the map view,
// camera target at the centre of the padded area; tilt and bearing are not modelled.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final double cx, cy, scale;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        cx = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        cy = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        scale = 256 * density * Math.pow(2, camera.zoom);
    }

    static double x(double lng) {
        return (lng + 180) / 360;
    }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreenLocation(LatLng p) {
        double dx = x(p.longitude) - x(camera.target.longitude);
        if (dx > 0.5) dx -= 1;
        else if (dx < -0.5) dx += 1;
        double dy = y(p.latitude) - y(camera.target.latitude);
        return new Point((int) Math.round(cx + dx * scale), (int) Math.round(cy + dy * scale));
    }

    public LatLng fromScreenLocation(Point p) {
        double wx = x(camera.target.longitude) + (p.x - cx) / scale;
        double wy = Math.max(0, Math.min(1, y(camera.target.latitude) + (p.y - cy) / scale));
        return new LatLng(lat(wy), wx * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nw = fromScreenLocation(new Point(0, 0)), se = fromScreenLocation(new Point(width, height));
        boolean whole = width / scale >= 1;
        return new VisibleRegion(new LatLngBounds(new LatLng(se.latitude, whole ? -180 : nw.longitude),
                new LatLng(nw.latitude, whole ? 180 : se.longitude)));
    }
}
