// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.texts;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets custom typefaces: every TextView whose tag is a String naming a font file in assets
 * "fonts/" (e.g. tag "Roboto-Bold.ttf") gets that typeface; other views are left alone.
 */
public class Fonts {

    private static final String DIR = "fonts/";
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static void apply(Activity activity) {
        apply(activity.getWindow().getDecorView());
    }

    public static void apply(View view) {
        if (view instanceof TextView && view.getTag() instanceof String) {
            Typeface typeface = get(view.getContext().getAssets(), (String) view.getTag());
            if (typeface != null) ((TextView) view).setTypeface(typeface);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) apply(group.getChildAt(i));
        }
    }

    private static synchronized Typeface get(AssetManager assets, String name) {
        if (!CACHE.containsKey(name)) {
            Typeface typeface = null;
            try (InputStream ignored = assets.open(DIR + name)) {
                typeface = Typeface.createFromAsset(assets, DIR + name);
            } catch (IOException | RuntimeException e) {
                // No such font: view keeps its typeface
            }
            CACHE.put(name, typeface);
        }
        return CACHE.get(name);
    }

}
