/*
 * Menu screen with a single contact row that opens an email composer. The mail goes to the
 * feedback address from resources, with a subject built from app and device details. The toolbar
 * is set up through initToolbar, and the row gets the brand background from Branding.
 */
package no.ralteria.akademika.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alexvasilkov.android.commons.utils.Intents;
import com.alexvasilkov.android.commons.utils.Views;

import no.ralteria.akademika.BuildConfig;
import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.utils.Branding;

public class ContactUsFragment extends MenuFragment implements View.OnClickListener {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

    initToolbar(Views.find(view, R.id.toolbar));

    final View clickableView = Views.find(view, R.id.contacts_contact);
    clickableView.setOnClickListener(this);

    Branding.create(this).background(clickableView);

    return view;
  }

  @Override
  public void onClick(View view) {
    // Only the contact row is given this listener, so this id check is the sole branch.
    if (view.getId() == R.id.contacts_contact) {
      // Subject is built from the store name, the version name, device model and Android release.
      String subject = getString(R.string.contacts_feedback_subject,
          getString(R.string.store_name), BuildConfig.VERSION_NAME, Build.MODEL,
          Build.VERSION.RELEASE);

      // Intents builds and opens the email intent with recipient and subject only; no body text is
      // set.
      Intents.get(requireContext())
          .sendEmail()
          .toEmails(getString(R.string.contacts_feedback_email))
          .subject(subject)
          .open();
    }
  }

}
