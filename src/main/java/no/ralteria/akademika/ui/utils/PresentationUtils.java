/*
 * Formats a distance in meters as text: whole meters below 1000, otherwise kilometers with one
 * decimal, or whole kilometers once the value rounds to 10000 hundreds of meters.
 */
package no.ralteria.akademika.ui.utils;

import android.content.Context;

import no.ralteria.akademika.R;

public final class PresentationUtils {

    private PresentationUtils() {
    }

    public static String getDistanceFormatted(Context context, int meters) {
        if (meters < 1000) {
            return meters + " " + context.getString(R.string.distance_meters);
        }
        // Rounds to hundreds of meters first, so 1550 m becomes 16 and prints as 1.6.
        int hm = Math.round(meters / 100f);
        String distance;
        if (hm < 10000) {
            int kmPart = hm / 10;
            int hmPart = hm % 10;
            distance = kmPart + "." + hmPart;
        } else {
            distance = String.valueOf(Math.round(meters / 1000f));
        }

        return distance + " " + context.getString(R.string.distance_kilometers);
    }

}
