/*
 * Confirms that the user joined the club and offers one continue button. The onboarding flag
 * passed through start decides where leaving goes. Continue routes through onBackPressed, which in
 * onboarding mode opens the main app and finishes, and otherwise closes this screen as a normal
 * back press does.
 */
package no.ralteria.akademika.ui.activity.customerclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.AppNavigation;
import no.ralteria.akademika.ui.activity.BaseActivity;
import no.ralteria.akademika.ui.utils.DecorUtils;

public final class CustomerClubWelcomeActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Read in onCreate; when the extra is absent, the screen behaves as outside onboarding.
   */
  private static final String EXTRA_ONBOARDING_MODE = "onboarding_mode";

  private ViewHolder views;

  private boolean isOnboardingMode;

  public static void start(Activity activity, boolean isOnboardingMode) {
    Intent intent = new Intent(activity, CustomerClubWelcomeActivity.class);
    intent.putExtra(EXTRA_ONBOARDING_MODE, isOnboardingMode);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_club_welcome);

    isOnboardingMode = getIntent().getBooleanExtra(EXTRA_ONBOARDING_MODE, false);

    views = new ViewHolder(this);
    initViews();
  }

  private void initViews() {
    DecorUtils.marginForNavBar(views.root);

    views.continueButton.setOnClickListener(this);
  }

  @Override
  public void onBackPressed() {
    // In onboarding mode the main app is opened in place of returning to the screen below.
    if (isOnboardingMode) {
      AppNavigation.openApp(this);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    // Continue shares onBackPressed so that both exits follow the same onboarding rule.
    if (v == views.continueButton) {
      onBackPressed();
    }
  }

  /**
   * Holds the root and the continue button, looked up once after setContentView.
   */
  private static final class ViewHolder {
    private final ViewGroup root;
    private final Button continueButton;

    ViewHolder(Activity activity) {
      root = activity.findViewById(R.id.view_group_root);
      continueButton = activity.findViewById(R.id.button_continue);
    }

  }

}
