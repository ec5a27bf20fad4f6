/*
 * Robolectric tests of the referral page, which invites a picked contact by SMS and reports
 * refusals, and of the contact page, which writes a feedback email. Intents leaving the app are
 * read from AppDriver.externalIntents by position.
 */
package no.ralteria.akademika.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import no.ralteria.akademika.AppDriver;
import no.ralteria.akademika.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferralAndContactTest {

    @Test
    public void invitesAPickedContactBySmsAndReportsRefusals() throws Exception {
        AppDriver app = AppDriver.home("90000101");
        app.menu("menu_friend_ref");
        app.click("friend_ref_pick_contact");
        app.pickContact("+47 987 65 432");
        app.click("friend_ref_send");
        // Index 1 because the contact pick intent was recorded first.
        Intent sms = app.externalIntents.get(1);
        assertEquals("smsto:%2B4798765432", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Bli med i Akademika-klubben"));
        // Returning RESULT_OK for the SMS intent is what must record the invite and show the
        // toast.
        shadowOf(app.current()).receiveResult(sms, Activity.RESULT_OK, null);
        app.settle();
        assertEquals("Vennen din er invitert.", ShadowToast.getTextOfLatestToast());

        // The invite is recorded: the same friend can't be invited again
        app.click("friend_ref_send");
        assertTrue(app.screen(), app.screen().contains("Denne vennen kan ikke inviteres."));
        // The refused friend gets no new SMS intent, so the list still holds only the pick and the
        // first SMS.
        assertEquals(2, app.externalIntents.size());
        app.click("button1");
        // A three-digit number must fail validation before any SMS is composed.
        app.type("friend_ref_phone", "123");
        app.click("friend_ref_send");
        assertTrue(app.screen(), app.screen().contains("Telefonnummeret er ugyldig."));
    }

    @Test
    public void contactUsWritesAFeedbackEmail() throws Exception {
        AppDriver app = AppDriver.home("90000102");
        app.menu("menu_contacts");
        app.click("contacts_contact");
        Intent email = app.externalIntents.get(0);
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{app.current().getString(R.string.contacts_feedback_email)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject must carry the app's version string, so changing the version name breaks
        // this check.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("2.2.3"));
    }
}
