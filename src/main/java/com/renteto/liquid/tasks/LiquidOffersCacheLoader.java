/*
 * Reads the cached offers from the local database and hands them to the listener. A null result
 * from the database becomes an empty list, so the listener never receives null.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.domain.LiquidOffer;
import com.renteto.liquid.tasks.listeners.OnOffersLoadedListener;

import java.util.ArrayList;
import java.util.List;

public class LiquidOffersCacheLoader extends AbstractDatabaseTask<OnOffersLoadedListener> {

	private List<LiquidOffer> mOffers;

	@Override
	protected void onLoading(OnOffersLoadedListener listener, boolean loading) {
		listener.onOffersLoading(loading);
	}

	@Override
	protected void onLoaded(OnOffersLoadedListener listener) {
		listener.onOffersLoaded(mOffers);
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		mOffers = LiquidDao.listOffers(dbHelper);
		if (mOffers == null) {
			// The capacity is 0 because the list is only ever handed on empty.
			mOffers = new ArrayList<LiquidOffer>(0);
		}
	}

}
