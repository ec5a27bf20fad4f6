/*
 * Fans connectivity events out to several listeners per context while registering only one
 * forwarding listener with ConnectivityHelper for each key. A static map, keyed by the context's
 * toString(), holds each key's listener list. The first register call for a key creates that list
 * and subscribes the forwarder, which looks up the current list on every event and relays the
 * event to each entry. unregister removes a listener, and once the list is empty it drops the key
 * and unregisters the context, so a later register starts fresh. Each register should be paired
 * with an unregister using the same context.
 */
package no.ralteria.akademika.ext;

import android.content.Context;

import com.alexvasilkov.android.commons.utils.ConnectivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows to register multiple {@link com.alexvasilkov.android.commons.utils.ConnectivityHelper.ConnectivityListener}
 * to a single {@link Context} instance, using a single underlying listener per context.
 */
public class ExtConnectivityHelper {

    /**
     * A key exists only while its list is non-empty, and contexts with equal toString() values
     * share one list.
     */
    private static final Map<String, List<ConnectivityHelper.ConnectivityListener>> LISTENERS =
            new HashMap<>();

    public static void register(final Context context, final ConnectivityHelper.ConnectivityListener listener) {
        // Must be derived exactly as in unregister, or removal would not find the list.
        final String key = context.toString();

        List<ConnectivityHelper.ConnectivityListener> list = LISTENERS.get(key);

        if (list != null) {
            list.add(listener);
        } else {
            final List<ConnectivityHelper.ConnectivityListener> finalList = new ArrayList<>();
            LISTENERS.put(key, finalList);

            finalList.add(listener);

            // The forwarder captures the key rather than the list, so it always reads whatever
            // list the map holds when the event arrives.
            ConnectivityHelper.register(context, new ConnectivityHelper.ConnectivityListener() {
                @Override
                public void onConnectionEstablished() {
                    List<ConnectivityHelper.ConnectivityListener> list = LISTENERS.get(key);
                    // An event that arrives after unregister has removed the key is silently
                    // dropped.
                    if (list == null) {
                        return;
                    }

                    for (ConnectivityHelper.ConnectivityListener item : list) {
                        item.onConnectionEstablished();
                    }
                }

                @Override
                public void onConnectionLost() {
                    List<ConnectivityHelper.ConnectivityListener> list = LISTENERS.get(key);
                    if (list == null) {
                        return;
                    }

                    for (ConnectivityHelper.ConnectivityListener item : list) {
                        item.onConnectionLost();
                    }
                }
            });
        }

    }

    public static void unregister(Context context, ConnectivityHelper.ConnectivityListener listener) {
        String key = context.toString();
        List<ConnectivityHelper.ConnectivityListener> list = LISTENERS.get(key);
        if (list == null) {
            return;
        }

        // Only the first equal instance is removed, so a listener registered twice still receives
        // events once after one unregister.
        list.remove(listener);
        if (list.isEmpty()) {
            LISTENERS.remove(key);
            // This is the only place the underlying registration ends.
            ConnectivityHelper.unregister(context);
        }
    }

    private ExtConnectivityHelper() {
        // No instance
    }

}
