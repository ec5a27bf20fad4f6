package com.renteto.kits.location.permissions;

/**
 * Callback receiving true when the requested permission is held, false otherwise.
 */
public interface OnPermissionGrantedListener {
    void onPermissionGranted(boolean allowed);
}
