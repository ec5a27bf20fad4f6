/*
 * Reads the favorite stores and the preferred stores from the local database, using two id lists
 * kept in preferences. doTask fills both fields, and onLoaded passes them together to the
 * listener.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.tasks.listeners.OnFavoriteStoresListener;

import java.util.List;

public class LiquidFavoriteStoresCacheLoader extends AbstractDatabaseTask<OnFavoriteStoresListener> {

	/**
	 * This field and the next stay null until doTask assigns them.
	 */
	private List<LiquidStore> favoriteStores;
	
	private List<LiquidStore> preferredStores;

	@Override
	protected void onLoading(OnFavoriteStoresListener listener, boolean loading) {
		listener.onFavoriteStoresLoading(loading);
	}

	@Override
	protected void onLoaded(OnFavoriteStoresListener listener) {
		listener.onFavoriteStoresLoaded(favoriteStores, preferredStores);
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		favoriteStores = LiquidDao.listStores(dbHelper, LiquidPreferences.getFavoriteStoresIds());
		// The two queries run one after the other. If the first one throws, the preferred list is
		// never read.
		preferredStores = LiquidDao.listStores(dbHelper, LiquidPreferences.getPreferredStoresIds());
	}

}
