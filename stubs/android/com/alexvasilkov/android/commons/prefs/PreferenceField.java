// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.prefs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Key of the annotated field inside its class's preferences file. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PreferenceField {
    String value();
}
