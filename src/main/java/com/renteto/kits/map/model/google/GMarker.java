/*
 * Wraps a Google marker for the kit Marker interface and supplies the Options builder used to
 * create one. GMapProvider.addMarker unwraps an Options into its MarkerOptions, adds it to the map
 * and wraps the result here. Getters and the visibility, icon and info-window calls then forward
 * to the Google marker. Because each callback makes new wrappers, identity is defined by the
 * wrapped marker rather than by the wrapper object.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.BitmapDescriptor;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

class GMarker implements Marker {
    private final com.google.android.gms.maps.model.Marker delegate;
    /**
     * Holds the converted position after the first getPosition call and is null until then.
     */
    private LatLng position;

    GMarker(com.google.android.gms.maps.model.Marker delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public LatLng getPosition() {
        // Only the first call reads the Google marker's position; later calls return the stored
        // wrapper without reading it again.
        if (position == null) {
            position = GMapUtils.convert(delegate.getPosition());
        }

        return position;
    }

    @Override
    public float getZIndex() {
        return delegate.getZIndex();
    }

    @Override
    public boolean isFlat() {
        return delegate.isFlat();
    }

    @Override
    public boolean isVisible() {
        return delegate.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    @Override
    public void setIcon(BitmapDescriptor iconDescriptor) {
        // The icon must come from GBitmapDescriptor.FACTORY, since it is cast and unwrapped.
        delegate.setIcon(GMapUtils.convert(iconDescriptor));
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public void showInfoWindow() {
        delegate.showInfoWindow();
    }

    @Override
    public void hideInfoWindow() {
        delegate.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() {
        return delegate.isInfoWindowShown();
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match. Two wrappers are equal when their Google markers are
        // equal, for example the GMarker from addMarker and the one passed to a click listener for
        // that marker.
        if (o == null || getClass() != o.getClass()) return false;

        GMarker marker = (GMarker) o;
        return delegate.equals(marker.delegate);
    }

    @Override
    public int hashCode() {
        // Uses the Google marker's hash to match equals, so wrappers for the same marker fall into
        // the same hash bucket.
        return delegate.hashCode();
    }

    static class Options implements Marker.Options {
        /**
         * Each setter writes into this single MarkerOptions and returns this for chaining.
         */
        final MarkerOptions delegate = new MarkerOptions();

        @Override
        public Marker.Options position(LatLng latLng) {
            delegate.position(GMapUtils.convert(latLng));
            return this;
        }

        @Override
        public Marker.Options zIndex(float zIndex) {
            delegate.zIndex(zIndex);
            return this;
        }

        @Override
        public Marker.Options icon(com.renteto.kits.map.model.BitmapDescriptor bitmapDescriptor) {
            delegate.icon(GMapUtils.convert(bitmapDescriptor));
            return this;
        }

        @Override
        public Marker.Options snippet(String snippet) {
            delegate.snippet(snippet);
            return this;
        }

        @Override
        public Marker.Options flat(boolean isFlat) {
            delegate.flat(isFlat);
            return this;
        }

        @Override
        public Marker.Options visible(boolean isVisible) {
            delegate.visible(isVisible);
            return this;
        }

        @Override
        public Marker.Options title(String title) {
            delegate.title(title);
            return this;
        }
    }
}
