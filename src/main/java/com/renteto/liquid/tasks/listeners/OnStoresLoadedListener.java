/*
 * Callbacks for loading stores: loading state changes, then the list of loaded stores.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidStore;

import java.util.List;

public interface OnStoresLoadedListener {

    void onStoresLoading(boolean isLoading);

    void onStoresLoaded(List<LiquidStore> stores);

}
