package no.ralteria.akademika.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.alexvasilkov.foldablelayout.shading.GlanceFoldShading;

import java.util.LinkedList;
import java.util.List;

import no.ralteria.akademika.R;

public abstract class UnfoldHelper<S, I> {

    /**
     * Notified in registration order; a listener added twice is notified twice.
     */
    private final List<UnfoldListener> unfoldListeners = new LinkedList<>();
    private final UnfoldableView unfoldableView;
    private final View touchInterceptorView;

    /**
     * Pending request from unfold, consumed by the next onScreenShown.
     */
    private S requestedScreen;
    private I requestedItem;
    /**
     * What the host currently shows; callbacks for any other screen or item are ignored.
     */
    private S currentScreen;
    private I currentItem;
    private View screenView;
    /**
     * Whether the next unfold animates; set by unfold and cleared by the first thumbnail or by a
     * non-requested screen.
     */
    private boolean requestedAnimation;
    private boolean isViewUnfolded;
    private boolean isOpenScreenWhenUnfolded;
    private boolean isCloseScreenWhenFolded;

    protected UnfoldHelper(UnfoldableView unfoldableView, View touchInterceptorView) {
        this.unfoldableView = unfoldableView;
        this.touchInterceptorView = touchInterceptorView;

        // Shading is optional: if decoding the glance bitmap runs out of memory, setting the
        // shading is skipped.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(unfoldableView.getResources(), R.drawable.unfold_glance);
            unfoldableView.setFoldShading(new GlanceFoldShading(bitmap));
        } catch (OutOfMemoryError ignored) {
        }

