/*
 * Callbacks for marking one coupon as viewed. Both calls pass the coupon, so callers can tell
 * requests apart.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidCoupon;

public interface OnCouponMarkAsViewedListener {

    void onCouponMarkAsViewedLoading(LiquidCoupon coupon, boolean isLoading);

    void onCouponMarkAsViewedLoaded(LiquidCoupon coupon);

}
