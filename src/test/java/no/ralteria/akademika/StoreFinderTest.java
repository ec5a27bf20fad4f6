package no.ralteria.akademika;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreFinderTest {

    private static GoogleMap map(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof SupportMapFragment) {
                GoogleMap[] map = new GoogleMap[1];
                ((SupportMapFragment) fragment).getMapAsync(m -> map[0] = m);
                shadowOf(Looper.getMainLooper()).idle();
                return map[0];
            }
            GoogleMap map = map(fragment.getChildFragmentManager().getFragments());
            if (map != null) return map;
        }
        return null;
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void markerFillsTheSheetThatDialsAndMyLocationFramesTheNearestStore() throws Exception {
        AppDriver app = AppDriver.home("93110001");
        app.menu("menu_store_finder");
        GoogleMap map = map(((FragmentActivity) app.current()).getSupportFragmentManager().getFragments());
        assertEquals(3, map.getMarkers().size());

        app.location(59.94, 10.72);
        assertEquals("Akademika Blindern", text(app, "store_map_name"));
        assertEquals("95 m", text(app, "store_map_distance"));
        assertTrue(text(app, "store_map_hours_days").startsWith("Mandag\nTirsdag"));
        assertTrue(text(app, "store_map_hours_times").startsWith("09:00 - 18:00\n"));
        assertEquals(59.94, map.getCameraPosition().target.latitude, 0.001);

        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude > 63) map.performMarkerClick(marker);
        }
        app.settle();
        assertEquals("Akademika Gløshaugen", text(app, "store_map_name"));
        assertEquals("Stengt for vedlikehold", text(app, "store_map_state"));
        assertEquals("387.2 km", text(app, "store_map_distance"));
        assertEquals("Høgskoleringen 1, 7034 Trondheim", text(app, "store_map_address"));

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(app.find("store_map_info_layout"));
        app.click("store_map_header_layout");
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(63.419, map.getCameraPosition().target.latitude, 0.001);
        app.click("store_map_overlay");
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        app.click("store_map_phone");
        Intent dial = app.externalIntents.get(app.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("4773000003", dial.getData().getSchemeSpecificPart().replaceAll("\\D", ""));

        ((Toolbar) app.find("toolbar")).getMenu().performIdentifierAction(0, 0);
        app.settle();
        assertEquals("Akademika Blindern", text(app, "store_map_name"));
        assertEquals(59.94, map.getCameraPosition().target.latitude, 0.001);
    }
}
