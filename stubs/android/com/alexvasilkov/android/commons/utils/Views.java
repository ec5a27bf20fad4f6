// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("unchecked")
public class Views {

    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** Inflates with the parent's layout params, without attaching. */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static void inflateAndAttach(ViewGroup parent, int layoutId) {
        LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, true);
    }

    public static ViewGroup.MarginLayoutParams getMarginParams(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

}
