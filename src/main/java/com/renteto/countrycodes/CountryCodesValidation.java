/*
 * Checks a phone number string with libphonenumber and reports failure to the shared error
 * handler. The message comes from a string resource looked up through the context that
 * CountryCodes stores, so CountryCodes.init must have run before an invalid number is checked.
 */
package com.renteto.countrycodes;

import android.content.Context;

import com.renteto.countrycodes.logic.CountryCodesErrorHandler;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Simple phone validation: Norwegian and Danish numbers must have exactly
 * {@link #PHONE_LENGTH} national digits, other numbers must have at least one.
 */
public class CountryCodesValidation {

    private static final int PHONE_LENGTH = 8;
    private static final String DK_CODE = "+45";
    private static final String NO_CODE = "+47";

    public static boolean checkPhone(String number) {
        boolean isValid;
        if (number != null) {
            try {
                Phonenumber.PhoneNumber phoneNumber;
                // With a null region the text must start with + and a country code; otherwise
                // parse throws, and the catch below counts the number as invalid.
                phoneNumber = PhoneNumberUtil.getInstance().parse(number, null);
                String nationalNumber = PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber);
                int length = nationalNumber == null ? 0 : nationalNumber.length();
                // The prefix is tested on the raw text, not on the parsed country code. For
                // example, "+4712345678" gives the national digits "12345678", whose length of 8
                // passes.
                boolean isNorwayOrDenmarkCode = number.startsWith(NO_CODE) || number.startsWith(DK_CODE);
                if (isNorwayOrDenmarkCode) {
                    isValid = (length == PHONE_LENGTH);
                } else {
                    isValid = (length != 0);
                }
            } catch (NumberParseException e) {
                isValid = false;
            }
        } else {
            isValid = false;
        }

        if (!isValid) {
            Context context = CountryCodes.getContext();
            CountryCodesErrorHandler.INSTANCE.onError(context.getString(R.string.cc_phone_invalid));
        }

        return isValid;
    }

}
