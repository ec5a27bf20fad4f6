/*
 * Callbacks for loading a list of rating categories: first the loading state, then the list
 * itself.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidRatingCategory;

import java.util.List;

public interface OnRatingCategoriesListener {

    void onRatingCategoriesLoading(boolean isLoading);

    void onRatingCategoriesLoaded(List<LiquidRatingCategory> categories);

}
