package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidShareMessage;

/**
 * Callbacks for loading a coupon's share message; the loaded callback also gets the phone number
 * it was asked for.
 */
public interface OnCouponShareMessageListener {

    void onCouponShareMessageLoading(LiquidCoupon coupon, boolean isLoading);

    void onCouponShareMessageLoaded(LiquidCoupon coupon, String phone, LiquidShareMessage shareMessage);
}
