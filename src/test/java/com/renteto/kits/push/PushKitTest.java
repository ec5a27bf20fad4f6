/*
 * Checks the push path end to end under Robolectric. The Firebase messaging service is registered
 * with the package manager, and a provider is obtained from PushKit. Both the token and a
 * delivered data message must then reach the listeners set on that provider.
 */
package com.renteto.kits.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renteto.kits.push.google.GPushService;
import com.renteto.kits.push.model.PushProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushKitTest {

    @Test
    public void tokenAndPushedMessageReachProviderListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // The push service as the manifest declares it
        ComponentName service = new ComponentName(app, GPushService.class);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(service);
        // The service gets the MESSAGING_EVENT action so that it resolves the way its manifest
        // entry does.
        pm.addIntentFilterForService(service, new IntentFilter("com.google.firebase.MESSAGING_EVENT"));

        List<String> tokens = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        PushProvider provider = PushKit.getProvider(new PushKit.Options.Builder().disableHuawei().build());
        provider.setMessageListener(message -> messages.add(message.getData().get("message")));
        provider.setTokenListener(tokens::add);
        // Runs whatever the provider and listener setup posted to the main looper before a message
        // is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseMessaging.deliver(app, Collections.singletonMap("message", "Nytt tilbud"));

        // The token list must hold exactly one entry, equal to the token FirebaseMessaging
        // reports, so the token listener fires once.
        assertEquals(Collections.singletonList(FirebaseMessaging.getInstance().getToken().getResult()), tokens);
        // Only the last message is checked, so any earlier deliveries do not affect the result.
        assertEquals("Nytt tilbud", messages.get(messages.size() - 1));
    }
}
