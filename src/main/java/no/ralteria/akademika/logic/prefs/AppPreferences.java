/*
 * Static accessors over the shared preferences from Preferences.prefs(), all writing with apply().
 * Flags read as false when absent. The selected institution is stored as JSON, and both saving it
 * and clearing user settings notify Branding. The customer-club notice time is a millisecond
 * timestamp in which 0 means unset. clearUserSettings keeps the offline-bar and welcome flags.
 */
package no.ralteria.akademika.logic.prefs;

import com.alexvasilkov.android.commons.prefs.Preferences;
import com.alexvasilkov.android.commons.prefs.PreferencesHelper;

import java.util.concurrent.TimeUnit;

import no.ralteria.akademika.domain.Institution;
import no.ralteria.akademika.ui.utils.Branding;

public final class AppPreferences {

    private static final String KEY_OFFLINE_BAR_DISMISSED = "offline_bar_dismissed";
    private static final String KEY_WELCOME_SHOWN = "welcome_shown";
    private static final String KEY_INSTITUTION = "selected_institution";
    private static final String KEY_CUSTOMER_CLUB_LAST_NOTIFIED = "customer_club_last_notified";
    private static final String KEY_JOIN_CUSTOMER_CLUB_SHOWN_DURING_ONBOARDING = "join_customer_club_shown_during_onboarding";
    private static final long DELAY_BEFORE_SUGGESTING_TO_JOIN_CUSTOMER_CLUB_AGAIN = TimeUnit.DAYS.toMillis(180);

    public static boolean isOfflineBarDismissed() {
        return Preferences.prefs().getBoolean(KEY_OFFLINE_BAR_DISMISSED, false);
    }

    public static void setOfflineBarDismissed(boolean dismissed) {
        Preferences.prefs().edit().putBoolean(KEY_OFFLINE_BAR_DISMISSED, dismissed).apply();
    }

    public static boolean isWelcomeScreenShown() {
        return Preferences.prefs().getBoolean(KEY_WELCOME_SHOWN, false);
    }

    public static void setWelcomeScreenShown() {
        Preferences.prefs().edit().putBoolean(KEY_WELCOME_SHOWN, true).apply();
    }

    public static boolean hasSelectedInstitution() {
        // Checks only that the key exists, without parsing the stored JSON.
        return Preferences.prefs().contains(KEY_INSTITUTION);
    }

    public static Institution getSelectedInstitution() {
        return PreferencesHelper.getJson(Preferences.prefs(), KEY_INSTITUTION, Institution.class);
    }

    public static void saveSelectedInstitution(Institution institution) {
        // apply() updates memory at once, so Branding listeners that read getSelectedInstitution
        // see the new value.
        PreferencesHelper.putJson(Preferences.prefs().edit(), KEY_INSTITUTION, institution).apply();

        // Notifying of new branding
        Branding.notifyChanged(institution);
    }

    public static boolean hasCustomerClubLastNotified() {
        // A stored timestamp of 0 or less counts as never notified.
        return getCustomerClubLastNotified() > 0;
    }

    public static long getCustomerClubLastNotified() {
        return Preferences.prefs().getLong(KEY_CUSTOMER_CLUB_LAST_NOTIFIED, 0);
    }

    public static void saveCustomerClubLastNotified(long timestamp) {
        Preferences.prefs().edit().putLong(KEY_CUSTOMER_CLUB_LAST_NOTIFIED, timestamp).apply();
    }

    public static void clearCustomerClubLastNotified() {
        // Writing 0 reads the same as removing the key, since the getter defaults to 0.
        Preferences.prefs().edit().putLong(KEY_CUSTOMER_CLUB_LAST_NOTIFIED, 0).apply();
    }

    public static boolean isCustomerClubLastNotificationExpired() {
        // An unset time gives false, not expired; a notice at time T expires from T plus
        // 15,552,000,000 ms (180 days).
        return hasCustomerClubLastNotified()
                && System.currentTimeMillis() - getCustomerClubLastNotified() >= DELAY_BEFORE_SUGGESTING_TO_JOIN_CUSTOMER_CLUB_AGAIN;
    }

    public static boolean isJoinCustomerClubShownDuringOnboarding() {
        return Preferences.prefs().getBoolean(KEY_JOIN_CUSTOMER_CLUB_SHOWN_DURING_ONBOARDING, false);
    }

    public static void setJoinCustomerClubShownDuringOnboarding() {
        Preferences.prefs().edit().putBoolean(KEY_JOIN_CUSTOMER_CLUB_SHOWN_DURING_ONBOARDING, true).apply();
    }

    public static void clearUserSettings() {
        Preferences.prefs().edit()
                .remove(KEY_INSTITUTION)
                .remove(KEY_CUSTOMER_CLUB_LAST_NOTIFIED)
                .remove(KEY_JOIN_CUSTOMER_CLUB_SHOWN_DURING_ONBOARDING)
                .apply();

        // Null tells Branding that no institution is selected.
        Branding.notifyChanged(null);
    }

    private AppPreferences() {
        // No instance
    }

}
