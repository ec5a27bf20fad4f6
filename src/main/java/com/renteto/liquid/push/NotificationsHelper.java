/*
 * Creates the notification channel and shows push notifications. show drops empty messages and
 * messages addressed to a different user. Otherwise it builds a notification titled with the app
 * label, using the configured icon or the app icon, that opens LiquidNotificationActivity when
 * tapped.
 */
package com.renteto.liquid.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.R;
import com.renteto.liquid.data.LiquidPreferences;

import java.util.Objects;

class NotificationsHelper {

    private static final String CHANNEL_ID = "LiquidChannel";

    private NotificationsHelper() {
    }

    /**
     * Skipped below API 26, where channels do not exist; an existing channel is left unchanged.
     */
    static void ensureChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = LiquidServices.getContext();
            boolean channelExists = getManager(context).getNotificationChannel(CHANNEL_ID) != null;

            if (!channelExists) {
                createChannel(context);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(Context context) {
        String channelName = context.getString(R.string.liquid_notification_channel_name);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_DEFAULT);

        getManager(context).createNotificationChannel(channel);
    }

    @SuppressWarnings("ConstantConditions")
    static void show(String message, String userId) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // An empty userId shows the message to anyone; otherwise it must match the stored user id.
        if (!TextUtils.isEmpty(userId) && !userId.equals(LiquidPreferences.getUserId())) {
            return;
        }

        Context context = LiquidServices.getContext();
        // The random suffix gives each notification its own tag and intent action. Differing
        // actions keep the PendingIntents from matching, so FLAG_UPDATE_CURRENT with request code
        // 0 does not overwrite the intent of an earlier notification.
        String uniqueId = context.getPackageName() + "_" + Math.random();

        int iconId = LiquidServices.getSettings().getNotificationIconId();
        // 0 means no icon was configured, so the app's own icon is used.
        if (iconId == 0) {
            iconId = context.getApplicationInfo().icon;
        }

        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());

        Intent intent = new Intent(context, LiquidNotificationActivity.class);
        intent.setAction(uniqueId);

        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE is only available from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // Tag uniqueId with id 0 keeps every shown notification separate instead of replacing the
        // previous one.
        getManager(context).notify(uniqueId, 0, notification);
    }

    @NonNull
    private static NotificationManager getManager(Context context) {
        // Throws if the notification service cannot be obtained.
        return Objects.requireNonNull((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

}
