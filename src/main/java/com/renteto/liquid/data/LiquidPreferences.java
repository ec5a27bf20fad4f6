/*
 * Stores the library's local state in one named SharedPreferences store through static methods.
 * Plain values (user id, last-updated times, the pushes flag) use typed getters and putters, while
 * objects and arrays go through PreferencesHelper's getJson and putJson. Every write uses apply(),
 * so the value is visible to the next read at once and reaches disk in the background. The
 * user-info methods first call migrateUser, which moves data saved by the deprecated
 * LiquidUserInfoOld preset into the JSON "user" key. clearUserInfo drops the account keys but
 * keeps the stores and ratings times and the pushes flag.
 */
package com.renteto.liquid.data;

import android.content.SharedPreferences;

import com.alexvasilkov.android.commons.prefs.Preferences;
import com.alexvasilkov.android.commons.prefs.PreferencesHelper;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidLanguage;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.domain.LiquidUserInfoOld;

import static com.alexvasilkov.android.commons.prefs.PreferencesHelper.get;
import static com.alexvasilkov.android.commons.prefs.PreferencesHelper.getJson;
import static com.alexvasilkov.android.commons.prefs.PreferencesHelper.putJson;
import static com.alexvasilkov.android.commons.prefs.PreferencesHelper.remove;

