/*
 * Shares one LiquidDbHelper through a reference count. Each getHelper must be paired with one
 * releaseHelper; the last release closes the helper, and the next getHelper creates a new one.
 */
package com.renteto.liquid.data;

import android.content.Context;

public class LiquidDbHelperManager {

    private static int sCount;
    private static LiquidDbHelper sDbHelper;

    public static LiquidDbHelper getHelper(Context context) {
        if (sDbHelper == null) {
            sCount = 0;
            sDbHelper = new LiquidDbHelper(context);
        }
        sCount++;
        return sDbHelper;
    }

    public static void releaseHelper() {
        sCount--;

        if (sCount < 0) {
            throw new IllegalStateException("Too many calls to release helper. Count = " + sCount);
        }

        if (sCount == 0 && sDbHelper != null) {
            sDbHelper.close();
            sDbHelper = null;
        }
    }

}
