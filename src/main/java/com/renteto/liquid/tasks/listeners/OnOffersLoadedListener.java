/*
 * Callbacks for loading offers: loading state changes, then the list of loaded offers.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidOffer;

import java.util.List;

public interface OnOffersLoadedListener {

    void onOffersLoading(boolean isLoading);

    void onOffersLoaded(List<LiquidOffer> offerList);

}
