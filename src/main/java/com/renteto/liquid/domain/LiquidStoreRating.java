/*
 * A store's rating figures that ORMLite stores as a row of the "ratings" table. Each row has two
 * averages with their counts (one over two months, one overall) and a category id. The linked
 * LiquidStore has no database annotation, so ORMLite never writes it or loads it.
 */
package com.renteto.liquid.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings({"unused", "WeakerAccess"})
@DatabaseTable(tableName = "ratings")
public class LiquidStoreRating {

    // Java names differ from column names here: storeId maps to "shop_id" and storeName to
    // "shop_name".
    @DatabaseField(columnName = "shop_id")
    private String storeId;
    @DatabaseField(columnName = "shop_name")
    private String storeName;
    // Average over the two-month window; tot2MonthRatings is its count.
    @DatabaseField(columnName = "av_2month_rating")
    private float av2MonthRating;
    @DatabaseField(columnName = "tot_2month_ratings")
    private int tot2MonthRatings;
    // Overall average; totRatings is its count.
    @DatabaseField(columnName = "av_rating")
    private float avRating;
    @DatabaseField(columnName = "tot_ratings")
    private int totRatings;
    // An int column that reads as 0 when not set.
    @DatabaseField(columnName = "category_id")
    private int categoryId;

    // Not a database column, so it is null after a query until setStore is called.
    private LiquidStore store;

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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public LiquidStore getStore() {
        return store;
    }

    public void setStore(LiquidStore store) {
        this.store = store;
    }

}
