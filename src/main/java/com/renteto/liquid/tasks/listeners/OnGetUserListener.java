/*
 * Callbacks for fetching user info: loading state changes, then the loaded user.
 */
package com.renteto.liquid.tasks.listeners;

import com.renteto.liquid.domain.LiquidUserInfo;

public interface OnGetUserListener {

    void onGetUserLoading(boolean isLoading);

    void onGetUserLoaded(LiquidUserInfo user);

}
