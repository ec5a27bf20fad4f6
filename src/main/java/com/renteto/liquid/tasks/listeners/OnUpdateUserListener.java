/*
 * Callbacks for saving user info: loading state, then the user the update request returned.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidUserInfo;

public interface OnUpdateUserListener {

    void onUpdateUserLoading(boolean isLoading);

    void onUpdateUserLoaded(LiquidUserInfo user);

}
