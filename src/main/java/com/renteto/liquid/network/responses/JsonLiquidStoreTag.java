/*
 * Copies a tag's Id and Title into a LiquidStoreTag without checking them, so either may be null;
 * JsonLiquidStoreTags applies it to each element.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidStoreTag;

import java.text.ParseException;

public class JsonLiquidStoreTag implements Convertable<LiquidStoreTag> {

    private String Id;
    private String Title;


    @Override
    public LiquidStoreTag convert() throws ParseException {
        LiquidStoreTag storeTag = new LiquidStoreTag();
        storeTag.setId(Id);
        storeTag.setTitle(Title);
        return storeTag;
    }

}
