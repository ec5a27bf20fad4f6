package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidCouponCodeResult;

/**
 * Result of using a coupon code: the message to show to the user.
 */
public class JsonLiquidCouponCodeResult implements Convertable<LiquidCouponCodeResult> {

    /**
     * Named after the JSON key. Renaming it breaks parsing.
     */
    private String Message;

    @Override
    public LiquidCouponCodeResult convert() {
        LiquidCouponCodeResult result = new LiquidCouponCodeResult();
        result.setMessage(Message);
        return result;
    }

}
