/*
 * Store row for ORMLite whose list-like and map-like fields are kept as JSON text. A shared Gson
 * decodes that text on every getter call, so each read builds a new array or map. getStateInfo
 * combines the stored state with the opening hours, parsed line by line into Hours, to decide
 * whether the store can be visited right now. It also tells the caller how long to wait before
 * asking again.
 */
package com.renteto.liquid.domain;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.renteto.liquid.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row in the "stores" table; tag ids, metadata and opening hours are stored as JSON text.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@DatabaseTable(tableName = "stores")
public class LiquidStore {

    // The two CLOSED constants override any opening hours. OPEN only matters when a store has no
    // hours, and then UNKNOWN reads as state unknown.
    public enum State {OPEN, CLOSED_MAINTANANCE, CLOSED_PERMANENTLY, UNKNOWN}

    private static final Gson GSON = new Gson();
    // One minute in milliseconds, returned as the recheck delay whenever the answer depends on the
    // clock.
    private static final long STATE_CHECK_INTERVAL = 60 * 1000;

    @DatabaseField(columnName = "store_id", id = true)
    private String id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "short_name")
    private String shortName;
    @DatabaseField(columnName = "address")
    private String address;
    @DatabaseField(columnName = "telephone")
    private String telephone;
    @DatabaseField(columnName = "latitude")
    private double latitude;
    @DatabaseField(columnName = "longitude")
    private double longitude;
    @DatabaseField(columnName = "state")
    private State state;
    // Legacy column (v19), superseded by tag_ids_json
    @DatabaseField(columnName = "tag")
    private String tag;
    // JSON array of ids whose titles live in the store_tags table.
    @DatabaseField(columnName = "tag_ids_json")
    private String tagIdsJson;
    @DatabaseField(columnName = "logo")
    private String logo;
    @DatabaseField(columnName = "metadata_json")
    private String metadataJson;
    // JSON array of day lines in the format described at setOpeningHours.
    @DatabaseField(columnName = "opening_hours_json")
    private String openingHoursJson;
    @DatabaseField(columnName = "notes")
    private String notes;

    // Not stored, attached from the tags table on read
    private List<LiquidStoreTag> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String[] getTagIds() {
        // Gson returns null for a null column, so callers must handle a null array.
        return GSON.fromJson(tagIdsJson, String[].class);
    }

    public void setTagIds(String[] tagIds) {
        // Null clears the column instead of storing the JSON literal null.
        tagIdsJson = tagIds == null ? null : GSON.toJson(tagIds);
    }

    public List<LiquidStoreTag> getTags() {
        return tags;
    }

    public void setTags(List<LiquidStoreTag> tags) {
        this.tags = tags;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Map<String, String> getMetadata() {
        // The anonymous TypeToken keeps the generic Map<String, String> type, which a plain class
        // literal would lose.
        return GSON.fromJson(metadataJson, new TypeToken<Map<String, String>>() {}.getType());
    }

    public void setMetadata(Map<String, String> metadata) {
        metadataJson = metadata == null ? null : GSON.toJson(metadata);
    }

    /**
     * Null when the store has no opening hours.
     */
    public Hours[] getOpeningHours() {
        String[] lines = GSON.fromJson(openingHoursJson, String[].class);
        // A null column and an empty JSON array both end here, so callers see only null or at
        // least one Hours entry.
        if (lines == null || lines.length == 0) return null;
        Hours[] hours = new Hours[lines.length];
        // A line naming no known day still yields an entry, with weekDay 0, and that value never
        // equals a Calendar day.
        for (int i = 0; i < lines.length; i++) hours[i] = new Hours(lines[i]);
        return hours;
    }

    /**
     * One line per day: "Mon 08:00-20:00", or "Sun closed".
     */
    public void setOpeningHours(String[] openingHours) {
        openingHoursJson = openingHours == null ? null : GSON.toJson(openingHours);
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Whether the store can be visited now, its state text and when to check again (0 = never).
     */
    public StateInfo getStateInfo() {
        // Maintenance and permanent closure ignore opening hours, and an interval of 0 tells the
        // caller not to recheck.
        if (state == State.CLOSED_MAINTANANCE) {
            return new StateInfo(false, R.string.liquid_store_closed_maintenance, 0);
        } else if (state == State.CLOSED_PERMANENTLY) {
            return new StateInfo(false, R.string.liquid_store_closed_permanently, 0);
        }

        Hours[] hours = getOpeningHours();
        if (hours == null) {
            // Without hours, only the stored state decides: anything except OPEN, null included,
            // reads as unknown.
            return state == State.OPEN
                    ? new StateInfo(true, R.string.liquid_store_open, 0)
                    : new StateInfo(false, R.string.liquid_store_state_unknown, 0);
        }

        // Calendar.getInstance uses the device's default time zone and locale, so hours are
        // compared in local time.
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        // Minute of the day; for example, 14:30 gives 14 * 60 + 30 = 870.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (Hours h : hours) {
            // The span is half-open. With 08:00-20:00 (open 480, close 1200), minute 1199 is open
            // and 1200 is closed. Closed days carry -1 and never match. A span whose close is
            // below its open matches no minute. Several lines for the same day are checked in
            // turn, and any match counts.
            if (h.weekDay == day && h.open <= minute && minute < h.close) {
                return new StateInfo(true, R.string.liquid_store_open, STATE_CHECK_INTERVAL);
            }
        }
        // Closed because of the hours, not the state, so the caller rechecks every minute to catch
        // the opening time.
        return new StateInfo(false, R.string.liquid_store_closed, STATE_CHECK_INTERVAL);
    }


    public static class Hours {

        /**
         * Groups: day name, opening hour and minute, closing hour and minute. Hours take one or
         * two digits and minutes exactly two, and spaces around the dash are optional.
         */
        private static final Pattern PATTERN =
                Pattern.compile("(\\w+)\\s+(\\d{1,2}):(\\d{2})\\s*-\\s*(\\d{1,2}):(\\d{2})");
        /**
         * The array is indexed by Calendar day constants, which is why the day loop starts at 1.
         */
        private static final String[] DAYS = new DateFormatSymbols(Locale.ENGLISH).getWeekdays();

        /**
         * Calendar day of week (Calendar.SUNDAY = 1 … Calendar.SATURDAY = 7).
         */
        public final int weekDay;
        // Minutes of the day; -1 when closed all day
        final int open;
        final int close;

        Hours(String line) {
            Matcher m = PATTERN.matcher(line.trim());
            // A line that fails the full pattern, such as "Sun closed", is closed all day, and
            // only its first word is used as the day name.
            boolean hasTimes = m.matches();
            String dayName = hasTimes ? m.group(1) : line.trim().split("\\s+")[0];

            int day = 0;
            // Compares the first three letters case-insensitively. A name shorter than three
            // letters, or one that matches nothing, leaves day at 0.
            for (int i = 1; i < DAYS.length; i++) {
                // "Mon" and "Monday" both match
                if (DAYS[i].regionMatches(true, 0, dayName, 0, 3)) day = i;
            }
            weekDay = day;
            // Example: "Mon 08:00-20:00" gives open 8 * 60 + 0 = 480 and close 20 * 60 + 0 = 1200.
            // Times are not range-checked.
            open = hasTimes ? Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3)) : -1;
            close = hasTimes ? Integer.parseInt(m.group(4)) * 60 + Integer.parseInt(m.group(5)) : -1;
        }

        /**
         * Appends the closed text, or both times as zero-padded HH:MM: 480 and 1200 become "08:00
         * - 20:00". Locale.US keeps the digits ASCII. The same builder is returned for chaining.
         */
        public StringBuilder appendTo(StringBuilder builder, Context context) {
            if (open < 0) return builder.append(context.getString(R.string.liquid_store_closed));
            return builder.append(String.format(Locale.US, "%02d:%02d - %02d:%02d",
                    open / 60, open % 60, close / 60, close % 60));
        }
    }

    // The result of getStateInfo. textResId is a string resource, and updateInterval is in
    // milliseconds, 0 when the answer does not depend on the time.
    public static class StateInfo {

        public final boolean isAvailable;
        public final int textResId;
        public final long updateInterval;

        StateInfo(boolean isAvailable, int textResId, long updateInterval) {
            this.isAvailable = isAvailable;
            this.textResId = textResId;
            this.updateInterval = updateInterval;
        }
    }

}
