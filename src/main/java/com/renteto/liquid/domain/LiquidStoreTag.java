/*
 * ORMLite row pairing a tag id with its display title. LiquidStore keeps these ids in its
 * tag_ids_json column and holds the matching objects in its unstored tags list.
 */
package com.renteto.liquid.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row in the "store_tags" table; stores refer to tags by id.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@DatabaseTable(tableName = "store_tags")
public class LiquidStoreTag {

    @DatabaseField(columnName = "id", id = true)
    private String id;
    @DatabaseField(columnName = "title")
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
