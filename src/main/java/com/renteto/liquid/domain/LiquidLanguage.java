/*
 * A supported language as a culture code paired with a value; LiquidPreferences saves an array of
 * these as JSON.
 */
package com.renteto.liquid.domain;

@SuppressWarnings("unused")
public class LiquidLanguage {

    private String culture;
    private String value;

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
