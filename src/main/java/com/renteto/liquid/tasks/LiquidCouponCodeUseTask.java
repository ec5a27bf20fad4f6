/*
 * Submits a coupon code to the server and gives the listener the result on success, with loading
 * reported around the request.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.domain.LiquidCouponCodeResult;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnCouponCodeUseListener;

public class LiquidCouponCodeUseTask extends AbstractBackgroundTask<OnCouponCodeUseListener> {

    private final String mCouponCode;

    // Temp results
    private LiquidCouponCodeResult mCouponCodeResult;

    public LiquidCouponCodeUseTask(String couponCode) {
        mCouponCode = couponCode;
    }

    @Override
    protected void onLoading(OnCouponCodeUseListener listener, boolean isLoading) {
        listener.onCouponCodeUsing(isLoading);
    }

    @Override
    protected void onLoaded(OnCouponCodeUseListener listener) {
        listener.onCouponCodeUsed(mCouponCodeResult);
    }

    @Override
    protected void doTask() throws Exception {
        // The result is passed to the listener as returned, including null; request errors go to
        // the error handler.
        mCouponCodeResult = LiquidRequests.useCouponCode(mCouponCode);
    }

}
