package com.renteto.kits.map.clustering;

import com.renteto.kits.map.model.LatLng;

import java.util.List;

/**
 * A collection of {@code ClusterItem} that are near enough to be clustered. Clusters are provided
 * by {@link com.renteto.kits.map.clustering.algo.NonHierarchicalDistanceBasedAlgorithm} and can
 * be rendered on the map with {@link ClusterRenderer}.
 */
public interface Cluster<T extends ClusterItem> {

    /**
     * Returns the center of this cluster.
     */
    LatLng getPosition();

    /**
     * Returns the number of items in this cluster.
     */
    int getSize();

    /**
     * Returns the list of items in this cluster.
     */
    List<T> getItems();
}
