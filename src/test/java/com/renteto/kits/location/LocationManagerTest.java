/*
 * Robolectric tests for the location kit's LocationManager. Each test sets up the kit's
 * ActivityProvider, builds a FragmentActivity, sets a device location on
 * FusedLocationProviderClient and starts a manager whose location and permission callbacks append
 * to lists. With the permission granted, the test expects one true report and the set coordinates.
 * With it denied, the test answers the permission request with a denial and expects one false
 * report and no location.
 */
package com.renteto.kits.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.renteto.kits.location.internal.ActivityProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationManagerTest {

    /**
     * Filled by the manager's listeners in startManager; JUnit creates a new instance for each
     * test, so the lists start empty.
     */
    private final List<Location> locations = new ArrayList<>();
    private final List<Boolean> permissions = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ActivityProvider.class);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private LocationManager startManager() {
        LocationManager manager = LocationKit.createManager()
                .setLocationListener(locations::add)
                .setPermissionListener(permissions::add);
        manager.start();
        // Idling the main looper delivers the callbacks that start queued before the asserts read
        // the lists.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void grantedPermissionDeliversDeviceLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FusedLocationProviderClient.setDeviceLocation(59.9139, 10.7522);

        startManager().stop();

        assertEquals(Collections.singletonList(true), permissions);
        assertEquals(59.9139, locations.get(0).getLatitude(), 1e-9);
        assertEquals(10.7522, locations.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void deniedPermissionIsReportedToPermissionListener() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FusedLocationProviderClient.setDeviceLocation(59.9139, 10.7522);
        startManager();

        // The user answers the permission dialog with "deny"
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Passes a denial to onRequestPermissionsResult, using the request code and permissions of
        // the last request the manager made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(false), permissions);
        // A denied permission must not lead to any location being delivered.
        assertEquals(0, locations.size());
    }
}
