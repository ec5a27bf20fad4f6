/*
 * Base class for drawer menu screens that shows and hides its root view by fading alpha and
 * toggling visibility. setShown records the requested state, and applyShownState applies it either
 * as a 300 ms alpha animation or instantly. In both cases subclasses receive onShown first and
 * onShownFinished once the state is in place. onViewCreated starts the view at alpha 0 and
 * reapplies the stored state, so a setShown call made before the view exists takes effect then. It
 * also reads the menu id and title arguments and sets up a branded toolbar that toggles the
 * drawer.
 */
package no.ralteria.akademika.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.activity.HomeInterface;
import no.ralteria.akademika.ui.utils.Branding;
import no.ralteria.akademika.ui.utils.DecorUtils;

public class MenuFragment extends BaseFragment {

    /**
     * Used both for the fade and, plus 10 ms, as the delay before hideTemporary restores the view.
     */
    private static final long ANIMATION_DURATION = 300;

    public static final String ARG_MENU_ID = "menu_id";

    // This argument can be unset (null).
    public static final String ARG_TITLE = "title";

    private boolean isShown;
    /**
     * Remembered from the last setShown call so that onViewCreated reapplies the state with the
     * same mode.
     */
    private boolean isAnimate;

    private final Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            View view = getView();
            // The view becomes INVISIBLE only when the fade ended at exactly 0. onShownFinished
            // reports true only at exactly 1, so a partial alpha reports false.
            if (view != null && view.getAlpha() == 0) {
                view.setVisibility(View.INVISIBLE);
            }
            if (view != null) {
                onShownFinished(view.getAlpha() == 1f);
            }
        }
    };

    /**
     * Restores the visibility and alpha matching the current shown state after a temporary hide,
     * which may have cancelled a fade halfway.
     */
    private final Runnable showAction = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                getView().setAlpha(isShown ? 1 : 0);
                getView().setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starting at alpha 0 makes an animated first show fade in from nothing instead of
        // jumping.
        view.setAlpha(0);
        applyShownState();
    }

    @SuppressWarnings("WeakerAccess")
    protected void onShown(boolean isShown) {
        // Child class implement
    }

    @SuppressWarnings("WeakerAccess")
    protected void onShownFinished(boolean isShown) {
        // Child class implement
    }

    public boolean isShown() {
        return isShown;
    }

    /**
     * Sets current menu fragment as shown.
     *
     * @param isShown Sets true if fragment should be shown
     * @param isAnimate Should fragment be animated while showed
     */
    public void setShown(boolean isShown, boolean isAnimate) {
        // Repeated calls with the same state are ignored, and in that case the animate flag keeps
        // its previous value.
        if (this.isShown == isShown) {
            return;
        }

        this.isShown = isShown;
        this.isAnimate = isAnimate;

        applyShownState();
    }

    /** Temporarily hides current menu fragment for the duration of its animation. */
    public void hideTemporary() {
        final View view = getView();
        if (view != null) {
            view.setVisibility(View.INVISIBLE);

            // Canceling current animation and scheduling visibility restore
            view.animate().cancel();
            view.removeCallbacks(showAction);
            // Removing any pending showAction first means repeated calls reset the 310 ms timer
            // rather than queueing several restores.
            view.postDelayed(showAction, ANIMATION_DURATION + 10);
        }
    }

    private void applyShownState() {
        final View view = getView();
        if (view == null) {
            return;
        }

        onShown(isShown);

        final float targetAlpha = isShown ? 1 : 0;

        if (isAnimate) {
            // The view is made visible first so that a fade-out can be seen and a fade-in starts
            // from a visible view.
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .setDuration(ANIMATION_DURATION)
                    .setListener(listener)
                    .alpha(targetAlpha);
        } else {
            // Cancelling first stops a running fade from overwriting the alpha that is set
            // immediately here.
            view.animate().cancel();
            view.setAlpha(targetAlpha);
            view.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
            onShownFinished(isShown);
        }
    }

    protected HomeInterface getHome() {
        return (HomeInterface) getActivity();
    }

    public int getMenuId() {
        // requireArguments throws if the fragment has no arguments; a missing key yields 0.
        return requireArguments().getInt(ARG_MENU_ID);
    }

    protected String getTitle() {
        return requireArguments().getString(ARG_TITLE);
    }

    /**
     * Pads the toolbar for the status bar and shifts its siblings down by margin, so they line up
     * below the status bar.
     */
    protected void initToolbar(Toolbar toolbar) {
        // Adjusting toolbar padding to status bar
        DecorUtils.paddingForStatusBar(toolbar, true);

        // Adjusting other toolbar siblings margins to status bar
        final ViewParent parent = toolbar.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) != toolbar) {
                    DecorUtils.marginForStatusBar(group.getChildAt(i));
                }
            }
        }

        toolbar.setTitle(getTitle());

        Branding.create(this).background(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        // Relies on the host activity implementing HomeInterface; any other activity fails the
        // cast in getHome.
        toolbar.setNavigationOnClickListener(v -> getHome().toggleDrawerMenu());
    }

}
