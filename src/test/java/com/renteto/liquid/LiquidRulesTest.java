/*
 * Covers rules inside the library that the other tests only pass through. It checks how the
 * default error handler turns failures into bus events, and when the store and coupon updaters
 * decide to refresh. It also checks what the DAO keeps or drops when writing rows, and that a
 * database at schema version 26 can be upgraded and still store coupons.
 */
package com.renteto.liquid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidDbHelperManager;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidOffer;
import com.renteto.liquid.network.exceptions.LiquidServiceException;
import com.renteto.liquid.tasks.errors.LiquidDefaultErrorHandler;

import org.junit.Test;

import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;

public class LiquidRulesTest extends LiquidTestBase {

    @Test
    public void errorCodesBecomeEvents() {
        // Six failures go through the shared handler: four service codes, a socket error and an
        // unexpected exception.
        LiquidDefaultErrorHandler handler = LiquidDefaultErrorHandler.INSTANCE;
        handler.onError(new LiquidServiceException("46", "Unknown user"));
        handler.onError(new LiquidServiceException("48", "Consent missing"));
        handler.onError(new LiquidServiceException("12", "Wrong pin"));
        handler.onError(new LiquidServiceException("99", "Server says no"));
        handler.onError(new SocketException("offline"));
        handler.onError(new IllegalStateException());
        // Idling the main looper lets events posted there reach the listener before the lists are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();

        // Six errors yield five events, so one of the six is expected to produce none; "46" and
        // "48" get their own events and the others that produce one share event_liquid_error.
        assertEquals(Arrays.asList(R.id.event_liquid_reset_user, R.id.event_liquid_consent_not_accepted,
                R.id.event_liquid_error, R.id.event_liquid_error, R.id.event_liquid_error), events);
        // messages grows only for events that carry extras, giving four entries; the null entry is
        // an event whose extras have no message under the key.
        assertEquals(Arrays.asList(null, get(R.string.liquid_error_wrong_pin), "Server says no",
                get(R.string.liquid_general_error)), messages);
    }

    @Test
    public void updatersRunOnlyAfterTheirInterval() {
        // One hour in milliseconds: 3,600,000.
        long hour = 60 * 60 * 1000;
        LiquidServices.loadStores();
        awaitEvent(R.id.event_liquid_stores_loaded);

        // Eleven hours after the last store update the second loadStores must not start a load,
        // leaving the single stores_loading event from the first one.
        LiquidPreferences.saveStoresLastUpdated(System.currentTimeMillis() - 11 * hour);
        LiquidServices.loadStores();
        // Coupons were last updated 59 minutes ago (one hour minus 60,000 ms), so the unforced
        // loadCoupons(false) must not start a load.
        LiquidPreferences.saveCouponsLastUpdated(System.currentTimeMillis() - hour + 60_000);
        LiquidServices.loadCoupons(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(events, R.id.event_liquid_stores_loading));
        assertFalse(events.contains(R.id.event_liquid_coupons_loading));

        // At thirteen hours the store updater runs again, and with the first load two
        // stores_loaded events are expected, which puts the interval between 11 and 13 hours.
        LiquidPreferences.saveStoresLastUpdated(System.currentTimeMillis() - 13 * hour);
        LiquidServices.loadStores();
        // The forced coupon load shows that passing true skips the time check.
        LiquidServices.loadCoupons(true);
        awaitEvent(R.id.event_liquid_coupons_loaded);
        await(() -> Collections.frequency(events, R.id.event_liquid_stores_loaded) == 2);
    }

    @Test
    public void daoDropsExpiredRowsAndKeepsViewedState() throws Exception {
        LiquidDbHelper db = LiquidDbHelperManager.getHelper(LiquidServices.getContext());
        long now = System.currentTimeMillis();
        // Coupon "a" expires a minute from now and "b" a millisecond ago, so only "a" survives the
        // write.
        LiquidCoupon kept = coupon("a", now + 60_000);
        LiquidDao.updateCoupons(db, Arrays.asList(kept, coupon("b", now - 1)));
        assertEquals(1, LiquidDao.listCoupons(db, null).size());

        // markAsViewed returns true only when it changes a row; the second call finds "a" already
        // viewed.
        assertTrue(LiquidDao.markAsViewed(db, kept));
        assertFalse(LiquidDao.markAsViewed(db, kept));
        // A refresh from the server keeps the local viewed flag
        LiquidDao.updateCoupons(db, Arrays.asList(coupon("a", now + 60_000), coupon("c", now + 60_000)));
        // After the refresh only "c" is unread, which shows that "a" kept its viewed flag.
        assertEquals(1, LiquidDao.getUnreadCouponsCount(db, LiquidCoupon.Group.COUPON));
        // The group form marks the unread COUPON rows, here "c", and likewise returns false once
        // none are left.
        assertTrue(LiquidDao.markAsViewed(db, LiquidCoupon.Group.COUPON));
        assertFalse(LiquidDao.markAsViewed(db, LiquidCoupon.Group.COUPON));

        LiquidOffer expired = new LiquidOffer();
        expired.setId("o1");
        expired.setExpires(now - 1);
        // An offer past its expiry is dropped on write, in the same way as coupons.
        LiquidDao.updateOffers(db, Collections.singletonList(expired));
        assertTrue(LiquidDao.listOffers(db).isEmpty());
        // releaseHelper pairs with the getHelper call at the start of the test.
        LiquidDbHelperManager.releaseHelper();
    }

    @Test
    public void upgradeFromBeforeVersion27RecreatesCoupons() throws Exception {
        // A version 26 database: stores without the later columns, no store tags table
        LiquidDbHelper helper = new LiquidDbHelper(LiquidServices.getContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Dropping the two columns and the table, then setting version 26, gives a database the
        // helper sees as older than its own version.
        db.execSQL("ALTER TABLE stores DROP COLUMN tag_ids_json");
        db.execSQL("ALTER TABLE stores DROP COLUMN logo");
        db.execSQL("DROP TABLE store_tags");
        db.setVersion(26);
        helper.close();

        // A new helper opened on the older file runs its upgrade on first access, and writing then
        // reading a coupon shows the coupon table works afterwards.
        helper = new LiquidDbHelper(LiquidServices.getContext());
        LiquidDao.updateCoupons(helper,
                Collections.singletonList(coupon("a", System.currentTimeMillis() + 60_000)));
        assertEquals(1, LiquidDao.listCoupons(helper, null).size());
        helper.close();
    }

    /**
     * Builds a minimal COUPON-group coupon with only an id and an expiry, which is all the DAO
     * checks need.
     */
    private static LiquidCoupon coupon(String id, long expires) {
        LiquidCoupon coupon = new LiquidCoupon();
        coupon.setId(id);
        coupon.setGroup(LiquidCoupon.Group.COUPON);
        coupon.setExpires(expires);
        return coupon;
    }

    private static String get(int resId) {
        return LiquidServices.getContext().getString(resId);
    }

}
