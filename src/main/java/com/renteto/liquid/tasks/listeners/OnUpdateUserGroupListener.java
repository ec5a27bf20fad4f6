/*
 * Callbacks for a group membership change, keyed by group tag. Completion also passes the
 * membership flag.
 */
package com.renteto.liquid.tasks.listeners;

public interface OnUpdateUserGroupListener {

    void onUpdateUserGroupLoading(String groupTag, boolean isLoading);

    void onUpdateUserGroupLoaded(String groupTag, boolean isUserMember);

}
