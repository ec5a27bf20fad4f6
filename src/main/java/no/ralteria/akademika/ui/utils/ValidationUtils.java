/*
 * Checks an email string against Android's EMAIL_ADDRESS pattern; null counts as invalid.
 */
package no.ralteria.akademika.ui.utils;

import android.util.Patterns;

public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
