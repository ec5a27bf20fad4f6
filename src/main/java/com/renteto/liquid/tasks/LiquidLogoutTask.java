/*
 * Logs the user out in two parts. doTask deletes the stored coupons from the database, and
 * onLoaded then clears the saved user info and forces a new push registration before it tells the
 * listener.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.push.LiquidPushHelper;
import com.renteto.liquid.tasks.listeners.OnLogoutListener;

public class LiquidLogoutTask extends AbstractDatabaseTask<OnLogoutListener> {

	@Override
	protected void onLoading(OnLogoutListener listener, boolean loading) {
		listener.onLogoutLoading(loading);
	}

	@Override
	protected void onLoaded(OnLogoutListener listener) {
		// These steps sit in onLoaded rather than doTask, so they come after the coupon removal.
		// The listener is told last, once both have been done.
		LiquidPreferences.clearUserInfo();
		LiquidPushHelper.forceUpdateRegistration();
		listener.onLogoutLoaded();
	}

	@Override
	protected void doTask(LiquidDbHelper dbHelper) throws Exception {
		LiquidDao.removeCoupons(dbHelper);
	}

}
