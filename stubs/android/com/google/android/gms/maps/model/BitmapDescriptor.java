// Stand-in for the Google Maps BitmapDescriptor, written for this project: an opaque handle for a marker or overlay image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
