/*
 * Sends throwables to Firebase Crashlytics only when the build flag IS_CRASHLYTICS_ENABLED is
 * true, otherwise recordException does nothing; the Crashlytics instance is fetched once, when the
 * class loads.
 */
package no.ralteria.akademika.ui.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import no.ralteria.akademika.BuildConfig;

public final class CrashlyticsHelper {

    private CrashlyticsHelper() {
    }

    private static final FirebaseCrashlytics CRASHLYTICS = FirebaseCrashlytics.getInstance();

    public static void recordException(Throwable throwable) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            CRASHLYTICS.recordException(throwable);
        }
    }

}
