/*
 * Callbacks for loading a store's ratings: loading state changes, then the list of ratings.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidStoreRating;

import java.util.List;

public interface OnStoreRatingsListener {

    void onStoreRatingsLoading(boolean isLoading);

    void onStoreRatingsLoaded(List<LiquidStoreRating> storeRatings);

}
