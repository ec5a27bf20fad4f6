/*
 * Keeps the local offers table in step with the server through one shared updater instance, with a
 * one-hour interval. The base updater class calls these hooks for the event ids, the last-update
 * time kept in preferences and the interval. doTask fetches all offers and then writes them to the
 * database.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.R;
import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidOffer;
import com.renteto.liquid.network.LiquidRequests;

import java.util.List;

public class LiquidOffersUpdater extends AbstractUpdaterTask {

	/**
	 * 1 * 60 * 60 * 1000 = 3,600,000 milliseconds, one hour, the same interval as coupons.
	 */
	private static final long UPDATE_INTERVAL = 1 * 60 * 60 * 1000;

	/**
	 * Every update call runs on this one instance, and the private constructor below stops any
	 * other from being created.
	 */
	private static LiquidOffersUpdater sTask = new LiquidOffersUpdater();

	public static void update(boolean forceUpdate) {
		sTask.exec(forceUpdate);
	}
	
	
	private LiquidOffersUpdater() {}

	@Override
	protected int getLoadingEventId() {
		return R.id.event_liquid_offers_loading;
	}

	@Override
	protected int getLoadedEventId() {
		return R.id.event_liquid_offers_loaded;
	}

	@Override
	protected long getLastUpdatedDate() {
		return LiquidPreferences.getOffersLastUpdated();
	}

	@Override
	protected void saveLastUpdatedDate(long date) {
		LiquidPreferences.saveOffersLastUpdated(date);
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		// The fetch comes first, so if getOffers throws, updateOffers is never called and the
		// database is left as it was.
		List<LiquidOffer> offers = LiquidRequests.getOffers();
		LiquidDao.updateOffers(dbHelper, offers);
	}

	@Override
	protected long getUpdateInterval() {
		return UPDATE_INTERVAL;
	}

}
