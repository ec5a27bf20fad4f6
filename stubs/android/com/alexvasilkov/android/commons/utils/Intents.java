// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Builds and starts intents for external apps; nothing happens if no app can handle one. */
public class Intents {

    private final Context context;

    private Intents(Context context) {
        this.context = context;
    }

    public static Intents get(Context context) {
        return new Intents(context);
    }

    public void openWebBrowser(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void dial(String phone) {
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone))));
    }

    public SendSms sendSms() {
        return new SendSms();
    }

    public SendEmail sendEmail() {
        return new SendEmail();
    }

    private void start(Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("Intents", "No activity for " + intent);
        }
    }

    public class SendSms {
        private String phone = "";
        private String text;

        public SendSms phone(String phone) {
            this.phone = phone;
            return this;
        }

        public SendSms text(String text) {
            this.text = text;
            return this;
        }

        public void open() {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phone)));
            if (text != null) intent.putExtra("sms_body", text);
            start(intent);
        }
    }

    public class SendEmail {
        private String[] to;
        private String subject;

        public SendEmail toEmails(String... to) {
            this.to = to;
            return this;
        }

        public SendEmail subject(String subject) {
            this.subject = subject;
            return this;
        }

        public void open() {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            if (to != null) intent.putExtra(Intent.EXTRA_EMAIL, to);
            if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            start(intent);
        }
    }

}
