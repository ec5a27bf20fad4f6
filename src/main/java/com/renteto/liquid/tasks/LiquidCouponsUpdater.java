/*
 * Refreshes the local coupon table from the server through one shared updater instance, with a
 * one-hour interval. The base updater class drives each run through the hooks here: event ids, the
 * last-update time kept in preferences, the interval, and doTask, which fetches every coupon and
 * writes it to the database.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.R;
import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.network.LiquidRequests;
import com.telrorex.fluffyevents.EventsBus;

public class LiquidCouponsUpdater extends AbstractUpdaterTask {

	/**
	 * 1 * 60 * 60 * 1000 = 3,600,000 milliseconds, which is one hour.
	 */
	private static final long UPDATE_INTERVAL = 1 * 60 * 60 * 1000;

	/**
	 * Every call to update goes to this one instance, and the private constructor stops any other
	 * from being created.
	 */
	private static LiquidCouponsUpdater sTask = new LiquidCouponsUpdater();

	public static void update(boolean forceUpdate) {
		sTask.exec(forceUpdate);
	}
	
	
	private LiquidCouponsUpdater() {}

	@Override
	protected int getLoadingEventId() {
		return R.id.event_liquid_coupons_loading;
	}

	@Override
	protected int getLoadedEventId() {
		return R.id.event_liquid_coupons_loaded;
	}

	@Override
	protected long getLastUpdatedDate() {
		return LiquidPreferences.getCouponsLastUpdated();
	}

	@Override
	protected void saveLastUpdatedDate(long date) {
		LiquidPreferences.saveCouponsLastUpdated(date);
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		LiquidDao.updateCoupons(dbHelper, LiquidRequests.getAllCoupons());
	}
	
	@Override
	protected void onTaskEnded(Void result) {
		super.onTaskEnded(result);
		// This check runs after the base end handling. The counter refresh event is only sent when
		// no further update is needed.
		if (!isUpdateNeeded()) {
			// Coupons are up to date, so let the counters refresh
			EventsBus.send(R.id.event_liquid_coupons_refresh_counters);
		}
	}

	@Override
	protected long getUpdateInterval() {
		return UPDATE_INTERVAL;
	}

}
