/*
 * Sets the user's membership flag for a group, named by its tag, through a service request, with
 * an optional code. Loading and completion callbacks both carry the tag, so one listener can
 * follow several groups. If a code was given and the service fails with error code 44, the error
 * is replaced by one with the client-side code GROUP CODE INVALID before the base class handles
 * it.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.network.exceptions.LiquidServiceException;
import com.renteto.liquid.tasks.listeners.OnUpdateUserGroupListener;

public class LiquidUpdateUserGroup extends AbstractBackgroundTask<OnUpdateUserGroupListener> {

    private final String mGroupTag;
    private final boolean mIsUserMember;
    private final String mCode;

    public LiquidUpdateUserGroup(String groupTag, boolean isUserMember, String code) {
        mGroupTag = groupTag;
        mIsUserMember = isUserMember;
        mCode = code;
    }

    @Override
    protected void onLoading(OnUpdateUserGroupListener listener, boolean isLoading) {
        listener.onUpdateUserGroupLoading(mGroupTag, isLoading);
    }

    @Override
    protected void onLoaded(OnUpdateUserGroupListener listener) {
        listener.onUpdateUserGroupLoaded(mGroupTag, mIsUserMember);
    }

    @Override
    protected void doTask() throws Exception {
        LiquidRequests.updateUserGroup(mGroupTag, mIsUserMember, mCode);
    }

    @Override
    protected void onTaskFail(OnUpdateUserGroupListener listener, Exception e) {
        // With a null code the swap is skipped, so a code 44 failure with no code reaches the base
        // handler unchanged.
        if (mCode != null && e instanceof LiquidServiceException
                && "44".equals(((LiquidServiceException) e).getErrorCode())) {
            e = new LiquidServiceException("GROUP CODE INVALID", "Invalid group code");
        }
        super.onTaskFail(listener, e);
    }

}
