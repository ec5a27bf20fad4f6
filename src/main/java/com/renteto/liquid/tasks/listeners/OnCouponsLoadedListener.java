/*
 * Callbacks for loading the coupons of the given groups. Both calls pass back the group array that
 * was requested, with the coupon list at the end.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidCoupon;

import java.util.List;

public interface OnCouponsLoadedListener {

    void onCouponsLoading(LiquidCoupon.Group[] couponGroups, boolean isLoading);

    void onCouponsLoaded(LiquidCoupon.Group[] couponGroups, List<LiquidCoupon> couponList);

}
