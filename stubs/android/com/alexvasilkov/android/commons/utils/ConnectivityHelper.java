// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** Connection state from ConnectivityManager; changes come through the connectivity broadcast. */
@SuppressWarnings("deprecation")
public class ConnectivityHelper {

    public interface ConnectivityListener {
        void onConnectionEstablished();

        void onConnectionLost();
    }

    private static final Map<Context, BroadcastReceiver> RECEIVERS = new HashMap<>();
    private static Context appContext;

    /** Keeps the application context that isConnected() queries. */
    public static void registerDefault(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isConnected() {
        return isConnected(appContext);
    }

    /** One listener per context, replacing an earlier one; only later changes are reported. */
    public static void register(Context context, final ConnectivityListener listener) {
        unregister(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            private boolean connected = isConnected(context);

            @Override
            public void onReceive(Context ctx, Intent intent) {
                boolean now = isConnected(ctx);
                if (now == connected) return;
                connected = now;
                if (now) {
                    listener.onConnectionEstablished();
                } else {
                    listener.onConnectionLost();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        RECEIVERS.put(context, receiver);
    }

    public static void unregister(Context context) {
        BroadcastReceiver receiver = RECEIVERS.remove(context);
        if (receiver != null) context.unregisterReceiver(receiver);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

}
