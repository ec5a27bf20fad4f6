/*
 * Unwraps the StoreTags array into a list of LiquidStoreTag, with ConvertUtils running each
 * element's JsonLiquidStoreTag conversion.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.ConvertUtils;
import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidStoreTag;

import java.text.ParseException;
import java.util.List;

public class JsonLiquidStoreTags implements Convertable<List<LiquidStoreTag>> {

    private JsonLiquidStoreTag[] StoreTags;

    @Override
    public List<LiquidStoreTag> convert() throws ParseException {
        return ConvertUtils.convert(StoreTags);
    }

}
