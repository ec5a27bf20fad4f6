/*
 * A Robolectric test that walks the store finder. It covers the map's markers and the bottom sheet
 * filled for the nearest store once a location arrives. A marker tap switches the sheet to another
 * store, the sheet expands and collapses, the phone number is dialled, and the my-location toolbar
 * action reselects the nearest store.
 */
package no.ralteria.akademika;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreFinderTest {

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void markerFillsTheSheetThatDialsAndMyLocationFramesTheNearestStore() throws Exception {
        AppDriver app = AppDriver.home("93110001");
        app.menu("menu_store_finder");
        GoogleMap map = app.map();
        // The map shows three store markers before any location is known.
        assertEquals(3, map.getMarkers().size());

        app.location(59.94, 10.72);
        assertEquals("Akademika Blindern", text(app, "store_map_name"));
        // Distances show whole metres here and kilometres with one decimal further on, as the
        // later check shows.
        assertEquals("95 m", text(app, "store_map_distance"));
        // Opening hours are two parallel texts, one line per day: day names in one view, times in
        // the other.
        assertTrue(text(app, "store_map_hours_days").startsWith("Mandag\nTirsdag"));
        assertTrue(text(app, "store_map_hours_times").startsWith("09:00 - 18:00\n"));
        assertEquals(59.94, map.getCameraPosition().target.latitude, 0.001);

        for (Marker marker : map.getMarkers()) {
            // Selects the marker by its latitude rather than by its index in the list.
            if (marker.getPosition().latitude > 63) map.performMarkerClick(marker);
        }
        // settle lets the tap's updates reach the sheet.
        app.settle();
        assertEquals("Akademika Gløshaugen", text(app, "store_map_name"));
        assertEquals("Stengt for vedlikehold", text(app, "store_map_state"));
        assertEquals("387.2 km", text(app, "store_map_distance"));
        assertEquals("Høgskoleringen 1, 7034 Trondheim", text(app, "store_map_address"));

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(app.find("store_map_info_layout"));
        app.click("store_map_header_layout");
        // Expanding the sheet also moves the camera to the selected store.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(63.419, map.getCameraPosition().target.latitude, 0.001);
        // The overlay behind the expanded sheet collapses it when clicked.
        app.click("store_map_overlay");
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        app.click("store_map_phone");
        Intent dial = app.externalIntents.get(app.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Non-digits are stripped from the dial URI so the number's formatting does not affect the
        // check.
        assertEquals("4773000003", dial.getData().getSchemeSpecificPart().replaceAll("\\D", ""));

        // Toolbar item 1 goes back to the user's location and reselects the nearest store.
        app.toolbar(1);
        assertEquals("Akademika Blindern", text(app, "store_map_name"));
        assertEquals(59.94, map.getCameraPosition().target.latitude, 0.001);
    }
}
