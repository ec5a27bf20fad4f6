package no.ralteria.akademika.ui.utils;

import com.alexvasilkov.android.commons.texts.SimpleTextWatcher;

/**
 * TextWatcher with empty callbacks, so subclasses override only what they need.
 */
public class DefaultTextWatcher extends SimpleTextWatcher {
}
