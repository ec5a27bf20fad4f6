// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    public interface OnKeyboardShowListener {
        void onKeyboardShow(boolean isShowing);
    }

    /**
     * Reports keyboard show/hide changes, detected as the visible window frame being more than a
     * quarter shorter than the root view.
     */
    public static void addKeyboardShowListener(final View view, final OnKeyboardShowListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                view.getWindowVisibleDisplayFrame(frame);
                int height = view.getRootView().getHeight();
                boolean now = height - frame.height() > height / 4;
                if (now != shown) {
                    shown = now;
                    listener.onKeyboardShow(now);
                }
            }
        });
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideSoftKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftKeyboard(Context context, View view) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

}
