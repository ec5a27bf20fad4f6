// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static Context context;

    public static void init(Context context) {
        Preferences.context = context.getApplicationContext();
    }

    /** The app's default preferences file. */
    public static SharedPreferences prefs() {
        return prefs(context.getPackageName() + "_preferences");
    }

    public static SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

}
