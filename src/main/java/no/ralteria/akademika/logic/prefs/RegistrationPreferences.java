/*
 * Persists registration progress: a first-step flag, the phone number split into country, number
 * and full strings, and a consent ID. clearAll removes every one of these keys.
 */
package no.ralteria.akademika.logic.prefs;

import com.alexvasilkov.android.commons.prefs.Preferences;
import com.renteto.countrycodes.domain.PhoneNumberHolder;

public final class RegistrationPreferences {

    private final static String FIRST_STEP_PASSED = "registration_first_step_passed";
    private final static String PHONE_COUNTRY = "registration_phone_country";
    private final static String PHONE_NUMBER = "registration_phone_number";
    private final static String PHONE_NUMBER_FULL = "registration_phone_number_full";
    private final static String CONSENT_ID = "registration_consent_id";

    public static boolean isFirstStepPassed() {
        return Preferences.prefs().getBoolean(FIRST_STEP_PASSED, false);
    }

    public static void setFirstStepPassed(boolean value) {
        Preferences.prefs().edit().putBoolean(FIRST_STEP_PASSED, value).apply();
    }

    public static PhoneNumberHolder getPhoneNumber() {
        String country = Preferences.prefs().getString(PHONE_COUNTRY, null);
        String number = Preferences.prefs().getString(PHONE_NUMBER, null);
        String full = Preferences.prefs().getString(PHONE_NUMBER_FULL, null);
        // Null only when all three strings are absent; if any one is stored, a holder is built and
        // the others may be null.
        return country == null && number == null && full == null
                ? null
                : new PhoneNumberHolder(country, number, full);
    }

    public static void savePhone(PhoneNumberHolder holder) {
        // The holder must be non-null; a null field passed to putString removes that key instead
        // of storing a value.
        Preferences.prefs().edit()
                .putString(PHONE_COUNTRY, holder.countryCode)
                .putString(PHONE_NUMBER, holder.phoneNumber)
                .putString(PHONE_NUMBER_FULL, holder.phoneNumberFull)
                .apply();
    }

    public static void saveConsentId(int consentId) {
        Preferences.prefs().edit().putInt(CONSENT_ID, consentId).apply();
    }

    public static int getConsentId() {
        // -1 means no consent ID has been saved.
        return Preferences.prefs().getInt(CONSENT_ID, -1);
    }

    public static void clearAll() {
        Preferences.prefs().edit()
                .remove(FIRST_STEP_PASSED)
                .remove(PHONE_COUNTRY)
                .remove(PHONE_NUMBER)
                .remove(PHONE_NUMBER_FULL)
                .remove(CONSENT_ID)
                .apply();
    }

    private RegistrationPreferences() {
        // No instance
    }

}
