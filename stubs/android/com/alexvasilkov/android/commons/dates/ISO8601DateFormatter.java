// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.dates;

import java.util.Date;

public class ISO8601DateFormatter {

    private static final ThreadSafeDateFormatter FORMATTER =
            new ThreadSafeDateFormatter("yyyy-MM-dd'T'HH:mm:ss", ThreadSafeDateFormatter.GMT);

    /** E.g. "2020-05-01T10:00:00+00:00", always in GMT. */
    public static String formatISO8601(Date date) {
        return FORMATTER.format(date) + "+00:00";
    }

}
