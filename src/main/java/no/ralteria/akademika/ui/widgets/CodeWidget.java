/*
 * Provides an eight-digit numeric code entry. An EditText holds the typed text, and a row of
 * inflated TextViews mirrors each digit, highlighting the next empty slot while the field has
 * focus. The text watcher filters input into codeString, and applyCodeString then redraws the
 * slots and reports ready-state changes. An editor action confirms the code through the listener
 * only when all digits are present. isIgnoreTextChange stops the watcher from reacting to its own
 * rewrites, and isActionButtonHandled lets each edit or focus produce at most one action response.
 */
package no.ralteria.akademika.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexvasilkov.android.commons.texts.Fonts;
import com.alexvasilkov.android.commons.texts.SimpleTextWatcher;
import com.alexvasilkov.android.commons.utils.KeyboardHelper;
import com.alexvasilkov.android.commons.utils.Views;

import no.ralteria.akademika.R;

public class CodeWidget extends RelativeLayout {

    /**
     * This is both the number of digit slots created and the maximum length accepted by the input
     * filter and filterCode.
     */
    private static final int CODE_LENGTH = 8;
    /**
     * Milliseconds that onAttachedToWindow waits before opening the keyboard.
     */
    private static final long DELAY_BEFORE_OPEN_KEYBOARD = 500;

    private final TextView[] numbers = new TextView[CODE_LENGTH];
    private EditText codeEditText;
    private CodeStateListener listener;

    private boolean isAutoShowKeyboard = true;
    private final Handler handler = new Handler();

    /**
     * Set while the watcher rewrites the field itself, so the nested onTextChanged fired by that
     * setText returns at once.
     */
    private boolean isIgnoreTextChange;
    /**
     * Set once an editor action is processed and cleared by any text change or by gaining focus,
     * so repeated action events on unchanged text respond only once.
     */
    private boolean isActionButtonHandled;
    /**
     * Holds the last filtered digits. It stays null until the first text change, and
     * applyCodeString treats null as length 0.
     */
    private String codeString;
    /**
     * The last ready state reported, so onCodeReady fires only when the state changes.
     */
    private boolean isCodeReady;

    public interface CodeStateListener {
        void onCodeReady(CodeWidget view, boolean isReady);
        void onCodeConfirmed(CodeWidget view);
    }

    public CodeWidget(Context context) {
        this(context, null);
    }

