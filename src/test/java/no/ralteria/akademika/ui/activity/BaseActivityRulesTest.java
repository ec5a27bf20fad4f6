package no.ralteria.akademika.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.ralteria.akademika.AppDriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityRulesTest {

    private static final String OFFLINE = "Du er frakoblet.";

    @Test
    public void offlineBarShowsUntilDismissedAndAgainOnTheNextOutage() throws Exception {
        AppDriver app = AppDriver.home("90000302");
        app.menu("menu_friend_ref");
        NetworkInfo online = network(app, null);
        assertTrue(app.screen(), app.screen().contains(OFFLINE));
        assertFalse(app.find("friend_ref_send").isEnabled());
        app.click("snackbar_action");
        app.menu("menu_my_page");
        assertFalse(app.screen(), app.screen().contains(OFFLINE));
        app.back();

        network(app, online);
        assertFalse(app.screen().contains(OFFLINE));
        network(app, null);
        assertTrue(app.screen(), app.screen().contains(OFFLINE));
    }

    private static NetworkInfo network(AppDriver app, NetworkInfo info) {
        Context context = app.current().getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        return before;
    }
}
