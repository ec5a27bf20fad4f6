/*
 * Callbacks for marking the coupons of the given groups as viewed. Each call passes back the group
 * array.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidCoupon;

public interface OnCouponsMarkAsViewedListener {

    void onCouponsMarkAsViewedLoading(LiquidCoupon.Group[] couponGroups, boolean isLoading);

    void onCouponsMarkAsViewedLoaded(LiquidCoupon.Group[] couponGroups);
}
