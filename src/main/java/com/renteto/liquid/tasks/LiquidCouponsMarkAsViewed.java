/*
 * Marks all coupons in the given groups as viewed and notifies the listener. When any stored row
 * changed, it broadcasts an event so the coupon counters are refreshed.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.R;
import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.tasks.listeners.OnCouponsMarkAsViewedListener;
import com.telrorex.fluffyevents.EventsBus;

public class LiquidCouponsMarkAsViewed extends AbstractDatabaseTask<OnCouponsMarkAsViewedListener> {

    private final LiquidCoupon.Group[] mGroups;

    // Temp results
    private boolean mIsUpdated;

    public LiquidCouponsMarkAsViewed(LiquidCoupon.Group[] groups) {
        mGroups = groups;
    }

    @Override
    protected void onLoading(OnCouponsMarkAsViewedListener listener, boolean isLoading) {
        listener.onCouponsMarkAsViewedLoading(mGroups, isLoading);
    }

    @Override
    protected void onLoaded(OnCouponsMarkAsViewedListener listener) {
        listener.onCouponsMarkAsViewedLoaded(mGroups);
    }

    @Override
    protected void doTask(LiquidDbHelper helper) throws Exception {
        for (LiquidCoupon.Group group : mGroups) {
            // The non-short-circuit |= still calls markAsViewed for every group, and the flag
            // becomes true if any group changed.
            mIsUpdated |= LiquidDao.markAsViewed(helper, group);
        }
    }

    @Override
    protected void onTaskEnded(OnCouponsMarkAsViewedListener listener) {
        super.onTaskEnded(listener);

        // Sent from onTaskEnded, after the listener's loading(false), and only when something
        // changed.
        if (mIsUpdated) {
            EventsBus.send(R.id.event_liquid_coupons_refresh_counters);
        }
    }
}
