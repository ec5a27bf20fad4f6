/*
 * Shows a static list of customer club member benefits. onCreate sets the layout, builds the view
 * holder and then sets up the screen. Setup pads the root for the navigation bar, installs the
 * toolbar as the action bar with an up arrow and no title, and inflates one text view per string
 * in the member benefits array into the benefits container.
 */
package no.ralteria.akademika.ui.activity.customerclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alexvasilkov.android.commons.texts.Fonts;
import com.alexvasilkov.android.commons.utils.Views;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.activity.BaseActivity;
import no.ralteria.akademika.ui.utils.DecorUtils;

public final class CustomerClubMemberActivity extends BaseActivity {

  private ViewHolder views;

  /**
   * Starts the screen with no extras; nothing in this class reads any.
   */
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, CustomerClubMemberActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_club_member);

    views = new ViewHolder(this);
    initViews();
  }

  private void initViews() {
    DecorUtils.marginForNavBar(views.root);
    initToolbar();

    // Removes children defined in the layout so that only the array's entries appear.
    views.benefitTextsViewGroup.removeAllViews();
    String[] benefits = getResources().getStringArray(R.array.text_list_customer_club_member_benefits);

    LayoutInflater inflater = LayoutInflater.from(this);

    for (String benefit : benefits) {
      TextView textView = (TextView) inflater.inflate(R.layout.view_customer_club_benefit_text,
          views.benefitTextsViewGroup, false);
      textView.setText(benefit);
      // The font is applied before the view is added, so each item shows styled.
      Fonts.apply(textView);
      views.benefitTextsViewGroup.addView(textView);
    }

  }

  private void initToolbar() {
    setSupportActionBar(views.toolbar);
    // getSupportActionBarNonNull relies on setSupportActionBar having run just above, so the
    // toolbar must be installed first.
    getSupportActionBarNonNull().setDisplayHomeAsUpEnabled(true);
    getSupportActionBarNonNull().setDisplayShowHomeEnabled(true);
    getSupportActionBarNonNull().setTitle(null);
  }

  /**
   * Holds the views looked up once after setContentView; the toolbar field is package-visible,
   * unlike the others.
   */
  private static final class ViewHolder {

    private final ViewGroup root;
    final Toolbar toolbar;
    private final ViewGroup benefitTextsViewGroup;

    ViewHolder(Activity activity) {
      root = activity.findViewById(R.id.view_group_root);
      toolbar = Views.find(activity, R.id.toolbar);
      benefitTextsViewGroup = activity.findViewById(R.id.view_group_benefit_texts);
    }

  }

}
