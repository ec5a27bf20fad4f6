package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;

/**
 * Answer to a referral check: the SMS template to send, null when the friend cannot be invited.
 */
public class JsonLiquidCheckFriendNumber implements Convertable<String> {

    private String SmsTemplate;

    @Override
    public String convert() {
        // Null when the response has no SmsTemplate key.
        return SmsTemplate;
    }

}
