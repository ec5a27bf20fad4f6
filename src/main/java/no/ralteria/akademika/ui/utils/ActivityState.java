package no.ralteria.akademika.ui.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Static per-activity lifecycle flags keyed by System.identityHashCode. Each on* method must be
 * called from the matching lifecycle callback. Flags are dropped only after the activity is
 * garbage collected.
 */
public class ActivityState {

    private static final String TAG = "ActivityState";

    /**
     * A pause-to-resume gap shorter than this (2000 ms) counts as moving between screens, not as
     * leaving the app.
     */
    private static final long TIME_BEFORE_INACTIVE = TimeUnit.SECONDS.toMillis(2);

    private ActivityState() {}

    /**
     * Weak references to created activities are enqueued here once collected. REF_MAP maps each
     * reference back to the hash code its flags are stored under.
     */
    private static final ReferenceQueue<Activity> QUEUE = new ReferenceQueue<>();
    private static final Map<Reference<?>, Integer> REF_MAP = new HashMap<>();

    /**
     * All flag arrays share the identity hash code key. A missing key reads as false.
     */
    private static final SparseBooleanArray CREATED = new SparseBooleanArray();
    private static final SparseBooleanArray RESTORED = new SparseBooleanArray();
    private static final SparseBooleanArray RESUMED = new SparseBooleanArray();
    private static final SparseBooleanArray FIRST_RESUME = new SparseBooleanArray();
    private static final SparseBooleanArray STATE_SAVED = new SparseBooleanArray();
    private static final SparseBooleanArray DESTROYED = new SparseBooleanArray();
    private static final SparseBooleanArray FINISHING = new SparseBooleanArray();

    private static boolean debug = false;
    private static int activityCount = 0;
    private static long lastPaused = 0;
    private static long timeInBackground = 0;
    private static Activity topActivity;

    public static void setDebug(boolean debug) {
        ActivityState.debug = debug;
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Draining collected references first keeps flags of dead activities from being read or
        // updated.
        expungeStaleReferences();

        // Only fresh creations are counted. A restore from saved state is not, so onDestroy must
        // not let the count go below zero.
        if (savedInstanceState == null) activityCount++;
        if (debug) {
            String mess = "Activity is created " + (savedInstanceState == null
                    ? "for the first time" : "from saved state");
            Log.d(TAG, mess + ", total count = " + activityCount);
        }

        int code = System.identityHashCode(activity);
        saveReference(activity, code);
        CREATED.put(code, true);
        RESTORED.put(code, savedInstanceState != null);
        FIRST_RESUME.put(code, true);
    }

    public static void onResume(Activity activity) {
        expungeStaleReferences();

        // Was opened from background
        if (lastPaused > 0) {
            // uptimeMillis stops while the device is in deep sleep, so that time is not part of
            // the gap.
            long time = SystemClock.uptimeMillis() - lastPaused;
            // Example: paused at 10000, resumed at 13500, so time is 3500, which is at least 2000,
            // and timeInBackground becomes 3500. A 500 ms gap leaves it at the 0 set by onPause.
            if (time >= TIME_BEFORE_INACTIVE) {
                if (debug) Log.d(TAG, "App is opened from background");
                timeInBackground = time;
            }
            // Cleared so a later resume without a pause does not measure the same gap again.
            lastPaused = 0;
        }

        if (debug) Log.d(TAG, "Activity is resumed, time in background: " + timeInBackground + "ms");

        topActivity = activity;

        int code = System.identityHashCode(activity);
        RESUMED.put(code, true);
        STATE_SAVED.put(code, false);
    }

    public static void onPause(Activity activity) {
        expungeStaleReferences();

        if (debug) Log.d(TAG, "Activity is paused");

        // Clearing here means isOpenedFromBackground is true only between a resume after a long
        // gap and the next pause.
        lastPaused = SystemClock.uptimeMillis();
        timeInBackground = 0;

        int code = System.identityHashCode(activity);
        RESUMED.put(code, false);
        FIRST_RESUME.put(code, false);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        expungeStaleReferences();

        if (debug) Log.d(TAG, "Activity state is saved");
        int code = System.identityHashCode(activity);
        STATE_SAVED.put(code, true);
    }

