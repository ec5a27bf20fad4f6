/*
 * Counts unread coupons for each coupon group from the database and gives the listener a map from
 * group to count.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.tasks.listeners.OnCouponsUnreadCountsListener;

import java.util.HashMap;
import java.util.Map;

public class LiquidCouponsUnreadLoader extends AbstractDatabaseTask<OnCouponsUnreadCountsListener> {

    // Temp results
    private Map<LiquidCoupon.Group, Integer> mCounts;

    @Override
    protected void onLoading(OnCouponsUnreadCountsListener listener, boolean isLoading) {
        listener.onCouponsUnreadCountsLoading(isLoading);
    }

    @Override
    protected void onLoaded(OnCouponsUnreadCountsListener listener) {
        listener.onCouponsUnreadCountsLoaded(mCounts);
    }

    @Override
    protected void doTask(LiquidDbHelper helper) throws Exception {
        Map<LiquidCoupon.Group, Integer> result = new HashMap<>();

        // Every group gets an entry, including those with zero unread coupons.
        for (LiquidCoupon.Group group : LiquidCoupon.Group.values()) {
            int counter = LiquidDao.getUnreadCouponsCount(helper, group);
            result.put(group, counter);
        }

        // The map is built locally and assigned at the end, so a failure partway leaves mCounts
        // null rather than partial.
        mCounts = result;
    }

}
