/*
 * Receives push messages, reads the "message" and "UserId" entries from the message data,
 * URL-decodes each one as UTF-8, and passes both to NotificationsHelper.show, which decides
 * whether anything is displayed.
 */
package com.renteto.liquid.push;

import androidx.annotation.Keep;

import com.renteto.kits.push.model.OnMessageReceivedListener;
import com.renteto.kits.push.model.RemoteMessage;

import java.net.URLDecoder;
import java.util.Map;

@Keep
class LiquidPushHandler implements OnMessageReceivedListener {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        handleMessage(message.getData());
    }

    private static void handleMessage(Map<String, String> data) {
        String message = getMessageValue(data, "message");
        String userId = getMessageValue(data, "UserId");

        NotificationsHelper.show(message, userId);
    }

    /**
     * Returns null when the key is absent, so show receives null for a missing message or user id.
     */
    private static String getMessageValue(Map<String, String> data, String key) {
        String value = data.get(key);

        if (value != null) {
            try {
                // URL decoding also turns '+' into a space, so "a+b%21" becomes "a b!".
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception ignored) {
                // Raw value is used if it cannot be decoded
            }
        }

        return value;
    }

}
