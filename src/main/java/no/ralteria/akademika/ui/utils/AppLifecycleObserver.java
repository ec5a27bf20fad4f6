/*
 * Forwards the start and stop events of whatever lifecycle owner it is attached to into Callbacks,
 * reporting start as the app going to the foreground and stop as it going to the background, and
 * keeps no state of its own.
 */
package no.ralteria.akademika.ui.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {

    private final Callbacks callbacks;

    public AppLifecycleObserver(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        callbacks.onAppGoesForeground();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        callbacks.onAppGoesBackground();
    }

    public interface Callbacks {
        void onAppGoesForeground();

        void onAppGoesBackground();
    }

}
