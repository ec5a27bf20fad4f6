// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.prefs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the preferences file that holds the annotated class's fields. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PreferenceObject {
    String value();
}
