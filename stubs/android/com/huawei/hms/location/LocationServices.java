// Stand-in for Huawei HMS Location's LocationServices (not served), written for this project.
package com.huawei.hms.location;

import android.content.Context;

public final class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
