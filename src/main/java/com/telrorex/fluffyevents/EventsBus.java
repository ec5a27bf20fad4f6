package com.telrorex.fluffyevents;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Application-wide event bus: events are delivered on the main thread to every registered
 * listener; sticky events are also delivered to listeners registered later, until removed.
 */
public final class EventsBus {

    /**
     * LinkedHashMap keeps registration order, so each event reaches listeners in the order they
     * registered.
     */
    private static final Map<Integer, EventsListener> LISTENERS = new LinkedHashMap<>();
    /**
     * Keyed by event type. sendSticky always stores null extras, so a replayed sticky event
     * carries no extras.
     */
    private static final SparseArray<Bundle> STICKY = new SparseArray<>();
    private static Handler handler;
    private static int lastId;

    private EventsBus() {
    }

    public static synchronized void init(Context context) {
        if (handler == null) handler = new Handler(context.getMainLooper());
    }

    public static int register(EventsListener listener) {
        return register(null, listener);
    }

    /**
     * Tag names the receiver (e.g. the activity class), returns the registration id for
     * {@link #unregister(int)}.
     */
    public static synchronized int register(String tag, EventsListener listener) {
        // Ids start at 1 and grow by one with each registration.
        int id = ++lastId;
        LISTENERS.put(id, listener);
        for (int i = 0; i < STICKY.size(); i++) {
            // Stored sticky events are replayed to the new listener only, with sticky set to true.
            post(id, STICKY.keyAt(i), STICKY.valueAt(i), true);
        }
        return id;
    }

    public static synchronized void unregister(int id) {
        LISTENERS.remove(id);
    }

    public static void send(int type) {
        send(type, null);
    }

    public static synchronized void send(int type, Bundle extras) {
        // Ids are iterated from a copy. Delivery happens later on the main thread, where each
        // listener is looked up again.
        for (Integer id : new ArrayList<>(LISTENERS.keySet())) post(id, type, extras, false);
    }

    public static synchronized void sendSticky(int type) {
        // Sending the same type again keeps a single entry but delivers the event to everyone
        // again.
        STICKY.put(type, null);
        send(type);
    }

    /**
     * Removes a sticky event and sends {@code -type} to tell listeners the state it marked is over.
     */
    public static synchronized void removeSticky(int type) {
        // A type that is not sticky sends nothing, so each removed sticky event gives one -type
        // event.
        if (STICKY.indexOfKey(type) < 0) return;
        STICKY.remove(type);
        send(-type);
    }

    private static void post(final int id, final int type, final Bundle extras, final boolean sticky) {
        // This also works before init, by falling back to the main looper, the same thread init
        // would use.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventsListener listener;
                // The lookup is done under the class lock because register and unregister change
                // the map from any thread.
                synchronized (EventsBus.class) {
                    listener = LISTENERS.get(id);
                }
                // Skips listeners unregistered after the event was posted
                if (listener != null) listener.onEvent(type, extras, sticky);
            }
        });
    }

}
