/*
 * Shared base for the app's activities that wires lifecycle bookkeeping, custom fonts, toolbar
 * branding and an offline bar, and reacts to app-wide events. Each instance registers on the event
 * bus under its class name in onPostCreate and unregisters in onDestroy, and onEvent routes
 * logout, error, reset-user and consent events. Logout goes through logoutUser, which clears user
 * settings and sends a sticky logout event; the task-root activity answers it by opening
 * registration, and the other activities simply finish. A consent-not-accepted event starts one
 * consents reload, whose result opens the terms notice or logs the user out.
 */
package no.ralteria.akademika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alexvasilkov.android.commons.state.InstanceStateManager;
import com.alexvasilkov.android.commons.texts.Fonts;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.errors.LiquidDefaultErrorHandler;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnLogoutListener;
import com.telrorex.fluffyevents.EventsBus;
import com.telrorex.fluffyevents.EventsListener;

import java.util.Objects;

import no.ralteria.akademika.R;
import no.ralteria.akademika.logic.prefs.AppPreferences;
import no.ralteria.akademika.ui.dialog.DialogUtils;
import no.ralteria.akademika.ui.utils.ActivityState;
import no.ralteria.akademika.ui.utils.Branding;
import no.ralteria.akademika.ui.utils.OfflineBarHelper;

/**
 * Base class for the application's activities
 */
