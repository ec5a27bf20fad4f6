/*
 * Callbacks for inviting a friend, each call keyed by the friend's phone number.
 */
package com.renteto.liquid.tasks.listeners;

public interface OnInviteFriendListener {

    void onInviteFriendLoading(String friendPhoneNumber, boolean isLoading);

    void onInviteFriendLoaded(String friendPhoneNumber);

}
