/*
 * Callbacks for using a coupon code: the busy state turns on and off, then the result arrives.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidCouponCodeResult;

public interface OnCouponCodeUseListener {

    void onCouponCodeUsing(boolean isUsing);

    void onCouponCodeUsed(LiquidCouponCodeResult result);
}
