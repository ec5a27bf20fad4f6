/*
 * Clusters a list of items in the background per integer zoom level and keeps the map's markers in
 * step with the camera. setItems and every camera-idle event call updateClusters, which shows
 * cached clusters for the zoom or runs the algorithm on a thread pool and returns to the main
 * thread through MainThreadExecutor. Generation counters decide whether a finished run is still
 * wanted and whether it clustered outdated items. showClusters diffs shown markers against the new
 * set, and three maps link clusters, markers and single items.
 */
package com.renteto.kits.map.clustering;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.renteto.kits.map.MapKit;
import com.renteto.kits.map.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.renteto.kits.map.model.LatLngBounds;
import com.renteto.kits.map.model.MapProvider;
import com.renteto.kits.map.model.Marker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ClusterRenderer<T extends ClusterItem> {
    private static final Executor uiExecutor = new MainThreadExecutor();
    private static final Executor backgroundExecutor = Executors.newCachedThreadPool();

    private final NonHierarchicalDistanceBasedAlgorithm<T> algorithm =
            new NonHierarchicalDistanceBasedAlgorithm<>();
    /**
     * Clusters computed for each integer zoom; cleared whenever the items change.
     */
    private final SparseArray<Set<Cluster<T>>> clustersCache = new SparseArray<>();
    /**
     * True while a run for that zoom is in progress, so repeated requests for it start no second
     * run.
     */
    private final SparseBooleanArray clustererRunning = new SparseBooleanArray();
    /**
     * Latest request generation per zoom; a finished run shows its clusters only if this equals
     * lastClustererGeneration, meaning no request for another zoom came after.
     */
    private final SparseIntArray clustererGeneration = new SparseIntArray();
    private int lastClustererGeneration = 0;
    /**
     * Generation of the request that setItems made; runs started before it clustered old items.
     */
    private int itemsGeneration = 0;
    private final MapProvider map;
    private final Map<Cluster<T>, Marker> markersCache = new HashMap<>();
    private final Map<Marker, Cluster<T>> markersCacheInverse = new HashMap<>();
    /**
     * Item to marker, only for clusters of size one.
     */
    private final Map<T, Marker> markersSinglesCache = new HashMap<>();
    private OnBeforeMarkerAddedListener<T> beforeListener;
    private OnClusterClickedListener<T> clickListener;

    public ClusterRenderer(MapProvider map) {
        this.map = map;
        // A marker click is consumed only if the marker belongs to a shown cluster and the click
        // listener returns true; otherwise the map handles it.
        this.map.setOnMarkerClickListener(new MapProvider.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Cluster<T> cluster = markersCacheInverse.get(marker);
                return cluster != null
                        && clickListener != null
                        && clickListener.onClusterClicked(cluster, marker);
            }
        });
        this.map.setOnCameraIdleListener(new MapProvider.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                updateClusters();
            }
        });
    }

    public void setItems(List<T> items) {
        algorithm.clearItems();
        algorithm.addItems(items);
        clustersCache.clear();
        // One above the current counter, so the updateClusters call below gets exactly this
        // generation and every run started earlier counts as stale.
        itemsGeneration = lastClustererGeneration + 1;
        updateClusters();
    }

    public void setOnBeforeMarkerAddedListener(OnBeforeMarkerAddedListener<T> listener) {
        beforeListener = listener;
    }

    public void setOnClusterClickListener(OnClusterClickedListener<T> listener) {
        clickListener = listener;
    }

    public void setMaxDistanceAtZoom(int meters) {
        algorithm.setMaxDistanceAtZoom(meters);
    }

    public void setMinClusterSize(int size) {
        algorithm.setMinClusterSize(size);
    }

    public void setMaxZoomLevel(int zoom) {
        algorithm.setMaxZoomLevel(zoom);
    }

    public Marker getClusterMarker(Cluster<T> cluster) {
        return markersCache.get(cluster);
    }

    public Marker getSingleMarker(T single) {
        return markersSinglesCache.get(single);
    }

    private void updateClusters() {
        lastClustererGeneration++;
        // Truncated, so zoom 12.7 shares the cache entry and running flag of 12.
        final int zoomLevel = (int) map.getCameraPosition().getZoom();

        Set<Cluster<T>> cachedClusters = clustersCache.get(zoomLevel);

        if (cachedClusters != null) {
            showClusters(cachedClusters);
        } else {
            clustererGeneration.put(zoomLevel, lastClustererGeneration);

            if (clustererRunning.get(zoomLevel)) {
                // The run in progress will see the generation stored above when it finishes.
                return;
            }

            clustererRunning.put(zoomLevel, true);
            final int generation = lastClustererGeneration;

            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the pool; the result is posted to the main looper before it touches
                    // the caches or flags.
                    final Set<Cluster<T>> clusters = algorithm.getClusters(zoomLevel);

                    uiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            clustererRunning.put(zoomLevel, false);
                            // Items replaced during the run: its clusters are of the old items, so
                            // the newest request for this zoom runs again.
                            if (generation < itemsGeneration) {
                                // Example: run 5 at zoom 12 is going when setItems sets
                                // itemsGeneration 6; its updateClusters (generation 6) returns
                                // early as zoom 12 is running. Run 5 then ends stale, finds 6 is
                                // still the latest request and starts run 7 on the new items.
                                if (clustererGeneration.get(zoomLevel) == lastClustererGeneration) {
                                    updateClusters();
                                }
                                return;
                            }
                            clustersCache.put(zoomLevel, clusters);

                            // may change in the future on ui thread
                            if (clustererGeneration.get(zoomLevel) == lastClustererGeneration) {
                                showClusters(clusters);
                            }
                        }
                    });
                }
            });
        }
    }

    private void showClusters(Set<Cluster<T>> clusters) {
        // Markers are kept and added only within the visible region widened by a third of its size
        // on each side.
        LatLngBounds bounds = increaseBounds(map.getProjection().getVisibleRegion());

        // remove clusters not contained in the new set
        Iterator<Map.Entry<Cluster<T>, Marker>> iterator = markersCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Cluster<T>, Marker> entry = iterator.next();

            Cluster<T> cluster = entry.getKey();
            Marker marker = entry.getValue();

            // A marker goes if its cluster is absent from the new set, matched through the
            // clusters' equals and hashCode, or now lies outside the widened region.
            if (!clusters.contains(cluster) || !bounds.contains(cluster.getPosition())) {
                marker.remove();
                iterator.remove();
                markersCacheInverse.remove(marker);
                if (cluster.getSize() == 1) {
                    markersSinglesCache.remove(cluster.getItems().get(0));
                }
            }
        }

        // add the missing clusters to the map
        for (Cluster<T> cluster : clusters) {
            if (markersCache.get(cluster) != null) {
                continue;
            }

            if (!bounds.contains(cluster.getPosition())) {
                continue;
            }

            Marker.Options options = MapKit.factory().markerOptions();
            options.icon(MapKit.factory().bitmapDescriptor().defaultMarker());
            options.position(cluster.getPosition());

            if (beforeListener != null) {
                // The listener may change the options before the marker is created.
                beforeListener.onBeforeMarkerAdded(cluster, options);
            }

            Marker marker = map.addMarker(options);
            markersCache.put(cluster, marker);
            markersCacheInverse.put(marker, cluster);
            if (cluster.getSize() == 1) {
                markersSinglesCache.put(cluster.getItems().get(0), marker);
            }
        }
    }

    private LatLngBounds increaseBounds(LatLngBounds bounds) {
        double north = bounds.getNortheast().getLatitude();
        double east = bounds.getNortheast().getLongitude();
        double south = bounds.getSouthwest().getLatitude();
        double west = bounds.getSouthwest().getLongitude();

        double deltaLat = north - south;
        // Crossing the antimeridian makes east smaller than west: east -170, west 170 gives 360 -
        // 170 - 170 = 20 degrees.
        double deltaLon = east >= west ? (east - west) : (360 + east - west);

        // Each side moves out by 0.33 of the span: north 10, south 0 become 13.3 and -3.3.
        return MapKit.factory()
                .latLngBounds()
                .include(MapKit.factory().latLng(
                        north + 0.33 * deltaLat,
                        east + 0.33 * deltaLon
                ))
                .include(MapKit.factory().latLng(
                        south - 0.33 * deltaLat,
                        west - 0.33 * deltaLon
                ))
                .build();
    }

    public interface OnClusterClickedListener<T extends ClusterItem> {
        boolean onClusterClicked(Cluster<T> cluster, Marker clusterMarker);
    }

    public interface OnBeforeMarkerAddedListener<T extends ClusterItem> {
        void onBeforeMarkerAdded(Cluster<T> cluster, Marker.Options markerOptions);
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            // Posting to the main looper keeps cluster results and marker changes on the UI
            // thread.
            handler.post(r);
        }
    }
}
