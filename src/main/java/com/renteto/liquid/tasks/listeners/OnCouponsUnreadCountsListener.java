/*
 * Callbacks for loading unread coupon counts, delivered as a map from coupon group to count.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidCoupon;

import java.util.Map;

public interface OnCouponsUnreadCountsListener {

    void onCouponsUnreadCountsLoading(boolean isLoading);

    void onCouponsUnreadCountsLoaded(Map<LiquidCoupon.Group, Integer> unreadCountMap);

}
