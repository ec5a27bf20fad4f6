/*
 * Robolectric tests for the country codes widget and its phone validation. Each test initialises
 * CountryCodes, shows a code TextView and a number EditText in an activity, builds a
 * CountryCodesWidget on them and waits on the main looper for the country code to appear. The
 * first test types a Norwegian number, checks its grouping and that it validates, then checks that
 * a short number fails and posts exactly one error event. The second test changes the default
 * country, checks the code and prefilled area code, then sets a full number directly.
 */
package com.renteto.countrycodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renteto.countrycodes.widgets.CountryCodesWidget;
import com.telrorex.fluffyevents.EventsBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryCodesValidationTest {

    /**
     * Polls up to 500 times, running pending main-looper tasks and sleeping 10 ms between checks,
     * so it waits about five seconds at most. On timeout it returns silently, and the asserts that
     * follow catch the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Shows the code and number views in the activity, as a screen with the widget does. */
    private static LinearLayout show(Activity activity, TextView code, EditText number) {
        LinearLayout root = new LinearLayout(activity);
        root.addView(code);
        root.addView(number);
        activity.setContentView(root);
        return root;
    }

    @Test
    public void typedNorwegianNumberIsFormattedAndValidated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventsBus.init(app);
        CountryCodes.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView code = new TextView(activity);
        EditText number = new EditText(activity);
        LinearLayout root = show(activity, code, number);

        CountryCodesWidget widget = new CountryCodesWidget("nb", code, number, null, root);
        await(() -> "+47".contentEquals(code.getText()));
        // Digits are appended one at a time, so the widget's formatting runs on each change, as it
        // would while typing.
        for (char digit : "92345678".toCharArray()) number.append(String.valueOf(digit));
        await(() -> "92 34 56 78".contentEquals(number.getText()));

        assertEquals("92 34 56 78", number.getText().toString());
        assertTrue(CountryCodesValidation.checkPhone(widget.getPhoneNumber().phoneNumberFull));

        List<String> errors = new ArrayList<>();
        // Registered only around the invalid check, so only that call's error events are
        // collected. Idling the looper before unregistering lets a posted event reach the
        // listener.
        int id = EventsBus.register((type, extras, isSticky) -> {
            if (type == R.id.event_country_codes_error) {
                errors.add(extras.getString(app.getString(R.string.param_country_codes_error_message)));
            }
        });
        assertFalse(CountryCodesValidation.checkPhone("+47123"));
        shadowOf(Looper.getMainLooper()).idle();
        EventsBus.unregister(id);
        assertEquals(1, errors.size());
        assertEquals(app.getString(R.string.cc_phone_invalid), errors.get(0));
    }

    @Test
    public void changedDefaultCountryAndAGivenNumberApply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountryCodes.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView code = new TextView(activity);
        EditText number = new EditText(activity);
        LinearLayout root = show(activity, code, number);
        TextView firstCode = new TextView(activity);
        // This first widget shows +47 with the default settings before the default country
        // changes, so the second widget's +1 can only come from that change.
        new CountryCodesWidget("nb", firstCode, new EditText(activity), null, root);
        await(() -> "+47".contentEquals(firstCode.getText()));

        // Antigua and Barbuda shares +1 and is told apart by its area code
        CountryCodes.getSettings().setDefaultCountry("AG");
        CountryCodesWidget widget = new CountryCodesWidget("nb", code, number, null, root);
        widget.setEnabled(true);
        code.performClick(); // before the codes are loaded: nothing to show
        assertFalse(widget.isShowing());
        await(() -> "+1".contentEquals(code.getText()));
        assertEquals("268", number.getText().toString());

        // A +47 number given directly replaces the AG default, and getPhoneNumber returns it
        // unchanged in its full form.
        widget.setPhoneNumber("+4793001099");
        assertEquals("+4793001099", widget.getPhoneNumber().phoneNumberFull);
    }
}
