/*
 * Auto-advances a ViewPager every interval milliseconds, wrapping from the last page back to the
 * first. It replaces the pager's private mScroller field with a scroller that can force a fixed
 * scroll duration. The fixed duration is switched on only around its own page changes, so user
 * swipes keep the pager's normal timing. start and stop post and remove one repeating runnable on
 * a Handler bound to the constructing thread's looper.
 */
package no.ralteria.akademika.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Custom slide functionality for ViewPager with modified transition scroller
 */
public class ViewPagerSlider {

    private final ViewPager pager;
    private final FixedSpeedScroller scroller;
    private final Handler handler;
    private final long interval;

    public ViewPagerSlider(ViewPager pager, long interval, long scrollDuration) {
        if (pager == null) throw new NullPointerException("ViewPager cannot be null");
        handler = new Handler();
        this.pager = pager;
        scroller = fixViewPagerAnimationDuration(pager, scrollDuration);
        this.interval = interval;
    }

    public void start() {
        // Removing first ensures repeated start calls never leave two chains of the runnable
        // running.
        stop();
        handler.postDelayed(slideRunnable, interval);
    }

    public void stop() {
        handler.removeCallbacks(slideRunnable);
    }

    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // With no adapter or no pages this tick is skipped, but the runnable still reschedules
            // itself.
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                if (scroller != null) {
                    scroller.setFixedDuration(true);
                }
                // With 3 pages the index goes 0, 1, 2, 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
                if (scroller != null) {
                    scroller.setFixedDuration(false);
                }
            }
            // Reposts itself, so sliding continues until stop removes the pending post.
            handler.postDelayed(this, interval);
        }
    };

    private FixedSpeedScroller fixViewPagerAnimationDuration(ViewPager viewPager, long scrollDuration) {
        try {
            // Reflection on the private field; it fails if the field is absent under that name.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(),
                    new DecelerateInterpolator(), scrollDuration);
            scrollerField.set(viewPager, scroller);

            return scroller;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null when reflection fails; the slider then still advances pages using the pager's own
        // scroll timing.
        return null;
    }


    private static class FixedSpeedScroller extends Scroller {

        private final int duration;
        private boolean isFixedDuration;

        FixedSpeedScroller(Context context, Interpolator interpolator, long scrollDuration) {
            super(context, interpolator);
            // Narrowed to int because Scroller takes its duration as an int.
            duration = (int) scrollDuration;
        }

        private void setFixedDuration(boolean fixedDuration) {
            isFixedDuration = fixedDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // While fixed, the configured duration overrides whatever duration the pager requests.
            super.startScroll(startX, startY, dx, dy, isFixedDuration ? this.duration : duration);
        }
    }

}
