/*
 * Sends a list of favorite store IDs to the service and reports to a listener when loading starts
 * and stops and when the update is done. No data comes back. AbstractBackgroundTask calls the
 * onLoading, doTask and onLoaded hooks.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnUpdateFavoriteStoresListener;

import java.util.List;

public class LiquidUpdateFavoriteStoresTask extends AbstractBackgroundTask<OnUpdateFavoriteStoresListener> {

    /**
     * Holds the caller's list as given, with no copy made here.
     */
    private final List<String> mStoreIds;

    public LiquidUpdateFavoriteStoresTask(List<String> favoriteStoreIds) {
        mStoreIds = favoriteStoreIds;
    }

    @Override
    protected void onLoading(OnUpdateFavoriteStoresListener onUpdateFavoritesListener, boolean isLoading) {
        onUpdateFavoritesListener.onUpdateFavoritesLoading(isLoading);
    }

    @Override
    protected void onLoaded(OnUpdateFavoriteStoresListener onUpdateFavoritesListener) {
        onUpdateFavoritesListener.onUpdateFavoritesLoaded();
    }

    @Override
    protected void doTask() throws Exception {
        LiquidRequests.updateFavoriteStores(mStoreIds);
    }
}
