/*
 * Adapts a Google ground overlay and its options builder to the kit interfaces. Options collects
 * settings into a Google GroundOverlayOptions, which GMapUtils unwraps when GMapProvider adds the
 * overlay. The resulting Google overlay is then wrapped here, and remove and tag calls pass
 * straight through to it.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.BitmapDescriptor;
import com.renteto.kits.map.model.GroundOverlay;
import com.renteto.kits.map.model.LatLng;
import com.google.android.gms.maps.model.GroundOverlayOptions;

public class GGroundOverlay implements GroundOverlay {
    private final com.google.android.gms.maps.model.GroundOverlay delegate;

    GGroundOverlay(com.google.android.gms.maps.model.GroundOverlay delegate) {
        this.delegate = delegate;
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    @Override
    public void setTag(Object tag) {
        delegate.setTag(tag);
    }

    @Override
    public Object getTag() {
        return delegate.getTag();
    }

    static class Options implements GroundOverlay.Options {
        /**
         * Each Options instance owns one Google options object, and every setter changes it and
         * returns this so calls can be chained.
         */
        final GroundOverlayOptions delegate = new GroundOverlayOptions();

        @Override
        public GroundOverlay.Options position(LatLng latLng, float width) {
            delegate.position(GMapUtils.convert(latLng), width);
            return this;
        }

        @Override
        public GroundOverlay.Options zIndex(float zIndex) {
            delegate.zIndex(zIndex);
            return this;
        }

        @Override
        public GroundOverlay.Options image(BitmapDescriptor bitmap) {
            // The descriptor must come from GBitmapDescriptor's factory, because GMapUtils casts
            // it to unwrap the Google descriptor.
            delegate.image(GMapUtils.convert(bitmap));
            return this;
        }

        @Override
        public GroundOverlay.Options clickable(boolean clickable) {
            delegate.clickable(clickable);
            return this;
        }
    }
}
