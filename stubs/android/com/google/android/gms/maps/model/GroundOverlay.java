// Stand-in for the Google Maps GroundOverlay, written for this project: kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<GroundOverlay> owner;
    private Object tag;

    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner) {
        if (options.image == null || options.position == null) throw new IllegalArgumentException("image and position needed");
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
