/*
 * Static entry point that fixes the map back end: a single GMapFactory shared by all callers, the
 * layout MapFragment inflates, and a great-circle distance in meters computed by MapUtils.
 */
package com.renteto.kits.map;

import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.MapFactory;
import com.renteto.kits.map.model.google.GMapFactory;

public class MapKit {

    private static final boolean IS_GOOGLE = true;
    private static final boolean IS_HUAWEI = false;
    static final int fragmentLayoutId = R.layout.google_map_view;
    private static final MapFactory factory = new GMapFactory();

    private MapKit() {
        // no instance
    }

    public static MapFactory factory() {
        return factory;
    }

    public static double distance(LatLng from, LatLng to) {
        return MapUtils.computeDistanceBetween(from, to);
    }
}
