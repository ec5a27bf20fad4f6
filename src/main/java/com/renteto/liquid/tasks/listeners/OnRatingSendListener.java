/*
 * Callbacks for sending a rating: sending state changes, then the result object.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidRatingResult;

public interface OnRatingSendListener {

    void onRatingSending(boolean isSending);

    void onRatingSent(LiquidRatingResult result);

}
