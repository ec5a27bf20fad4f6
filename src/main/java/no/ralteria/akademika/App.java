/*
 * Keeps one process-wide App instance, forces the app's locale to Norwegian Bokmål and sets up
 * shared libraries before any screen runs. onCreate stores the instance, fixes the locale, then
 * initializes preferences, the event bus, country codes, connectivity tracking, crash reporting
 * and the network service layer, and finally prefetches one image. onConfigurationChanged applies
 * the locale again, because a configuration change can replace it. get() returns null until
 * onCreate has run.
 */
package no.ralteria.akademika;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.alexvasilkov.android.commons.prefs.Preferences;
import com.alexvasilkov.android.commons.utils.AppContext;
import com.alexvasilkov.android.commons.utils.ConnectivityHelper;
import com.renteto.countrycodes.CountryCodes;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.tasks.errors.LiquidDefaultErrorHandler;
import com.telrorex.fluffyevents.EventsBus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import no.ralteria.akademika.ui.utils.CrashlyticsHelper;

public class App extends Application {

    private static App instance;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library setup, so get() already returns this instance while that setup
        // runs.
        instance = this;

        final String lang = getLang();
        fixLocale(this, lang);

        Context context = getApplicationContext();
        Preferences.init(context);
        EventsBus.init(context);
        CountryCodes.init(context);
        ConnectivityHelper.registerDefault(context);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(BuildConfig.IS_CRASHLYTICS_ENABLED);

        initGenerics(this, R.drawable.ic_notification);

        preloadImage(getString(R.string.friend_referral_image_url));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final String lang = getLang();
        fixLocale(this, lang);
    }

    private void initGenerics(final Context context, final int notificationIcon) {

        AppContext.init(context);

        final String userAgent = getUserAgent();

        LiquidServices.init(context, isInProduction(), isDebug())
                .setAppVersion(BuildConfig.VERSION_NAME)
                .setUserAgent(userAgent)
                .setPushesEnabled(true)
                .setNotificationIconId(notificationIcon)
                .setGlobalErrorHandler(new LiquidDefaultErrorHandler() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // Connection failures get only the default handling; every other exception
                        // is also sent to crash reporting.
                        if (!LiquidDefaultErrorHandler.isConnectionException(e)) {
                            CrashlyticsHelper.recordException(e);
                        }
                    }
                });
    }

    private String getUserAgent() {
        // For example, store name "S", model "M" and Android release "13" give "S/2.2.3 (M,
        // Android 13)".
        return getString(R.string.store_name) + "/" + BuildConfig.VERSION_NAME + " (" + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ")";
    }

    private boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    private boolean isInProduction() {
        // Always true, so LiquidServices starts in production mode for every build.
        return true;
    }

    private void preloadImage(String url) {
        Picasso.with(this)
                .load(url)
                .fetch();
    }

    /**
     * If lang is "nb" and the default language is "no", the first branch picks "nb"; if the
     * default is "en", the second branch does; if it is already "nb", nothing changes.
     */
    private void fixLocale(final Context context, final String lang) {

        final Locale loc = Locale.getDefault();
        Locale fixLoc = null;

        // Default locale may report the legacy "no" code for Norwegian Bokmål
        if ("nb".equals(lang) && "no".equals(loc.getLanguage())) {
            fixLoc = new Locale("nb");
        }

        // If locale is different we will update it also
        if (fixLoc == null && !lang.equals(loc.getLanguage())) {
            fixLoc = new Locale(lang);
        }

        if (fixLoc != null) {
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = fixLoc;
            res.updateConfiguration(conf, res.getDisplayMetrics());
            // Also updates the default locale, so the next call finds the languages equal and
            // skips the update.
            Locale.setDefault(fixLoc);
        }
    }

    public String getLang() {
        // Fixed value, so fixLocale always targets "nb".
        return "nb";
    }
}
