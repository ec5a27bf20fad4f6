/*
 * Shows a single consent, chosen by the name passed in the start intent, and toggles its approval.
 * Once the views exist, onPostCreate loads the consents, and onConsentsLoaded picks the master
 * consent when its name matches, otherwise the optional consent of that name, then redraws. A
 * button click sends the opposite approval state. On success a revocation reloads the consents and
 * redraws, while an approval ends the screen with RESULT_OK. The single task field holds the
 * latest request, and its listener is cleared in onDestroy.
 */
package no.ralteria.akademika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidConsent;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnUpdateConsentListener;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.utils.DecorUtils;
import no.ralteria.akademika.ui.utils.HtmlUtils;

/**
 * Shows one consent, found by name, and lets the user approve or revoke it. Approving finishes
 * with RESULT_OK.
 */
public class ConsentDetailsActivity extends BaseActivity implements View.OnClickListener,
        OnGetConsentsListener, OnUpdateConsentListener {

    /**
     * Intent key for the consent name; onConsentsLoaded reads it back to choose which consent to
     * show.
     */
    private static final String EXTRA_CONSENT_NAME = "consent_name";

    /**
     * Starts without a result, for callers that don't need to know whether the consent was
     * approved.
     */
    public static void start(Context context, String consentName) {
        context.startActivity(new Intent(context, ConsentDetailsActivity.class)
                .putExtra(EXTRA_CONSENT_NAME, consentName));
    }

    /**
     * Starts for a result: the caller gets RESULT_OK for this requestCode only after an approval
     * succeeds.
     */
    public static void start(Activity activity, String consentName, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ConsentDetailsActivity.class)
                .putExtra(EXTRA_CONSENT_NAME, consentName), requestCode);
    }

    private ViewHolder views;

    /**
     * Null until the consents arrive, or when no consent has the requested name; updateUi then
     * shows empty texts and hides the button.
     */
    @Nullable private LiquidConsent consent;
    /**
     * Latest request started here; each new request replaces it, so only the most recent one is
     * detached in onDestroy.
     */
    @Nullable private LiquidTask<?> task;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_consent_details);
        views = new ViewHolder(this);

        setSupportActionBar(views.toolbar);
        getSupportActionBarNonNull().setDisplayHomeAsUpEnabled(true);
        getSupportActionBarNonNull().setTitle(null);
        DecorUtils.paddingForStatusBar(views.toolbar, true);

        views.button.setOnClickListener(this);
        // First drawn with no consent, so the texts stay empty and the button hidden until the
        // load finishes.
        updateUi();
    }

    @Override
    protected void onPostCreate(Bundle savedState) {
        super.onPostCreate(savedState);
        // Runs after onCreate, so the progress, text and button views that the callbacks update
        // already exist.
        task = LiquidServices.getConsents(false).setListener(this);
        task.exec();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps a late answer from reaching this destroyed activity's
        // views.
        if (task != null) task.setListener(null);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a consent has been loaded.
        if (consent != null) {
            // Sends the opposite of the current state: an approved consent is revoked, an
            // unapproved one is approved.
            task = LiquidServices.updateConsent(consent.getId(), !consent.isConsentApproved())
                    .setListener(this);
            task.exec();
        }
    }

    @Override
    public void onConsentsLoading(boolean loading) {
        views.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConsentsLoaded(LiquidConsents consents) {
        String name = getIntent().getStringExtra(EXTRA_CONSENT_NAME);
        LiquidConsent master = consents.getMasterConsent();
        // The master consent wins when its name matches; otherwise the optional consent of that
        // name is looked up, which may give null.
        consent = master != null && name.equals(master.getName())
                ? master : consents.getOptionalConsent(name);
        updateUi();
    }

    @Override
    public void onUpdateConsentLoading(int consentId, boolean loading) {
        // Disabling the button while the update runs keeps a second click from sending another
        // request.
        views.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        views.button.setEnabled(!loading);
    }

    @Override
    public void onUpdateConsentLoaded(int consentId) {
        if (consent.isConsentApproved()) {
            // Revoked: the stored consents are updated, so they are read again
            task = LiquidServices.getConsents(false).setListener(this);
            task.exec();
        } else {
            // Only the approval path ends the screen, so a caller that used the requestCode
            // overload learns of approvals alone.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void updateUi() {
        views.title.setText(consent == null ? null : consent.getTitle());
        views.text.setText(consent == null || consent.getText() == null ? null
                : HtmlUtils.fromHtml(consent.getText()));
        views.status.setText(consent == null ? null : getString(consent.isConsentApproved()
                ? R.string.text_consent_approved : R.string.text_consent_not_approved));
        // The mandatory (master) consent can be approved here but not revoked
        views.button.setVisibility(consent == null
                || consent.isConsentApproved() && consent.isMandatory() ? View.GONE : View.VISIBLE);
        // Example: an approved optional consent gets a visible Revoke button, an unapproved master
        // consent gets Approve, and an approved master consent hides the button; with no consent
        // the label falls back to Approve.
        views.button.setText(consent != null && consent.isConsentApproved()
                ? R.string.consent_revoke : R.string.consent_approve);
    }

    /**
     * Finds the layout's views once so the handlers never search the view tree again.
     */
    private static class ViewHolder {
        final Toolbar toolbar;
        final View progress;
        final TextView title;
        final TextView status;
        final TextView text;
        final Button button;

        ViewHolder(Activity activity) {
            toolbar = Views.find(activity, R.id.toolbar);
            progress = Views.find(activity, R.id.toolbar_progress);
            title = Views.find(activity, R.id.consent_title);
            status = Views.find(activity, R.id.consent_status);
            text = Views.find(activity, R.id.consent_text);
            button = Views.find(activity, R.id.consent_button);
        }
    }

}
