/*
 * A plain holder of a store's rating statistics. It repeats the same store id, name, two averages
 * and two counts as LiquidStoreRating, but has no ORMLite annotations, so it is never stored in
 * the database. It adds a list of per-week figures, each with a week number, an average and a
 * count.
 */
package com.renteto.liquid.domain;

import java.util.List;

public class LiquidStoreRatingStats {

    private String storeId;
    private String storeName;
    /**
     * Two-month average, paired with the count tot2MonthRatings.
     */
    private float av2MonthRating;
    private int tot2MonthRatings;
    /**
     * Overall average, paired with the count totRatings.
     */
    private float avRating;
    private int totRatings;
    /**
     * Null until setWeekRatings is called; no entry is created by default.
     */
    private List<WeekRatings> weekRatings;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public float getAv2MonthRating() {
        return av2MonthRating;
    }

    public void setAv2MonthRating(float av2MonthRating) {
        this.av2MonthRating = av2MonthRating;
    }

    public int getTot2MonthRatings() {
        return tot2MonthRatings;
    }

    public void setTot2MonthRatings(int tot2MonthRatings) {
        this.tot2MonthRatings = tot2MonthRatings;
    }

    public float getAvRating() {
        return avRating;
    }

    public void setAvRating(float avRating) {
        this.avRating = avRating;
    }

    public int getTotRatings() {
        return totRatings;
    }

    public void setTotRatings(int totRatings) {
        this.totRatings = totRatings;
    }

    public List<WeekRatings> getWeekRatings() {
        return weekRatings;
    }

    public void setWeekRatings(List<WeekRatings> weekRatings) {
        this.weekRatings = weekRatings;
    }

    /**
     * Figures for one week, keyed by weekNr; avgRating is the average of that week's count
     * ratings.
     */
    public static class WeekRatings {

        /**
         * An int that reads as 0 when not set.
         */
        private int weekNr;
        private float avgRating;
        private int count;

        public float getAvgRating() {
            return avgRating;
        }

        public void setAvgRating(float avgRating) {
            this.avgRating = avgRating;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getWeekNr() {
            return weekNr;
        }

        public void setWeekNr(int weekNr) {
            this.weekNr = weekNr;
        }

    }

}
