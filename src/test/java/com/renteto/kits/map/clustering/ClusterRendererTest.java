/*
 * Checks that when the item list is replaced while the clustering run for the previous list has
 * finished but not yet been applied on the main thread, the renderer ends up showing the newer
 * items and not the older ones. The test hosts a MapFragment in a Robolectric activity, waits for
 * its map and centres the camera. It then calls ClusterRenderer.setItems twice, with a controlled
 * pause between the two calls.
 */
package com.renteto.kits.map.clustering;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.renteto.kits.map.MapFragment;
import com.renteto.kits.map.MapKit;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.MapProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClusterRendererTest {

    /**
     * ClusterItem is implemented by a lambda, so it has a single abstract method; here it always
     * returns the position fixed when the item is created.
     */
    private static ClusterItem item(double lat, double lng) {
        LatLng position = MapKit.factory().latLng(lat, lng);
        return () -> position;
    }

    @Test
    public void itemsReplacedDuringAClusteringRunAreShown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A one-element array lets the getMapAsync lambda assign the map; it is read only after
        // settle(), which the test relies on to have delivered the callback.
        MapProvider[] map = new MapProvider[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        ClusterExample.settle();
        ClusterRenderer<ClusterItem> renderer = new ClusterRenderer<>(map[0]);
        map[0].moveCamera(MapKit.factory().cameraUpdate().newLatLngZoom(MapKit.factory().latLng(59.92, 10.73), 12));
        ClusterExample.settle();

        ClusterItem old = item(59.9400, 10.7200);
        ClusterItem replacement = item(59.9110, 10.7500);
        renderer.setItems(Collections.singletonList(old));
        // The run for the old items has finished in the background and waits for the main thread
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
        // Replacing the items now, while the earlier result is still queued for the main thread,
        // is the race under test.
        renderer.setItems(Collections.singletonList(replacement));
        ClusterExample.settle();

        // The replacement must have its own marker and the old item none, so the queued result for
        // the old list must not win.
        assertNotNull(renderer.getSingleMarker(replacement));
        assertNull(renderer.getSingleMarker(old));
    }
}
