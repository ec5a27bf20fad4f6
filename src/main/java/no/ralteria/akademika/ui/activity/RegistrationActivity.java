/*
 * Runs the two-step sign-up and chooses the step on screen from
 * RegistrationPreferences.isFirstStepPassed, which every updateUi reads. On resume the consents
 * are requested until the master consent is known; their arrival enables the consent checkbox, and
 * checking it enables Send code. sendCode saves the phone and consent id, then asks the server for
 * a PIN; a SENT or ON_ITS_WAY answer marks step one passed and switches to the PIN form. register
 * sends the PIN with the saved phone and consent id, and success clears the saved registration and
 * opens the app. While either request runs, isLoading drops clicks and disables the controls.
 */
package no.ralteria.akademika.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alexvasilkov.android.commons.utils.KeyboardHelper;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.countrycodes.CountryCodesValidation;
import com.renteto.countrycodes.domain.PhoneNumberHolder;
import com.renteto.countrycodes.widgets.CountryCodesWidget;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidConsent;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.domain.RegistrationSmsStatus;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnRegistrationFirstStepListener;
import com.renteto.liquid.tasks.listeners.OnRegistrationSecondStepListener;

import no.ralteria.akademika.App;
import no.ralteria.akademika.R;
import no.ralteria.akademika.logic.prefs.RegistrationPreferences;
import no.ralteria.akademika.ui.AppNavigation;
import no.ralteria.akademika.ui.dialog.DialogUtils;
import no.ralteria.akademika.ui.utils.HtmlUtils;

