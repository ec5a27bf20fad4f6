package com.renteto.liquid.tasks.listeners;

/**
 * Callbacks for the check of whether the user may invite a friend.
 */
public interface OnCanInviteFriendListener {

    void onCanInviteFriendLoading(boolean isLoading);

    /**
     * Gets the phone number checked and the SMS template the check returned.
     */
    void onCanInviteFriendLoaded(String phone, String smsTemplate);

}
