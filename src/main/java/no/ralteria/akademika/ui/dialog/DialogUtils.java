/*
 * Static helpers that build and show AlertDialogs for plain messages and for OK/Cancel
 * confirmations, taking text either as strings or as resource ids. The resource-id overloads
 * resolve their text through the context and delegate to the string versions. Every path first
 * checks canShowDialog, so nothing is shown over an Activity that is finishing.
 */
package no.ralteria.akademika.ui.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import no.ralteria.akademika.R;

public class DialogUtils {

  private DialogUtils() {}

  public static void showAlert(Context context, String text) {
    showAlert(context, text, null);
  }

  public static void showAlert(Context context, @StringRes int textResId) {
    showAlert(context, context.getString(textResId), null);
  }

  public static void showAlert(Context context, String text, final Runnable completeCallback) {
    if (!canShowDialog(context)) {
      return;
    }

    // With no callback the OK button gets a null listener, so tapping it only closes the dialog.
    new AlertDialog.Builder(context)
        .setMessage(text)
        .setPositiveButton(R.string.button_ok,
            completeCallback == null ? null
                : (dialog, which) -> completeCallback.run())
        .show();
  }

  public static void showConfirmation(Context context, String title, String text,
      final Runnable completeCallback) {
    if (!canShowDialog(context)) {
      return;
    }

    // Cancel has no listener and only closes the dialog; completeCallback is called without a null
    // check on OK, so callers must pass a non-null one.
    new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(text)
        .setPositiveButton(R.string.button_ok, (dialog, which) -> completeCallback.run())
        .setNegativeButton(R.string.button_cancel, null)
        .show();
  }


  public static void showConfirmation(Context context, @StringRes int titleResId,
      @StringRes int textResId, final Runnable completeCallback) {
    showConfirmation(context, context.getString(titleResId), context.getString(textResId),
        completeCallback);
  }

  /**
   * Contexts that are not Activities always pass; an Activity passes only while it is not
   * finishing.
   */
  private static boolean canShowDialog(Context context) {
    return !(context instanceof Activity) || !((Activity) context).isFinishing();
  }

}