/**
 * Registers the user in two steps: the phone number and the master consent (the server sends a
 * PIN by SMS), then the PIN. Passing step one is kept in RegistrationPreferences, so a restarted
 * app comes back to the PIN.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener,
        OnGetConsentsListener, OnRegistrationFirstStepListener, OnRegistrationSecondStepListener {

    private ViewHolder views;
    private CountryCodesWidget countryCodesWidget;

    /**
     * Set from the consents answer; sendCode does nothing without it.
     */
    @Nullable private LiquidConsent masterConsent;
    /**
     * Non-null only while a consents request runs; onConsentsLoading clears it, which lets
     * onResume try again.
     */
    @Nullable private LiquidTask<?> consentsTask;
    /**
     * Holds whichever registration step was sent last; both steps share it, and isLoading keeps
     * them from overlapping.
     */
    @Nullable private LiquidTask<?> registrationTask;
    /**
     * True while a registration step runs; set only through showProgress.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_registration);
        views = new ViewHolder(this);

        countryCodesWidget = new CountryCodesWidget(
                App.get().getLang(), views.phoneCode, views.phone, null, views.root);
        countryCodesWidget.setHeight(getResources()
                .getDimensionPixelSize(R.dimen.country_code_popup_window_height));
        // A phone saved by an earlier step one is filled in again, so a restarted app still knows
        // it.
        PhoneNumberHolder phone = RegistrationPreferences.getPhoneNumber();
        if (phone != null) {
            countryCodesWidget.setPhoneNumber(phone);
        }

        // Disabled until the master consent arrives, so it cannot be checked before there is text
        // to accept.
        views.consent.setEnabled(false);
        // Every check change recomputes whether Send code is enabled.
        views.consent.setOnCheckedChangeListener((button, checked) -> updateUi());
        views.sendCode.setOnClickListener(this);
        views.register.setOnClickListener(this);
        views.changePhone.setOnClickListener(this);
        // Any editor action in the PIN field acts as a Register click, loading check included.
        views.pin.setOnEditorActionListener((v, actionId, event) -> {
            onClick(views.register);
            return true;
        });

        updateUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consents are loaded again after a failure, when the user comes back
        if (masterConsent == null && consentsTask == null) {
            consentsTask = LiquidServices.getConsents(false).setListener(this);
            consentsTask.exec();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (consentsTask != null) consentsTask.setListener(null);
        if (registrationTask != null) registrationTask.setListener(null);
    }

    @Override
    public void onBackPressed() {
        if (countryCodesWidget.isShowing()) {
            countryCodesWidget.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even when the click is then dropped because a request runs.
        KeyboardHelper.hideSoftKeyboard(this);
        if (isLoading) {
            return;
        }

        if (v == views.sendCode) {
            sendCode();
        } else if (v == views.register) {
            register();
        } else if (v == views.changePhone) {
            // Only the flag is reset; the saved phone and consent id stay until the next send
            // overwrites them.
            RegistrationPreferences.setFirstStepPassed(false);
            views.pin.setText(null);
            views.smsStatus.setText(null);
            updateUi();
        }
    }

    private void sendCode() {
        PhoneNumberHolder phone = countryCodesWidget.getPhoneNumber();
        // An invalid number is reported by the validation itself (country codes error event)
        if (phone == null || masterConsent == null || !views.consent.isChecked()
                || !CountryCodesValidation.checkPhone(phone.phoneNumberFull)) {
            // Returns silently when the consent is not loaded or not checked, or the phone is
            // missing or fails validation.
            return;
        }

        // Saved before the request so that step two, even after a restart, has the phone and
        // consent id to send.
        RegistrationPreferences.savePhone(phone);
        RegistrationPreferences.saveConsentId(masterConsent.getId());

        registrationTask = LiquidServices.registerFirstStep(phone.phoneNumberFull).setListener(this);
        registrationTask.exec();
    }

    private void register() {
        // Surrounding spaces are trimmed, so a blank PIN sends nothing.
        String pin = views.pin.getText().toString().trim();
        if (pin.isEmpty()) {
            return;
        }

        PhoneNumberHolder phone = RegistrationPreferences.getPhoneNumber();
        LiquidUserInfo user = new LiquidUserInfo();
        // Only the phone is set on the user sent with the PIN; it is null if no phone was saved.
        user.setPhone(phone == null ? null : phone.phoneNumberFull);

        // A wrong PIN comes back as an error event, shown as an alert by BaseActivity
        registrationTask = LiquidServices.registerSecondStep(pin, user,
                RegistrationPreferences.getConsentId()).setListener(this);
        registrationTask.exec();
    }

    @Override
    public void onConsentsLoading(boolean loading) {
        // Cleared when loading ends, whether it succeeded or failed, so the next onResume retries
        // while masterConsent is still null.
        if (!loading) {
            consentsTask = null;
        }
    }

    @Override
    public void onConsentsLoaded(LiquidConsents consents) {
        masterConsent = consents.getMasterConsent();
        views.consent.setEnabled(true);
        views.consent.setText(getString(R.string.registration_consent_accept,
                masterConsent.getTitle()));
        views.consentText.setText(masterConsent.getText() == null ? null
                : HtmlUtils.fromHtml(masterConsent.getText()));
    }

    @Override
    public void onRegistrationFirstStepLoading(boolean loading) {
        showProgress(loading);
    }

    @Override
    public void onRegistrationFirstStepLoaded(RegistrationSmsStatus status) {
        if (status == RegistrationSmsStatus.UNKNOWN) {
            // UNKNOWN keeps the user on step one with an alert, and the step flag is left unset.
            DialogUtils.showAlert(this, status.messageId);
        } else {
            // The SMS is sent or already on its way, so the PIN can be entered
            views.smsStatus.setText(status.messageId);
            RegistrationPreferences.setFirstStepPassed(true);
            updateUi();
        }
    }

    @Override
    public void onRegistrationSecondStepLoading(boolean loading) {
        showProgress(loading);
    }

    @Override
    public void onRegistrationSecondStepLoaded(LiquidUserInfo user) {
        // The saved registration is cleared before openApp picks the next screen.
        RegistrationPreferences.clearAll();
        AppNavigation.openApp(this);
        finish();
    }

    private void showProgress(boolean loading) {
        // The flag gates onClick, so clicks made during a request are dropped.
        isLoading = loading;
        countryCodesWidget.setEnabled(!loading);
        updateUi();
    }

    private void updateUi() {
        // Read from preferences on each call, so the step shown follows the flag even after a
        // restart.
        boolean isSecondStep = RegistrationPreferences.isFirstStepPassed();
        views.stepOne.setVisibility(isSecondStep ? View.GONE : View.VISIBLE);
        views.stepTwo.setVisibility(isSecondStep ? View.VISIBLE : View.GONE);
        // Send code needs no running request and a checked consent; Register needs only no running
        // request, since register itself rejects a blank PIN.
        views.sendCode.setEnabled(!isLoading && views.consent.isChecked());
        views.register.setEnabled(!isLoading);
        views.progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private static class ViewHolder {
        final View root;
        final View progress;

        final View stepOne;
        final TextView phoneCode;
        final EditText phone;
        final CheckBox consent;
        final TextView consentText;
        final Button sendCode;

        final View stepTwo;
        final TextView smsStatus;
        final EditText pin;
        final Button register;
        final View changePhone;

        ViewHolder(Activity activity) {
            root = Views.find(activity, R.id.view_group_root);
            progress = Views.find(activity, R.id.registration_progress);

            stepOne = Views.find(activity, R.id.registration_step_one);
            phoneCode = Views.find(activity, R.id.registration_country_code);
            phone = Views.find(activity, R.id.registration_phone);
            consent = Views.find(activity, R.id.registration_consent);
            consentText = Views.find(activity, R.id.registration_consent_text);
            sendCode = Views.find(activity, R.id.registration_send_code);

            stepTwo = Views.find(activity, R.id.registration_step_two);
            smsStatus = Views.find(activity, R.id.registration_sms_status);
            pin = Views.find(activity, R.id.registration_pin);
            register = Views.find(activity, R.id.registration_register);
            changePhone = Views.find(activity, R.id.registration_change_phone);
        }
    }

}
