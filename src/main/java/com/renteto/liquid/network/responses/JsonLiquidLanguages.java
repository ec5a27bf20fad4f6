/*
 * Copies the response's language list into a LiquidLanguage array of the same length and order,
 * taking the culture and the value from each entry.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidLanguage;

/**
 * Languages supported by the backend: culture (e.g. "nb-NO") and language value (e.g. "nb").
 */
public class JsonLiquidLanguages implements Convertable<LiquidLanguage[]> {

    private JsonLanguage[] Languages;

    @Override
    public LiquidLanguage[] convert() {
        // A missing Languages array gives null rather than an empty array.
        if (Languages == null) return null;
        LiquidLanguage[] languages = new LiquidLanguage[Languages.length];
        for (int i = 0; i < Languages.length; i++) {
            languages[i] = new LiquidLanguage();
            languages[i].setCulture(Languages[i].Culture);
            languages[i].setValue(Languages[i].Value);
        }
        return languages;
    }

    private static class JsonLanguage {
        private String Culture;
        private String Value;
    }

}
