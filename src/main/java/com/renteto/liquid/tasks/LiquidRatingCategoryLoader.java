/*
 * Fetches a single rating category by the id given at construction and hands it to the listener.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.domain.LiquidRatingCategory;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnRatingCategoryListener;

public class LiquidRatingCategoryLoader extends AbstractBackgroundTask<OnRatingCategoryListener> {

	/**
	 * This id is used for every run of this instance. It is only used for the request and is not
	 * passed to the listener.
	 */
	private final int mCategoryId;

	private LiquidRatingCategory mCategory;

	public LiquidRatingCategoryLoader(int categoryId) {
		mCategoryId = categoryId;
	}

	@Override
	protected void onLoading(OnRatingCategoryListener listener, boolean loading) {
		listener.onRatingCategoryLoading(loading);
	}

	@Override
	protected void onLoaded(OnRatingCategoryListener listener) {
		listener.onRatingCategoryLoaded(mCategory);
	}

	@Override
	protected void doTask() throws Exception {
		mCategory = LiquidRequests.getRatingCategory(mCategoryId);
	}

}
