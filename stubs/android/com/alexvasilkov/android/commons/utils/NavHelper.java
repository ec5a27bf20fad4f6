// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.app.Activity;
import android.content.Intent;

/** Starts activities from an activity with an optional transition animation. */
public class NavHelper {

    public static final int FADE = 1;

    private final Activity activity;
    private int animation;

    private NavHelper(Activity activity) {
        this.activity = activity;
    }

    public static NavHelper from(Activity activity) {
        return new NavHelper(activity);
    }

    public NavHelper animate(int animation) {
        this.animation = animation;
        return this;
    }

    public void start(Intent intent) {
        activity.startActivity(intent);
        if (animation == FADE) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

}
