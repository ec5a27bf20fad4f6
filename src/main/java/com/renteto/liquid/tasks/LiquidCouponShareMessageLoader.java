/*
 * Requests the share message for a coupon and phone from the server and passes the coupon, phone
 * and message to the listener on success.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidShareMessage;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnCouponShareMessageListener;

public class LiquidCouponShareMessageLoader extends AbstractBackgroundTask<OnCouponShareMessageListener> {

    private final LiquidCoupon mCoupon;
    private final String mPhone;

    // Temp results
    private LiquidShareMessage mMessage;

    public LiquidCouponShareMessageLoader(LiquidCoupon coupon, String phone) {
        mCoupon = coupon;
        mPhone = phone;
    }

    @Override
    protected void onLoading(OnCouponShareMessageListener listener, boolean isLoading) {
        listener.onCouponShareMessageLoading(mCoupon, isLoading);
    }

    @Override
    protected void onLoaded(OnCouponShareMessageListener listener) {
        listener.onCouponShareMessageLoaded(mCoupon, mPhone, mMessage);
    }

    @Override
    protected void doTask() throws Exception {
        // Request errors skip onLoaded and go to the error handler.
        mMessage = LiquidRequests.getShareMessage(mCoupon, mPhone);
    }

}
