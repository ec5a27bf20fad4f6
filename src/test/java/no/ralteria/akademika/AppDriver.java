/*
 * Keeps its own stack of Robolectric activity controllers, together with the request code each
 * activity was opened with. After each action it calls settle, which idles the main looper, draws
 * a frame and calls follow until nothing changes. follow opens the activities the last one
 * started, answers permission requests and records intents meant for other apps. It also tears
 * down finishing activities and hands their results to the activity below. The top activity's own
 * windows, as listed by roots, are the scope of find, click, back, toolbar, screen and shot.
 */
package no.ralteria.akademika;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.renteto.liquid.data.LiquidDao;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidDbHelperManager;
import com.renteto.liquid.domain.LiquidStore;
import com.telrorex.fluffyevents.EventsBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a person would: starts the launcher, follows the activities
 * it starts and finishes, and acts on views by their id names. Used by the start command and tests.
 */
public class AppDriver {

    /**
     * Intents for other apps, in the order they were started; pickContact answers the newest one.
     */
    public final List<Intent> externalIntents = new ArrayList<>();
    /**
     * Decides whether answerPermissions grants or denies; a test sets it before the request
     * happens.
     */
    public boolean allowPermissions = true;
    /**
     * The activities, bottom first. requestCodes holds, at the same index, the code each activity
     * was started with (-1 when none), so the two lists must always be changed together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity opened last; follow reads started activities only from this one.
     */
    private Activity last;
    /**
     * The active network as first seen, kept so that network(true) can restore it after it was set
     * to null.
     */
    private NetworkInfo network;
    /**
     * A one-pixel canvas that settle draws every window into; only the act of drawing matters, not
     * the pixels.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    /**
     * Notifications already printed by screen, so that each one shows only once.
     */
    private final List<Notification> notified = new ArrayList<>();
    /**
     * The driver of the latest launch, kept so its app can be torn down when launch is called
     * again.
     */
    private static AppDriver running;

