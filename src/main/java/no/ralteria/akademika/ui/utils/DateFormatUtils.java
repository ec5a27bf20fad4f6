/*
 * Supplies localized weekday names with an upper-cased first letter through one shared instance.
 */
package no.ralteria.akademika.ui.utils;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class DateFormatUtils {

    private static final DateFormatUtils instance = new DateFormatUtils();

    public static DateFormatUtils get() {
        return instance;
    }

    private DateFormatUtils() {}

    public String[] getWeekdays() {
        // The array is indexed by Calendar day constants, Calendar.SUNDAY being 1, so element 0
        // holds no day name; capitalize passes null or empty entries through unchanged.
        String[] dows = new DateFormatSymbols(Locale.getDefault()).getWeekdays();
        for (int i = 0; i < dows.length; i++) dows[i] = capitalize(dows[i]);
        return dows;
    }

    private static String capitalize(String day) {
        return day == null || day.length() == 0
                ? day
                : day.substring(0, 1).toUpperCase(Locale.getDefault()) + day.substring(1);
    }

}
