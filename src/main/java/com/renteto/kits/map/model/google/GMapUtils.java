/*
 * Central conversion point between kit model types and Google Maps types, used by every wrapper in
 * this package. Converting from Google to kit constructs a new kit object around the Google one.
 * Converting from kit to Google casts the kit object to this package's implementation and reads
 * its delegate field, which is why those classes expose that field at package level.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.GroundOverlay;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.renteto.kits.map.model.Marker;
import com.renteto.kits.map.model.Polygon;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

class GMapUtils {
    /**
     * The constructor is private because the class holds only static methods.
     */
    private GMapUtils() {
    }

    static LatLng convert(com.google.android.gms.maps.model.LatLng latLng) {
        // Each call creates a new wrapper, so converting the same Google point twice yields two
        // distinct objects.
        return new GLatLng(latLng);
    }

    static com.google.android.gms.maps.model.LatLng convert(LatLng latLng) {
        // The cast requires a GLatLng from this package. Another implementation throws
        // ClassCastException, and null throws NullPointerException when the field is read. The
        // same rule holds for every unwrapping conversion below.
        return ((GLatLng) latLng).delegate;
    }

    static LatLngBounds convert(com.google.android.gms.maps.model.LatLngBounds bounds) {
        return new GLatLngBounds(bounds);
    }

    static com.google.android.gms.maps.model.LatLngBounds convert(LatLngBounds bounds) {
        return ((GLatLngBounds) bounds).delegate;
    }

    static Marker convert(com.google.android.gms.maps.model.Marker marker) {
        return new GMarker(marker);
    }

    /**
     * Returns the MarkerOptions held by the builder itself, so later calls on that builder still
     * change it.
     */
    static MarkerOptions convert(Marker.Options options) {
        return ((GMarker.Options) options).delegate;
    }

    static BitmapDescriptor convert(com.renteto.kits.map.model.BitmapDescriptor descriptor) {
        return ((GBitmapDescriptor) descriptor).delegate;
    }

    static GroundOverlay convert(com.google.android.gms.maps.model.GroundOverlay overlay) {
        return new GGroundOverlay(overlay);
    }

    static GroundOverlayOptions convert(GroundOverlay.Options options) {
        return ((GGroundOverlay.Options) options).delegate;
    }

    static Polygon convert(com.google.android.gms.maps.model.Polygon polygon) {
        return new GPolygon(polygon);
    }

    static PolygonOptions convert(Polygon.Options options) {
        return ((GPolygon.Options) options).delegate;
    }

    static CameraUpdate convert(com.renteto.kits.map.model.CameraUpdate update) {
        return ((GCameraUpdate) update).delegate;
    }

    static CameraPosition convert(com.google.android.gms.maps.model.CameraPosition cameraPosition) {
        return new GCameraPosition(cameraPosition);
    }

    static com.google.android.gms.maps.model.CameraPosition convert(CameraPosition cameraPosition) {
        return ((GCameraPosition) cameraPosition).delegate;
    }
}
