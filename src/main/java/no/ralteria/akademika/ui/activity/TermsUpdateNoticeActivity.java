/*
 * Loads the consents when the screen is created, shows the master consent's title and HTML text,
 * and only then enables the accept button. Accepting sends an update that approves the master
 * consent by its id; when that update reports loaded, the app opens and this screen finishes.
 * Declining shows the logout dialog instead. Both requests call back into this activity through
 * the single task field, and onDestroy clears that task's listener.
 */
package no.ralteria.akademika.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidConsent;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnUpdateConsentListener;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.AppNavigation;
import no.ralteria.akademika.ui.utils.HtmlUtils;

/**
 * Tells the user that the terms (the master consent) changed: accepting approves them and goes on
 * into the app, declining offers to log out.
 */
public class TermsUpdateNoticeActivity extends BaseActivity implements View.OnClickListener,
        OnGetConsentsListener, OnUpdateConsentListener {

    private ViewHolder views;

    @Nullable private LiquidConsent masterConsent;
    @Nullable private LiquidTask<?> task;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_terms_update_notice);
        views = new ViewHolder(this);

        views.accept.setOnClickListener(this);
        views.decline.setOnClickListener(this);
        // Stays disabled until onConsentsLoaded has set masterConsent, so an early tap cannot try
        // to send an update without a consent id.
        views.accept.setEnabled(false);
    }

    @Override
    protected void onPostCreate(Bundle savedState) {
        super.onPostCreate(savedState);
        // Started in onPostCreate, after onCreate has built the views that the listener callbacks
        // write to.
        task = LiquidServices.getConsents(false).setListener(this);
        task.exec();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps a request still in flight from calling back into the
        // destroyed activity and its views.
        if (task != null) task.setListener(null);
    }

    @Override
    public void onClick(View v) {
        // The null check covers a tap before the consents have loaded. The task field is replaced
        // here, so onDestroy only detaches the latest request.
        if (v == views.accept && masterConsent != null) {
            task = LiquidServices.updateConsent(masterConsent.getId(), true).setListener(this);
            task.exec();
        } else if (v == views.decline) {
            showLogoutDialog();
        }
    }

    @Override
    public void onConsentsLoading(boolean loading) {
        views.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConsentsLoaded(LiquidConsents consents) {
        masterConsent = consents.getMasterConsent();
        views.title.setText(masterConsent.getTitle());
        views.text.setText(masterConsent.getText() == null ? null
                : HtmlUtils.fromHtml(masterConsent.getText()));
        views.accept.setEnabled(true);
    }

    @Override
    public void onUpdateConsentLoading(int consentId, boolean loading) {
        views.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Disabling accept while the update runs keeps a second tap from sending another update.
        views.accept.setEnabled(!loading);
    }

    @Override
    public void onUpdateConsentLoaded(int consentId) {
        AppNavigation.openApp(this);
        finish();
    }

    private static class ViewHolder {
        final TextView title;
        final TextView text;
        final View accept;
        final View decline;
        final View progress;

        ViewHolder(Activity activity) {
            title = Views.find(activity, R.id.terms_title);
            text = Views.find(activity, R.id.terms_text);
            accept = Views.find(activity, R.id.terms_accept);
            decline = Views.find(activity, R.id.terms_decline);
            progress = Views.find(activity, R.id.terms_progress);
        }
    }

}
