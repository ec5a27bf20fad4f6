/*
 * Each test class starts the HTTP backend on a fixed port once. Before each test, preferences, the
 * event bus and LiquidServices are initialised on the Robolectric application, and every bus event
 * type and error message is recorded. Tests drive the library through run() and fail(), which
 * attach a dynamic-proxy listener and an error handler to a task, execute it and poll with await()
 * until one of them fires. await() idles the main looper between polls, so results and events
 * posted there are delivered while a helper waits.
 */
package com.renteto.liquid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.alexvasilkov.android.commons.prefs.Preferences;
import backend.BackendServer;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.domain.RegistrationSmsStatus;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnRegistrationFirstStepListener;
import com.renteto.liquid.tasks.listeners.OnRegistrationSecondStepListener;
import com.telrorex.fluffyevents.EventsBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in and initialises the library the way App does; tasks run for real and
 * their listener results are awaited on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class LiquidTestBase {

    /**
     * Event types in arrival order; tests clear it before waiting for an event that may already be
     * in the list.
     */
    protected final List<Integer> events = new ArrayList<>();
    /**
     * One entry per event that carried extras: the error message stored under
     * param_liquid_error_message, or null when there is none.
     */
    protected final List<String> messages = new ArrayList<>();
    /**
     * The registration id, kept so that unregister() can remove this test's listener.
     */
    private int eventsId;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per test class before any @Before; register() later asks BackendServer.pin for
        // the PIN issued to a phone.
        BackendServer.start(8765);
    }

    @Before
    public void initLiquid() {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences and EventsBus are initialised before LiquidServices.init.
        Preferences.init(app);
        EventsBus.init(app);
        // A fixed ANDROID_ID gives the library the same device id in every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        LiquidServices.init(app, true, false).setAppVersion("1.0");
        String key = app.getString(R.string.param_liquid_error_message);
        // The listener ignores the sticky flag, records the event type, and reads the message from
        // the extras when they are present.
        eventsId = EventsBus.register("test", (type, extras, sticky) -> {
            events.add(type);
            if (extras != null) messages.add(extras.getString(key));
        });
    }

    @After
    public void unregister() {
        EventsBus.unregister(eventsId);
    }

    /** A phone number no earlier test has used. */
    protected static String newPhone() {
        // Appends seven digits from 1,000,000 to 9,999,998 to "+479"; a random draw of 0.5 gives
        // 4,499,999 + 1,000,000 = 5,499,999, so "+4795499999".
        return "+479" + (1_000_000 + (int) (Math.random() * 8_999_999));
    }

    /** Registers the way the registration screen does: consents, PIN by SMS, then the user. */
    protected static LiquidUserInfo register(String phone) {
        // The master consent id from this step is sent with the second step, so getConsents must
        // come first.
        LiquidConsents consents = (LiquidConsents) run(LiquidServices.getConsents(false),
                OnGetConsentsListener.class)[0];
        // The first step must report the SMS as SENT before the PIN is fetched with
        // BackendServer.pin.
        assertEquals(RegistrationSmsStatus.SENT,
                run(LiquidServices.registerFirstStep(phone), OnRegistrationFirstStepListener.class)[0]);
        return (LiquidUserInfo) run(LiquidServices.registerSecondStep(BackendServer.pin(phone),
                new LiquidUserInfo(), consents.getMasterConsent().getId()),
                OnRegistrationSecondStepListener.class)[0];
    }

    /**
     * Polls for up to 10 seconds. Each round runs everything queued on the main looper, then
     * sleeps 10 ms so background threads can progress, and the test fails with "Timed out" after
     * the deadline.
     */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("Timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of ending the wait silently.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for an event sent through EventsBus. */
    protected void awaitEvent(int type) {
        await(() -> events.contains(type));
    }

    /** Runs the task, returns the arguments of its listener's result callback. */
    protected static <L> Object[] run(LiquidTask<L> task, Class<L> type) {
        // The atomic references carry the outcome across threads, and whichever of the listener or
        // the error handler sets its value first ends the wait.
        AtomicReference<Object[]> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        task.setListener(listener(type, result)).setErrorHandler(error::set).exec();
        await(() -> result.get() != null || error.get() != null);
        // An exception that reaches the error handler becomes an AssertionError with that
        // exception as its cause.
        if (error.get() != null) throw new AssertionError("Task failed", error.get());
        // The callback's arguments, or an empty array for a callback without arguments.
        return result.get();
    }

    /** Runs a task that must fail, returns what reached its error handler. */
    protected static <L> Exception fail(LiquidTask<L> task, Class<L> type) {
        AtomicReference<Object[]> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        task.setListener(listener(type, result)).setErrorHandler(error::set).exec();
        await(() -> result.get() != null || error.get() != null);
        // A result callback instead of an error fails the test with "Task did not fail".
        assertTrue("Task did not fail", error.get() != null);
        return error.get();
    }

    private static <L> L listener(Class<L> type, AtomicReference<Object[]> result) {
        // The proxy implements the listener interface, and any call whose method name does not end
        // in Loading, Using or Sending stores its arguments as the result.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Progress callbacks (…Loading, …Using, …Sending) are ignored
                    if (!method.getName().matches(".*(Loading|Using|Sending)")) {
                        // Proxy passes null args to the handler for a method with no parameters,
                        // so an empty array is stored instead; this keeps the result non-null so
                        // the wait ends.
                        result.set(args == null ? new Object[0] : args);
                    }
                    return null;
                }));
    }

}
