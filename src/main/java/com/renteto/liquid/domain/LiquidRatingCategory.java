package com.renteto.liquid.domain;

/**
 * A product category stores are rated in.
 */
public class LiquidRatingCategory {

    /**
     * Coupons refer to a category through this id.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
