/*
 * Callbacks for updating favorite stores. Completion carries no data and only marks the end.
 */
package com.renteto.liquid.tasks.listeners;

public interface OnUpdateFavoriteStoresListener {

    void onUpdateFavoritesLoading(boolean isLoading);

    void onUpdateFavoritesLoaded();
}
