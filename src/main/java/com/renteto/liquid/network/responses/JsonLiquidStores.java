/*
 * Unwraps the Stores array into a list of LiquidStore, with ConvertUtils applying
 * JsonLiquidStore's conversion, including its state, tag and metadata parsing, to each entry.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.ConvertUtils;
import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidStore;

import java.text.ParseException;
import java.util.List;

public class JsonLiquidStores implements Convertable<List<LiquidStore>> {

    private JsonLiquidStore[] Stores;

    @Override
    public List<LiquidStore> convert() throws ParseException {
        return ConvertUtils.convert(Stores);
    }

}
