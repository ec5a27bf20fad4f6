/*
 * Keeps process-wide static state for the library: init stores the application context and builds
 * the settings from it, and the getters hand both back to other classes. init must run first,
 * because until then both getters return null.
 */
package com.renteto.countrycodes;

import android.content.Context;

import com.renteto.countrycodes.logic.CountryCodesLoader;
import com.renteto.countrycodes.logic.OnCountryCodesLoadedListener;

import java.util.Locale;

public class CountryCodes {

    private static Context sContext;
    private static CountryCodesSettings sSettings;

    /**
     * Note: we do not want to keep any reference of provided activity context here.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sSettings = new CountryCodesSettings(context);
    }

    public static Context getContext() {
        return sContext;
    }

    public static CountryCodesSettings getSettings() {
        return sSettings;
    }

    public static void loadCountryCodes(final String languageCode, OnCountryCodesLoadedListener listener) {
        // Each call builds its own loader, and languageCode becomes a Locale with no country part.
        CountryCodesLoader loader = new CountryCodesLoader(new Locale(languageCode), listener);
        loader.exec();
    }

}
