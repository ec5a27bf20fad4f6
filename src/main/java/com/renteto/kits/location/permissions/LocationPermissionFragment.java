/*
 * Headless fragment that hosts one location permission request: when the result arrives it
 * forwards only the request code, not the grant results, to LocationKit.permission(), then removes
 * itself from its activity.
 */
package com.renteto.kits.location.permissions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renteto.kits.location.LocationKit;

public class LocationPermissionFragment extends Fragment {
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        LocationKit.permission().onPermissionsResult(requestCode);
        requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
    }
}
