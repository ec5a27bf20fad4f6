/*
 * Callbacks for loading a store's rating statistics: loading state, then the stats object.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidStoreRatingStats;

public interface OnStoreRatingStatsListener {

    void onStoreRatingStatsLoading(boolean isLoading);

    void onStoreRatingStatsLoaded(LiquidStoreRatingStats ratingStats);

}
