/*
 * Robolectric tests of the home shell: the drawer switching between the featured page, contacts
 * and my page, and, on my page, approving a consent and logging out. Screen names come from
 * OnboardingTest.screen, which gives the simple class name of the current activity.
 */
package no.ralteria.akademika;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static no.ralteria.akademika.OnboardingTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads a view's text by id; the view must be a TextView or the cast throws.
     */
    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void homeOpensOnFeaturedAndTheDrawerSwitchesPages() throws Exception {
        AppDriver app = AppDriver.home("92000001");
        assertTrue(app.find("featured_scroll_view").isShown());
        app.menu("menu_contacts");
        assertTrue(app.find("contacts_contact").isShown());
        assertFalse(app.screen().contains("featured_scroll_view"));
        app.menu("menu_my_page");
        assertEquals("MyPageActivity", screen(app));
        // My page is a separate activity, so back returns to the contacts page that was showing.
        app.back();
        assertTrue(app.find("contacts_contact").isShown());
    }

    @Test
    public void myPageApprovesAConsentAndLogsOut() throws Exception {
        AppDriver app = AppDriver.home("92000002");
        app.menu("menu_my_page");
        app.click("item_consent_layout#1");
        assertEquals("Nyheter på e-post", text(app, "consent_title"));
        app.click("consent_button");
        assertEquals("MyPageActivity", screen(app));
        // consent_button returns to my page, where the same row's status now reads approved.
        assertEquals("Godkjent", text(app, "item_consent_status#1"));
        app.click("my_page_logout");
        // button1 is the positive button of the logout confirmation dialog.
        app.click("button1");
        assertEquals("RegistrationActivity", screen(app));
    }
}
