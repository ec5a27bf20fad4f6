/*
 * Robolectric tests of the coupon screens. Most tests open the home screen through AppDriver for
 * one phone number and move by drawer menu entries and view ids. They then assert on view state,
 * on the screen dump, or on the intents the driver recorded as leaving the app. The two helpers
 * read the newest recorded external intent and the page count of the coupons pager. One test
 * builds and measures the front layout directly, without the driver.
 */
package no.ralteria.akademika;

import android.content.Intent;
import android.view.View.MeasureSpec;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import no.ralteria.akademika.ui.widgets.CouponDetailsFrontLayout;
import no.ralteria.akademika.ui.widgets.FlipLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Newest intent the app sent outside itself; with none recorded, size() - 1 is -1 and get(-1)
     * throws.
     */
    private static Intent lastExternal(AppDriver app) {
        return app.externalIntents.get(app.externalIntents.size() - 1);
    }

    /**
     * Counts pages through the pager's adapter, so it reflects the loaded coupon list rather than
     * the page on screen.
     */
    private static int coupons(AppDriver app) {
        return ((ViewPager) app.find("coupons_pager")).getAdapter().getCount();
    }

    @Test
    public void couponFlipsAndHtmlCouponOpensItsPage() throws Exception {
        AppDriver app = AppDriver.home("93000101");
        app.menu("menu_promotions");
        app.find("coupons_indicator");
        // A bare id acts on the first flipper; the #1 suffix used below picks the one at index 1,
        // matching page 1 of the pager.
        app.click("coupon_flipper");
        assertFalse(((FlipLayout) app.find("coupon_flipper")).isFrontSideShown());
        ((ViewPager) app.find("coupons_pager")).setCurrentItem(1);
        // settle runs the pending work after setCurrentItem so the second page's flipper is in
        // place before the click.
        app.settle();
        app.click("coupon_flipper#1");
        // The second coupon opens its page outside the app instead of flipping, so the check is on
        // the last external intent's data.
        assertEquals("http://localhost:8765/html/bokuka", lastExternal(app).getDataString());
    }

    @Test
    public void frontWithoutImageFitsAFrameLowerThanItsTexts() {
        // Created bare, with no coupon bound, then measured with an exact width of 1080 and an
        // exact height of 10; the layout must keep the given height of 10 even though its texts
        // need more.
        CouponDetailsFrontLayout front = new CouponDetailsFrontLayout(RuntimeEnvironment.getApplication());
        front.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY));
        assertEquals(10, front.getMeasuredHeight());
    }

    @Test
    public void emptyGroupShowsItsText() throws Exception {
        AppDriver app = AppDriver.home("93000102");
        app.menu("menu_rewards");
        // Passing the dump as the message prints the whole screen when the line is missing; the
        // expected line pairs the view id, its class and its text.
        assertTrue(app.screen(), app.screen().contains("coupons_empty [AppCompatTextView] \"Du har ingen belønninger ennå.\""));
    }

    @Test
    public void shownCouponsAreMarkedViewed() throws Exception {
        AppDriver app = AppDriver.home("93000103");
        // Before the promotions page is opened, the drawer counter shows two unseen coupons.
        assertTrue(app.screen(), app.screen().contains("counter_promotions [AppCompatTextView] \"2\""));
        app.menu("menu_promotions");
        app.menu("menu_featured");
        // Visiting the promotions page and leaving it marks them viewed, so the counter view is
        // gone from the dump altogether.
        assertFalse(app.screen().contains("counter_promotions"));
    }

    @Test
    public void refreshLoadsNewCoupons() throws Exception {
        AppDriver app = AppDriver.home("93000104");
        app.menu("menu_my_page");
        // Switching to the user group at index 1 changes which coupons apply; the list stays at
        // two until refresh fetches the third.
        app.click("user_group_switch#1");
        app.back();
        app.menu("menu_promotions");
        assertEquals(2, coupons(app));
        app.click("menu_refresh");
        assertEquals(3, coupons(app));
    }

    @Test
    public void shareToAContactSendsTheBackendsMessageBySms() throws Exception {
        AppDriver app = AppDriver.home("93000105");
        app.menu("menu_promotions");
        app.click("menu_share");
        app.click("share_coupon_pick_contact");
        // The pick intent goes out first; pickContact then answers it with the number.
        assertEquals(Intent.ACTION_PICK, lastExternal(app).getAction());
        app.pickContact("+47 930 01 099");
        app.click("share_coupon_send");
        app.click("button1");
        Intent sms = lastExternal(app);
        // The picked number loses its spaces, and its plus sign is percent-encoded as %2B in the
        // smsto URI.
        assertEquals("smsto:%2B4793001099", sms.getDataString());
        // Only a known fragment of the body is checked, since the rest of the text comes with the
        // coupon.
        assertTrue(sms.getStringExtra("sms_body").contains("20 % på pensumbøker"));
    }

    @Test
    public void shareToAMemberShowsShared() throws Exception {
        AppDriver app = AppDriver.home("93000106");
        app.menu("menu_my_page");
        // The first user logs out and button1 confirms, so a second user can register on the same
        // device and share to the first.
        app.click("my_page_logout");
        app.click("button1");
        app.register("93000107");
        app.menu("menu_promotions");
        app.click("menu_share");
        app.type("share_coupon_phone", "93000106");
        app.click("share_coupon_send");
        // The confirmation shows the typed digits with the +47 prefix added.
        assertTrue(app.screen(), app.screen().contains("Kupongen er delt med +4793000106."));
    }
}
