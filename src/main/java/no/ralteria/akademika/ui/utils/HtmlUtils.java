/*
 * Converts an HTML string to styled text, using the flag-taking Html.fromHtml on Android N and
 * later and the one-argument call on older versions.
 */
package no.ralteria.akademika.ui.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

    private HtmlUtils() {}

    public static Spanned fromHtml(String html) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) :
                Html.fromHtml(html);
    }

}
