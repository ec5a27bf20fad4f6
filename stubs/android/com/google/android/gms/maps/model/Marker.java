// Stand-in for the Google Maps Marker, written for this project: a marker kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final String id;
    private final List<Marker> owner;
    private final MarkerOptions o;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.o = options;
        this.owner = owner;
        if (options.position == null) throw new IllegalArgumentException("no position");
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return o.position;
    }

    public float getZIndex() {
        return o.zIndex;
    }

    public boolean isFlat() {
        return o.flat;
    }

    public boolean isVisible() {
        return o.visible;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }

    /**
     * Does nothing, where Google Maps redraws the marker with the new image.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    public String getTitle() {
        return o.title;
    }

    public void showInfoWindow() {
        if (!o.visible) return;
        for (Marker m : owner) m.infoWindowShown = false;
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }
}
