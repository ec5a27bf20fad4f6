/*
 * Couples a code label and a number field with a drop-down list of countries. Construction styles
 * the popup and starts loading the codes with this widget as the listener. When the codes arrive,
 * an adapter is built and updateWidgetState applies any pending number or selects the first entry.
 * Choosing an entry updates the code label, may prefill an area code and installs a new number
 * formatter. The formatter is built on a serial AsyncTask and attached once it is ready. Until
 * loading finishes, mAdapter is null, so showInternal, getPhoneNumber and updateWidgetState do
 * nothing. show() delays the popup until the soft keyboard has been hidden.
 */
package com.renteto.countrycodes.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alexvasilkov.android.commons.utils.KeyboardHelper;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.countrycodes.CountryCodes;
import com.renteto.countrycodes.R;
import com.renteto.countrycodes.domain.CountryCode;
import com.renteto.countrycodes.domain.PhoneNumberHolder;
import com.renteto.countrycodes.logic.OnCountryCodesLoadedListener;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;
import java.util.Locale;

public class CountryCodesWidget extends PopupWindow implements View.OnClickListener,
        OnCountryCodesLoadedListener, CountryCodesAdapter.OnItemSelectedListener {


    /**
     * Delay in milliseconds between the keyboard hiding and the popup being shown.
     */
    private static final int SHOW_POPUP_DELAY = 100;

    private final Context mContext;
    private final TextView mCodeView;
    private final EditText mNumberView;
    private final View mProgressView;
    private final ListView mListView;

    private CountryCodesAdapter mAdapter;
    private PhoneNumberFormattingTextWatcher mPhoneFormatter;
    private boolean mEnabled = true;

    /**
     * mIsKeyboardShown mirrors the keyboard listener. mIsPopupScheduled marks a show() that is
     * waiting for the keyboard to hide; it is cleared when the delayed show is posted.
     */
    private boolean mIsKeyboardShown;
    private boolean mIsPopupScheduled;
    private Handler mHandler;

    /**
     * Values waiting for the codes to load. The setPhoneNumber overloads keep only one of the two
     * non-null. A pending string is kept after parsing, so each later updateWidgetState parses it
     * again.
     */
    private PhoneNumberHolder mPhoneNumberHolderToSet;
    private String mPhoneNumberStringToSet;

    public CountryCodesWidget(String languageCode, TextView codeView, EditText numberView,
                              View progressView, View fullView) {
        super(codeView.getContext());
        // Inflation, styling and the Activity cast in show() all use fullView's context, so it
        // must be an Activity whenever show() runs while the keyboard is up.
        mContext = fullView.getContext();
        mHandler = new Handler();

        mCodeView = codeView;
        mCodeView.setOnClickListener(this);

        mNumberView = numberView;
        mProgressView = progressView;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        setContentView(inflater.inflate(R.layout.cc_popup_list_view, null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);

        mListView = Views.find(getContentView(), R.id.cc_popup_list_view);
        // Fast scroll takes its letters from the adapter's SectionIndexer implementation.
        mListView.setFastScrollEnabled(true);

        applyStyle();

        // Loading codes
        CountryCodes.loadCountryCodes(languageCode, this);

        KeyboardHelper.addKeyboardShowListener(fullView, new KeyboardHelper.OnKeyboardShowListener() {
            @Override
            public void onKeyboardShow(boolean isShowing) {
                mIsKeyboardShown = isShowing;
                // When keyboard is hidden we check if popup was scheduled and wait a little
                // in order to have views lifecycle finished properly
                if (!isShowing && mIsPopupScheduled) {
                    mIsPopupScheduled = false;
                    mHandler.postDelayed(mShowPopupRunner, SHOW_POPUP_DELAY);
                }
            }
        });
    }

    private void applyStyle() {
        TypedArray a = mContext.obtainStyledAttributes(
                null, R.styleable.CountryCodesStyle, R.attr.ccCountryCodesStyle, R.style.CountryCodesDefaultStyle);

        // Loading style
        TypedValue backgroundValue = new TypedValue();
        a.getValue(R.styleable.CountryCodesStyle_ccPopupBackground, backgroundValue);
        Drawable background;
        // A color value in the attribute becomes a ColorDrawable; anything else is treated as a
        // drawable resource id.
        if (backgroundValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                backgroundValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            background = new ColorDrawable(backgroundValue.data);
        } else {
            background = mContext.getResources().getDrawable(backgroundValue.resourceId);
        }
        int dividerColor = a.getColor(R.styleable.CountryCodesStyle_ccDividerColor, Color.WHITE);
        Drawable divider = new ColorDrawable(dividerColor);

        // Apply style
        setBackgroundDrawable(background);
        mListView.setDivider(divider);
        mListView.setDividerHeight(1);

        a.recycle();
    }

    /**
     * Stores the flag, so onCountryCodesLoading does not re-enable the code view when a load ends
     * while the widget is disabled.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        mCodeView.setEnabled(mEnabled);
        mCodeView.setClickable(mEnabled);
        mNumberView.setEnabled(mEnabled);
        if (!mEnabled && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        show();
    }

    @Override
    public void onCountryCodesLoading(boolean inProgress) {
        // While loading, the code view is disabled so the popup cannot open without a list.
        if (mEnabled) {
            mCodeView.setEnabled(!inProgress);
            mCodeView.setClickable(!inProgress);
        }
        if (mProgressView != null) {
            mProgressView.setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onCountryCodesLoaded(List<CountryCode> codes) {
        // Each delivered list gets a fresh adapter, so any earlier selection is dropped and then
        // rebuilt by updateWidgetState.
        mAdapter = new CountryCodesAdapter(mContext, this);

        mAdapter.setItemsList(codes);
        mListView.setAdapter(mAdapter);

        updateWidgetState();
    }

    public void show() {
        if (mIsKeyboardShown) {
            // We will hide keyboard first and then show popup from there (in onKeyboardShow)
            mIsPopupScheduled = true;
            KeyboardHelper.hideSoftKeyboard((Activity) mContext);
        } else {
            showInternal();
        }
    }

    private final Runnable mShowPopupRunner = new Runnable() {
        @Override
        public void run() {
            showInternal();
        }
    };

    private void showInternal() {
        // The popup's width spans from the code view's left edge to the number field's right edge,
        // so the list covers both fields.
        setWidth(mNumberView.getRight() - mCodeView.getLeft());
        // Before codes are loaded (or after loading failed) there is no list to show.
        if (mAdapter == null) {
            return;
        }
        // Scrolls the list to the current selection; INVALID_POSITION leaves the scroll unchanged.
        mListView.setSelection(mAdapter.getSelectedItemPosition());
        showAsDropDown(mCodeView);
    }

    @Override
    public void onItemSelected(int position) {
        dismiss();
        // Picking the entry that is already selected only closes the popup.
        if (mAdapter.getSelectedItemPosition() == position) {
            return;
        }

        CountryCode priorItem = mAdapter.getSelectedItem();
        String numberPrior = mNumberView.getText().toString();
        // If the field still holds only the previous country's area code, it is treated as empty
        // and cleared, so the new country's area code can be filled in below.
        if (priorItem != null && numberPrior.equals(priorItem.getAreaCode())) {
            // User didn't set any number yet
            mNumberView.setText(null);
        }

        mAdapter.setSelectedItemPosition(position);

        CountryCode item = mAdapter.getSelectedItem();
        mCodeView.setText(item != null ? item.getPhoneCodeWithSign() : null);

        if (item == null) {
            // With no country selected, the formatter falls back to the device locale's country
            // and phone code 0.
            setPhoneNumberFormattingTextWatcher(Locale.getDefault().getCountry(), 0);
        } else {
            setPhoneNumberFormattingTextWatcher(item.getCountryCode(), item.getPhoneCode());

            // The area code is put only into an empty field, so a typed number is never
            // overwritten.
            if (item.getAreaCode() != null && mNumberView.getText().length() == 0) {
                mNumberView.setText(item.getAreaCode());
            }
        }
    }

    /**
     * Get full phone number or null if country codes are not loaded yet.
     */
    public PhoneNumberHolder getPhoneNumber() {
        if (mAdapter == null) {
            return null;
        }

        CountryCode item = mAdapter.getSelectedItem();
        // Leading zeros are stripped, for example "050 123" becomes "50 123". The full form keeps
        // only digits: the code with sign is followed by "50123".
        String phoneNumber = mNumberView.getText().toString().replaceAll("^0+", "");

        if (item == null) {
            // Without a selected country, no region is known and the full number equals the
            // stripped input.
            return new PhoneNumberHolder(null, phoneNumber, phoneNumber);
        }

        String normalizedPhoneNumber = PhoneNumberUtil.normalizeDigitsOnly(phoneNumber);
        String phoneNumberFull = item.getPhoneCodeWithSign() + normalizedPhoneNumber;
        return new PhoneNumberHolder(item.getCountryCode(), phoneNumber, phoneNumberFull);
    }

    public void setPhoneNumber(PhoneNumberHolder phoneNumberHolder) {
        mPhoneNumberStringToSet = null;
        mPhoneNumberHolderToSet = phoneNumberHolder;
        updateWidgetState();
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumberStringToSet = phoneNumber;
        mPhoneNumberHolderToSet = null;
        updateWidgetState();
    }

    /**
     * Tries to set provided phone number into UI or performs this when codes will be loaded.
     */
    private void updateWidgetState() {
        if (mAdapter == null) {
            return;
        }

        // An unmatched country leads to no selection.
        int position = AdapterView.INVALID_POSITION;

        if (mPhoneNumberStringToSet != null) {
            String countryCode = null;
            String phoneNumber;

            try {
                // Attempting to parse phone number
                String defaultRegion = mAdapter.isEmpty() ? Locale.getDefault().getCountry() :
                        mAdapter.getItem(0).getCountryCode();
                Phonenumber.PhoneNumber parsedNumber = PhoneNumberUtil.getInstance()
                        .parse(mPhoneNumberStringToSet, defaultRegion);
                countryCode = PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedNumber);
                if (countryCode == null && parsedNumber.hasCountryCode()) {
                    // Sometimes ISO code for region can be unsupported but international code is ok
                    countryCode = PhoneNumberUtil.getInstance()
                            .getRegionCodeForCountryCode(parsedNumber.getCountryCode());
                }
                // The national significant number drops the country code and any national prefix;
                // that is the part placed into the number field.
                phoneNumber = PhoneNumberUtil.getInstance().getNationalSignificantNumber(parsedNumber);
            } catch (NumberParseException e) {
                // Phone number parsing failed
                phoneNumber = mPhoneNumberStringToSet;
            }
            mPhoneNumberHolderToSet = new PhoneNumberHolder(countryCode, phoneNumber, mPhoneNumberStringToSet);
        }

        if (mPhoneNumberHolderToSet == null) {
            // With nothing pending, the first entry becomes selected, or nothing when the list is
            // empty.
            position = mAdapter.isEmpty() ? AdapterView.INVALID_POSITION : 0;
        } else {
            if (mPhoneNumberHolderToSet.countryCode != null) {
                for (int i = 0, n = mAdapter.getCount(); i < n; i++) {
                    // Region codes are matched with case-sensitive equality against the loader's
                    // ISO codes.
                    if (mAdapter.getItem(i).getCountryCode().equals(mPhoneNumberHolderToSet.countryCode)) {
                        position = i;
                        break;
                    }
                }
            }
            // Keeping already inserted number and replacing it only if user didn't start typing;
            // a field holding just the selected country's area code counts as untouched
            CountryCode selected = mAdapter.getSelectedItem();
            // selected is still the old selection here; onItemSelected below changes it.
            if (mNumberView.getText().length() == 0 || selected != null
                    && mNumberView.getText().toString().equals(selected.getAreaCode())) {
                mNumberView.setText(mPhoneNumberHolderToSet.phoneNumber);
            }
        }

        // Applies the found position through the same path as a tap, including the label, the area
        // code and the formatter.
        onItemSelected(position);
    }

    /**
     * Sets new instance of phone number formatter if country code has been changed
     */
    private void setPhoneNumberFormattingTextWatcher(String countryCode, int phoneCode) {
        TextWatcherLoadAsyncTask task = new TextWatcherLoadAsyncTask(countryCode, phoneCode);
        // SERIAL_EXECUTOR runs these tasks one at a time in submission order, so the formatter for
        // the latest selection is attached last.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    private class TextWatcherLoadAsyncTask extends
            AsyncTask<Void, Void, PhoneNumberFormattingTextWatcher> {

        private final String mCountryCode;
        private final int mPhoneCode;

        public TextWatcherLoadAsyncTask(String countryCode, int phoneCode) {
            mCountryCode = countryCode;
            mPhoneCode = phoneCode;
        }

        @Override
        protected PhoneNumberFormattingTextWatcher doInBackground(Void... params) {
            // The formatter is built off the main thread; only attaching it to the field happens
            // in onPostExecute.
            return new PhoneNumberFormattingTextWatcher(mCountryCode, mPhoneCode);
        }

        @Override
        protected void onPostExecute(PhoneNumberFormattingTextWatcher result) {
            if (result == null || isCancelled()) {
                return;
            }
            // Replacing previously installed formatter
            if (mPhoneFormatter != null) {
                // Only one formatter stays attached, so the old country's formatting does not run
                // alongside the new one.
                mNumberView.removeTextChangedListener(mPhoneFormatter);
            }

            // This trick will help to format phone number if there was initially
            // some values in editText view
            mPhoneFormatter = result;
            mNumberView.addTextChangedListener(mPhoneFormatter);
            // Setting the same text again makes the new watcher format what the field already
            // contains.
            mNumberView.setText(mNumberView.getText().toString());
        }
    }

}
