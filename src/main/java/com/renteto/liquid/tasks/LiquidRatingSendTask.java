/*
 * Sends one rating value for a rating id to the server and hands the server's result to the
 * listener. Both inputs are fixed at construction.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.domain.LiquidRatingResult;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnRatingSendListener;

public class LiquidRatingSendTask extends AbstractBackgroundTask<OnRatingSendListener> {

	private final String mRatingId;
	private final int mRating;

	/**
	 * This stays null until sendRating returns. The listener receives whatever the server call
	 * produced.
	 */
	private LiquidRatingResult mResult;

	public LiquidRatingSendTask(String ratingId, int rating) {
		mRatingId = ratingId;
		mRating = rating;
	}

	@Override
	protected void onLoading(OnRatingSendListener listener, boolean loading) {
		listener.onRatingSending(loading);
	}

	@Override
	protected void onLoaded(OnRatingSendListener listener) {
		listener.onRatingSent(mResult);
	}

	@Override
	protected void doTask() throws Exception {
		mResult = LiquidRequests.sendRating(mRatingId, mRating);
	}

}
