/*
 * Wraps a Google Maps bitmap descriptor behind the kit's own interface, so callers can build
 * marker and overlay icons without touching the Google type. The constructor is private, so
 * instances come from the shared factory, and GMapUtils later unwraps the held descriptor when it
 * is handed to a marker or overlay.
 */
package com.renteto.kits.map.model.google;

import android.graphics.Bitmap;

import com.renteto.kits.map.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

class GBitmapDescriptor implements BitmapDescriptor {
    /**
     * Package-visible so GMapUtils can read it directly when a descriptor is passed back to the
     * Google API.
     */
    final com.google.android.gms.maps.model.BitmapDescriptor delegate;

    static final Factory FACTORY = new Factory() {
        @Override
        public BitmapDescriptor defaultMarker() {
            return new GBitmapDescriptor(BitmapDescriptorFactory.defaultMarker());
        }

        @Override
        public BitmapDescriptor defaultMarker(float hue) {
            return new GBitmapDescriptor(BitmapDescriptorFactory.defaultMarker(hue));
        }

        @Override
        public BitmapDescriptor fromResource(int id) {
            return new GBitmapDescriptor(BitmapDescriptorFactory.fromResource(id));
        }

        @Override
        public BitmapDescriptor fromBitmap(Bitmap image) {
            return new GBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(image));
        }
    };

    private GBitmapDescriptor(com.google.android.gms.maps.model.BitmapDescriptor delegate) {
        this.delegate = delegate;
    }
}
