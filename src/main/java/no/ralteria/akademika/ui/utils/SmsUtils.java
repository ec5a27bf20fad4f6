/*
 * Builds and launches an intent for composing an SMS from a fragment. With a phone number it
 * targets that smsto: address and puts the body in the sms_body extra; without one it falls back
 * to a plain-text share. In both cases the intent is pinned to the default SMS app when the system
 * reports one. canSendSms lets callers check this ahead of time.
 */
package no.ralteria.akademika.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alexvasilkov.android.commons.utils.TelephonyHelper;

import no.ralteria.akademika.ext.ExtUsefulIntents;

public class SmsUtils {

    private SmsUtils() {
    }

    public static void send(Fragment fragment, String phoneNumber, @Nullable String smsBody,
                            @Nullable Integer requestCode) {
        Intent intent = getSendIntent(fragment.getActivity(), phoneNumber, smsBody);
        ExtUsefulIntents.startExternalActivity(fragment, intent, false, null, requestCode);
    }

    private static Intent getSendIntent(Context context, String phoneNumber, @Nullable String smsBody) {
        Intent intent;

        // A null or empty number means there is no recipient, so a generic text share replaces the
        // smsto: URI.
        if (TextUtils.isEmpty(phoneNumber)) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (smsBody != null) {
                intent.putExtra(Intent.EXTRA_TEXT, smsBody);
            }
        } else {
            // The number is URI-encoded so characters such as + or spaces survive inside the
            // smsto: URI.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phoneNumber)));
            if (smsBody != null) {
                intent.putExtra("sms_body", smsBody);
            }
        }

        // Try to open default SMS package
        String packageName = Telephony.Sms.getDefaultSmsPackage(context);
        // With no default SMS app, the intent stays unpinned and any matching app may handle it.
        if (packageName != null) intent.setPackage(packageName);

        return intent;
    }

    /**
     * Requires both call capability as reported by TelephonyHelper and a default SMS app.
     */
    public static boolean canSendSms(Context context) {
        return TelephonyHelper.canPerformCall(context) && Telephony.Sms.getDefaultSmsPackage(context) != null;
    }

}
