/*
 * Runs the first registration step: it validates the phone number, then submits it to the server.
 * The returned status is handed to the listener, which usually needs it before it collects the pin
 * for the second step.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.LiquidInputValidation;
import com.renteto.liquid.domain.RegistrationSmsStatus;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnRegistrationFirstStepListener;

public class LiquidRegistrationFirstStepTask extends AbstractBackgroundTask<OnRegistrationFirstStepListener> {

	private final String mPhone;

	private RegistrationSmsStatus mStatus;

	public LiquidRegistrationFirstStepTask(String phone) {
		mPhone = phone;
	}

	@Override
	protected void onLoading(OnRegistrationFirstStepListener listener, boolean loading) {
		listener.onRegistrationFirstStepLoading(loading);
	}
	
	@Override
	protected void onLoaded(OnRegistrationFirstStepListener listener) {
		listener.onRegistrationFirstStepLoaded(mStatus);
	}
	
	@Override
	protected void doTask() throws Exception {
		// Validation comes first, so if checkPhone throws, no registration request is sent for the
		// number.
		LiquidInputValidation.withoutErrorHandling().checkPhone(mPhone);
		mStatus = LiquidRequests.doRegistrationFirstStep(mPhone);
	}

}