    /** Starts the backend stand-in, the manifest's content providers (as a device does) and the launcher. */
    public static AppDriver launch() throws Exception {
        // Starts BackendServer on port 8765 before the app can make any request.
        backend.BackendServer.start(8765);
        // If the application is the same, launch was called twice in one test, and the old
        // activities are paused and destroyed. If it differs, the old driver belongs to an earlier
        // test. In that case a no-op listener is registered only to learn the newest id, and that
        // id and every lower one down to 1 are unregistered.
        if (running != null && running.context == RuntimeEnvironment.getApplication()) {
            // Started again in the same test: the app's activities go, so they no longer take its events
            if (running.current() != null) running.stack.get(running.stack.size() - 1).pause().stop();
            for (ActivityController<? extends Activity> controller : running.stack) controller.destroy();
        } else if (running != null) {
            // An earlier test's app went with its environment: its listeners leave the events bus
            for (int id = EventsBus.register((type, extras, sticky) -> { }); id > 0; id--) EventsBus.unregister(id);
        }
        AppDriver driver = running = new AppDriver();
        Context context = driver.context;
        // Each content provider the manifest declares is created under its authority before the
        // launcher activity can query it.
        for (ProviderInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
        // The device is a phone with an SMS app
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        // The launcher is opened with request code -1, so it expects no result.
        driver.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), -1);
        driver.settle();
        return driver;
    }

    /** Launches the app and goes through the onboarding (phone, PIN, first institution) to Home. */
    public static AppDriver home(String phone) throws Exception {
        AppDriver app = launch();
        app.click("welcome_button");
        app.register(phone);
        return app;
    }

    /** From the registration screen (also after a logout): registers with that phone, on to Home. */
    public void register(String phone) {
        type("registration_phone", phone);
        click("registration_consent");
        click("registration_send_code");
        // The PIN is looked up under "47" followed by the typed number.
        type("registration_pin", backend.BackendServer.pin("47" + phone));
        click("registration_register");
        click("user_institution_title");
        click("user_stores_save");
        // If the app is not on HomeActivity after saving, one back press is made.
        if (!current().getClass().getSimpleName().equals("HomeActivity")) back();
    }

    public Activity current() {
        // Null once every activity is gone, for example after the last one finishes.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and background tasks until the app is quiet, following activities. */
    public void settle() {
        // Loops until 400 ms pass with no activity change and no busy background thread, but never
        // beyond 10 s in all. Each round advances the main looper by 20 ms and sleeps 20 ms of
        // real time so background threads can run.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (follow() || tasksRunning()) quietSince = System.currentTimeMillis();
            // A frame, as a device's screen draws one: drawing runs the scroll animations (drawer, pagers)
            for (View root : roots()) root.draw(frame);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, so the app may not be quiet yet.
                return;
            }
        }
    }

    /** Background tasks still at work (the backend or the database): the app isn't quiet yet. */
    private static boolean tasksRunning() {
        // Only threads named BackgroundTask count, and only while runnable or blocked; a waiting
        // thread counts as idle.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("BackgroundTask") && (thread.getState() == Thread.State.RUNNABLE
                    || thread.getState() == Thread.State.BLOCKED)) return true;
        }
        return false;
    }

    /**
     * Returns whether anything changed, so that settle restarts its quiet period.
     */
    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // Drains every activity that the last opened activity started. The application's record of
        // started activities is popped in step with it.
        while (last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Permission requests are answered at once and intents for this package are opened
            // here. All other intents leave the app and are only recorded.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                answerPermissions();
            } else if (next.intent.getComponent() != null
                    && context.getPackageName().equals(next.intent.getComponent().getPackageName())) {
                open(next.intent, next.requestCode);
            } else {
                externalIntents.add(next.intent);
                System.out.println("[intent leaves the app] " + next.intent);
            }
            changed = true;
        }
        // Walks the stack from the top, so removing at i keeps the lower indexes valid. Each
        // finishing or destroyed activity is taken out together with its request code.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) continue;
            ActivityController<? extends Activity> controller = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            // After the removal, i equals the new size only when the removed activity was the top
            // one.
            boolean wasTop = i == stack.size();
            // An activity that called finish but is not destroyed yet goes through pause, stop and
            // destroy here.
            if (!activity.isDestroyed()) controller.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                // Only removing the top activity uncovers the one below. That activity gets the
                // result when a request code was given, and is then restarted and resumed.
                if (requestCode >= 0) {
                    shadowOf(current()).receiveResult(activity.getIntent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                stack.get(stack.size() - 1).restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** The person answers the permission dialog: allows unless a test said otherwise. */
    private void answerPermissions() {
        // Every requested permission gets the same answer.
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Also granted in the application, so later permission checks see them.
        if (allowPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * If the intent has CLEAR_TASK, the whole stack is finished first and follow tears it down;
     * otherwise the current top is paused and stopped. The new activity then runs through setup,
     * is pushed with its request code and becomes last.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) controller.get().finish();
            follow();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            // The class is the one the intent's component names; an intent without a component
            // fails here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
            last = current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The windows of the current activity, bottom first: its own, then its dialogs and popups as shown. */
    private List<View> roots() {
        // Empty when no activity is open.
        List<View> roots = new ArrayList<>();
        if (current() == null) return roots;
        View decor = current().getWindow().getDecorView();
        roots.add(decor);
        // Reads the window manager's private list of root views, since no public call lists them.
        // A window counts when it is shown and its context unwraps to the current activity.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            if (window != decor && window.isShown() && activityOf(window.getContext()) == current()) roots.add(window);
        }
        return roots;
    }

    /**
     * Unwraps context wrappers until an Activity is found, and returns null if the chain ends in
     * something else.
     */
    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The shown view with that id name; "name#2" is the third of several (e.g. list items). */
    public View find(String idName) {
        String[] parts = idName.split("#");
        List<View> found = new ArrayList<>();
        int id = id(parts[0]);
        List<View> roots = roots();
        // Roots are searched top window first, so a dialog's view comes before a view with the
        // same id beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), view -> view.getId() == id, found);
        // With no "#", the first match is taken; "row#2" gives the third, and fewer matches than
        // that throws.
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (found.size() <= index) throw new IllegalArgumentException("No view shown with id " + idName);
        return found.get(index);
    }

    /**
     * Depth-first, parent before children; a hidden view hides its whole subtree.
     */
    private static void collect(View view, Predicate<View> wanted, List<View> found) {
        if (!view.isShown()) return;
        if (wanted.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wanted, found);
        }
    }

    private int id(String idName) {
        // The app's ids are tried first, then the platform's (such as a dialog's button1); 0 means
        // there is no id with that name.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) throw new IllegalArgumentException("Unknown id " + idName);
        return id;
    }

    /** Clicks the view, or the nearest clickable view holding it, as a tap on it would. */
    public void click(String idName) {
        // Climbs while the view is not clickable, so an id on a label inside a clickable row
        // clicks the row.
        View view = find(idName);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** In the contacts app the app opened last, the person picks a contact with that number. */
    public void pickContact(String number) {
        // Any query to the contacts provider is answered with one row holding that number.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                cursor.addRow(new Object[]{number});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // Delivers RESULT_OK with data row 1 to the current activity for the newest external
        // intent.
        shadowOf(current()).receiveResult(externalIntents.get(externalIntents.size() - 1), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        settle();
    }

    public void menu(String idName) {
        int id = id(idName);
        NavigationView navigation = findNavigation(current().getWindow().getDecorView());
        // Drawer items are run through the NavigationView's menu; any other id goes to the
        // activity's options menu.
        if (navigation != null && navigation.getMenu().findItem(id) != null) {
            navigation.getMenu().performIdentifierAction(id, 0);
        } else {
            shadowOf(current()).clickMenuItem(id);
        }
        settle();
    }

    /**
     * Returns the first NavigationView in a depth-first walk, or null.
     */
    private static NavigationView findNavigation(View view) {
        if (view instanceof NavigationView) return (NavigationView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NavigationView found = findNavigation(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Back goes to the topmost dialog, else to the activity (the country popups don't take keys). */
    public void back() {
        List<View> roots = roots();
        // Index 0 is the activity's own window, so only the windows above it are tried, top first.
        // A window that belongs to no shown dialog, such as a popup, is passed over.
        for (int i = roots.size() - 1; i > 0; i--) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow().getDecorView() == roots.get(i)) {
                    dialog.onBackPressed();
                    settle();
                    return;
                }
            }
        }
        current().onBackPressed();
        settle();
    }

    /** The toolbar shown on top: its navigation button (e.g. the drawer's), or its n-th action (from 1). */
    public void toolbar(int action) {
        List<View> found = new ArrayList<>();
        // A Toolbar counts when part of it is on screen; the last one found, which is in the
        // topmost window, is used.
        for (View root : roots()) collect(root, view -> view instanceof Toolbar && view.getGlobalVisibleRect(new Rect()), found);
        if (found.isEmpty()) throw new IllegalArgumentException("No toolbar shown");
        Toolbar toolbar = (Toolbar) found.get(found.size() - 1);
        List<View> buttons = new ArrayList<>();
        collect(toolbar, view -> action == 0 ? view instanceof ImageButton && ((ImageButton) view).getDrawable() == toolbar.getNavigationIcon()
                : view.getParent() instanceof ActionMenuView, buttons);
        // Action 0 means the navigation button, the ImageButton that shows the navigation icon,
        // and action n means the n-th action menu child. So max(action, 1) - 1 gives index 0 for
        // both 0 and 1, and index 1 for 2.
        if (buttons.size() < Math.max(action, 1)) throw new IllegalArgumentException("No such toolbar button");
        buttons.get(Math.max(action, 1) - 1).performClick();
        settle();
    }

    /** The map shown by the current activity's fragments (the Google Maps stand-in), or null. */
    public GoogleMap map() {
        // Throws if the current activity is not a FragmentActivity.
        return map(((FragmentActivity) current()).getSupportFragmentManager().getFragments());
    }

    /**
     * Searches the fragments and, recursively, their child fragments, and returns the map of the
     * first SupportMapFragment.
     */
    private static GoogleMap map(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof SupportMapFragment) {
                GoogleMap[] map = new GoogleMap[1];
                ((SupportMapFragment) fragment).getMapAsync(m -> map[0] = m);
                // The getMapAsync callback is posted to the main looper, so the looper is idled
                // before the map is read; map[0] stays null if no callback came.
                shadowOf(Looper.getMainLooper()).idle();
                return map[0];
            }
            GoogleMap map = map(fragment.getChildFragmentManager().getFragments());
            if (map != null) return map;
        }
        return null;
    }

    /** Taps the marker of the store with that name (the app's stored stores tell where it stands). */
    public void marker(String storeName) throws SQLException {
        GoogleMap map = map();
        // The helper is released in finally, however the search ends.
        LiquidDbHelper db = LiquidDbHelperManager.getHelper(context);
        try {
            for (LiquidStore store : LiquidDao.listStores(db)) {
                if (!store.getName().equals(storeName)) continue;
                for (Marker marker : map.getMarkers()) {
                    // A marker matches only when its latitude and longitude exactly equal the
                    // stored store's.
                    if (marker.getPosition().latitude == store.getLatitude()
                            && marker.getPosition().longitude == store.getLongitude()) {
                        map.performMarkerClick(marker);
                        settle();
                        return;
                    }
                }
            }
        } finally {
            LiquidDbHelperManager.releaseHelper();
        }
        // Reached when no store has that name, or no marker stands at its position.
        throw new IllegalArgumentException("No marker for " + storeName);
    }

    /** The device loses its network, or gets it back. */
    public void network(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call remembers the network so that a later network(true) restores the same
        // info.
        if (network == null) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
        // The broadcast lets the app's receivers see the change.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    public void location(double lat, double lng) {
        com.google.android.gms.location.FusedLocationProviderClient.setDeviceLocation(lat, lng);
        settle();
    }

    public void push(String text) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("message", text);
        // The text goes under the key "message" of the push data.
        com.google.firebase.messaging.FirebaseMessaging.deliver(context, data);
        settle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the newest notification. */
    public void openNotification() throws Exception {
        List<Notification> all = notifications();
        // The newest notification is the last in the list; with no notifications this throws.
        all.get(all.size() - 1).contentIntent.send();
        settle();
    }

    /** A screenshot: the activity, then its dialogs and popups where their windows stand, dimmed behind as they ask. */
    public void shot(String file) throws IOException {
        // Each root window is measured against the screen, placed by its gravity and its x and y
        // offsets, and drawn in order, so later windows cover earlier ones.
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        Rect screen = new Rect(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            root.measure(spec(params.width, screen.width()), spec(params.height, screen.height()));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            Rect frame = new Rect();
            Gravity.apply(params.gravity, root.getMeasuredWidth(), root.getMeasuredHeight(), screen, params.x, params.y,
                    frame, root.getLayoutDirection());
            // A dimming window darkens everything drawn so far; for example, a dimAmount of 0.6
            // gives alpha 153.
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * WRAP_CONTENT lets the window take up to the screen size, and any other negative size, such
     * as MATCH_PARENT, fills the screen exactly. A positive size is exact, so 300 px stays 300.
     */
    private static int spec(int size, int screen) {
        return size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(size < 0 ? screen : size, View.MeasureSpec.EXACTLY);
    }

    /** The screen as text: the activity, then each shown view that has an id name or a text. */
    public String screen() {
        // The first line names the top activity, or says that the app is closed.
        StringBuilder out = new StringBuilder("== ").append(current() == null ? "(app closed)" : current().getClass().getSimpleName()).append('\n');
        for (View root : roots()) print(root, out);
        for (Notification notification : notifications()) {
            // Each notification is printed only by the first screen call that sees it.
            if (notified.contains(notification)) continue;
            notified.add(notification);
            out.append("  [notification] ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(": ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return out.toString();
    }

    private void print(View view, StringBuilder out) {
        if (!view.isShown()) return;
        String name = null;
        // getResourcePackageName throws for ids that have no resource entry, so those views keep
        // no name.
        if (view.getId() != View.NO_ID) {
            try {
                String idPackage = view.getResources().getResourcePackageName(view.getId());
                // The app's ids, and the platform's on texts and buttons (a dialog's message, button1)
                if (context.getPackageName().equals(idPackage) || ("android".equals(idPackage) && view instanceof TextView))
                    name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        CharSequence text = null;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty EditText shows its hint in parentheses; other text views show their text
            // even when it is empty.
            text = textView.getText().length() > 0 || !(view instanceof EditText) ? textView.getText() : "(" + textView.getHint() + ")";
        }
        // A view is printed only if it has a name or some text. Line breaks in its text become
        // spaces, and switches and checkboxes add on or off.
        if (name != null || (text != null && text.length() > 0)) {
            out.append("  ").append(name == null ? "-" : name).append(" [").append(view.getClass().getSimpleName()).append(']');
            if (text != null && text.length() > 0) out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            if (view instanceof CompoundButton) out.append(((CompoundButton) view).isChecked() ? " (on)" : " (off)");
            out.append('\n');
        }
        // Children are printed after their parent, in order, and only while the parent is shown.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
