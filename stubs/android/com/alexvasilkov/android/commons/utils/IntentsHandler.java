// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class IntentsHandler {

    public static class ContactInfo {
        public final String phone;

        ContactInfo(String phone) {
            this.phone = phone;
        }
    }

    /** Reads the phone number of the contact entry picked from ContactsContract, or null. */
    public static ContactInfo onPickPhoneResult(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        String[] columns = {ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? new ContactInfo(cursor.getString(0)) : null;
        }
    }

}
