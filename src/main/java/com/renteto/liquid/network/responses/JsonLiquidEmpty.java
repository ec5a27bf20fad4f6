package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;

/**
 * Response whose body carries nothing but a possible error.
 */
public class JsonLiquidEmpty implements Convertable<Void> {

    @Override
    public Void convert() {
        // Always null. Callers only learn whether the call succeeded.
        return null;
    }

}
