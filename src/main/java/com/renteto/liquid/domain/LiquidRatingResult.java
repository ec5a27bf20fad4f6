/*
 * The result of a rating, holding a bonus flag and a backlog count.
 */
package com.renteto.liquid.domain;

public class LiquidRatingResult {

    private boolean hasBonus;
    private int backlog;

    /**
     * The getter and setter do not follow matching names (hasBonus and setBonus).
     */
    public boolean hasBonus() {
        return hasBonus;
    }

    public void setBonus(boolean hasBonus) {
        this.hasBonus = hasBonus;
    }

    public int getBacklog() {
        return backlog;
    }

    public void setBacklog(int backlog) {
        this.backlog = backlog;
    }

}
