/*
 * Refreshes both the stores and the store tags from the server through one shared updater
 * instance, with a twelve-hour interval. The base updater class uses these hooks for the event
 * ids, the last-update time kept in preferences and the interval.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.R;
import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.domain.LiquidStoreTag;
import com.renteto.liquid.network.LiquidRequests;

import java.util.List;

public class LiquidStoresUpdater extends AbstractUpdaterTask {

	/**
	 * 12 * 60 * 60 * 1000 = 43,200,000 milliseconds, twelve hours. This stays well below the int
	 * limit, so the int arithmetic does not overflow.
	 */
	private static final long UPDATE_INTERVAL = 12 * 60 * 60 * 1000;
	
	/**
	 * All update calls share this instance, and the private constructor keeps it the only one.
	 */
	private static LiquidStoresUpdater sTask = new LiquidStoresUpdater();
	
	public static void update(boolean forceUpdate) {
		sTask.exec(forceUpdate);
	}

	
	private LiquidStoresUpdater() {}

	@Override
	protected int getLoadingEventId() {
		return R.id.event_liquid_stores_loading;
	}

	@Override
	protected int getLoadedEventId() {
		return R.id.event_liquid_stores_loaded;
	}

	@Override
	protected long getLastUpdatedDate() {
		return LiquidPreferences.getStoresLastUpdated();
	}

	@Override
	protected void saveLastUpdatedDate(long date) {
		LiquidPreferences.saveStoresLastUpdated(date);
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		List<LiquidStore> stores = LiquidRequests.getStores();
		// Both requests finish before any write. If getStoreTags throws, the stores table is also
		// left unchanged.
		List<LiquidStoreTag> tags = LiquidRequests.getStoreTags();
		LiquidDao.updateStores(dbHelper, stores);
		LiquidDao.updateStoreTags(dbHelper, tags);
	}

	@Override
	protected long getUpdateInterval() {
		return UPDATE_INTERVAL;
	}

}
