package com.renteto.kits.map.clustering;

import com.renteto.kits.map.model.LatLng;

/**
 * ClusterItem represents a marker on the map. Implement to make your class clusterable on the map.
 */
public interface ClusterItem {
    /**
     * Used both for clustering and as the marker position of single-item clusters.
     */
    LatLng getPosition();
}
