/*
 * Saves the given user info through a service request and passes the user that the service returns
 * to the listener, after the loading state changes.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.listeners.OnUpdateUserListener;

public class LiquidUpdateUserTask extends AbstractBackgroundTask<OnUpdateUserListener> {

    private final LiquidUserInfo mUserToSave;
    /**
     * Set by doTask from the service response and read by onLoaded, so it holds data only after
     * doTask succeeds.
     */
    private LiquidUserInfo mUser;

    public LiquidUpdateUserTask(LiquidUserInfo userToSave) {
        mUserToSave = userToSave;
    }

    @Override
    protected void onLoading(OnUpdateUserListener onUpdateUserListener, boolean isLoading) {
        onUpdateUserListener.onUpdateUserLoading(isLoading);
    }

    @Override
    protected void onLoaded(OnUpdateUserListener onUpdateUserListener) {
        onUpdateUserListener.onUpdateUserLoaded(mUser);
    }

    @Override
    protected void doTask() throws Exception {
        mUser = LiquidRequests.updateUser(mUserToSave);
    }
}
