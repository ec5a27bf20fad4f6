// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public class PreferencesHelper {

    private static final Gson GSON = new Gson();

    public static <T> T getJson(SharedPreferences prefs, String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    /** A null value removes the key. */
    public static SharedPreferences.Editor putJson(SharedPreferences.Editor editor, String key,
            Object value) {
        return editor.putString(key, value == null ? null : GSON.toJson(value));
    }

    /**
     * Reads a @PreferenceObject class from its own file, or null if that file is empty. Strings and
     * numbers are stored as such, dates as millis, other fields as JSON.
     */
    public static <T> T get(Class<T> clazz) {
        Map<String, ?> values = prefs(clazz).getAll();
        if (values.isEmpty()) return null;
        try {
            T object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                PreferenceField annotation = field.getAnnotation(PreferenceField.class);
                Object value = annotation == null ? null : values.get(annotation.value());
                if (value == null) continue;
                field.setAccessible(true);
                if (field.getType() == Date.class) {
                    field.set(object, new Date((Long) value));
                } else if (value instanceof String && field.getType() != String.class) {
                    field.set(object, GSON.fromJson((String) value, field.getGenericType()));
                } else {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + clazz, e);
        }
    }

    public static void remove(Class<?> clazz) {
        prefs(clazz).edit().clear().apply();
    }

    private static SharedPreferences prefs(Class<?> clazz) {
        PreferenceObject annotation = clazz.getAnnotation(PreferenceObject.class);
        if (annotation == null) {
            throw new IllegalArgumentException(clazz + " is not annotated with @PreferenceObject");
        }
        return Preferences.prefs(annotation.value());
    }

}
