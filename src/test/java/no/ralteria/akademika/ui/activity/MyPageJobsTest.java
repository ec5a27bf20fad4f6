/*
 * Robolectric tests of my page: joining a user group by code and leaving it, the club offer that
 * returns after an interval, and the member page. The last test checks that a user id the backend
 * no longer knows sends the app back to registration.
 */
package no.ralteria.akademika.ui.activity;

import com.renteto.liquid.data.LiquidPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import no.ralteria.akademika.AppDriver;
import no.ralteria.akademika.logic.prefs.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyPageJobsTest {

    /**
     * Joins the activity's simple name and the dump, so one string serves as check and failure
     * message.
     */
    private static String screen(AppDriver app) {
        return app.current().getClass().getSimpleName() + "\n" + app.screen();
    }

    @Test
    public void codeGroupJoinsWithItsCodeAndLeavesAfterConfirmation() throws Exception {
        AppDriver app = AppDriver.home("90000201");
        app.menu("menu_my_page");
        // The group at index 2 asks for a code; action_opt submits it, and once joined the same
        // action leaves after confirmation.
        app.click("user_group_layout#2");
        app.type("code_edit", "11112222");
        app.menu("action_opt");
        // A wrong code shows an error, which back closes before the next try.
        assertTrue(app.screen(), app.screen().contains("Koden er ikke gyldig. Sjekk koden og prøv igjen."));
        app.back();

        app.type("code_edit", "24681357");
        app.menu("action_opt");
        assertTrue(app.screen(), app.screen().contains("Du er medlem av denne gruppen."));
        app.menu("action_opt");
        app.click("button1");
        // After leaving, my page shows the group as not activated.
        assertTrue(screen(app), screen(app).startsWith("MyPageActivity") && screen(app).contains("Ikke aktivert"));
    }

    @Test
    public void clubIsSuggestedAgainAfterItsIntervalAndMembersSeeTheirPage() throws Exception {
        AppDriver app = AppDriver.home("90000202");
        // Last offer 179 days ago: leaving my page must not offer the club, but at 181 days it
        // must, so the interval lies between the two.
        AppPreferences.saveCustomerClubLastNotified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(179));
        app.menu("menu_my_page");
        app.back();
        assertEquals("HomeActivity", app.current().getClass().getSimpleName());

        AppPreferences.saveCustomerClubLastNotified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(181));
        app.menu("menu_my_page");
        app.back();
        assertEquals("CustomerClubJoinActivity", app.current().getClass().getSimpleName());
        app.type("edit_email", "ola@example.no");
        app.click("button_join");
        app.click("consent_button");
        app.click("button_continue");
        app.menu("menu_my_page");
        app.click("my_page_club");
        assertTrue(screen(app), screen(app).startsWith("CustomerClubMemberActivity")
                && screen(app).contains("Medlemsrabatt på pensumbøker"));
    }

    @Test
    public void userUnknownToTheBackendIsResetToRegistration() throws Exception {
        AppDriver app = AppDriver.home("90000204");
        // Replacing the stored user id with one unknown to the backend makes the next visit to my
        // page reset to registration.
        LiquidPreferences.saveUserId("forgotten");
        app.menu("menu_my_page");
        assertEquals("RegistrationActivity", app.current().getClass().getSimpleName());
    }
}
