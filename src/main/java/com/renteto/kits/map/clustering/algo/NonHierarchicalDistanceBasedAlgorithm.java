package com.renteto.kits.map.clustering.algo;

import com.renteto.kits.map.clustering.Cluster;
import com.renteto.kits.map.clustering.ClusterItem;
import com.renteto.kits.map.model.LatLng;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Greedy distance-based clustering: each item not yet taken starts a cluster at its own position
 * and takes the items within the zoom's distance (a square around it), an item moving to a
 * nearer cluster centre.
 * Items are kept in a quad tree over the Mercator plane (world width 1).
 */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> {

    /**
     * Metres around the equator; divides the metre distance into a fraction of the world width.
     */
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    /**
     * Distance at zoom 0 in metres at the equator within which items join a cluster; halved for
     * each zoom level (about 230 m at zoom 15).
     */
    private int maxDistanceAtZoom = 7500000;
    private int minClusterSize = 2;
    private int maxZoomLevel = 21;

    private final Collection<QuadItem<T>> items = new LinkedHashSet<>();
    /**
     * Covers the unit square the projection below maps into.
     */
    private final PointQuadTree<QuadItem<T>> quadTree = new PointQuadTree<>(0, 1, 0, 1);
    private static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(1);

    public void addItems(Collection<T> newItems) {
        // The tree's lock also guards items, so adding, clearing and clustering never overlap.
        synchronized (quadTree) {
            for (T item : newItems) {
                QuadItem<T> quadItem = new QuadItem<>(item);
                // Insertion order decides which item starts each cluster.
                items.add(quadItem);
                quadTree.add(quadItem);
            }
        }
    }

    public void clearItems() {
        synchronized (quadTree) {
            items.clear();
            quadTree.clear();
        }
    }

    public void setMaxDistanceAtZoom(int meters) {
        maxDistanceAtZoom = meters;
    }

    /**
     * Groups smaller than this are shown as single items.
     */
    public void setMinClusterSize(int size) {
        minClusterSize = size;
    }

    /**
     * Above this zoom nothing is clustered.
     */
    public void setMaxZoomLevel(int zoom) {
        maxZoomLevel = zoom;
    }

    public Set<Cluster<T>> getClusters(int zoom) {
        Set<Cluster<T>> results = new HashSet<>();
        synchronized (quadTree) {
            if (zoom > maxZoomLevel) {
                // Every item is its own single-item cluster.
                results.addAll(items);
                return results;
            }
            // Half side of the search square in world widths: 7500000 / 40075016.686 is about
            // 0.187 at zoom 0 and 0.0000057 at zoom 15.
            double span = maxDistanceAtZoom / EARTH_CIRCUMFERENCE / Math.pow(2, zoom);
            Map<QuadItem<T>, Double> distances = new HashMap<>();
            Map<QuadItem<T>, StaticCluster<T>> owners = new HashMap<>();

            for (QuadItem<T> candidate : items) {
                // Items already taken by a cluster do not start one.
                if (distances.containsKey(candidate)) continue;
                Point p = candidate.point;
                Collection<QuadItem<T>> near = quadTree.search(new Bounds(
                        p.x - span, p.x + span, p.y - span, p.y + span));
                StaticCluster<T> cluster = new StaticCluster<>(candidate.getPosition());
                for (QuadItem<T> item : near) {
                    double d = distanceSquared(item.point, p);
                    Double old = distances.get(item);
                    if (old != null) {
                        // Stays with the cluster whose centre is as close or closer; a tie keeps
                        // the first owner.
                        if (old <= d) continue;
                        // Moves to the nearer centre, so the old cluster shrinks.
                        owners.get(item).remove(item.item);
                    }
                    distances.put(item, d);
                    owners.put(item, cluster);
                    cluster.add(item.item);
                }
            }
            for (Map.Entry<QuadItem<T>, StaticCluster<T>> entry : owners.entrySet()) {
                StaticCluster<T> cluster = entry.getValue();
                // The size never goes below 2, so a lone item shows as itself. A cluster is added
                // once per member, and the set holds each object once.
                results.add(cluster.getSize() >= Math.max(minClusterSize, 2) ? cluster : entry.getKey());
            }
        }
        return results;
    }

    private static double distanceSquared(Point a, Point b) {
        // Squared distance is enough to compare and needs no square root.
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    /**
     * An item in the tree; also its own single-item cluster, so the same object stands for it at
     * every zoom.
     */
    private static class QuadItem<T extends ClusterItem> implements PointQuadTree.Item, Cluster<T> {
        final T item;
        final Point point;

        QuadItem(T item) {
            this.item = item;
            // Projected once; the point is final, so the item's place in the tree is fixed at
            // creation.
            point = PROJECTION.toPoint(item.getPosition());
        }

        @Override
        public Point getPoint() {
            return point;
        }

        @Override
        public LatLng getPosition() {
            return item.getPosition();
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public List<T> getItems() {
            return Collections.singletonList(item);
        }
    }
}
