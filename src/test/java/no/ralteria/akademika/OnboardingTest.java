/*
 * Robolectric tests of first start and registration: welcome, phone and PIN, choice of institution
 * and favourite stores, joining the club by email, and accepting updated terms. The helpers build
 * on each other. sendCode fills in the phone, ticks consent and asks for a code. institutions then
 * enters the PIN the backend issued for the number with the 47 prefix and registers. screen is
 * shared with HomeTest.
 */
package no.ralteria.akademika;

import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.data.LiquidPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import no.ralteria.akademika.logic.prefs.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Package-private so HomeTest can import it statically.
     */
    static String screen(AppDriver app) {
        return app.current().getClass().getSimpleName();
    }

    private static AppDriver sendCode(String phone) throws Exception {
        AppDriver app = AppDriver.launch();
        app.click("welcome_button");
        app.type("registration_phone", phone);
        app.click("registration_consent");
        app.click("registration_send_code");
        return app;
    }

    private static AppDriver institutions(String phone) throws Exception {
        AppDriver app = sendCode(phone);
        // PINs are looked up by the full number, so the country prefix 47 goes before the eight
        // typed digits.
        app.type("registration_pin", backend.BackendServer.pin("47" + phone));
        app.click("registration_register");
        return app;
    }

    @Test
    public void firstStartGoesFromWelcomeToRegistration() throws Exception {
        AppDriver app = AppDriver.launch();
        assertEquals("WelcomeActivity", screen(app));
        app.click("welcome_button");
        assertEquals("RegistrationActivity", screen(app));
    }

    @Test
    public void registrationTakesOnlyThePinSentAndResumesAfterRestart() throws Exception {
        // Only the code request happens in the first run; the relaunch must resume on the PIN
        // step.
        sendCode("91000001");
        AppDriver app = AppDriver.launch();
        String pin = backend.BackendServer.pin("4791000001");
        // Picks a PIN sure to differ from the real one: 0000, or 1111 when the real PIN is 0000.
        app.type("registration_pin", pin.equals("0000") ? "1111" : "0000");
        app.click("registration_register");
        assertTrue(app.screen(), app.screen().contains("Feil PIN-kode"));
        // Back dismisses the wrong-PIN message so the right PIN can be typed.
        app.back();
        app.type("registration_pin", pin);
        app.click("registration_register");
        assertEquals("UserStoresMainActivity", screen(app));
        assertTrue(LiquidServices.isUserLoggedIn());
    }

    @Test
    public void institutionAndFavouritesAreSavedThenTheClubIsSuggested() throws Exception {
        AppDriver app = institutions("91000002");
        app.click("user_institution_title");
        // The favourites are compared in their string form, so the order [2, 1] is part of what is
        // checked.
        app.click("user_store_name#0");
        app.click("user_stores_save");
        assertEquals("Høgskulen på Vestlandet", AppPreferences.getSelectedInstitution().getName());
        assertEquals("[2, 1]", Arrays.toString(LiquidServices.getFavoriteStoresIds()));
        assertEquals("CustomerClubJoinActivity", screen(app));
    }

    @Test
    public void clubJoinTakesAValidEmailAndTheEmailConsent() throws Exception {
        AppDriver app = institutions("91000003");
        app.click("user_institution_title");
        app.click("user_stores_save");
        // An address with nothing after the @ must show the error and keep the form open.
        app.type("edit_email", "ola@");
        app.click("button_join");
        assertTrue(app.find("text_error").isShown());
        app.type("edit_email", "ola@example.no");
        app.click("button_join");
        assertEquals("ConsentDetailsActivity", screen(app));
        app.click("consent_button");
        assertEquals("CustomerClubWelcomeActivity", screen(app));
        assertEquals("ola@example.no", LiquidServices.getUserInfo().getEmail());
        app.click("button_continue");
        assertEquals("HomeActivity", screen(app));
    }

    @Test
    public void termsNoticeAcceptApprovesTheMasterConsent() throws Exception {
        AppDriver app = AppDriver.home("91000004");
        // The server no longer holds the terms as accepted: the next refresh is refused
        LiquidServices.updateConsent(1, false).exec();
        // settle lets the consent update finish before the refresh.
        app.settle();
        // The forced coupon load is what meets the refusal and must open the terms notice.
        LiquidServices.loadCoupons(true);
        app.settle();
        assertEquals("TermsUpdateNoticeActivity", screen(app));
        app.click("terms_accept");
        // Accepting must mark the master consent approved locally and return home.
        assertTrue(LiquidPreferences.getConsents().isMasterConsentApproved());
        assertEquals("HomeActivity", screen(app));
    }
}
