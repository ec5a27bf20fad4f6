/*
 * Runs the map kit's ClusterRenderer under Robolectric and prints the markers it produces. The
 * test attaches the kit's MapFragment, collects both the kit's MapProvider and the inner
 * SupportMapFragment's GoogleMap, and gives the renderer five places. Before each marker is added,
 * it names the marker from its cluster's items. It then centres the camera on Oslo at zoom 5 and
 * at zoom 13 and prints each marker's title and position on the GoogleMap. main runs the test
 * through JUnitCore and exits with 0 on success, 1 otherwise.
 */
package com.renteto.kits.map.clustering;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.renteto.kits.map.MapFragment;
import com.renteto.kits.map.MapKit;
import com.renteto.kits.map.R;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.MapProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of the map kit's ClusterRenderer, which the app doesn't use (README): the kit's MapFragment on the
 * Google Maps stand-in, five places (three close together in Oslo) and the markers the renderer puts on the map
 * at a far and at a near zoom.
 * {@code mvn -q test-compile exec:java -Dexec.mainClass=com.renteto.kits.map.clustering.ClusterExample}
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClusterExample {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(ClusterExample.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Minimal ClusterItem: the renderer reads only the position, and the name is read back in the
     * marker listener.
     */
    private static class Place implements ClusterItem {
        final String name;
        final LatLng position;

        Place(String name, double lat, double lng) {
            this.name = name;
            position = MapKit.factory().latLng(lat, lng);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }
    }

    /** Runs the main looper while the renderer clusters in the background. */
    static void settle() throws InterruptedException {
        // Twenty-five rounds of idling plus a 20 ms sleep give the background clustering about
        // half a second to post its results to the main looper.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void run() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // One-element arrays let the async callbacks hand back the map objects; settle runs the
        // looper so both are set before they are used.
        MapProvider[] map = new MapProvider[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        // The inner GoogleMap is fetched separately because the markers are read from it, not from
        // the kit's MapProvider.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map_kit_fragment_internal))
                .getMapAsync(ready -> shown[0] = ready);
        settle();

        ClusterRenderer<Place> renderer = new ClusterRenderer<>(map[0]);
        renderer.setOnBeforeMarkerAddedListener((cluster, options) -> {
            List<String> names = new ArrayList<>();
            for (Place place : cluster.getItems()) names.add(place.name);
            // A one-item cluster is titled with its place's name; a larger one gets "cluster of",
            // its size and the list of its names.
            options.title(cluster.getSize() == 1 ? names.get(0) : "cluster of " + cluster.getSize() + " " + names);
        });
        renderer.setItems(Arrays.asList(new Place("Blindern", 59.9400, 10.7200),
                new Place("Majorstuen", 59.9290, 10.7150), new Place("Oslo S", 59.9110, 10.7500),
                new Place("Bergen", 60.3913, 5.3221), new Place("Trondheim", 63.4190, 10.4020)));

        // Calling settle after each camera move lets the renderer's work for that zoom reach the
        // map before its markers are printed.
        for (float zoom : new float[]{5, 13}) {
            map[0].moveCamera(MapKit.factory().cameraUpdate().newLatLngZoom(MapKit.factory().latLng(59.925, 10.735), zoom));
            settle();
            System.out.println("Zoom " + zoom + ":");
            for (com.google.android.gms.maps.model.Marker marker : shown[0].getMarkers()) {
                System.out.printf("  %s at %.4f, %.4f%n", marker.getTitle(), marker.getPosition().latitude,
                        marker.getPosition().longitude);
            }
        }
    }
}
