/*
 * Reads cached coupons from the database, either all of them or only those in the given groups,
 * and passes the groups and the resulting list to the listener.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.tasks.listeners.OnCouponsLoadedListener;

import java.util.ArrayList;
import java.util.List;

public class LiquidCouponsCacheLoader extends AbstractDatabaseTask<OnCouponsLoadedListener> {

    private final LiquidCoupon.Group[] mGroups;

    // Temp results
    private List<LiquidCoupon> mCoupons;

    public LiquidCouponsCacheLoader(LiquidCoupon.Group[] groups) {
        mGroups = groups;
    }

    @Override
    protected void onLoading(OnCouponsLoadedListener listener, boolean isLoading) {
        listener.onCouponsLoading(mGroups, isLoading);
    }

    @Override
    protected void onLoaded(OnCouponsLoadedListener listener) {
        listener.onCouponsLoaded(mGroups, mCoupons);
    }

    @Override
    protected void doTask(LiquidDbHelper helper) throws Exception {
        // Null groups means every coupon, read in a single query.
        if (mGroups == null) {
            mCoupons = LiquidDao.listCoupons(helper, null);

        } else {
            // Lists are concatenated in the order of the groups, and null lists are skipped. A
            // group repeated in the array adds its coupons twice; an empty array yields an empty
            // list.
            mCoupons = new ArrayList<>();
            for (LiquidCoupon.Group group : mGroups) {
                List<LiquidCoupon> coupons = LiquidDao.listCoupons(helper, group);
                if (coupons != null) {
                    mCoupons.addAll(coupons);
                }
            }
        }
    }

}
