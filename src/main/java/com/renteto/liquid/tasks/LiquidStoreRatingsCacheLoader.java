/*
 * Reads the cached store ratings for one category from the local database and hands them to the
 * listener. Each instance is tied to the category id given at construction.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.domain.LiquidStoreRating;
import com.renteto.liquid.tasks.listeners.OnStoreRatingsListener;

import java.util.List;

public class LiquidStoreRatingsCacheLoader extends AbstractDatabaseTask<OnStoreRatingsListener> {

	/**
	 * This id selects which category's rows listStoreRatings returns.
	 */
	private final int mCategoryId;

	/**
	 * This stays null until doTask runs. Unlike the offers loader, it is not replaced with an
	 * empty list when the query returns null.
	 */
	private List<LiquidStoreRating> mRatings;

	public LiquidStoreRatingsCacheLoader(int categoryId) {
		mCategoryId = categoryId;
	}

	@Override
	protected void onLoading(OnStoreRatingsListener listener, boolean loading) {
		listener.onStoreRatingsLoading(loading);
	}

	@Override
	protected void onLoaded(OnStoreRatingsListener listener) {
		listener.onStoreRatingsLoaded(mRatings);
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		mRatings = LiquidDao.listStoreRatings(dbHelper, mCategoryId);
	}

}
