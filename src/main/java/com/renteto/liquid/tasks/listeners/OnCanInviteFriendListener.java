package com.renteto.liquid.tasks.listeners;

/**
 * Callbacks for the check of whether the user may invite a friend.
 */
public interface OnCanInviteFriendListener {

    void onCanInviteFriendLoading(boolean isLoading);

    /**
     * Gets the status and message the check returned.
     */
    void onCanInviteFriendLoaded(String status, String message);

}
