/*
 * Tints icons with colour resources. Each resource is resolved to a ColorStateList from the view's
 * context, so state-dependent colours such as the enabled/disabled list also work. A TextView gets
 * its compound drawables tinted, an ImageView its image, and any other View its background.
 */
package no.ralteria.akademika.ui.utils;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import no.ralteria.akademika.R;

/**
 * Tints icons with colour (or colour state list) resources: a TextView's compound drawables, an
 * ImageView's image, any other view's background.
 */
public final class Tints {

    public static final int ACCENT = R.color.accent;
    public static final int NORMAL = R.color.tint_normal;

    private Tints() {
    }

    /**
     * Accent while enabled, normal while disabled.
     */
    @ColorRes
    public static int fromDefaultStates() {
        return R.color.tint_default_states;
    }

    public static void tint(TextView view, @ColorRes int colorId) {
        TextViewCompat.setCompoundDrawableTintList(view, get(view, colorId));
    }

    /**
     * Overloads are chosen by static type: a TextView passed as a View lands here and gets its
     * background tinted, not its compound drawables.
     */
    public static void tint(View view, @ColorRes int colorId) {
        if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, get(view, colorId));
        } else {
            ViewCompat.setBackgroundTintList(view, get(view, colorId));
        }
    }

    private static ColorStateList get(View view, @ColorRes int colorId) {
        return ContextCompat.getColorStateList(view.getContext(), colorId);
    }

}
