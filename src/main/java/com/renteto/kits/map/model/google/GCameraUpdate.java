/*
 * Builds Google camera updates from kit values and wraps them, so GMapProvider can later unwrap
 * one for moveCamera or animateCamera. Each factory method converts its LatLng, bounds or position
 * arguments through GMapUtils, which requires them to be the Google-backed implementations from
 * this package.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.CameraUpdate;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdateFactory;

class GCameraUpdate implements CameraUpdate {
    final com.google.android.gms.maps.CameraUpdate delegate;

    private GCameraUpdate(com.google.android.gms.maps.CameraUpdate delegate) {
        this.delegate = delegate;
    }

    /**
     * Holds no state, so GMapFactory hands out this same instance for every cameraUpdate() call.
     */
    static final Factory FACTORY = new Factory() {

        @Override
        public CameraUpdate newLatLng(LatLng latLng) {
            return new GCameraUpdate(CameraUpdateFactory.newLatLng(GMapUtils.convert(latLng)));
        }

        @Override
        public CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
            return new GCameraUpdate(CameraUpdateFactory.newLatLngZoom(GMapUtils.convert(latLng), zoom));
        }

        @Override
        public CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
            return new GCameraUpdate(CameraUpdateFactory.newLatLngBounds(GMapUtils.convert(bounds), padding));
        }

        @Override
        public CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
            return new GCameraUpdate(CameraUpdateFactory.newCameraPosition(GMapUtils.convert(cameraPosition)));
        }
    };
}
