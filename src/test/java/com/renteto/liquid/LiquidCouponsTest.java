/*
 * Tests the coupon, offer and share calls of LiquidServices against the backend server started by
 * LiquidTestBase. Each test begins with a newly registered member whose coupons have already been
 * loaded from the server, so the cached reads work on local data. Results come back as the
 * argument arrays of the listener callbacks and are cast to the expected types.
 */
package com.renteto.liquid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidCouponCodeResult;
import com.renteto.liquid.domain.LiquidOffer;
import com.renteto.liquid.domain.LiquidShareMessage;
import com.renteto.liquid.tasks.listeners.OnCouponCodeUseListener;
import com.renteto.liquid.tasks.listeners.OnCouponShareMessageListener;
import com.renteto.liquid.tasks.listeners.OnCouponsLoadedListener;
import com.renteto.liquid.tasks.listeners.OnCouponsMarkAsViewedListener;
import com.renteto.liquid.tasks.listeners.OnCouponsUnreadCountsListener;
import com.renteto.liquid.tasks.listeners.OnOffersLoadedListener;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class LiquidCouponsTest extends LiquidTestBase {

    /**
     * The two groups used as a filter; the same array instance is expected back from the listener.
     */
    private static final LiquidCoupon.Group[] PROMOTIONS = {LiquidCoupon.Group.COUPON, LiquidCoupon.Group.REWARD};

    /**
     * Registration comes first, and the forced load fills the cache that every cached read below
     * depends on.
     */
    @Before
    public void loadCoupons() {
        register(newPhone());
        LiquidServices.loadCoupons(true);
        awaitEvent(R.id.event_liquid_coupons_loaded);
    }

    @Test
    public void cachedCouponsComeBackWithTheRequestedGroups() {
        // The listener's first argument is the group filter and the second the coupon list.
        Object[] result = run(LiquidServices.loadCachedCoupons(PROMOTIONS), OnCouponsLoadedListener.class);
        assertSame(PROMOTIONS, result[0]);
        List<LiquidCoupon> coupons = (List<LiquidCoupon>) result[1];
        assertFalse(coupons.isEmpty());
        // Every returned coupon must belong to one of the requested groups, so coupons of other
        // groups such as LOYALTY are excluded.
        for (LiquidCoupon coupon : coupons) assertTrue(Arrays.asList(PROMOTIONS).contains(coupon.getGroup()));
    }

    @Test
    public void markingGroupViewedClearsItsUnreadCounter() {
        // The new member starts with unread COUPON entries; after only that group is marked, its
        // counter reads 0 while LOYALTY keeps a positive count, so marking is per group.
        assertTrue(unread().get(LiquidCoupon.Group.COUPON) > 0);
        run(LiquidServices.markAsViewed(LiquidCoupon.Group.COUPON), OnCouponsMarkAsViewedListener.class);
        assertEquals(0, (int) unread().get(LiquidCoupon.Group.COUPON));
        assertTrue(unread().get(LiquidCoupon.Group.LOYALTY) > 0);
    }

    @Test
    public void sharesCouponBySms() {
        LiquidCoupon shareable = null;
        // Takes the last shareable coupon in the cached list.
        for (LiquidCoupon c : cached()) if (c.isShareable()) shareable = c;
        // The share message is the third argument of the listener callback.
        LiquidShareMessage message = (LiquidShareMessage) run(LiquidServices.loadShareMessage(shareable, newPhone()),
                OnCouponShareMessageListener.class)[2];
        assertEquals(LiquidShareMessage.ResultCode.SHARED_BY_URL, message.getResultCode());
        assertNotNull(message.getMessage());
    }

    @Test
    public void usedCodeUnlocksCoupon() {
        int before = cached().size();
        LiquidCouponCodeResult result = (LiquidCouponCodeResult) run(LiquidServices.useCouponCode("VELKOMMEN"),
                OnCouponCodeUseListener.class)[0];
        assertNotNull(result.getMessage());
        // The loaded event from the setup load is still in events, so without clearing it
        // awaitEvent would return at once, before the second load finished.
        events.clear();
        LiquidServices.loadCoupons(true);
        awaitEvent(R.id.event_liquid_coupons_loaded);
        // Redeeming the code adds exactly one coupon to the cache after the reload.
        assertEquals(before + 1, cached().size());
    }

    @Test
    public void offersUpdateThenCache() {
        // loadOffers(true) forces a server fetch; the cached read afterwards must see the two
        // offers it stored.
        LiquidServices.loadOffers(true);
        awaitEvent(R.id.event_liquid_offers_loaded);
        List<LiquidOffer> offers = (List<LiquidOffer>) run(LiquidServices.loadCachedOffers(),
                OnOffersLoadedListener.class)[0];
        assertEquals(2, offers.size());
    }

    /**
     * The first listener argument maps each coupon group to its unread count.
     */
    private static Map<LiquidCoupon.Group, Integer> unread() {
        return (Map<LiquidCoupon.Group, Integer>) run(LiquidServices.loadUnreadCouponCounters(),
                OnCouponsUnreadCountsListener.class)[0];
    }

    /**
     * Reads the whole cache by passing every group; the coupon list is the second argument.
     */
    private static List<LiquidCoupon> cached() {
        return (List<LiquidCoupon>) run(LiquidServices.loadCachedCoupons(LiquidCoupon.Group.values()),
                OnCouponsLoadedListener.class)[1];
    }

}
