/*
 * Plain JUnit tests, without Robolectric, of store rules from the shared library: parsing opening
 * hours by weekday, the open or closed state at a given week time, the server state taking over,
 * and distance in metres. The state checks shift the JVM's default time zone so that the current
 * instant falls on the wanted local time. The @After method resets the zone after each test.
 */
package no.ralteria.akademika;

import com.renteto.kits.map.MapKit;
import com.renteto.liquid.R;
import com.renteto.liquid.domain.LiquidStore;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class StoreRulesTest {

    @After
    public void restoreTimeZone() {
        // setDefault(null) goes back to the zone the JVM started with, so one test's shifted zone
        // does not leak into later tests.
        TimeZone.setDefault(null);
    }

    private static LiquidStore store(LiquidStore.State state, String... hours) {
        LiquidStore store = new LiquidStore();
        store.setState(state);
        // No hours given means null hours, not an empty array.
        store.setOpeningHours(hours.length == 0 ? null : hours);
        return store;
    }

    /** The store's state at that local week time: the default zone is shifted so that "now" is then. */
    private static LiquidStore.StateInfo at(LiquidStore store, int weekDay, int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes since Sunday 00:00 UTC; DAY_OF_WEEK is 1 for Sunday.
        int now = (utc.get(Calendar.DAY_OF_WEEK) - 1) * 1440 + utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int then = (weekDay - 1) * 1440 + hour * 60 + minute;
        // Example: now Wednesday 12:00 UTC is 5040 and Monday 10:30 is 2070, so the offset is
        // -2970 minutes and local time reads Monday 10:30; the largest span, about 10079 minutes,
        // still fits an int in milliseconds.
        TimeZone.setDefault(new SimpleTimeZone((then - now) * 60000, "week"));
        return store.getStateInfo();
    }

    @Test
    public void openStateFollowsTheHoursOfTheWeekday() {
        LiquidStore store = store(LiquidStore.State.OPEN, "Mon 09:00-18:00", "Saturday 10:00-15:00", "Sun closed");
        // Short and full day names both parse, and each entry keeps its place in the array.
        assertEquals(Calendar.MONDAY, store.getOpeningHours()[0].weekDay);
        assertEquals(Calendar.SATURDAY, store.getOpeningHours()[1].weekDay);
        assertEquals(Calendar.SUNDAY, store.getOpeningHours()[2].weekDay);

        LiquidStore.StateInfo open = at(store, Calendar.MONDAY, 10, 30);
        assertEquals(R.string.liquid_store_open, open.textResId);
        // An open store reports an update interval of 60000, while maintenance below reports 0.
        assertEquals(60000, open.updateInterval);
        // 18:30 is after Monday's closing, Saturday 9:30 is before opening, Sunday is marked
        // closed, and Tuesday has no entry at all.
        assertEquals(R.string.liquid_store_closed, at(store, Calendar.MONDAY, 18, 30).textResId);
        assertEquals(R.string.liquid_store_closed, at(store, Calendar.SATURDAY, 9, 30).textResId);
        assertEquals(R.string.liquid_store_closed, at(store, Calendar.SUNDAY, 12, 30).textResId);
        assertEquals(R.string.liquid_store_closed, at(store, Calendar.TUESDAY, 12, 30).textResId);
    }

    @Test
    public void serverStateDecidesWithoutHoursOrWhenClosed() {
        LiquidStore.StateInfo maintenance = at(store(LiquidStore.State.CLOSED_MAINTANANCE, "Mon 09:00-18:00"),
                Calendar.MONDAY, 10, 30);
        assertEquals(R.string.liquid_store_closed_maintenance, maintenance.textResId);
        assertEquals(0, maintenance.updateInterval);
        // With no hours, an OPEN server state alone makes the store available.
        assertEquals(true, store(LiquidStore.State.OPEN).getStateInfo().isAvailable);
        assertEquals(R.string.liquid_store_state_unknown, store(LiquidStore.State.UNKNOWN).getStateInfo().textResId);
    }

    @Test
    public void distanceIsMetresAlongTheEarth() {
        // One degree of latitude comes to about 111195 m, the arc on a sphere of radius 6371 km;
        // the delta of 1 allows for rounding.
        assertEquals(111195, MapKit.distance(MapKit.factory().latLng(59, 10), MapKit.factory().latLng(60, 10)), 1);
        assertEquals(302712, MapKit.distance(MapKit.factory().latLng(59.9399, 10.7217),
                MapKit.factory().latLng(60.3866, 5.3225)), 1);
    }
}
