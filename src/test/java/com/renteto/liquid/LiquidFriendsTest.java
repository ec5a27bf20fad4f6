/*
 * Checks the friend invitation limit: a registered member checks and invites three new numbers,
 * and a check for a fourth must then fail with the service error code "23".
 */
package com.renteto.liquid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renteto.liquid.network.exceptions.LiquidServiceException;
import com.renteto.liquid.tasks.listeners.OnCanInviteFriendListener;
import com.renteto.liquid.tasks.listeners.OnInviteFriendListener;

import org.junit.Test;

public class LiquidFriendsTest extends LiquidTestBase {

    @Test
    public void invitesFriendsUntilTheLimit() {
        register(newPhone());
        for (int i = 0; i < 3; i++) {
            String friend = newPhone();
            Object[] check = run(LiquidServices.checkCanInviteFriend(friend), OnCanInviteFriendListener.class);
            // The second argument of the check callback must be present before the invitation is
            // sent.
            assertNotNull(check[1]);
            run(LiquidServices.inviteFriend(friend), OnInviteFriendListener.class);
        }
        Exception e = fail(LiquidServices.checkCanInviteFriend(newPhone()), OnCanInviteFriendListener.class);
        assertEquals("23", ((LiquidServiceException) e).getErrorCode());
    }

}
