/*
 * Lets a signed-in user join the customer club by submitting an email. After creation it prefills
 * the email from the Liquid user info and loads consents asynchronously. The loaded email consent
 * decides what a join tap does: it either updates the user at once, or first opens the consent
 * screen and keeps the email in pendingUserEmail until that screen returns OK. Callbacks from the
 * user update task drive the progress state and, on success, open the club welcome screen.
 * Onboarding mode, set by the start intent, makes back and cancel open the main app instead of
 * just closing.
 */
package no.ralteria.akademika.ui.activity.customerclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alexvasilkov.android.commons.state.InstanceState;
import com.alexvasilkov.android.commons.utils.KeyboardHelper;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidConsent;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnUpdateUserListener;

import no.ralteria.akademika.R;
import no.ralteria.akademika.logic.StringUtils;
import no.ralteria.akademika.logic.prefs.AppPreferences;
import no.ralteria.akademika.ui.AppNavigation;
import no.ralteria.akademika.ui.activity.BaseActivity;
import no.ralteria.akademika.ui.activity.ConsentDetailsActivity;
import no.ralteria.akademika.ui.utils.DecorUtils;
import no.ralteria.akademika.ui.utils.DefaultTextWatcher;
import no.ralteria.akademika.ui.utils.ValidationUtils;

