/*
 * Reads every cached store from the local database and passes the list to the listener, reporting
 * when loading starts and when it stops.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.tasks.listeners.OnStoresLoadedListener;

import java.util.List;

public class LiquidStoresCacheLoader extends AbstractDatabaseTask<OnStoresLoadedListener> {

	private List<LiquidStore> mStores;

	@Override
	protected void onLoading(OnStoresLoadedListener listener, boolean loading) {
		listener.onStoresLoading(loading);
	}

	@Override
	protected void onLoaded(OnStoresLoadedListener listener) {
		listener.onStoresLoaded(mStores);
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		mStores = LiquidDao.listStores(dbHelper);
	}

}
