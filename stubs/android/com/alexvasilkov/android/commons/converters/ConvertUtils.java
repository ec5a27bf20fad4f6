// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.converters;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConvertUtils {

    public static <T> T convert(Convertable<T> convertable) throws ParseException {
        return convertable == null ? null : convertable.convert();
    }

    /** A failed item conversion is rethrown unchecked, with the ParseException as its cause. */
    public static <T> List<T> convert(List<? extends Convertable<T>> list) {
        if (list == null) return null;
        List<T> result = new ArrayList<>(list.size());
        try {
            for (Convertable<T> item : list) result.add(convert(item));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Cannot convert item: " + e.getMessage(), e);
        }
        return result;
    }

    public static <T> List<T> convert(Convertable<T>[] array) {
        return array == null ? null : convert(Arrays.asList(array));
    }

}
