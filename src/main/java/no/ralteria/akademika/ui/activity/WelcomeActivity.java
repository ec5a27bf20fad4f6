/*
 * Shows the first-run welcome screen. On creation it records in AppPreferences that the screen was
 * shown and wires the single button to open the main app and close this screen. It then fills a
 * container with one inflated text view per string in the benefits array, styled with the library
 * font, a 14sp size and the theme's secondary text colour.
 */
package no.ralteria.akademika.ui.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.alexvasilkov.android.commons.texts.Fonts;

import no.ralteria.akademika.R;
import no.ralteria.akademika.logic.prefs.AppPreferences;
import no.ralteria.akademika.ui.AppNavigation;

public class WelcomeActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);

    // Recorded as soon as the screen is created, before any tap, so leaving by back also counts as
    // shown.
    AppPreferences.setWelcomeScreenShown();

    findViewById(R.id.welcome_button).setOnClickListener(v -> {
      AppNavigation.openApp(this);
      finish();
    });

    LinearLayout benefitsContainer = findViewById(R.id.view_group_benefit_texts);
    // Clears any children defined in the layout so that only the array's entries are listed.
    benefitsContainer.removeAllViews();
    String[] benefits = getResources().getStringArray(R.array.text_list_welcome_member_benefits);

    LayoutInflater inflater = LayoutInflater.from(this);

    for (String benefit : benefits) {
      TextView textView =
          (TextView) inflater.inflate(R.layout.view_welcome_customer_benefit_text, benefitsContainer, false);
      textView.setText(benefit);
      Fonts.apply(textView);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

      benefitsContainer.addView(textView);

      // Resolved from the theme again for every item; the text is transparent if the attribute
      // can't be resolved.
      textView.setTextColor(getBenefitsTextColor(this));
    }

  }

  /**
   * Reads android:textColorSecondary from the given context's theme, with Color.TRANSPARENT as the
   * fallback, and recycles the TypedArray right after reading, as TypedArray requires.
   */
  @ColorInt
  private int getBenefitsTextColor(Context context) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
    int color = a.getColor(0, Color.TRANSPARENT);
    a.recycle();
    return color;
  }

}
