// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, written for this project.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here; the Firebase service returns its own binder.
        return null;
    }

    void attach(Context base) {
        attachBaseContext(base);
    }
}
