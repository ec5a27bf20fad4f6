/*
 * Marks one coupon as viewed in the database and notifies the listener. When the stored row
 * actually changed, it also broadcasts an event so the coupon counters are refreshed.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.R;
import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.tasks.listeners.OnCouponMarkAsViewedListener;
import com.telrorex.fluffyevents.EventsBus;

public class LiquidCouponMarkAsViewed extends AbstractDatabaseTask<OnCouponMarkAsViewedListener> {

    private final LiquidCoupon mCoupon;

    // Temp results
    private boolean mIsUpdated;

    public LiquidCouponMarkAsViewed(LiquidCoupon coupon) {
        mCoupon = coupon;
    }

    @Override
    protected void onLoading(OnCouponMarkAsViewedListener listener, boolean isLoading) {
        listener.onCouponMarkAsViewedLoading(mCoupon, isLoading);
    }

    @Override
    protected void onLoaded(OnCouponMarkAsViewedListener listener) {
        listener.onCouponMarkAsViewedLoaded(mCoupon);
    }

    @Override
    protected void doTask(LiquidDbHelper helper) throws Exception {
        // Kept so onTaskEnded knows whether anything changed.
        mIsUpdated = LiquidDao.markAsViewed(helper, mCoupon);
    }

    @Override
    protected void onTaskEnded(OnCouponMarkAsViewedListener listener) {
        super.onTaskEnded(listener);

        // Sent from onTaskEnded, after the listener's loading(false). A failed update leaves the
        // flag false, so no event is sent.
        if (mIsUpdated) {
            EventsBus.send(R.id.event_liquid_coupons_refresh_counters);
        }
    }

}
