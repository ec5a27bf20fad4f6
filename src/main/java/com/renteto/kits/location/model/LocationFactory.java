/*
 * Creates the client, request and callback holder of one location library; the implementations
 * only accept requests and holders made by the same factory.
 */
package com.renteto.kits.location.model;

import android.app.Activity;
import android.content.Context;

public interface LocationFactory {

    FusedLocationProviderClient fusedClient(Context context);
    FusedLocationProviderClient fusedClient(Activity activity);

    LocationRequest request();

    LocationCallbackHolder callback(LocationCallback callback);

}
