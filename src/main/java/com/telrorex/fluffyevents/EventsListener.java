package com.telrorex.fluffyevents;

import android.os.Bundle;

/**
 * Interface for all classes that wish to listen to events
 *
 */
public interface EventsListener {

    /**
     * Called for every delivered event; isSticky tells whether the event is a stored sticky one
     * rather than fresh.
     */
    void onEvent(int type, Bundle extras, boolean isSticky);

}
