// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.texts;

import android.text.Editable;
import android.text.TextWatcher;

/** TextWatcher with empty methods, to override only the needed ones. */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
