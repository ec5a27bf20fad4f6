/*
 * Checks whether a phone number can be invited: validates the number, asks the server for an SMS
 * template, and gives the phone and template to the listener on success.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.LiquidInputValidation;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.network.exceptions.LiquidServiceException;
import com.renteto.liquid.tasks.listeners.OnCanInviteFriendListener;

public class LiquidCheckCanInviteFriendLoader extends AbstractBackgroundTask<OnCanInviteFriendListener> {

    private final String mPhone;

    // Temp results
    private String mSmsTemplate;

    public LiquidCheckCanInviteFriendLoader(String phone) {
        mPhone = phone;
    }

    @Override
    protected void onLoading(OnCanInviteFriendListener listener, boolean isLoading) {
        listener.onCanInviteFriendLoading(isLoading);
    }

    @Override
    protected void onLoaded(OnCanInviteFriendListener listener) {
        listener.onCanInviteFriendLoaded(mPhone, mSmsTemplate);
    }

    @Override
    protected void doTask() throws Exception {
        // If validation throws, no request is sent and the error reaches the task's error handler,
        // not the listener.
        LiquidInputValidation.withoutErrorHandling().checkPhone(mPhone);
        mSmsTemplate = LiquidRequests.checkCanInviteFriend(mPhone);

        // A null template counts as a refusal; throwing keeps onLoaded from being called and
        // routes the refusal to the error handler.
        if (mSmsTemplate == null) {
            throw new LiquidServiceException("CANNOT INVITE", "Cannot invite user");
        }
    }

}
