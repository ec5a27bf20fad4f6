/*
 * Callbacks for loading a single rating category: loading state, then that category.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidRatingCategory;

public interface OnRatingCategoryListener {

    void onRatingCategoryLoading(boolean isLoading);

    void onRatingCategoryLoaded(LiquidRatingCategory category);

}
