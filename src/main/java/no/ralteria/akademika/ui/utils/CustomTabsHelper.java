package no.ralteria.akademika.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.alexvasilkov.android.commons.utils.Intents;

public class CustomTabsHelper {

    private CustomTabsHelper() {}

    /**
     * Opens given URL either in modern Chrome Tabs in case if that's available or in standard
     * Chrome or other web browser as a fallback.
     */
    public static void openUrl(Activity activity, String url) {
        // A null activity and a null or empty URL are both rejected with NullPointerException
        // before any launch.
        if (activity == null || TextUtils.isEmpty(url)) throw new NullPointerException();

        try {
            CustomTabsIntent intent = new CustomTabsIntent.Builder()
                    // Make toolbar color match current institution style
                    .setToolbarColor(Branding.getColor(activity))
                    .build();
            intent.launchUrl(activity, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            fallback(activity, url);
        }
    }

    private static void fallback(Activity activity, String url) {
        Intents.get(activity).openWebBrowser(url);
    }

}
