// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.state;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;

/** Saves @InstanceState fields (of the object's class and its superclasses) into a Bundle and back. */
public class InstanceStateManager {

    public static void saveInstanceState(Object obj, Bundle outState) {
        try {
            for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(InstanceState.class)) continue;
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    String key = key(field);
                    if (value == null) {
                        outState.remove(key);
                    } else if (value instanceof Parcelable) {
                        outState.putParcelable(key, (Parcelable) value);
                    } else if (value instanceof Serializable) {
                        outState.putSerializable(key, (Serializable) value);
                    } else {
                        throw new IllegalArgumentException("Cannot save field " + key);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Does nothing for a null state (first creation). */
    @SuppressWarnings("deprecation")
    public static void restoreInstanceState(Object obj, Bundle state) {
        if (state == null) return;
        try {
            for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(InstanceState.class)) continue;
                    if (!state.containsKey(key(field))) continue;
                    field.setAccessible(true);
                    field.set(obj, state.get(key(field)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(Field field) {
        return "instance_state:" + field.getDeclaringClass().getName() + "." + field.getName();
    }

}
