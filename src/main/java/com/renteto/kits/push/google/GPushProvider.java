/*
 * Bridges Firebase Cloud Messaging to the library's push listeners. Construction publishes the
 * object in a static field for the messaging service. Tokens, messages and errors then flow
 * through the package-private on methods to whichever listeners are set, and are dropped while
 * none is set.
 */
package com.renteto.kits.push.google;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renteto.kits.push.model.OnMessageReceivedListener;
import com.renteto.kits.push.model.PushProvider;
import com.renteto.kits.push.model.RemoteMessage;

/**
 * Firebase Cloud Messaging provider; GPushService hands it new tokens and messages.
 */
public class GPushProvider implements PushProvider {

    /**
     * Overwritten by each construction, so the most recently built provider receives the service
     * callbacks.
     */
    static GPushProvider instance;

    private OnMessageReceivedListener messageListener;
    private TokenListener tokenListener;
    private ErrorListener errorListener;

    public GPushProvider() {
        instance = this;
    }

    @Override
    public void setMessageListener(OnMessageReceivedListener listener) {
        messageListener = listener;
    }

    /**
     * The token arrives on the main thread, after the other listeners set in the same pass.
     */
    @Override
    public void setTokenListener(TokenListener listener) {
        tokenListener = listener;
        // Each call asks Firebase for the current token again: success goes to onNewToken and
        // failure goes to onError.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(this::onNewToken)
                .addOnFailureListener(this::onError);
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    void onNewToken(String token) {
        if (tokenListener != null) tokenListener.onNewToken(token);
    }

    void onMessage(com.google.firebase.messaging.RemoteMessage message) {
        // Only the data map is passed on, wrapped in the library's RemoteMessage.
        if (messageListener != null) messageListener.onMessageReceived(new RemoteMessage(message.getData()));
    }

    void onError(Exception e) {
        if (errorListener != null) errorListener.onError(e);
    }
}
