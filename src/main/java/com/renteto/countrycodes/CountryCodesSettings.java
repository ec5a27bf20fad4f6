/*
 * Reads the library settings from a bundled properties file once, when the object is built. The
 * values stay mutable afterwards, so the setters can replace them. The default country must be
 * present, as getStringRequired demands, while the speed-dial list may be left out.
 */
package com.renteto.countrycodes;

import android.content.Context;

import com.alexvasilkov.android.commons.utils.PropertiesMap;

public class CountryCodesSettings {

    private static final String PROPS_FILE = "renteto_generics_countrycodes.properties";
    private String defaultCountry;
    private String[] speedDialCountries;

    public CountryCodesSettings(Context context) {
        final PropertiesMap props = PropertiesMap.get(context, PROPS_FILE);
        defaultCountry = props.getStringRequired(Keys.DEFAULT_COUNTRY);
        String speedDialCountries = props.getString(Keys.SPEED_DIAL_COUNTRIES);
        // A value such as "NO,DK" becomes ["NO", "DK"]; split keeps any spaces around entries, and
        // a missing key leaves the array null rather than empty.
        this.speedDialCountries = speedDialCountries == null ? null : speedDialCountries.split(",");
    }
    
    public String getDefaultCountry() {
        return defaultCountry;
    }

    public void setDefaultCountry(String defaultCountry) {
        this.defaultCountry = defaultCountry;
    }

    public String[] getSpeedDialCountries() {
        return speedDialCountries;
    }

    public void setSpeedDialCountries(String[] speedDialCountries) {
        this.speedDialCountries = speedDialCountries;
    }

    private interface Keys {
        String DEFAULT_COUNTRY = "country_codes.default_country";
        String SPEED_DIAL_COUNTRIES = "country_codes.speed_dial_countries";
    }

}
