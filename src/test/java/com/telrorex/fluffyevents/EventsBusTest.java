/*
 * Checks the sticky-event path of EventsBus under Robolectric. A sticky event sent before a
 * listener registers must still reach that listener, marked sticky. Removing the sticky event must
 * then notify the listener with the negated id, not marked sticky.
 */
package com.telrorex.fluffyevents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsBusTest {

    @Test
    public void stickyEventReachesLaterListenerAndItsRemovalSendsMinusId() {
        EventsBus.init(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        // The event is sent before any listener exists, so only its stickiness can bring it to the
        // listener.
        EventsBus.sendSticky(4242);
        int id = EventsBus.register((type, extras, isSticky) -> {
            // Math.abs lets the listener record both the event and its removal, which arrives as
            // -4242.
            if (Math.abs(type) == 4242) events.add(type + " " + isSticky);
        });
        // Deliveries run on the main looper, so the looper is idled after each step before the
        // next one.
        shadowOf(Looper.getMainLooper()).idle();
        EventsBus.removeSticky(4242);
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered so this listener takes no events from later tests.
        EventsBus.unregister(id);

        assertEquals(Arrays.asList("4242 true", "-4242 false"), events);
    }
}
