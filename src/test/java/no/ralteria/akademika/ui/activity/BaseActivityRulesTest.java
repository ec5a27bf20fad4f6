/*
 * A Robolectric test of the offline notice shown by the app's activities. Losing the network shows
 * the notice and disables sending on the referral page. Dismissing it keeps it hidden for the rest
 * of that outage, even on another activity. An outage after reconnecting shows it again.
 */
package no.ralteria.akademika.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.ralteria.akademika.AppDriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityRulesTest {

    private static final String OFFLINE = "Du er frakoblet.";

    @Test
    public void offlineBarShowsUntilDismissedAndAgainOnTheNextOutage() throws Exception {
        AppDriver app = AppDriver.home("90000302");
        app.menu("menu_friend_ref");
        app.network(false);
        assertTrue(app.screen(), app.screen().contains(OFFLINE));
        assertFalse(app.find("friend_ref_send").isEnabled());
        // snackbar_action dismisses the offline notice for the current outage.
        app.click("snackbar_action");
        app.menu("menu_my_page");
        assertFalse(app.screen(), app.screen().contains(OFFLINE));
        app.back();

        app.network(true);
        assertFalse(app.screen().contains(OFFLINE));
        app.network(false);
        assertTrue(app.screen(), app.screen().contains(OFFLINE));
    }
}