public abstract class BaseActivity extends AppCompatActivity
        implements EventsListener {

    /**
     * Main-looper handler for subclasses; onDestroy drops its pending callbacks so none of them
     * run against a destroyed activity.
     */
    protected final Handler uiHandler = new Handler(Looper.getMainLooper());

    private int eventsBusRegId;
    /**
     * Captured once in onPostCreate, so onEvent uses the value from when the activity was created.
     */
    private boolean isTaskRoot;

    private OfflineBarHelper offlineHelper;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ActivityState.onCreate(this, savedState);
        // Restores fields marked for instance state, including those in subclasses, before
        // subclass onCreate bodies run, because subclasses call super first.
        InstanceStateManager.restoreInstanceState(this, savedState);
    }

    @Override
    protected void onPostCreate(Bundle savedState) {
        super.onPostCreate(savedState);
        eventsBusRegId = EventsBus.register(getEventReceiverId(), this);
        isTaskRoot = isTaskRoot();

        // The offline bar attaches to the content root, so it is created only after the subclass
        // has set its content view in onCreate; onResume and onPause depend on it being non-null,
        // which holds because onPostCreate runs before onResume.
        offlineHelper = new OfflineBarHelper(this, findViewById(android.R.id.content));
    }

    @Override
    protected void onResume() {
        super.onResume();
        offlineHelper.onResume();
        ActivityState.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        offlineHelper.onPause();
        ActivityState.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityState.onDestroy(this);
        EventsBus.unregister(eventsBusRegId);
        // Detaching the listener and error handler keeps a late consents result from opening
        // screens or logging out on behalf of a destroyed activity.
        if (consentsTask != null) {
            consentsTask.setListener(null);
            consentsTask.setErrorHandler(null);
            consentsTask = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityState.onSaveInstanceState(this, outState);
        InstanceStateManager.saveInstanceState(this, outState);
    }

    /**
     * Each setContentView overload reapplies the custom fonts to the new view tree.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        Fonts.apply(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Fonts.apply(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        Fonts.apply(this);
    }

    @Override
    public void onEvent(int type, Bundle args, boolean sticky) {
        if (type == R.id.event_logout) {
            // Only the task root turns logout into a jump to registration; the other activities
            // finish, so the stack unwinds down to the root, which then handles the event.
            if (isTaskRoot) {
                finalizeLogout();
            }
            else {
                finish();
            }
        }
        else if (type == R.id.event_liquid_error) {
            handleErrorMessage(args, R.string.param_liquid_error_message);
        }
        else if (type == R.id.event_country_codes_error) {
            handleErrorMessage(args, R.string.param_country_codes_error_message);
        }
        else if (type == R.id.event_liquid_reset_user) {
            //noinspection ConstantConditions
            if (ActivityState.isOnTop(this)) {
                // A null message skips the dialog and logs out at once, as onResetUser shows.
                onResetUser(args.getString(getString(R.string.param_liquid_error_message)));
            }
        }
        else if (type == R.id.event_liquid_consent_not_accepted) {
            // Reload consents and either show the terms notice or log the user out
            if (ActivityState.isOnTop(this)) {
                checkConsent();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Branding is applied here, so every subclass toolbar and the status bar get the brand
        // colors without extra calls.
        Branding.create(this).background(toolbar).status(getWindow());
    }

    @NonNull
    public ActionBar getSupportActionBarNonNull() {
        ActionBar ab = getSupportActionBar();
        // Fails fast with a message if called before setSupportActionBar has installed a toolbar.
        return Objects.requireNonNull(ab, "Action bar was not initialized");
    }

    void showLogoutDialog() {
        DialogUtils.showConfirmation(this, R.string.logout_dialog_title,
                R.string.logout_dialog_message, this::logoutUser);
    }

    private void finalizeLogout() {
        // The logout was sent as sticky, so it is removed here, before registration starts.
        EventsBus.removeSticky(R.id.event_logout);
        startActivity(new Intent(this, RegistrationActivity.class));
        finish();
    }

    private String getEventReceiverId() {
        // Each top-level activity has its own unique name
        return getClass().getName();
    }

    private void handleErrorMessage(@NonNull Bundle args, int extra) {
        if (ActivityState.isOnTop(this)) DialogUtils.showAlert(this, args.getString(getString(extra)));
    }

    // Liquid consent

    private LiquidTask<?> consentsTask;

    private void checkConsent() {
        // While a reload is in flight, repeated consent events are ignored; the field is cleared
        // on load, on error and in onDestroy, which lets a later event retry.
        if (consentsTask != null) return;

        consentsTask = LiquidServices.getConsents(true)
                .setListener(new OnGetConsentsListener() {
                    @Override
                    public void onConsentsLoading(boolean isLoading) { }

                    @Override
                    public void onConsentsLoaded(@NonNull LiquidConsents consents) {
                        // An unapproved master consent leads to the terms notice; otherwise the
                        // master consent is approved although a refusal was reported, and the user
                        // is logged out.
                        if (!consents.isMasterConsentApproved()) {
                            openTermsUpdateNotice();
                        }
                        else {
                            logoutUser();
                        }
                        consentsTask = null;
                    }
                })
                .setErrorHandler(new LiquidDefaultErrorHandler() {
                    @Override
                    public void onError(Exception error) {
                        // Default error handling runs first, then the field is cleared so the next
                        // consent event can start a new reload.
                        super.onError(error);
                        consentsTask = null;
                    }
                });
        consentsTask.exec();
    }

    private void onResetUser(String errorMessage) {
        if (errorMessage == null) {
            logoutUser();
        }
        else {
            DialogUtils.showAlert(this, errorMessage, this::logoutUser);
        }
    }

    private void logoutUser() {
        LiquidTask<?> task = LiquidServices.logoutUser()
                .setListener(new OnLogoutListener() {
                    @Override
                    public void onLogoutLoading(boolean loading) {
                    }
                    @Override
                    public void onLogoutLoaded() {
                        // Local user settings are cleared before the logout event goes out, so the
                        // activities reacting to it already see a cleared state.
                        AppPreferences.clearUserSettings();
                        EventsBus.sendSticky(R.id.event_logout);
                    }
                });
        task.exec();
    }

    private void openTermsUpdateNotice() {
        startActivity(new Intent(this, TermsUpdateNoticeActivity.class));
        // finishAffinity closes this activity and the ones below it in the task, so going back
        // from the terms notice cannot return to the old stack.
        finishAffinity();
    }

}
