package no.ralteria.akademika;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a person would: starts the launcher, follows the activities
 * it starts and finishes, and acts on views by their id names. Used by the start command and tests.
 */
public class AppDriver {

    public final List<Intent> externalIntents = new ArrayList<>();
    public boolean allowPermissions = true;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity last;

    /** Starts the backend stand-in, the manifest's content providers (as a device does) and the launcher. */
    public static AppDriver launch() throws Exception {
        backend.BackendServer.start(8765);
        AppDriver driver = new AppDriver();
        Context context = driver.context;
        for (ProviderInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
        driver.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), -1);
        driver.settle();
        return driver;
    }

    /** Launches the app and goes through the onboarding (phone, PIN, first institution) to Home. */
    public static AppDriver home(String phone) throws Exception {
        AppDriver app = launch();
        app.click("welcome_button");
        app.type("registration_phone", phone);
        app.click("registration_consent");
        app.click("registration_send_code");
        app.type("registration_pin", backend.BackendServer.pin("47" + phone));
        app.click("registration_register");
        app.click("user_institution_title");
        app.click("user_stores_save");
        if (!app.current().getClass().getSimpleName().equals("HomeActivity")) app.back();
        return app;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and background tasks until the app is quiet, following activities. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (follow()) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while (last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) continue;
            ActivityController<? extends Activity> controller = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            boolean wasTop = i == stack.size();
            if (!activity.isDestroyed()) controller.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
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
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) controller.get().finish();
            follow();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
            last = current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The shown view with that id name; "name#2" is the third of several (e.g. list items). */
    public View find(String idName) {
        String[] parts = idName.split("#");
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, id(parts[0]), found);
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (found.size() <= index) throw new IllegalArgumentException("No view shown with id " + idName);
        return found.get(index);
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private int id(String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) throw new IllegalArgumentException("Unknown id " + idName);
        return id;
    }

    /** Clicks the view, or the nearest clickable view holding it, as a tap on it would. */
    public void click(String idName) {
        View view = find(idName);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    public void menu(String idName) {
        int id = id(idName);
        NavigationView navigation = findNavigation(current().getWindow().getDecorView());
        if (navigation != null && navigation.getMenu().findItem(id) != null) {
            navigation.getMenu().performIdentifierAction(id, 0);
        } else {
            shadowOf(current()).clickMenuItem(id);
        }
        settle();
    }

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

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
        else current().onBackPressed();
        settle();
    }

    public void location(double lat, double lng) {
        com.google.android.gms.location.FusedLocationProviderClient.setDeviceLocation(lat, lng);
        settle();
    }

    public void push(String text) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("message", text);
        com.google.firebase.messaging.FirebaseMessaging.deliver(context, data);
        settle();
    }

    /** Taps the newest notification. */
    public void openNotification() throws Exception {
        List<Notification> all = shadowOf((NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        all.get(all.size() - 1).contentIntent.send();
        settle();
    }

    public void shot(String file) throws IOException {
        View root = roots().get(0);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen as text: the activity, then each shown view that has an id name or a text. */
    public String screen() {
        StringBuilder out = new StringBuilder("== ").append(current() == null ? "(app closed)" : current().getClass().getSimpleName()).append('\n');
        for (View root : roots()) print(root, out);
        return out.toString();
    }

    private void print(View view, StringBuilder out) {
        if (!view.isShown()) return;
        String name = null;
        if (view.getId() != View.NO_ID) {
            try {
                if (context.getPackageName().equals(view.getResources().getResourcePackageName(view.getId())))
                    name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        CharSequence text = null;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            text = textView.getText().length() > 0 || !(view instanceof EditText) ? textView.getText() : "(" + textView.getHint() + ")";
        }
        if (name != null || (text != null && text.length() > 0)) {
            out.append("  ").append(name == null ? "-" : name).append(" [").append(view.getClass().getSimpleName()).append(']');
            if (text != null && text.length() > 0) out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            if (view instanceof CompoundButton) out.append(((CompoundButton) view).isChecked() ? " (on)" : " (off)");
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
