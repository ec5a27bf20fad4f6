/*
 * Refreshes the cached store ratings of one category from the server, with a two-hour interval.
 * Unlike the other updaters, this class is created per category. The last-update time is stored
 * under the category id, so each category keeps its own timer. doTask fetches the ratings and then
 * writes them under that same id.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.R;
import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidStoreRating;
import com.renteto.liquid.network.LiquidRequests;

import java.util.List;

public class LiquidStoreRatingsUpdater extends AbstractUpdaterTask {

	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 milliseconds, which is two hours.
	 */
	private static final long UPDATE_INTERVAL = 2 * 60 * 60 * 1000;

	private final int mCategoryId;

	public LiquidStoreRatingsUpdater(int categoryId) {
		mCategoryId = categoryId;
	}

	@Override
	protected int getLoadingEventId() {
		return R.id.event_liquid_ratings_loading;
	}

	@Override
	protected int getLoadedEventId() {
		return R.id.event_liquid_ratings_loaded;
	}

	@Override
	protected long getLastUpdatedDate() {
		// Reads and writes share the key mCategoryId. Refreshing category 3 does not reset the
		// timer of category 4.
		return LiquidPreferences.getRatingsLastUpdated(mCategoryId);
	}

	@Override
	protected void saveLastUpdatedDate(long date) {
		LiquidPreferences.saveRatingsLastUpdated(mCategoryId, date);
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		List<LiquidStoreRating> ratings = LiquidRequests.getStoreRatings(mCategoryId);
		LiquidDao.updateStoreRatings(dbHelper, ratings, mCategoryId);
	}

	@Override
	protected long getUpdateInterval() {
		return UPDATE_INTERVAL;
	}

}
