/*
 * Fetches rating statistics from the server for one store within one rating category and hands
 * them to the listener. The store and the category are both fixed at construction.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.domain.LiquidStoreRatingStats;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnStoreRatingStatsListener;

public class LiquidStoreRatingStatsLoader extends AbstractBackgroundTask<OnStoreRatingStatsListener> {

	private final String mStoreId;
	private final int mCategoryId;

	/**
	 * This stays null until doTask assigns the server result. onLoaded passes this field to the
	 * listener as it is.
	 */
	private LiquidStoreRatingStats mStoreStats;

	public LiquidStoreRatingStatsLoader(String storeId, int categoryId) {
		mStoreId = storeId;
		mCategoryId = categoryId;
	}

	@Override
	protected void onLoading(OnStoreRatingStatsListener listener, boolean loading) {
		listener.onStoreRatingStatsLoading(loading);
	}

	@Override
	protected void onLoaded(OnStoreRatingStatsListener listener) {
		listener.onStoreRatingStatsLoaded(mStoreStats);
	}

	@Override
	protected void doTask() throws Exception {
		mStoreStats = LiquidRequests.getStoreRatingStats(mStoreId, mCategoryId);
	}

}
