/*
 * Sends an approval or a withdrawal for a single consent id to the server. The consent id is
 * passed to both listener callbacks, so the listener can tell which consent changed.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnUpdateConsentListener;

import java.util.Collections;

public class LiquidUpdateConsentTask extends AbstractBackgroundTask<OnUpdateConsentListener> {

	private final int mConsentId;
	private final boolean mApproved;

	public LiquidUpdateConsentTask(int consentId, boolean approved) {
		mConsentId = consentId;
		mApproved = approved;
	}

	@Override
	protected void onLoading(OnUpdateConsentListener listener, boolean loading) {
		listener.onUpdateConsentLoading(mConsentId, loading);
	}

	@Override
	protected void onLoaded(OnUpdateConsentListener listener) {
		listener.onUpdateConsentLoaded(mConsentId);
	}

	@Override
	protected void doTask() throws Exception {
		// The single id is wrapped in a one-element list because updateConsents takes a list. The
		// same method handles the batch case in the user task.
		LiquidRequests.updateConsents(Collections.singletonList(mConsentId), mApproved);
	}

}
