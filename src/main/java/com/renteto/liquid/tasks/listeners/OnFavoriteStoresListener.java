package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidStore;

import java.util.List;

/**
 * Callbacks for loading the user's favorite stores and preferred stores.
 */
public interface OnFavoriteStoresListener {

    void onFavoriteStoresLoading(boolean isLoading);

    void onFavoriteStoresLoaded(List<LiquidStore> favoriteStores, List<LiquidStore> preferredStores);
}