@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public class LiquidPreferences {

    // Name passed to Preferences.prefs for every read and write; changing it makes all getters
    // look in a different store.
    private static final String PREFS = "com.renteto.liquid";

    // Keys
    private static final String USER_ID = "user_id";
    private static final String COUPONS_LAST_UPDATED = "coupons_last_updated";
    private static final String STORES_LAST_UPDATED = "stores_last_updated";
    // Used as a prefix: category 3 gives the key "ratings_last_updated_3", so each category keeps
    // its own time.
    private static final String RATINGS_LAST_UPDATED = "ratings_last_updated_"; // + category id
    private static final String OFFERS_LAST_UPDATED = "offers_last_updated";
    private static final String PUSHES_UPDATED = "pushes_updated";
    private static final String CONSENTS = "liquid_consents";
    private static final String SUPPORTED_LANGUAGES = "supported_languages";
    private static final String PREFERRED_STORES_IDS = "preferred_stores_ids";
    private static final String FAVORITE_STORES_IDS = "favorite_stores_ids";
    private static final String USER = "user";

    // Only static methods; never instantiated.
    private LiquidPreferences() {
    }

    private static SharedPreferences prefs() {
        return Preferences.prefs(PREFS);
    }

    // Null until saveUserId has run, and again after clearUserInfo.
    public static String getUserId() {
        return prefs().getString(USER_ID, null);
    }

    public static void saveUserId(String id) {
        prefs().edit().putString(USER_ID, id).apply();
    }

    // A default of 0 means a time that was never saved reads as the earliest possible value.
    public static long getCouponsLastUpdated() {
        return prefs().getLong(COUPONS_LAST_UPDATED, 0);
    }

    public static void saveCouponsLastUpdated(long updated) {
        prefs().edit().putLong(COUPONS_LAST_UPDATED, updated).apply();
    }

    public static long getStoresLastUpdated() {
        return prefs().getLong(STORES_LAST_UPDATED, 0);
    }

    public static void saveStoresLastUpdated(long updated) {
        prefs().edit().putLong(STORES_LAST_UPDATED, updated).apply();
    }

    // Reads the key built from the prefix and categoryId, so it must be given the same id that was
    // passed to saveRatingsLastUpdated.
    public static long getRatingsLastUpdated(int categoryId) {
        return prefs().getLong(RATINGS_LAST_UPDATED + categoryId, 0);
    }

    public static void saveRatingsLastUpdated(int categoryId, long updated) {
        prefs().edit().putLong(RATINGS_LAST_UPDATED + categoryId, updated).apply();
    }

    public static long getOffersLastUpdated() {
        return prefs().getLong(OFFERS_LAST_UPDATED, 0);
    }

    public static void saveOffersLastUpdated(long updated) {
        prefs().edit().putLong(OFFERS_LAST_UPDATED, updated).apply();
    }

    // False until setPushesUpdated(true) is called; clearUserInfo does not reset it.
    public static boolean isPushesUpdated() {
        return prefs().getBoolean(PUSHES_UPDATED, false);
    }

    public static void setPushesUpdated(boolean updated) {
        prefs().edit().putBoolean(PUSHES_UPDATED, updated).apply();
    }

    // Deserializes the JSON text stored under CONSENTS back into a LiquidConsents.
    public static LiquidConsents getConsents() {
        return getJson(prefs(), CONSENTS, LiquidConsents.class);
    }

    public static void saveConsents(LiquidConsents consents) {
        putJson(prefs().edit(), CONSENTS, consents).apply();
    }

    // Stored as a JSON array and read back as LiquidLanguage[].
    public static LiquidLanguage[] getSupportedLanguages() {
        return getJson(prefs(), SUPPORTED_LANGUAGES, LiquidLanguage[].class);
    }

    public static void saveSupportedLanguages(LiquidLanguage[] languages) {
        putJson(prefs().edit(), SUPPORTED_LANGUAGES, languages).apply();
    }

    // Preferred and favorite ids are kept under separate keys with the same JSON array format.
    public static String[] getPreferredStoresIds() {
        return getJson(prefs(), PREFERRED_STORES_IDS, String[].class);
    }

    public static void savePreferredStoresIds(String[] ids) {
        putJson(prefs().edit(), PREFERRED_STORES_IDS, ids).apply();
    }

    public static String[] getFavoriteStoresIds() {
        return getJson(prefs(), FAVORITE_STORES_IDS, String[].class);
    }

    public static void saveFavoriteStoresIds(String[] ids) {
        putJson(prefs().edit(), FAVORITE_STORES_IDS, ids).apply();
    }

    // Migration runs first so that a user stored only in the old format is still returned here.
    public static LiquidUserInfo getUserInfo() {
        migrateUser();
        return getJson(prefs(), USER, LiquidUserInfo.class);
    }

    // Removes the old preset before writing; if it stayed, the next migrateUser would convert it
    // again and overwrite this newer user.
    public static void saveUserInfo(LiquidUserInfo userInfo) {
        //noinspection deprecation - removing old presets
        PreferencesHelper.remove(LiquidUserInfoOld.class);
        putJson(prefs().edit(), USER, userInfo).apply();
    }

    // Checks only that the key exists, after migration, so old-format data counts as present.
    public static boolean hasUserInfo() {
        migrateUser();
        return prefs().contains(USER);
    }

    // Migrates first, because an old preset left in place would bring the user back on the next
    // hasUserInfo or getUserInfo. STORES_LAST_UPDATED, the per-category ratings keys and
    // PUSHES_UPDATED are kept.
    public static void clearUserInfo() {
        migrateUser();
        prefs().edit()
                .remove(COUPONS_LAST_UPDATED)
                .remove(OFFERS_LAST_UPDATED)
                .remove(PREFERRED_STORES_IDS)
                .remove(FAVORITE_STORES_IDS)
                .remove(CONSENTS)
                .remove(SUPPORTED_LANGUAGES)
                .remove(USER)
                .remove(USER_ID)
                .apply();
    }

    // Reads the old preset object through PreferencesHelper.get. A null result means there is
    // nothing to move, so calls after the first migration only cost this read.
    private static void migrateUser() {
        @SuppressWarnings("deprecation") LiquidUserInfoOld oldUserInfo = get(LiquidUserInfoOld.class);
        if (oldUserInfo != null) {
            saveUserInfo(oldUserInfo.convert());
            //noinspection deprecation - removing old presets
            remove(LiquidUserInfoOld.class);
        }
    }

}
