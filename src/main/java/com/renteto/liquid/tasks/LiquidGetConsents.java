/*
 * Loads the consents from the server, passing on the force flag given at construction, and hands
 * the result to the listener.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;

public class LiquidGetConsents extends AbstractBackgroundTask<OnGetConsentsListener> {

	/**
	 * This flag is passed unchanged to loadConsents on every run of this instance.
	 */
	private final boolean mForce;

	/**
	 * This stays null until doTask assigns the server result.
	 */
	private LiquidConsents mConsents;

	public LiquidGetConsents(boolean force) {
		mForce = force;
	}

	@Override
	protected void onLoading(OnGetConsentsListener listener, boolean loading) {
		listener.onConsentsLoading(loading);
	}

	@Override
	protected void onLoaded(OnGetConsentsListener listener) {
		listener.onConsentsLoaded(mConsents);
	}

	@Override
	protected void doTask() throws Exception {
		mConsents = LiquidRequests.loadConsents(mForce);
	}

}
