/*
 * Wraps a Button with a progress view. showProgress(true) saves and clears the button label, shows
 * the progress view and disables this layout; showProgress(false) restores the label. The text and
 * inverse attributes set the initial label and choose which layout is inflated.
 */
package no.ralteria.akademika.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alexvasilkov.android.commons.utils.Views;

import no.ralteria.akademika.R;

public class ProgressButton extends FrameLayout {

    private final Button button;
    private final View progress;
    private CharSequence buttonText;
    /**
     * A boxed Boolean, so null means "never set". This lets the constructor's first
     * showProgress(false) run instead of being skipped as a repeated value.
     */
    private Boolean isProgressShown;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        boolean isInverseStyle = false;
        if (attrs != null) {
            int[] defAttrs = new int[]{android.R.attr.text, R.attr.inverse};
            TypedArray ta = context.obtainStyledAttributes(attrs, defAttrs);
            buttonText = ta.getString(0);
            isInverseStyle = ta.getBoolean(1, false);
            ta.recycle();
        }

        Views.inflateAndAttach(this, isInverseStyle ? R.layout.progress_button_inverse : R.layout.progress_button);
        button = Views.find(this, R.id.progress_button);
        progress = Views.find(this, R.id.progress_bar);

        // Applies the text attribute to the button and hides the progress view.
        showProgress(false);
    }

    public void setText(CharSequence text) {
        buttonText = text;
        button.setText(text);
    }

    public void showProgress(boolean show) {
        // Ignoring same values
        if (isProgressShown != null && isProgressShown == show) return;

        isProgressShown = show;

        if (show) {
            // Saves the current label, so text set directly on the Button is restored as well.
            buttonText = button.getText();
            button.setText(null);
        } else {
            button.setText(buttonText);
        }

        progress.setVisibility(show ? VISIBLE : INVISIBLE);
        // This enables or disables this FrameLayout itself, not the inner Button.
        setEnabled(!show);
    }

    public Button getButton() {
        return button;
    }
}
