package com.renteto.liquid.domain;

/**
 * Outcome of using a coupon code.
 */
public class LiquidCouponCodeResult {

    /**
     * Text to show the user, as sent by the backend.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
