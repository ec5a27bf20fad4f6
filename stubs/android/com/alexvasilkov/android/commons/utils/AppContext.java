// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.content.Context;

public class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }

}
