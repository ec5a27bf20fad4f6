/*
 * Builds LiquidStoreRatingStats from the same overall and two-month rating pairs as the plain
 * store rating, plus a per-week breakdown. The WeekRatings array goes to ConvertUtils, which turns
 * each nested JsonWeekRating into a domain WeekRatings through its convert().
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.ConvertUtils;
import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidStoreRatingStats;

import java.text.ParseException;

public class JsonLiquidStoreRatingStats implements Convertable<LiquidStoreRatingStats> {

    private String StoreId;
    private String StoreName;
    private float AvRating;
    private int TotRatings;
    private float Av2MonthRating;
    private int Tot2MonthRatings;
    private JsonWeekRating[] WeekRatings;

    @Override
    public LiquidStoreRatingStats convert() throws ParseException {
        LiquidStoreRatingStats storeRatingStats = new LiquidStoreRatingStats();

        storeRatingStats.setStoreId(StoreId);
        storeRatingStats.setStoreName(StoreName);
        storeRatingStats.setAv2MonthRating(Av2MonthRating);
        storeRatingStats.setTot2MonthRatings(Tot2MonthRatings);
        storeRatingStats.setAvRating(AvRating);
        storeRatingStats.setTotRatings(TotRatings);
        storeRatingStats.setWeekRatings(ConvertUtils.convert(WeekRatings));

        return storeRatingStats;
    }


    /**
     * Holds one week of ratings, whose WeekNr, Count and AvgRating are copied unchanged into a
     * WeekRatings object. The class is private, so it is reached only through the WeekRatings
     * field above.
     */
    private static class JsonWeekRating implements Convertable<LiquidStoreRatingStats.WeekRatings> {
        private int WeekNr;
        private int Count;
        private float AvgRating;

        @Override
        public LiquidStoreRatingStats.WeekRatings convert() throws ParseException {
            LiquidStoreRatingStats.WeekRatings weekRatings = new LiquidStoreRatingStats.WeekRatings();

            weekRatings.setAvgRating(AvgRating);
            weekRatings.setCount(Count);
            weekRatings.setWeekNr(WeekNr);

            return weekRatings;
        }
    }
}