        unfoldableView.setOnFoldingListener(new UnfoldableView.SimpleFoldingListener() {
            @Override
            public void onUnfolding(UnfoldableView unfoldableView) {
                // Disabling touches before any gestures with this view.
                // Waiting for onUnfolded event allows user to stop unfolding by scrolling back.
                UnfoldHelper.this.touchInterceptorView.setClickable(true);
            }

            @Override
            public void onUnfolded(UnfoldableView unfoldableView) {
                for (UnfoldListener listener : unfoldListeners) listener.onUnfolded();
                UnfoldHelper.this.touchInterceptorView.setClickable(false);

                // Only an unfold started by unfoldInternal opens the screen here, and it arms
                // closeScreen for the later fold-back.
                if (isOpenScreenWhenUnfolded) {
                    isOpenScreenWhenUnfolded = false;
                    isCloseScreenWhenFolded = true;
                    openScreen(currentScreen);
                }
            }

            @Override
            public void onFoldingBack(UnfoldableView unfoldableView) {
                UnfoldHelper.this.touchInterceptorView.setClickable(true);
            }

            @Override
            public void onFoldedBack(UnfoldableView unfoldableView) {
                UnfoldHelper.this.touchInterceptorView.setClickable(false);

                // Set by onUnfolded and by the public foldBack; internal fold-backs pass false and
                // so clear it, leaving the screen open.
                if (isCloseScreenWhenFolded) {
                    isCloseScreenWhenFolded = false;
                    closeScreen(currentScreen);
                }
            }
        });
    }

    public void addUnfoldListener(UnfoldListener listener) {
        unfoldListeners.add(listener);
    }

    public void removeUnfoldListener(UnfoldListener listener) {
        unfoldListeners.remove(listener);
    }

    /**
     * Only stores the request; unfolding starts after the host reports onScreenShown,
     * onScreenItemShown and onThumbnailReady for this screen.
     */
    public void unfold(S screen, I item) {
        requestedScreen = screen;
        requestedItem = item;
        requestedAnimation = true;
        requestScreen(screen);
    }

    /**
     * Returns the item requested via unfold when the screen matches, otherwise null. The screen
     * must be non-null since equals is called on it.
     */
    public I onScreenShown(S screen, View view) {
        currentScreen = screen;
        screenView = view;

        for (UnfoldListener listener : unfoldListeners) listener.onScreenShown(true);

        // A requested screen stays hidden until it is unfolded; any other screen is shown right away
        if (screen.equals(requestedScreen)) {
            // Kept hidden until the cover unfolds into it; scheduleUnfold makes it visible again.
            screenView.setVisibility(View.INVISIBLE);
            I item = requestedItem;
            requestedScreen = null;
            requestedItem = null;
            return item;
        } else {
            screenView.setVisibility(View.VISIBLE);
            requestedScreen = null;
            requestedItem = null;
            requestedAnimation = false;
            return null;
        }
    }

    /**
     * Acts only for the current screen: it folds back instantly when forced or unfolded, then
     * forgets the screen.
     */
    public void onScreenHidden(S screen, boolean forceFolding) {
        if (screen.equals(currentScreen)) {
            if (forceFolding || isViewUnfolded) {
                foldBackInternal(false, false);
            }

            currentScreen = null;
            screenView = null;

            for (UnfoldListener listener : unfoldListeners) listener.onScreenShown(false);
        }
    }

    /**
     * A non-null item leads to requestThumbnail, whose result comes back through onThumbnailReady.
     */
    public void onScreenItemShown(S screen, I item) {
        if (screen.equals(currentScreen)) {
            currentItem = item;

            if (item == null) {
                // No item to show: folding back if unfolded, otherwise showing the screen as is
                if (isViewUnfolded) {
                    foldBackInternal(false, false);
                } else {
                    openScreen(screen);
                    screenView.setVisibility(View.VISIBLE);
                }
            } else {
                requestThumbnail(screen, item);
            }
        }
    }

    /**
     * Screen and item must both still be current, so late thumbnails for earlier items are
     * dropped. A null view cancels, an unfolded view just swaps its cover, and otherwise the
     * unfold starts.
     */
    public void onThumbnailReady(S screen, I item, View view) {
        if (screen.equals(currentScreen) && item.equals(currentItem)) {
            if (view == null) {
                foldBackInternal(false, false);
            } else if (isViewUnfolded) {
                unfoldableView.changeCoverView(view);
            } else {
                scheduleUnfold(view, requestedAnimation);
                requestedAnimation = false;
            }
        }
    }

    public void foldBack() {
        foldBackInternal(true, true);
    }

    public boolean isUnfolded() {
        return isViewUnfolded;
    }


    /**
     * Unfolding needs the cover's size, so if it is not laid out yet the unfold waits for its
     * first pre-draw.
     */
    private void scheduleUnfold(final View coverView, final boolean animated) {
        screenView.setVisibility(View.VISIBLE); // Making it visible to be drawn to parent's bitmap
        isOpenScreenWhenUnfolded = true;

        if (ViewCompat.isLaidOut(coverView)) {
            unfoldInternal(coverView, animated);
        } else {
            coverView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    coverView.getViewTreeObserver().removeOnPreDrawListener(this);
                    unfoldInternal(coverView, animated);
                    // The listener removes itself first so it runs once, and returning false
                    // cancels the current drawing pass.
                    return false;
                }
            });
        }
    }

    /**
     * Marks the view unfolded before any animation ends, so later calls treat it as unfolded right
     * away.
     */
    private void unfoldInternal(View coverView, boolean animated) {
        screenView.setVisibility(View.VISIBLE); // Making it visible to be drawn to parent's bitmap
        isOpenScreenWhenUnfolded = true;
        isViewUnfolded = true;
        unfoldableView.unfold(coverView, screenView);

        // Animated unfolds block touches until onUnfolded; otherwise the view jumps straight to
        // full rotation 180 at position 1.
        if (animated) {
            touchInterceptorView.setClickable(true);
        } else {
            unfoldableView.setFoldRotation(180);
            unfoldableView.scrollToPosition(1);
        }
    }

    /**
     * closeOnFolded decides whether onFoldedBack calls closeScreen; the non-animated path snaps to
     * rotation 0 at position 0.
     */
    private void foldBackInternal(boolean animated, boolean closeOnFolded) {
        isCloseScreenWhenFolded = closeOnFolded;
        isViewUnfolded = false;
        if (animated) {
            unfoldableView.foldBack();
        } else {
            unfoldableView.setFoldRotation(0);
            unfoldableView.scrollToPosition(0);
        }
    }


    /**
     * Subclass hook; the unfold proceeds only once onScreenShown is reported for this screen.
     */
    protected abstract void requestScreen(S screen);

    /**
     * Subclass hook; passing the cover to onThumbnailReady continues the unfold, and a null view
     * cancels it.
     */
    protected abstract void requestThumbnail(S screen, I item);

    /**
     * Called when unfolding completes, or directly when the screen has no item.
     */
    protected abstract void openScreen(S screen);

    protected abstract void closeScreen(S screen);


    /**
     * Callbacks with empty defaults, so subclasses override only what they need.
     */
    public static class UnfoldListener {
        protected void onScreenShown(boolean isShown) {
        }

        protected void onUnfolded() {
        }
    }

}