    public CodeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setupViews();
    }

    private void initViews() {
        Views.inflateAndAttach(this, R.layout.view_code);

        codeEditText = Views.find(this, R.id.code_edit);

        ViewGroup numberWrapper = Views.find(this, R.id.code_numbers);
        for (int i = 0; i < CODE_LENGTH; i++) {
            numbers[i] = (TextView) Views.inflate(numberWrapper, R.layout.view_code_number);
            numberWrapper.addView(numbers[i]);

            // The last slot gets no right margin, so the row has no trailing gap.
            if (i == CODE_LENGTH - 1) {
                MarginLayoutParams codeNumberLayout = Views.getMarginParams(numbers[i]);
                codeNumberLayout.rightMargin = 0;
            }
        }

        Fonts.apply(this);
    }

    private void setupViews() {
        // Tapping anywhere on the widget opens the keyboard for the EditText.
        setOnClickListener(v -> KeyboardHelper.showSoftKeyboard(getContext(), codeEditText));

        InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(CODE_LENGTH) };
        codeEditText.setFilters(filters);

        // Focus changes redraw the slots because the highlighted slot depends on hasFocus.
        codeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                codeEditText.setSelection(codeEditText.getText().length());
                isActionButtonHandled = false;
                KeyboardHelper.showSoftKeyboard(getContext(), codeEditText);
            } else {
                KeyboardHelper.hideSoftKeyboard(getContext(), codeEditText);
            }
            applyCodeString();
        });

        codeEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isIgnoreTextChange) return; // Ignoring

                // Removing invalid characters
                CharSequence filtered = filterCode(s);
                // For example, pasting "12a34" filters to "1234". The shorter length triggers a
                // rewrite of the field, and the cursor moves to the end.
                if (filtered.length() != s.length()) {
                    isIgnoreTextChange = true;
                    codeEditText.setText(filtered);
                    codeEditText.setSelection(filtered.length());
                    isIgnoreTextChange = false;
                }

                codeString = filtered.toString();
                applyCodeString();
                // Allowing action button to be handled again
                isActionButtonHandled = false;
            }
        });

        codeEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (!isActionButtonHandled) {
                isActionButtonHandled = true;
                // Only a full code is confirmed. Otherwise the keyboard is shown again. Returning
                // true consumes the action in both cases.
                if (codeString != null && codeString.length() == CODE_LENGTH) {
                    KeyboardHelper.hideSoftKeyboard(getContext(), codeEditText);
                    if (listener != null) listener.onCodeConfirmed(CodeWidget.this);
                } else {
                    KeyboardHelper.showSoftKeyboard(getContext(), codeEditText);
                }
            }
            return true;
        });

        // Initial draw, with all slots empty because codeString is still null.
        applyCodeString();
    }

    /**
     * Returns the input unchanged when it is short enough and all digits. Otherwise it keeps only
     * the digits among the first CODE_LENGTH characters; for example, "1a2345678x9" is cut to
     * "1a234567" and becomes "1234567".
     */
    private CharSequence filterCode(CharSequence code) {
        int codeLength = code.length();
        if (codeLength <= CODE_LENGTH && TextUtils.isDigitsOnly(code)) return code;

        if (codeLength > CODE_LENGTH) codeLength = CODE_LENGTH;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            if (Character.isDigit(code.charAt(i))) result.append(code.charAt(i));
        }

        return result;
    }

    /**
     * Fills the first slots with digits and clears the rest. When the field has focus and the code
     * is incomplete, the slot at index codeLength is highlighted; for example, "123" highlights
     * the fourth slot.
     */
    private void applyCodeString() {
        int codeLength = codeString == null ? 0 : codeString.length();

        // The second bound keeps the index inside the numbers array.
        for (int i = 0; i < codeLength && i < CODE_LENGTH; i++) {
            numbers[i].setText(String.valueOf(codeString.charAt(i)));
            numbers[i].setBackgroundResource(R.drawable.code_number_default);
        }

        for (int i = codeLength; i < CODE_LENGTH; i++) {
            numbers[i].setText(null);
            numbers[i].setBackgroundResource(R.drawable.code_number_default);
        }

        // The check codeLength < CODE_LENGTH keeps numbers[codeLength] in range.
        if (codeEditText.hasFocus() && codeLength < CODE_LENGTH) {
            numbers[codeLength].setBackgroundResource(R.drawable.code_number_selected);
        }

        boolean isReady = codeLength == CODE_LENGTH;
        if (isReady != isCodeReady) {
            isCodeReady = isReady;

            if (listener != null) {
                listener.onCodeReady(this, isReady);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Automatically showing keyboard
        if (isAutoShowKeyboard) {
            // Visibility is checked when the post runs, so a widget hidden during the delay does
            // not open the keyboard.
            handler.postDelayed(() -> {
                if (getVisibility() == VISIBLE) {
                    KeyboardHelper.showSoftKeyboard(getContext(), codeEditText);
                }
            }, DELAY_BEFORE_OPEN_KEYBOARD);
        }
    }

    public void setCodeStateListener(CodeStateListener listener) {
        this.listener = listener;
    }

    public void setAutoShowKeyboard(boolean isAutoShowKeyboard) {
        this.isAutoShowKeyboard = isAutoShowKeyboard;
    }

    public String getCode() {
        return codeString;
    }

    /**
     * Setting null text fires the watcher, which resets codeString to an empty string and reports
     * onCodeReady(false) if the code was complete.
     */
    public void clearCode() {
        codeEditText.setText(null);
    }

    public boolean isCodeReady() {
        return isCodeReady;
    }

}
