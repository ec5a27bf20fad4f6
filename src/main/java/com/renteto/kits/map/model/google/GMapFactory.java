/*
 * Entry point that creates Google-backed kit objects: points, bounds builders, camera positions
 * and option builders, plus the shared camera-update and bitmap factories. getMapAsync links it to
 * a live map. It waits for the support fragment's map and hands back a GMapProvider wrapping it,
 * and the options built here are added to the map through that provider.
 */
package com.renteto.kits.map.model.google;

import androidx.fragment.app.Fragment;

import com.renteto.kits.map.model.BitmapDescriptor;
import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.CameraUpdate;
import com.renteto.kits.map.model.GroundOverlay;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.renteto.kits.map.model.MapFactory;
import com.renteto.kits.map.model.Marker;
import com.renteto.kits.map.model.Polygon;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class GMapFactory implements MapFactory {

    @Override
    public LatLng latLng(double latitude, double longitude) {
        return new GLatLng(latitude, longitude);
    }

    @Override
    public LatLngBounds.Builder latLngBounds() {
        return new GLatLngBounds.Builder();
    }

    @Override
    public CameraUpdate.Factory cameraUpdate() {
        return GCameraUpdate.FACTORY;
    }

    @Override
    public CameraPosition cameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        // The target must be a GLatLng, since it is unwrapped before the Google camera position is
        // constructed.
        return new GCameraPosition(new com.google.android.gms.maps.model.CameraPosition(
                GMapUtils.convert(target), zoom, tilt, bearing));
    }

    @Override
    public Marker.Options markerOptions() {
        // Returns a new builder on each call, because each one holds its own mutable options.
        return new GMarker.Options();
    }

    @Override
    public BitmapDescriptor.Factory bitmapDescriptor() {
        return GBitmapDescriptor.FACTORY;
    }

    @Override
    public GroundOverlay.Options groundOverlayOptions() {
        return new GGroundOverlay.Options();
    }

    @Override
    public Polygon.Options polygonOptions() {
        return new GPolygon.Options();
    }

    /**
     * The fragment must be a SupportMapFragment or the cast throws ClassCastException. The
     * callback runs later, once the Google map is ready, not during this call.
     */
    @Override
    public void getMapAsync(Fragment fragment, final OnMapReadyCallback callback) {
        ((SupportMapFragment) fragment).getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                callback.onMapReady(new GMapProvider(googleMap));
            }
        });
    }
}
