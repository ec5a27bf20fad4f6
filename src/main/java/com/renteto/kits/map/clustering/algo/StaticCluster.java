/*
 * Groups cluster items around a center fixed at construction; add and remove change only the item
 * list, never the position.
 */
package com.renteto.kits.map.clustering.algo;

import com.renteto.kits.map.clustering.Cluster;
import com.renteto.kits.map.clustering.ClusterItem;
import com.renteto.kits.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A cluster whose center is determined upon creation.
 */
class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng center;
    private final List<T> items = new ArrayList<T>();

    StaticCluster(LatLng center) {
        this.center = center;
    }

    void add(T item) {
        items.add(item);
    }

    void remove(T item) {
        // List.remove(Object) deletes the first equal item and does nothing if none matches.
        items.remove(item);
    }

    @Override
    public LatLng getPosition() {
        return center;
    }

    @Override
    public List<T> getItems() {
        // Returns the backing list itself, so callers see any later add and remove calls.
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public String toString() {
        return "StaticCluster{" +
                "center=" + center +
                ", items.size=" + items.size() +
                '}';
    }
}
