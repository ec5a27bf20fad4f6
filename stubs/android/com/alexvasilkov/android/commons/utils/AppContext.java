// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.content.Context;

public class AppContext {

    public static void init(Context context) {
    }

}
