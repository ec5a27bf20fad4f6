package no.ralteria.akademika.ui.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Makes room for the system bars: adds the window insets a view receives to its padding or
 * margins (nothing when the window already keeps its content clear of the bars).
 */
public final class DecorUtils {

    public interface InsetsListener {
        void onInsets(Rect insets);
    }

    private DecorUtils() {
    }

    /**
     * Top padding for the status bar; with extendHeight a fixed height grows by the same amount.
     */
    public static void paddingForStatusBar(View view, boolean extendHeight) {
        // The original padding and height are captured once. Each insets callback then adds to the
        // base, and repeated callbacks don't accumulate.
        final int top = view.getPaddingTop();
        // MATCH_PARENT and WRAP_CONTENT are negative, so only a fixed height grows. Example: 168
        // px plus a 72 px inset gives 240 px.
        final int height = view.getLayoutParams() == null ? 0 : view.getLayoutParams().height;
        onInsets(view, insets -> {
            view.setPadding(view.getPaddingLeft(), top + insets.top, view.getPaddingRight(),
                    view.getPaddingBottom());
            if (extendHeight && height > 0) {
                view.getLayoutParams().height = height + insets.top;
                view.requestLayout();
            }
        });
    }

    public static void marginForStatusBar(View view) {
        // Throws ClassCastException unless the parent gives the view MarginLayoutParams.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final int top = params.topMargin;
        onInsets(view, insets -> {
            params.topMargin = top + insets.top;
            view.requestLayout();
        });
    }

    public static void marginForNavBar(ViewGroup view) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final int bottom = params.bottomMargin;
        onInsets(view, insets -> {
            params.bottomMargin = bottom + insets.bottom;
            view.requestLayout();
        });
    }

    public static void paddingForNavBar(View view) {
        final int bottom = view.getPaddingBottom();
        onInsets(view, insets -> view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), bottom + insets.bottom));
    }

    /**
     * Reports the insets of the activity's content area (and again whenever they change).
     */
    public static void getDecorInsets(FragmentActivity activity, InsetsListener listener) {
        onInsets(activity.findViewById(android.R.id.content), listener);
    }

    private static void onInsets(View view, InsetsListener listener) {
        // Replaces any insets listener already set on the view.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            listener.onInsets(new Rect(insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom()));
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        // This triggers a dispatch, so the listener runs even if insets were applied before it was
        // set.
        ViewCompat.requestApplyInsets(view);
    }

}