public final class CustomerClubJoinActivity extends BaseActivity implements View.OnClickListener,
    OnGetConsentsListener, OnUpdateUserListener {

  /**
   * Ties the consent screen's result back to this screen in onActivityResult.
   */
  private static final int REQUEST_CODE_EMAIL_CONSENT = 101;
  private static final String EXTRA_ONBOARDING_MODE = "onboarding_mode";

  private ViewHolder views;

  private boolean isOnboardingMode;

  /**
   * Both task references are kept so that onDestroy can detach this activity as their listener.
   */
  @Nullable private LiquidTask<?> getConsentsTask;
  @Nullable private LiquidTask<?> updateUserTask;

  /**
   * Stays null until consents load; while it is null, a join tap with a valid email does nothing.
   */
  @Nullable private LiquidConsent emailConsent;

  /**
   * Kept across activity recreation so the email is still there when the consent screen returns.
   */
  @InstanceState
  @Nullable private String pendingUserEmail;

  public static Intent getStartIntentForOnboarding(Activity context) {
    Intent intent = new Intent(context, CustomerClubJoinActivity.class);
    intent.putExtra(EXTRA_ONBOARDING_MODE, true);
    return intent;
  }

  public static Intent getStartIntent(Activity context) {
    return new Intent(context, CustomerClubJoinActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_club_join);

    isOnboardingMode = getIntent().getBooleanExtra(EXTRA_ONBOARDING_MODE, false);

    views = new ViewHolder(this);
    initViews();
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    LiquidUserInfo user = LiquidServices.getUserInfo();

    if (user != null) {
      views.emailEditText.setText(user.getEmail());
    }

    // Runs on each post-create; the result is used only to pick out the email consent in
    // onConsentsLoaded.
    getConsentsTask = LiquidServices.getConsents(false)
        .setListener(this);
    getConsentsTask.exec();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result submits the pending email; any other result leaves it stored, and the next
    // join tap overwrites it.
    if (requestCode == REQUEST_CODE_EMAIL_CONSENT && resultCode == RESULT_OK) {
      updateUserEmail(pendingUserEmail);
      pendingUserEmail = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Listeners are cleared so that tasks still running after destruction don't call back into
    // this activity's views.
    if (getConsentsTask != null) {
      getConsentsTask.setListener(null);
      getConsentsTask = null;
    }
    if (updateUserTask != null) {
      updateUserTask.setListener(null);
      updateUserTask = null;
    }
  }

  private void initViews() {
    DecorUtils.marginForNavBar(views.root);

    views.joinButton.setOnClickListener(this);
    views.cancelButtonView.setOnClickListener(this);

    views.emailEditText.addTextChangedListener(new DefaultTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearEmailError();
      }
    });

    // Any editor action, such as the keyboard's done key, acts as a join tap, and returning true
    // consumes it.
    views.emailEditText.setOnEditorActionListener((v, actionId, event) -> {
      onClick(views.joinButton);
      return true;
    });

    // Both labels are passed through StringUtils.setAMemberText once at setup; showProgress
    // repeats this for the button label when loading ends.
    views.clubMemberDescription.setText(StringUtils.setAMemberText(views.clubMemberDescription.getText().toString()));
    views.joinButton.setText(StringUtils.setAMemberText(views.joinButton.getText().toString()));
  }

  @Override
  public void onBackPressed() {
    // Every exit through back, including the cancel button, saves the current time as the last
    // customer club notification.
    AppPreferences.saveCustomerClubLastNotified(System.currentTimeMillis());

    // In onboarding mode the screen is marked as shown and the main app is opened, in place of
    // returning to the previous screen.
    if (isOnboardingMode) {
      AppPreferences.setJoinCustomerClubShownDuringOnboarding();
      AppNavigation.openApp(this);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    // The keyboard is hidden for both buttons and for the editor action that routes here.
    KeyboardHelper.hideSoftKeyboard(this);

    if (v == views.joinButton) {
      String userEmail = views.emailEditText.getText().toString();

      if (ValidationUtils.isEmailValid(userEmail)) {
        // If consents have not loaded or contain no email consent, nothing happens and no error is
        // shown.
        if (emailConsent != null) {
          if (emailConsent.isConsentApproved()) {
            updateUserEmail(userEmail);
          } else {
            pendingUserEmail = userEmail;
            ConsentDetailsActivity.start(this, LiquidConsents.CONSENT_NAME_EMAIL,
                REQUEST_CODE_EMAIL_CONSENT);
          }
        }
      } else {
        // An invalid email sets the field's activated state and shows the error text; the next
        // text change undoes both through clearEmailError.
        views.emailEditText.setActivated(true);
        views.errorView.setVisibility(View.VISIBLE);
      }

    } else if (v == views.cancelButtonView) {
      onBackPressed();
    }
  }

  /**
   * Sets the email on the current Liquid user and sends the update, with this activity as
   * listener. With no user, it shows a general error toast and sends nothing.
   */
  private void updateUserEmail(String email) {
    LiquidUserInfo user = LiquidServices.getUserInfo();

    if (user != null) {
      user.setEmail(email);
      updateUserTask = LiquidServices.updateUser(user)
          .setListener(this);
      updateUserTask.exec();
    } else {
      Toast.makeText(this, R.string.liquid_general_error, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onConsentsLoading(boolean loading) {
    // Not used
  }

  @Override
  public void onConsentsLoaded(LiquidConsents consents) {
    emailConsent = consents.getOptionalConsent(LiquidConsents.CONSENT_NAME_EMAIL);
  }

  @Override
  public void onUpdateUserLoading(boolean loading) {
    // A true value disables the join button and swaps its label for the progress view; false
    // restores both.
    showProgress(loading);
  }

  @Override
  public void onUpdateUserLoaded(LiquidUserInfo user) {
    // Onboarding is marked as shown even when the update returns no email.
    if (isOnboardingMode) {
      AppPreferences.setJoinCustomerClubShownDuringOnboarding();
    }

    // Success is judged by the returned user having an email; the stored last-notified time is
    // then cleared before the club welcome screen opens with the same onboarding flag.
    if (user.getEmail() != null) {
      AppPreferences.clearCustomerClubLastNotified();
      CustomerClubWelcomeActivity.start(this, isOnboardingMode);
      finish();
    } else {
      Toast.makeText(this, R.string.liquid_general_error, Toast.LENGTH_SHORT).show();
    }
  }

  private void showProgress(boolean show) {
    views.joinButton.setEnabled(!show);
    views.joinProgressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    // The label is removed while loading so the progress view can show in its place, then restored
    // from the string resource with the member text as at setup.
    views.joinButton.setText(show ? null
        : StringUtils.setAMemberText(getString(R.string.text_customer_club_join_button)));
  }

  private void clearEmailError() {
    views.emailEditText.setActivated(false);
    views.errorView.setVisibility(View.GONE);
  }

  /**
   * Looks up the screen's views once; it must be built after setContentView, or every lookup finds
   * nothing.
   */
  private static final class ViewHolder {
    private final ViewGroup root;
    private final TextView clubMemberDescription;
    private final EditText emailEditText;
    private final ViewGroup joinButtonViewGroup;
    private final Button joinButton;
    private final View joinProgressView;
    private final View cancelButtonView;
    private final View errorView;

    ViewHolder(Activity activity) {
      root = activity.findViewById(R.id.view_group_root);
      clubMemberDescription = activity.findViewById(R.id.club_member_description);
      emailEditText = activity.findViewById(R.id.edit_email);
      joinButtonViewGroup = activity.findViewById(R.id.view_group_join_button);
      joinButton = activity.findViewById(R.id.button_join);
      joinProgressView = activity.findViewById(R.id.progress_bar_join);
      cancelButtonView = activity.findViewById(R.id.text_button_cancel);
      errorView = activity.findViewById(R.id.text_error);
    }
  }

}
