/*
 * Requests fine location permission and reports the outcome to a listener registered per request
 * code. request either answers at once when permission is already held or adds a tagged
 * LocationPermissionFragment to the visible activity, which asks the system and later calls
 * onPermissionsResult. The outcome is re-read from the app context, not from the dialog's grant
 * array. A result arriving while its code has no listener waits in pendingResults until
 * addCallback registers one.
 */
package com.renteto.kits.location.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renteto.kits.location.internal.ActivityProvider;

import java.util.Objects;

public class LocationPermissionHandler {
    private static final String PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String FRAGMENT_TAG = "com.renteto.kits.location.permissions.Fragment";

    private final Context appContext;
    private final ActivityProvider activityProvider;

    /*
    Because this is an expected use case
    #request
        -> Permission dialog
        -> #onPermissionsResult
        -> Expected but called too early, app hadn't set callback yet
     */
    private final SparseArray<OnPermissionGrantedListener> listeners = new SparseArray<>();
    /**
     * Maps a request code to the permission state seen when its result arrived unclaimed; each
     * entry is delivered once and then deleted.
     */
    private final SparseBooleanArray pendingResults = new SparseBooleanArray();

    public LocationPermissionHandler(
            Context appContext, ActivityProvider activityProvider) {
        this.appContext = appContext;
        this.activityProvider = activityProvider;
    }

    /**
     * Replaces any listener already set for this code; if a result was parked for it, that result
     * is handed over immediately, so registering after the dialog closes still delivers it.
     */
    public void addCallback(int requestCode, OnPermissionGrantedListener listener) {
        listeners.put(requestCode, listener);

        if (pendingResults.indexOfKey(requestCode) >= 0) {
            boolean granted = pendingResults.get(requestCode);
            pendingResults.delete(requestCode);
            listener.onPermissionGranted(granted);
        }
    }

    public void removeCallback(int requestCode) {
        listeners.remove(requestCode);
    }

    public void request(int requestCode) {
        OnPermissionGrantedListener listener = listeners.get(requestCode);
        // A listener must be registered first; otherwise this throws NullPointerException before
        // any dialog shows.
        Objects.requireNonNull(listener, "Permission listener was not set");

        Activity activity = activityProvider.getActivity();
        if (!(activity instanceof FragmentActivity)) {
            throw new RuntimeException("Visible activity must support fragments");
        }

        final FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

        // Drops a fragment left by an earlier request so only the new one holds the tag.
        Fragment previousFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (previousFragment != null) {
            fragmentManager
                    .beginTransaction()
                    .remove(previousFragment)
                    .commit();
        }

        if (checkPermission()) {
            listener.onPermissionGranted(true);
        } else {
            final Fragment fragment = new LocationPermissionFragment();
            fragmentManager
                    .beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .runOnCommit(new Runnable() {
                        @Override
                        public void run() {
                            // Runs only after the add commits, since the fragment must be attached
                            // to a host before it can request permissions; requestCode ties the
                            // reply back to the listener.
                            fragment.requestPermissions(new String[]{PERMISSION}, requestCode);
                        }
                    })
                    .commit();
        }
    }

    void onPermissionsResult(int requestCode) {
        OnPermissionGrantedListener listener = listeners.get(requestCode);

        if (listener == null) {
            pendingResults.put(requestCode, checkPermission());
        } else {
            listener.onPermissionGranted(checkPermission());
        }
    }

    public boolean checkPermission() {
        return hasPermission(appContext, PERMISSION);
    }

    private static boolean hasPermission(Context context, String permission) {
        return (context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED);
    }
}
