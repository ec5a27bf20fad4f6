/*
 * Runs the user flows of LiquidServices against BackendServer, using the helpers of
 * LiquidTestBase. In these tests, run hands a task to the given listener type and yields an array
 * that is read here by index, while fail yields the exception the task ends with. Each test
 * registers a fresh phone number first, so no two tests share a user. Each then checks both the
 * returned objects and what LiquidServices and LiquidPreferences hold afterwards. The cases cover
 * two-step registration with its PIN, consent changes, profile and code-group updates, push token
 * registration and logout.
 */
package com.renteto.liquid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidConsent;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidUserGroup;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.network.exceptions.LiquidServiceException;
import com.renteto.liquid.tasks.listeners.OnCouponsLoadedListener;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnLogoutListener;
import com.renteto.liquid.tasks.listeners.OnRegistrationFirstStepListener;
import com.renteto.liquid.tasks.listeners.OnRegistrationSecondStepListener;
import com.renteto.liquid.tasks.listeners.OnUpdateConsentListener;
import com.renteto.liquid.tasks.listeners.OnUpdateUserGroupListener;
import com.renteto.liquid.tasks.listeners.OnUpdateUserListener;

import org.junit.Test;

import backend.BackendServer;

import java.util.List;

public class LiquidUserTest extends LiquidTestBase {

    @Test
    public void registersWithPinAndRefusesWrongPin() {
        String phone = newPhone();
        run(LiquidServices.registerFirstStep(phone), OnRegistrationFirstStepListener.class);
        // The PIN is read from BackendServer for that phone instead of being typed by a person.
        String pin = BackendServer.pin(phone);
        // The second step must name the id of the master consent, which is taken from the consents
        // in LiquidPreferences.
        int master = LiquidPreferences.getConsents().getMasterConsent().getId();
        // Sends a PIN that is sure to differ from the real one: if the real PIN is "1111" it sends
        // "2222", and for any other PIN it sends "1111". The task must fail with error code "12"
        // and leave no one logged in.
        Exception e = fail(LiquidServices.registerSecondStep(pin.equals("1111") ? "2222" : "1111",
                new LiquidUserInfo(), master), OnRegistrationSecondStepListener.class);
        assertEquals("12", ((LiquidServiceException) e).getErrorCode());
        assertFalse(LiquidServices.isUserLoggedIn());

        // The same second step with the real PIN succeeds. Element 0 of the result is the
        // registered user, whose phone must match and whose master consent is now approved.
        LiquidUserInfo user = (LiquidUserInfo) run(LiquidServices.registerSecondStep(pin,
                new LiquidUserInfo(), master), OnRegistrationSecondStepListener.class)[0];
        assertEquals(phone, user.getPhone());
        assertTrue(LiquidServices.isUserLoggedIn());
        assertTrue(LiquidPreferences.getConsents().isMasterConsentApproved());
    }

    @Test
    public void approvesAndRevokesConsent() {
        register(newPhone());
        // A new user starts with the optional email consent not approved.
        LiquidConsent email = consents(false).getOptionalConsent(LiquidConsents.CONSENT_NAME_EMAIL);
        assertFalse(email.isConsentApproved());

        // Approves and then revokes the same consent id. Each check fetches the consents again
        // with force set, and a revoke must leave the state REVOKED rather than just unapproved.
        run(LiquidServices.updateConsent(email.getId(), true), OnUpdateConsentListener.class);
        assertTrue(consents(true).getOptionalConsent("Email").isConsentApproved());
        run(LiquidServices.updateConsent(email.getId(), false), OnUpdateConsentListener.class);
        assertEquals(LiquidConsent.State.REVOKED, consents(true).getOptionalConsent("Email").getState());
    }

    @Test
    public void updatesProfileEmail() {
        // register returns the user; its email is changed locally and then sent with updateUser.
        LiquidUserInfo user = register(newPhone());
        user.setEmail("ola@example.no");
        LiquidUserInfo updated = (LiquidUserInfo) run(LiquidServices.updateUser(user), OnUpdateUserListener.class)[0];
        assertEquals("ola@example.no", updated.getEmail());
        // Both the user given to the listener and the one LiquidServices keeps afterwards must
        // carry the new email.
        assertEquals("ola@example.no", LiquidServices.getUserInfo().getEmail());
    }

    @Test
    public void joinsCodeGroupOnlyWithValidCode() {
        register(newPhone());
        // A wrong code for the "ansatt" group must fail with the GROUP CODE INVALID error. The
        // second code is the one this test expects the backend to accept for that tag.
        Exception e = fail(LiquidServices.updateCodeUserGroup("ansatt", true, "11111111"),
                OnUpdateUserGroupListener.class);
        assertEquals("GROUP CODE INVALID", ((LiquidServiceException) e).getErrorCode());

        run(LiquidServices.updateCodeUserGroup("ansatt", true, "24681357"), OnUpdateUserGroupListener.class);
        // member stays false unless a group tagged "ansatt" is found among the user's groups. So a
        // group that is missing fails the test just as a group that was not joined does.
        boolean member = false;
        for (LiquidUserGroup group : LiquidServices.getUserInfo().getUserGroups()) {
            if (group.getGroupTag().equals("ansatt")) member = group.isUserMember();
        }
        assertTrue(member);
    }

    @Test
    public void registersPushToken() {
        // Pushes are enabled before registering, so the registration itself leads to the push
        // update awaited below.
        LiquidServices.getSettings().setPushesEnabled(true);
        register(newPhone());
        await(LiquidPreferences::isPushesUpdated);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void logoutClearsUserAndCoupons() {
        register(newPhone());
        // Coupons load through an event rather than a listener, so the test waits for that event
        // before logging out.
        LiquidServices.loadCoupons(true);
        awaitEvent(R.id.event_liquid_coupons_loaded);

        // After logout, the cached coupons of every group must be gone. Element 1 of the
        // listener's result is the coupon list.
        run(LiquidServices.logoutUser(), OnLogoutListener.class);
        assertFalse(LiquidServices.isUserLoggedIn());
        assertTrue(((List<LiquidCoupon>) run(LiquidServices.loadCachedCoupons(LiquidCoupon.Group.values()),
                OnCouponsLoadedListener.class)[1]).isEmpty());
    }

    /**
     * Fetches the consents through the listener; force is passed straight on to getConsents.
     */
    private static LiquidConsents consents(boolean force) {
        return (LiquidConsents) run(LiquidServices.getConsents(force), OnGetConsentsListener.class)[0];
    }

}
