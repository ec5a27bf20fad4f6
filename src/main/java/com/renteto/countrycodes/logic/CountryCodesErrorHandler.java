package com.renteto.countrycodes.logic;

import android.content.Context;
import android.os.Bundle;

import com.renteto.countrycodes.CountryCodes;
import com.renteto.countrycodes.R;
import com.telrorex.fluffyevents.EventsBus;

/**
 * Received messages are delivered with the unique id 'R.id.event_country_codes_error'
 * and with parameter 'R.string.param_country_codes_error_message' containing message about error.
 * Note that you can change error delivery id and parameter names by overriding
 * the corresponding IDs values in your project.
 */
public class CountryCodesErrorHandler {

    public static final CountryCodesErrorHandler INSTANCE = new CountryCodesErrorHandler();

    /**
     * Wraps the message in a Bundle under a key read from string resources, so getContext must
     * already be set before any error is reported.
     */
    public void onError(String message) {
        Bundle params = new Bundle();
        Context context = CountryCodes.getContext();
        params.putString(context.getString(R.string.param_country_codes_error_message), message);
        EventsBus.send(R.id.event_country_codes_error, params);
    }

}
