/*
 * Callbacks for loading the user's consents: first the loading state, then the consents object.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidConsents;

public interface OnGetConsentsListener {

    void onConsentsLoading(boolean isLoading);

    void onConsentsLoaded(LiquidConsents consents);

}
