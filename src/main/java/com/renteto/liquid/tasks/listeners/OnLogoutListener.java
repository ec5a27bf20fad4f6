/*
 * Callbacks for logging out: loading state, then a completion call with no data.
 */
package com.renteto.liquid.tasks.listeners;

public interface OnLogoutListener {

    void onLogoutLoading(boolean isLoading);

    void onLogoutLoaded();

}
