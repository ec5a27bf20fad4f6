package com.renteto.kits.push.model;

/**
 * Called for each push message, possibly off the main thread.
 */
public interface OnMessageReceivedListener {
    /**
     * Switch to the main thread before touching views.
     */
    void onMessageReceived(RemoteMessage message);
}
