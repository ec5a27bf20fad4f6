/*
 * Validates a phone number and then sends a friend invite for it. The phone number is passed to
 * both listener callbacks, so a listener can tell which invite a callback belongs to.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.LiquidInputValidation;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnInviteFriendListener;

public class LiquidInviteFriendLoader extends AbstractBackgroundTask<OnInviteFriendListener> {

	private final String mPhone;

	public LiquidInviteFriendLoader(String phone) {
		mPhone = phone;
	}

	@Override
	protected void onLoading(OnInviteFriendListener listener, boolean loading) {
		listener.onInviteFriendLoading(mPhone, loading);
	}

	@Override
	protected void onLoaded(OnInviteFriendListener listener) {
		listener.onInviteFriendLoaded(mPhone);
	}

	@Override
	protected void doTask() throws Exception {
		// If checkPhone throws, inviteFriend is never reached, so no request leaves for an invalid
		// number.
		LiquidInputValidation.withoutErrorHandling().checkPhone(mPhone);
		LiquidRequests.inviteFriend(mPhone);
	}

}