    public static void onDestroy(Activity activity) {
        expungeStaleReferences();

        // Only final destruction decrements the count. An instance destroyed for recreation comes
        // back with saved state and is not counted again.
        if (activity.isFinishing()) {
            // An activity restored after the process died was never counted.
            if (activityCount > 0) activityCount--;
            // If closed app by back button we should reset time
            if (activityCount == 0) lastPaused = 0;
        }

        if (debug) {
            String mess = "Activity is destroyed " + (activity.isFinishing()
                    ? "completely" : "but will be recreated");
            Log.d(TAG, mess + ", total count = " + activityCount);
        }

        // Compared by reference. Clearing it stops the static field from holding a destroyed
        // activity.
        if (topActivity == activity) topActivity = null;

        int code = System.identityHashCode(activity);
        DESTROYED.put(code, true);
        // These flags stay readable until the activity is collected and its reference is expunged.
        FINISHING.put(code, activity.isFinishing());
    }

    /**
     * Returns true if Activity was created, either for the first time or from saved state.
     */
    public static boolean isCreated(Activity activity) {
        expungeStaleReferences();
        return CREATED.get(System.identityHashCode(activity));
    }

    /**
     * Returns true if Activity is restored from saved state due to system recreation
     */
    public static boolean isCreatedFromSavedState(Activity activity) {
        expungeStaleReferences();
        return RESTORED.get(System.identityHashCode(activity));
    }

    /**
     * Returns true if Activity is resumed and running at the time
     */
    public static boolean isResumed(Activity activity) {
        expungeStaleReferences();
        return RESUMED.get(System.identityHashCode(activity));
    }

    /**
     * Returns true if Activity is resumed for the first time (immediately after it was created
     * for the first time, after recreation or after restoring it's state)
     */
    public static boolean isResumedFirstTime(Activity activity) {
        expungeStaleReferences();
        return FIRST_RESUME.get(System.identityHashCode(activity));
    }

    /**
     * Return true if current activity state was saved and you need to post any changes on it as
     * commit() will fail.
     */
    public static boolean isStateSaved(Activity activity) {
        expungeStaleReferences();
        return STATE_SAVED.get(System.identityHashCode(activity));
    }

    /**
     * Returns true if Activity is destroyed but not yet freed by garbage collector.
     * <p/>
     * WARNING: Do not use it to determine if it's safe to post task to this Activity, as Activity
     * can be in the middle of it's destroy or recreation process - use isStateSaved() instead.
     * Here is only good for same cases like clearing caches for instance.
     */
    public static boolean isDestroyed(Activity activity) {
        expungeStaleReferences();
        return DESTROYED.get(System.identityHashCode(activity));
    }

    /**
     * Returns true if Activity is going to be destroyed and will not be recreated
     */
    public static boolean isFinishing(Activity activity) {
        expungeStaleReferences();
        return FINISHING.get(System.identityHashCode(activity));
    }

    /**
     * Returns true if given Activity is on top of the stack
     */
    public static boolean isOnTop(Activity activity) {
        // Reads only the last resumed instance, with no reference expunging.
        return topActivity == activity;
    }

    /**
     * Returns true if app was opened from background (or from closed state) just now
     */
    public static boolean isOpenedFromBackground() {
        return timeInBackground > 0;
    }

    /**
     * Returns time in ms how much time app was in background.
     * Could be 0 if it was not there.
     */
    public static long getTimeInBackground() {
        return timeInBackground;
    }

    /**
     * Returns true if app was opened from background just now and stayed there longer than
     * the given time.
     *
     * @param minBackgroundTime minimum time in background in ms
     */
    public static boolean isOpenedFromBackground(long minBackgroundTime) {
        // The comparison is strict, so a time exactly equal to minBackgroundTime returns false.
        return timeInBackground > minBackgroundTime;
    }

    private static void saveReference(Activity activity, int code) {
        if (debug) Log.d(TAG, "Storing reference for " + code);
        // The map holds the reference, not the activity, so registering it does not keep the
        // activity reachable.
        Reference<Activity> ref = new WeakReference<>(activity, QUEUE);
        REF_MAP.put(ref, code);
    }

    private static void expungeStaleReferences() {
        Reference<?> ref;
        while ((ref = QUEUE.poll()) != null) {
            // Every queued reference was put in REF_MAP by saveReference, so a code is present.
            Integer code = REF_MAP.remove(ref);
            //noinspection ConstantConditions
            int c = code;
            if (debug) Log.d(TAG, "Clearing reference for " + c);
            CREATED.delete(c);
            RESTORED.delete(c);
            RESUMED.delete(c);
            FIRST_RESUME.delete(c);
            STATE_SAVED.delete(c);
            DESTROYED.delete(c);
            FINISHING.delete(c);
        }
    }

}
