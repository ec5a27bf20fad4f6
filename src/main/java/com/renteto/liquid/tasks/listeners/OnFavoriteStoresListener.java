package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidStore;

import java.util.List;

/**
 * Callbacks for loading stores, split into the user's favorites and all the others.
 */
public interface OnFavoriteStoresListener {

    void onFavoriteStoresLoading(boolean isLoading);

    void onFavoriteStoresLoaded(List<LiquidStore> favoriteStores, List<LiquidStore> otherStores);
}
