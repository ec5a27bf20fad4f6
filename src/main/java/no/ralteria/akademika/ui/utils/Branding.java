/*
 * Recolors registered views with the current institution's color and logo, falling back to the
 * app's primary color and built-in logo. Each Branding is tied to one lifecycle owner: while
 * started it sits in the static active set, is reapplied on start and on every notifyChanged, and
 * it leaves the set on stop. The first create stores the application context and the persisted
 * institution in static fields shared by all instances. Targets are kept as parallel lists of
 * object and Type and applied in the order they were registered.
 */
package no.ralteria.akademika.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renteto.liquid.network.GlideHelper;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.ralteria.akademika.R;
import no.ralteria.akademika.domain.Institution;
import no.ralteria.akademika.logic.prefs.AppPreferences;

/**
 * Helps to change the look of the app to match currently selected institution's branding
 */
public class Branding {

    /**
     * Instances whose owner is between onStart and onStop; Branding does not override equals, so
     * membership is by instance.
     */
    private static final Set<Branding> active = new HashSet<>();

    /**
     * Scratch buffer reused by every darkenColor call.
     */
    private static final float[] hsvTmp = new float[3];

    private static Context applicationContext;
    private static Institution latest;

    private final List<Object> trackedObjects = new ArrayList<>();
    private final List<Type> trackedTypes = new ArrayList<>();

    public static Branding create(LifecycleOwner lifecycleOwner) {
        init(lifecycleOwner);
        return new Branding(lifecycleOwner);
    }

    /**
     * Does its work only on the first create in the process; the owner must be a Fragment with a
     * context or an AppCompatActivity, otherwise IllegalArgumentException is thrown. After this,
     * latest changes only through notifyChanged.
     */
    private static void init(LifecycleOwner lifecycleOwner) {
        if (applicationContext == null) {
            Context ctx;
            if (lifecycleOwner instanceof Fragment) {
                ctx = ((Fragment) lifecycleOwner).requireContext();
            } else if (lifecycleOwner instanceof AppCompatActivity) {
                ctx = (AppCompatActivity) lifecycleOwner;
            } else {
                throw new IllegalArgumentException("Can't get context of LifecycleOwner");
            }
            applicationContext = ctx.getApplicationContext();
            latest = AppPreferences.getSelectedInstitution();
        }
    }

    /**
     * Relies on applicationContext from an earlier create for the preload. Sets latest first so
     * that getLogo and getColor read the new institution, then reapplies every started instance.
     */
    public static void notifyChanged(Institution institution) {
        latest = institution;

        // Pre-warming glide cache, so logo is loaded instantly when activity needs it
        String logo = getLogo();
        if (logo != null && !logo.isEmpty()) {
            GlideHelper.load(applicationContext, logo).preload();
        }

        for (Branding branding : active)
            branding.onChanged();
    }

    /**
     * On start the instance joins active and applies at once, so targets registered before the
     * owner starts are painted then; on stop it leaves the set and stops receiving changes.
     */
    private Branding(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                active.add(Branding.this);
                Branding.this.onChanged();
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                active.remove(Branding.this);
            }
        });
    }

    // For logo image view
    public Branding logo(ImageView view) {
        return add(view, Type.LOGO);
    }

    // For logo or icon with single color where color is set to tint drawable
    public Branding tint(Drawable drawable) {
        return add(drawable, Type.TINT);
    }

    // For buttons or text with icons with single color where color is applied to compound drawable
    public Branding tint(TextView textView) {
        return add(textView, Type.TEXT_TINT);
    }

    // For text or text button
    public Branding text(TextView textView) {
        return add(textView, Type.TEXT);
    }

    // For views where color should be applied as background tint
    public Branding background(View view) {
        return add(view, Type.BACKGROUND);
    }

    // For status bar color
    public Branding status(Window window) {
        return add(window, Type.STATUS);
    }

    public Branding indicator(UnderlinePageIndicator indicator) {
        return add(indicator, Type.PAGER_INDICATOR);
    }

    /**
     * Registering does not paint anything; the target is first painted on the next start or
     * notifyChanged. Both lists grow together, so index i of each describes one target, and an
     * object added twice is painted twice.
     */
    private Branding add(Object obj, Type type) {
        trackedObjects.add(obj);
        trackedTypes.add(type);
        return this;
    }

    private void onChanged() {
        for (int i = 0; i < trackedObjects.size(); i++) {
            apply(trackedObjects.get(i), trackedTypes.get(i));
        }
    }

    /**
     * The cast of obj matches the method that registered it for this type. A null or empty logo
     * shows R.drawable.logo. Drawables are mutated before filtering so the tint does not spread to
     * other users of the same drawable state.
     */
    private void apply(Object obj, Type type) {
        if (type == Type.LOGO) {
            String logo = getLogo();
            ImageView view = (ImageView) obj;
            if (logo != null && !logo.isEmpty()) {
                GlideHelper.load(view, logo).into(view);
            } else {
                view.setImageResource(R.drawable.logo);
            }
        } else if (type == Type.TINT) {
            Drawable drawable = ((Drawable) obj).mutate();
            drawable.setColorFilter(getColor(), PorterDuff.Mode.SRC_IN);
        } else if (type == Type.TEXT_TINT) {
            for (Drawable drawable : ((TextView) obj).getCompoundDrawables()) {
                if (drawable != null) {
                    drawable = drawable.mutate();
                    drawable.setColorFilter(getColor(), PorterDuff.Mode.SRC_IN);
                }
            }
        } else if (type == Type.TEXT) {
            ((TextView) obj).setTextColor(getColor());
        } else if (type == Type.BACKGROUND) {
            ((View) obj).setBackgroundTintList(ColorStateList.valueOf(getColor()));
        } else if (type == Type.STATUS) {
            ((Window) obj).setStatusBarColor(darkenColor(getColor()));
        } else if (type == Type.PAGER_INDICATOR) {
            ((UnderlinePageIndicator) obj).setSelectedColor(getColor());
        }
    }

    /**
     * Reads the selected institution from preferences on each call rather than the cached latest,
     * so it works without any Branding created.
     */
    public static int getColor(Context context) {
        return getColor(context, AppPreferences.getSelectedInstitution());
    }

    private static int getColor() {
        return getColor(applicationContext, latest);
    }

    /**
     * A color of 0 counts as unset, so fully transparent black falls back to R.color.primary.
     */
    private static int getColor(Context context, Institution institution) {
        return institution == null || institution.getColor() == 0
                ? ContextCompat.getColor(context, R.color.primary)
                : institution.getColor();
    }

    private static String getLogo() {
        return latest == null ? null : latest.getLogo();
    }

    /**
     * Scales the HSV value by 0.8 for the status bar, leaving hue and saturation alone: a value of
     * 1.0 becomes 0.8.
     */
    private static int darkenColor(int color) {
        Color.colorToHSV(color, hsvTmp);
        hsvTmp[2] *= 0.8f; // value component
        return Color.HSVToColor(hsvTmp);
    }

    private enum Type {
        LOGO, TINT, TEXT_TINT, TEXT, BACKGROUND, STATUS, PAGER_INDICATOR
    }

}
