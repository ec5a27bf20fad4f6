/*
 * Callbacks for the second registration step, which ends by passing the resulting user info.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidUserInfo;

public interface OnRegistrationSecondStepListener {

    void onRegistrationSecondStepLoading(boolean isLoading);

    void onRegistrationSecondStepLoaded(LiquidUserInfo user);

}
