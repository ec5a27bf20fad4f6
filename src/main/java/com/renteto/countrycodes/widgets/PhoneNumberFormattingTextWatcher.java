/*
 * Reformats the whole field after every edit by replaying its digits through libphonenumber's
 * AsYouTypeFormatter for the given region. The phone code is fed in first, so the number is
 * grouped as it reads in international form. The cursor is carried over as a count of the digits
 * before it, and a flag keeps the watcher from reacting to its own replacement of the text.
 */
package com.renteto.countrycodes.widgets;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Formats the national number as it is typed, as it reads after the country's phone code (e.g.
 * "22345678" for +47 becomes "22 34 56 78"); with phone code 0 the region's national format is
 * used. The cursor stays after the same digit.
 */
public class PhoneNumberFormattingTextWatcher implements TextWatcher {

    private final AsYouTypeFormatter formatter;
    private final String prefix;
    private boolean selfChange;

    public PhoneNumberFormattingTextWatcher(String countryCode, int phoneCode) {
        formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
        prefix = phoneCode == 0 ? "" : "+" + phoneCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (selfChange) return;
        // Selection end is -1 when the text has no selection, so it is clamped to 0. What survives
        // the reformatting is a count of digits, not a character index.
        int digitsBeforeCursor = countDigits(s, Math.max(Selection.getSelectionEnd(s), 0));

        formatter.clear();
        String formatted = "";
        // The formatter is cleared and fed the prefix characters, then only the digits of the
        // current text, so any spaces from an earlier pass are ignored.
        for (int i = 0; i < prefix.length(); i++) formatted = formatter.inputDigit(prefix.charAt(i));
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) formatted = formatter.inputDigit(s.charAt(i));
        }
        // Drops the echoed "+47" part and the space that follows it. If the output does not start
        // with the prefix, it is kept whole.
        if (formatted.startsWith(prefix)) formatted = formatted.substring(prefix.length()).trim();

        int cursor = 0;
        // Walks until as many digits as were before the cursor have been passed. With 3 digits
        // before the cursor in "22 34 56 78", it stops at index 4, just after "22 3".
        for (int digits = 0; cursor < formatted.length() && digits < digitsBeforeCursor; cursor++) {
            if (Character.isDigit(formatted.charAt(cursor))) digits++;
        }
        // replace fires afterTextChanged again on this same watcher, and the flag makes that
        // nested call return at once.
        selfChange = true;
        s.replace(0, s.length(), formatted);
        selfChange = false;
        Selection.setSelection(s, Math.min(cursor, s.length()));
    }

    private static int countDigits(CharSequence s, int end) {
        int count = 0;
        for (int i = 0; i < end && i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) count++;
        }
        return count;
    }
}
