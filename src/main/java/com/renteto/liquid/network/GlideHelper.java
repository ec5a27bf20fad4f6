/*
 * Builds Glide image requests that use the application context, load images at their source size
 * and fade them in. It also provides a listener base class that sends both load success and load
 * failure to a single onFinished hook. The load methods return the RequestBuilder unfinished, so
 * callers can still chain more options or a listener onto it.
 */
package com.renteto.liquid.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

/**
 * Simple wrapper on {@link Glide} requests utility methods.
 */
public class GlideHelper {

    /**
     * Makes the view fully transparent and then animates its alpha back to 1, so each image set by
     * these requests fades in.
     */
    private static final ViewPropertyTransition.Animator ANIMATOR = view -> {
        view.setAlpha(0f);
        view.animate().alpha(1f);
    };


    private GlideHelper() {
        // Utility class. Can't instantiate
    }


    public static com.bumptech.glide.RequestBuilder<Drawable> load(View view, String url) {
        return load(view.getContext(), url);
    }

    public static com.bumptech.glide.RequestBuilder<Drawable> load(Context context, String url) {
        // Using the application context means the request is not bound to an activity or fragment
        // lifecycle. Target.SIZE_ORIGINAL keeps the decoded image at its source pixel size instead
        // of fitting it to the view.
        return Glide.with(context.getApplicationContext())
                .load(url)
                .transition(GenericTransitionOptions.with(ANIMATOR))
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL));
    }


    /**
     * Both outcomes are final and call onFinished, so a subclass cannot tell success from failure.
     * Returning false lets Glide go on to set the image or the error drawable on the target.
     */
    public static abstract class Callback implements RequestListener<Drawable> {
        @Override
        public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                          boolean isFirstResource) {
            onFinished();
            return false; // Let target (ImageView) to perform default actions
        }

        @Override
        public final boolean onResourceReady(Drawable resource, Object model,
                                             Target<Drawable> target, DataSource dataSource,
                                             boolean isFirstResource) {
            onFinished();
            return false; // Let target (ImageView) to perform default actions
        }


        protected abstract void onFinished();
    }

}
