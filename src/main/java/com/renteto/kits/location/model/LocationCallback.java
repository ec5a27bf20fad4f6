/*
 * Receives each single location fix that an update subscription delivers.
 */
package com.renteto.kits.location.model;

import android.location.Location;

public interface LocationCallback {
    void onLocationResult(Location location);
}
