/*
 * Copies a store's identity and two rating pairs into a LiquidStoreRating: an overall average with
 * its count, and a two-month average with its count.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidStoreRating;

import java.text.ParseException;

public class JsonLiquidStoreRating implements Convertable<LiquidStoreRating> {

    private String StoreId;
    private String StoreName;
    /**
     * Averages and counts are primitives, so any value never set arrives as 0 rather than null.
     */
    private float AvRating;
    private int TotRatings;
    private float Av2MonthRating;
    private int Tot2MonthRatings;
    private String mProductCategory;


    @Override
    public LiquidStoreRating convert() throws ParseException {
        LiquidStoreRating storeRating = new LiquidStoreRating();

        storeRating.setStoreId(StoreId);
        storeRating.setStoreName(StoreName);
        storeRating.setAv2MonthRating(Av2MonthRating);
        storeRating.setTot2MonthRatings(Tot2MonthRatings);
        storeRating.setAvRating(AvRating);
        storeRating.setTotRatings(TotRatings);

        return storeRating;
    }

}
