package no.ralteria.akademika.ext;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

public final class ExtUsefulIntents {

    public static void pickPhoneNumber(Fragment fragment, int requestCode) {
        // The type set next replaces the data URI's type, so the picker lists phone entries rather
        // than contacts.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startExternalActivity(fragment, intent, false, null, requestCode);
    }

    // Starts external activity, falling back to a chooser if no activity was found
    public static void startExternalActivity(Fragment fragment, Intent intent, boolean forceChooser,
                                             CharSequence chooserTitle, Integer requestCode) {

        // Keeps the external activity from remaining in this app's task after the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        try {
            // Trying to start external activity
            startActivity(fragment, forceChooser ? Intent.createChooser(intent, chooserTitle) : intent, requestCode);

        } catch (ActivityNotFoundException e) {
            // Falling back to chooser activity, if there is any
            try {
                // Reached also when the chooser was forced; the same chooser is then tried a
                // second time.
                startActivity(fragment, Intent.createChooser(intent, chooserTitle), requestCode);
            } catch (ActivityNotFoundException e1) {
                // No activities available, not starting anything
                e1.printStackTrace();
            }
        }

    }

    /**
     * A null request code starts without expecting a result; any value, including zero, asks for a
     * result.
     */
    private static void startActivity(Fragment f, Intent intent, Integer requestCode) {
        if (requestCode == null) {
            f.startActivity(intent);
        } else {
            f.startActivityForResult(intent, requestCode);
        }
    }

    private ExtUsefulIntents() {
        // No instance
    }

}
