/*
 * Completes registration. It validates the pin, builds the consent id list, and sends the pin, the
 * user data and the consents to the server. On success, onLoaded forces a new push registration
 * before it passes the registered user to the listener.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.LiquidInputValidation;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.push.LiquidPushHelper;
import com.renteto.liquid.tasks.listeners.OnRegistrationSecondStepListener;

import java.util.ArrayList;
import java.util.List;

public class LiquidRegistrationSecondStepTask extends AbstractBackgroundTask<OnRegistrationSecondStepListener> {

	private final String mPin;
	private final LiquidUserInfo mUserToSave;
	/**
	 * This is a single consent id chosen by the caller. It is always appended after the stored
	 * default ids.
	 */
	private final int mConsentId;

	private LiquidUserInfo mUser;

	public LiquidRegistrationSecondStepTask(String pin, LiquidUserInfo userToSave, int consentId) {
		mPin = pin;
		mUserToSave = userToSave;
		mConsentId = consentId;
	}

	@Override
	protected void onLoading(OnRegistrationSecondStepListener listener, boolean loading) {
		listener.onRegistrationSecondStepLoading(loading);
	}

	@Override
	protected void onLoaded(OnRegistrationSecondStepListener listener) {
		// The push registration is refreshed before the listener hears of success, so that
		// registration is already triggered when the listener acts on the new user.
		LiquidPushHelper.forceUpdateRegistration();
		listener.onRegistrationSecondStepLoaded(mUser);
	}

	@Override
	protected void doTask() throws Exception {
		// Validate input
		LiquidInputValidation.withoutErrorHandling().checkPin(mPin);
		// Default consents plus the chosen one
		List<Integer> consentIds = new ArrayList<Integer>();
		// Defaults come from the consents stored in preferences. When none are stored, the list
		// holds only the chosen id.
		LiquidConsents consents = LiquidPreferences.getConsents();
		if (consents != null) {
			consentIds.addAll(consents.getDefaultConsentIds());
		}
		// For example, defaults [1, 2] with a chosen id of 5 give [1, 2, 5]. If the chosen id is
		// also a default, it appears twice, so 2 gives [1, 2, 2].
		consentIds.add(mConsentId);		
		// Do second step - register
		mUser = LiquidRequests.doRegistrationSecondStep(mPin, mUserToSave, consentIds);
	}

}
