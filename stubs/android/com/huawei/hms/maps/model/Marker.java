// Stand-in for Huawei Map Kit's Marker (not served), written for this project: kept in its map's list until removed.
package com.huawei.hms.maps.model;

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
     * Icon dropped; Huawei's marker redraws with it.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    public String getTitle() {
        return o.title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
    }
}
