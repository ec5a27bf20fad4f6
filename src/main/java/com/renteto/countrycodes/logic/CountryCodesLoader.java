/*
 * Builds the list of countries that have a phone calling code and hands it to a listener as a
 * background task. onTaskStarted reports loading as true and onTaskEnded reports it as false. In
 * between, doTask fills mCodes, either from a static cache or by scanning every ISO region.
 * onTaskSuccess then delivers mCodes, while a failure only posts an error event through
 * CountryCodesErrorHandler. The static cache is keyed by locale plus the default and speed dial
 * settings, so loaders with the same key share one list instance.
 */
package com.renteto.countrycodes.logic;

import android.content.Context;
import android.text.TextUtils;

import com.alexvasilkov.android.commons.tasks.BackgroundTask;
import com.renteto.countrycodes.CountryCodes;
import com.renteto.countrycodes.CountryCodesSettings;
import com.renteto.countrycodes.R;
import com.renteto.countrycodes.domain.CountryCode;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryCodesLoader extends BackgroundTask<OnCountryCodesLoadedListener> {

    /**
     * Static cache shared by all loader instances; the three fields are written together at the
     * end of a successful doTask.
     */
    private static Locale sCacheLocale;
    private static String sCacheSettings;
    private static List<CountryCode> sCache;

    private final Locale mLocale;
    /**
     * Written by doTask and read by onTaskSuccess; it is either the cached list or the freshly
     * built one.
     */
    private List<CountryCode> mCodes;

    public CountryCodesLoader(Locale locale, OnCountryCodesLoadedListener listener) {
        super(listener);
        mLocale = locale;
    }

    @Override
    protected void onTaskStarted(OnCountryCodesLoadedListener listener) {
        super.onTaskStarted(listener);
        listener.onCountryCodesLoading(true);
    }

    @Override
    protected void doTask() throws Exception {
        // The static cache is reused only for the same locale and the same default and speed dial
        // countries; since it is written only on success, sCacheLocale is non-null whenever sCache
        // is.
        CountryCodesSettings settings = CountryCodes.getSettings();
        // The key joins the default country and the speed dial array text, for example "US[GB,
        // DE]"; a null array becomes "null", so it still yields a comparable key.
        String settingsKey = settings.getDefaultCountry() + Arrays.toString(settings.getSpeedDialCountries());
        if (sCache != null && sCacheLocale.equals(mLocale) && settingsKey.equals(sCacheSettings)) {
            mCodes = sCache;
            return;
        }

        PhoneNumberUtil phone = PhoneNumberUtil.getInstance();
        List<CountryCode> list = new ArrayList<>();

        // Regions are skipped when the phone library gives them calling code 0 (no calling code
        // known) or when they have no display name in the requested locale.
        for (String regionCode : Locale.getISOCountries()) {
            int code = phone.getCountryCodeForRegion(regionCode);
            if (code == 0) {
                continue;
            }
            // Names are localized through mLocale, so the same region sorts and sections
            // differently per language.
            String countryName = new Locale("", regionCode).getDisplayCountry(mLocale);
            if (TextUtils.isEmpty(countryName)) {
                continue;
            }

            CountryCode entry = new CountryCode();
            entry.setCountryCode(regionCode);
            entry.setCountryName(countryName);
            entry.setPhoneCode(code);
            entry.setAreaCode(getAreaCodeIfNeeded(code, regionCode));
            entry.setType(CountryCode.Type.NONE);

            // The default country takes priority: a region listed both as default and in speed
            // dial gets DEFAULT. Both checks ignore case.
            if (regionCode.equalsIgnoreCase(settings.getDefaultCountry())) {
                entry.setType(CountryCode.Type.DEFAULT);
            } else if (settings.getSpeedDialCountries() != null) {
                for (String speedDialCode : settings.getSpeedDialCountries()) {
                    if (regionCode.equalsIgnoreCase(speedDialCode)) {
                        entry.setType(CountryCode.Type.SPEED_DIAL);
                        break;
                    }
                }
            }

            list.add(entry);
        }

        // Sorting list
        Collections.sort(list, new CodesComparator());

        sCacheLocale = mLocale;
        sCacheSettings = settingsKey;
        // Cache fields are assigned only after a full, sorted list exists, so an exception thrown
        // earlier leaves the previous cache untouched.
        sCache = mCodes = list;
    }

    /**
     * Countries sharing code +1 (except US and Canada) are told apart by area code,
     * which is taken here from the region's example number.
     */
    private static String getAreaCodeIfNeeded(int code, String countryCode) {
        // Only regions sharing calling code 1, other than CA and US, get an area code; every other
        // region returns null here.
        if (code != 1 || "CA".equals(countryCode) || "US".equals(countryCode)) {
            return null; // Not needed
        }

        Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().getExampleNumber(countryCode);
        if (phoneNumber == null) {
            return null;
        }
        int areaCodeLength = PhoneNumberUtil.getInstance().getLengthOfGeographicalAreaCode(phoneNumber);
        // The area code is the leading digits of the example's national number; for example,
        // 5551234567 with an area code length of 3 gives "555". A length of 0 means no area code.
        return areaCodeLength == 0 ? null : Long.toString(phoneNumber.getNationalNumber()).substring(0, areaCodeLength);
    }

    @Override
    protected void onTaskSuccess(OnCountryCodesLoadedListener listener) {
        super.onTaskSuccess(listener);
        listener.onCountryCodesLoaded(mCodes);
    }

    @Override
    protected void onTaskFail(OnCountryCodesLoadedListener listener, Exception error) {
        super.onTaskFail(listener, error);
        Context context = CountryCodes.getContext();
        // The failure itself is not passed on; listeners only receive a generic localized message
        // via the error event.
        CountryCodesErrorHandler.INSTANCE.onError(context.getString(R.string.cc_loading_error));
    }

    @Override
    protected void onTaskEnded(OnCountryCodesLoadedListener listener) {
        super.onTaskEnded(listener);
        listener.onCountryCodesLoading(false);
    }


    private static class CodesComparator implements Comparator<CountryCode> {
        /**
         * Speed dial region codes in their configured order, upper-cased so they can be compared
         * with the entries' region codes.
         */
        private final List<String> mSpeedDial;

        CodesComparator() {
            String[] speedDial = CountryCodes.getSettings().getSpeedDialCountries();
            mSpeedDial = new ArrayList<>();
            // Upper case like the region codes, since speed dial entries match them ignoring case.
            if (speedDial != null) {
                for (String code : speedDial) mSpeedDial.add(code.toUpperCase(Locale.ROOT));
            }
        }

        @Override
        public int compare(CountryCode l, CountryCode r) {
            CountryCode.Type type1 = l.getType();
            CountryCode.Type type2 = r.getType();
            // Entries of different types are ordered by their type's order value. Within a type,
            // speed dial entries follow their position in settings and the rest compare by display
            // name.
            if (type1 == type2) {
                if (CountryCode.Type.SPEED_DIAL.equals(type1)) {
                    // Keeping original speed dial sorting
                    int index1 = mSpeedDial.indexOf(l.getCountryCode());
                    int index2 = mSpeedDial.indexOf(r.getCountryCode());
                    // indexOf returns -1 for a code that is absent, which would place such an
                    // entry before all listed ones. The subtraction is safe because both indexes
                    // are small.
                    return index1 - index2;
                } else {
                    // compareTo compares raw character codes without locale collation, so accented
                    // or lower-case first letters can sort after plain capitals.
                    return l.getCountryName().compareTo(r.getCountryName());
                }
            } else {
                return type1.order - type2.order;
            }
        }
    }
}
