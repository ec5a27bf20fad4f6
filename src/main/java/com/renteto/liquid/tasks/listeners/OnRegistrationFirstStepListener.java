/*
 * Callbacks for the first registration step, which ends by passing a status about the registration
 * SMS.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.RegistrationSmsStatus;

public interface OnRegistrationFirstStepListener {

    void onRegistrationFirstStepLoading(boolean isLoading);

    void onRegistrationFirstStepLoaded(RegistrationSmsStatus registrationSmsStatus);

}
