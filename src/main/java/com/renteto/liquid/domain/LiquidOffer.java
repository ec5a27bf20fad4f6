/*
 * Plain ORMLite row for a shop offer, with id as the primary key and each annotated field mapped
 * to one column. JsonLiquidOffersResult builds it through the setters. The class has no getters,
 * so its values are reached through the column mapping.
 */
package com.renteto.liquid.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row in the "offers" table; rows whose expiry time (epoch ms) has passed are deleted on read.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@DatabaseTable(tableName = "offers")
public class LiquidOffer {

    @DatabaseField(columnName = "id", id = true)
    private String id;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    @DatabaseField(columnName = "store_id")
    private String storeId;
    // Epoch milliseconds. It is Long.MAX_VALUE when the server sent no expiry, so that time is
    // never passed.
    @DatabaseField(columnName = "expires")
    private long expires;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

}
