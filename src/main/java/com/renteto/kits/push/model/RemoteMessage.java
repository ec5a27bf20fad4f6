package com.renteto.kits.push.model;

import java.util.Map;

/**
 * A push message's data payload, whatever service delivered it.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        // Kept as given, so later changes to the map show through getData.
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
