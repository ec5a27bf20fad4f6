/*
 * Fetches the current user from the server and then approves the default consents stored in
 * preferences. The fetched user is handed to the listener, and the consent step returns nothing to
 * it.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnGetUserListener;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

public class LiquidGetUserTask extends AbstractBackgroundTask<OnGetUserListener> {

	private LiquidUserInfo mUser;

	@Override
	protected void onLoading(OnGetUserListener listener, boolean loading) {
		listener.onGetUserLoading(loading);
	}

	@Override
	protected void onLoaded(OnGetUserListener listener) {
		listener.onGetUserLoaded(mUser);
	}

	@Override
	protected void doTask() throws Exception {
		mUser = LiquidRequests.getUser();
		// The consent step runs only after getUser returns. If getUser throws, no consents are
		// sent.
		preApproveDefaultConsents();
	}

	private void preApproveDefaultConsents() throws IOException, ParseException {
		LiquidConsents consents = LiquidPreferences.getConsents();
		// When no consents are stored, defaults is null and the update below is skipped. An empty
		// list is skipped as well, so no request is sent with zero ids.
		final List<Integer> defaults = consents == null ? null :consents.getDefaultConsentIds();
		if (defaults != null && !defaults.isEmpty()) {
			LiquidRequests.updateConsents(defaults, true);
		}
	}

}
