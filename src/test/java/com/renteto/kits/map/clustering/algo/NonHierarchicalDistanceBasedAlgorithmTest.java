/*
 * Checks that the distance-based clustering groups nearby items at a low zoom and separates them
 * at a high one, comparing only the sorted cluster sizes.
 */
package com.renteto.kits.map.clustering.algo;

import static org.junit.Assert.assertEquals;

import com.renteto.kits.map.MapKit;
import com.renteto.kits.map.clustering.Cluster;
import com.renteto.kits.map.clustering.ClusterItem;
import com.renteto.kits.map.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NonHierarchicalDistanceBasedAlgorithmTest {

    private static ClusterItem item(double lat, double lng) {
        LatLng position = MapKit.factory().latLng(lat, lng);
        return () -> position;
    }

    /**
     * Sorting makes the check independent of the order in which getClusters returns clusters;
     * three items in two clusters give [1, 2].
     */
    private static List<Integer> sizes(NonHierarchicalDistanceBasedAlgorithm<ClusterItem> algo, int zoom) {
        List<Integer> sizes = new ArrayList<>();
        for (Cluster<ClusterItem> cluster : algo.getClusters(zoom)) sizes.add(cluster.getSize());
        Collections.sort(sizes);
        return sizes;
    }

    @Test
    public void nearItemsAreGroupedAtLowZoomAndSplitAtHighZoom() {
        NonHierarchicalDistanceBasedAlgorithm<ClusterItem> algo = new NonHierarchicalDistanceBasedAlgorithm<>();
        // Two Oslo stores 500 m apart, one in Bergen
        algo.addItems(Arrays.asList(item(59.9139, 10.7522), item(59.9184, 10.7522), item(60.3913, 5.3221)));

        // At zoom 8 the two Oslo items, 0.0045 degrees of latitude apart, fall into one cluster
        // and Bergen stays alone; at zoom 17 all three are separate.
        assertEquals(Arrays.asList(1, 2), sizes(algo, 8));
        assertEquals(Arrays.asList(1, 1, 1), sizes(algo, 17));
    }
}
