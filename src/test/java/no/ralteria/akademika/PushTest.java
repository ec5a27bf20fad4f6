/*
 * Robolectric tests of push handling. A message delivered through Firebase messaging must become a
 * system notification whose tap opens the app. A message whose UserId differs from the stored user
 * id must produce no notification. Notifications are read back from the shadow of the
 * NotificationManager.
 */
package no.ralteria.akademika;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.push.LiquidNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Reads every notification the shadow NotificationManager has recorded so far.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushBecomesNotificationThatOpensTheApp() throws Exception {
        AppDriver app = AppDriver.home("93110002");
        app.push("Ny kupong til deg");
        Notification notification = notifications().get(0);
        assertEquals("Ny kupong til deg", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LiquidNotificationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        app.openNotification();
        assertEquals("HomeActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void messageNamingAnotherUserIsNotShown() {
        Map<String, String> data = new HashMap<>();
        // The text arrives form-encoded: the plus must be shown as a space.
        data.put("message", "Hei+du");
        data.put("UserId", "another-user");
        // A UserId that differs from the stored one is dropped, so nothing is posted.
        FirebaseMessaging.deliver(RuntimeEnvironment.getApplication(), data);
        assertEquals(0, notifications().size());
        // With the stored id the same data is shown, decoded.
        data.put("UserId", LiquidPreferences.getUserId());
        FirebaseMessaging.deliver(RuntimeEnvironment.getApplication(), data);
        assertEquals("Hei du", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
