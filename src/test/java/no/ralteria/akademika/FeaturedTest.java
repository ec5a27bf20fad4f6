/*
 * Robolectric tests of the featured home page: the self-sliding promotions, the unread counter,
 * the thumbnails and loyalty card that open coupons, the store card, and refreshing. Each test
 * starts from AppDriver.home for its own number. It reads views by id, from the screen dump or
 * through the pager adapter.
 */
package no.ralteria.akademika;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeaturedTest {

    /**
     * Counts through the adapter of the featured pager, not the coupons pager used on the
     * promotions page.
     */
    private static int promotions(AppDriver app) {
        return ((ViewPager) app.find("view_pager_coupons")).getAdapter().getCount();
    }

    @Test
    public void promotionsSlideByThemselves() throws Exception {
        AppDriver app = AppDriver.home("93000001");
        ViewPager pager = (ViewPager) app.find("view_pager_coupons");
        assertEquals(2, promotions(app));
        assertEquals(0, pager.getCurrentItem());
        // idleFor runs the main-looper tasks that come due within four seconds, so the slider's
        // next step must be scheduled no later than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void unreadCounterShowsWhenTheAppStartsAgain() throws Exception {
        // A second launch after home must still show the counter of two unread promotions.
        AppDriver.home("93000006");
        AppDriver app = AppDriver.launch();
        assertTrue(app.screen(), app.screen().contains("counter_promotions [AppCompatTextView] \"2\""));
    }

    @Test
    public void thumbnailUnfoldsItsCoupon() throws Exception {
        AppDriver app = AppDriver.home("93000002");
        app.click("coupon_thumb_layout#1");
        String screen = app.screen();
        // Both the page title and the coupon title must be in the dump, and the coupons pager must
        // stand on the index of the clicked thumbnail.
        assertTrue(screen, screen.contains("\"Kampanjer\"") && screen.contains("\"Bokuka\""));
        assertEquals(1, ((ViewPager) app.find("coupons_pager")).getCurrentItem());
        app.back();
        // Back returns to the featured page, whose store card is in the dump again.
        assertTrue(app.screen().contains("featured_store_item"));
    }

    @Test
    public void loyaltyCardUnfoldsItsCoupon() throws Exception {
        AppDriver app = AppDriver.home("93000003");
        app.click("view_loyalty_card");
        String screen = app.screen();
        // The loyalty card's coupon replaces the featured page, so the store card must be absent.
        assertTrue(screen, screen.contains("\"Kaffekort\"") && !screen.contains("featured_store_item"));
    }

    @Test
    public void storeCardOpensTheStoreFinderOrTheNearestStore() throws Exception {
        AppDriver app = AppDriver.home("93000004");
        app.click("featured_store_item");
        // Without a location fix, the store card opens the store finder map.
        assertTrue(app.screen().contains("store_map_fragment"));
        app.menu("menu_featured");
        // Once a location arrives, the card names the nearest store and opens its details instead
        // of the map.
        app.location(59.94, 10.72);
        assertTrue(app.screen().contains("featured_store_name [AppCompatTextView] \"Akademika Blindern\""));
        app.click("featured_store_item");
        System.out.print(app.screen());
        assertTrue(app.screen().contains("Problemveien 7"));
    }

    @Test
    public void refreshLoadsNewCoupons() throws Exception {
        AppDriver app = AppDriver.home("93000005");
        app.menu("menu_my_page");
        app.click("user_group_switch#1");
        app.back();
        assertEquals(2, promotions(app));
        ((Toolbar) app.find("toolbar")).getMenu().performIdentifierAction(0, 0);
        app.settle();
        assertEquals(3, promotions(app));
    }
}
