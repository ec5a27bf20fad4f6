package com.renteto.kits.push.google;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Declared in the manifest for com.google.firebase.MESSAGING_EVENT; passes tokens and messages to
 * the provider made by PushKit (dropped if none was made).
 */
public class GPushService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Runs on the service's worker thread, not the main thread.
        if (GPushProvider.instance != null) GPushProvider.instance.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (GPushProvider.instance != null) GPushProvider.instance.onMessage(message);
    }
}
