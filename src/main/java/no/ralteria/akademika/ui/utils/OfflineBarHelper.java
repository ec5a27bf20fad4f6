/*
 * Shows an indefinite snackbar while the device is offline, unless the user has dismissed it since
 * a connection was last seen. The host calls onResume and onPause to register and unregister for
 * connectivity changes. Every check or change goes through show, which creates or drops the single
 * snackbar held in snackBar. Show also resets the stored dismissal whenever the device is online.
 */
package no.ralteria.akademika.ui.utils;

import android.content.Context;
import android.view.View;

import com.alexvasilkov.android.commons.utils.ConnectivityHelper;
import com.google.android.material.snackbar.Snackbar;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ext.ExtConnectivityHelper;
import no.ralteria.akademika.logic.prefs.AppPreferences;

public class OfflineBarHelper implements ConnectivityHelper.ConnectivityListener {

    private final Context context;
    private final View root;
    private Snackbar snackBar;

    public OfflineBarHelper(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    /**
     * Checks the current state before registering, so the bar matches connectivity at resume even
     * if no change event arrives.
     */
    public void onResume() {
        show(ConnectivityHelper.isConnected());
        ExtConnectivityHelper.register(context, this);
    }

    public void onPause() {
        ExtConnectivityHelper.unregister(context, this);
    }

    @Override
    public void onConnectionEstablished() {
        show(true);
    }

    @Override
    public void onConnectionLost() {
        show(false);
    }

    private void show(boolean isOnline) {
        // The bar is wanted only when offline and not dismissed by the user.
        boolean isShown = !isOnline && !AppPreferences.isOfflineBarDismissed();

        if (isShown && snackBar == null) {
            snackBar = Snackbar.make(root, R.string.text_offline_bar, Snackbar.LENGTH_INDEFINITE);
            // Tapping OK stores the dismissal, so later offline reports keep the bar hidden until
            // the device is online again.
            snackBar.setAction(R.string.button_ok, (View v) -> {
                AppPreferences.setOfflineBarDismissed(true);
                if (snackBar != null) {
                    snackBar.dismiss();
                    snackBar = null;
                }
            });
            DecorUtils.paddingForNavBar(snackBar.getView());
            snackBar.show();
        }

        if (!isShown && snackBar != null) {
            snackBar.dismiss();
            snackBar = null;
        }

        // Coming back online clears the dismissal, so the next loss of connection shows the bar
        // again.
        if (isOnline) {
            AppPreferences.setOfflineBarDismissed(false);
        }
    }

}
