// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ThreadSafeDateFormatter {

    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private final ThreadLocal<SimpleDateFormat> format;

    public ThreadSafeDateFormatter(String pattern, TimeZone timeZone) {
        format = ThreadLocal.withInitial(() -> {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(timeZone);
            return f;
        });
    }

    public String format(Date date) {
        return format.get().format(date);
    }

    public Date parse(String str) throws ParseException {
        return format.get().parse(str);
    }

}
