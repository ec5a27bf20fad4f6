/*
 * Fetches the rating categories from the server and gives the list to the listener, which is told
 * when loading starts and when it stops.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.domain.LiquidRatingCategory;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnRatingCategoriesListener;

import java.util.List;

public class LiquidRatingCategoriesLoader extends AbstractBackgroundTask<OnRatingCategoriesListener> {

	/**
	 * This stays null until doTask stores the server result.
	 */
	private List<LiquidRatingCategory> mCategories;

	@Override
	protected void onLoading(OnRatingCategoriesListener listener, boolean loading) {
		listener.onRatingCategoriesLoading(loading);

	}

	@Override
	protected void onLoaded(OnRatingCategoriesListener listener) {
		listener.onRatingCategoriesLoaded(mCategories);
	}

	@Override
	protected void doTask() throws Exception {
		mCategories = LiquidRequests.getRatingCategories();
	}

}
