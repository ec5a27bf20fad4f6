/*
 * Sets up the push provider and keeps the server's registration of the current push token up to
 * date. New tokens, forced updates and each activity resume call updateRegistration. It starts at
 * most one UpdateRegistrationTask at a time on a background pool, and the task reports back on the
 * main thread through onUpdateFinished. The static state (token, isRunning, hasPending,
 * lastAttempt, delay) is changed from lifecycle callbacks and from tasks posted through
 * uiExecutor. The persisted pushes-updated flag records that the current token was sent
 * successfully.
 */
package com.renteto.liquid.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renteto.kits.push.PushKit;
import com.renteto.kits.push.model.PushProvider;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.tasks.errors.LiquidErrorHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@Keep
public class LiquidPushHelper {

    /**
     * Cached pool that runs the network registration calls off the main thread.
     */
    private static final Executor ioExecutor = Executors.newCachedThreadPool();
    /**
     * Posts work to the main looper, so onUpdateFinished and token-driven forced updates run on
     * the same thread as activity callbacks.
     */
    private static final Executor uiExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable task) {
            handler.post(task);
        }
    };

    /**
     * sLastForced starts at 0, so the first resume after process start always forces an update;
     * after that, at most one forced update happens per day.
     */
    private static final long FORCE_INTERVAL = DateUtils.DAY_IN_MILLIS;
    private static long sLastForced;

    /**
     * Back-off applied after a failed registration: no new attempt within 3 s of the failed one.
     */
    private static final long DELAY = 3 * DateUtils.SECOND_IN_MILLIS;

    private static String pushToken;

    /**
     * isRunning is true while a task is in flight; hasPending records a forced update requested
     * meanwhile.
     */
    private static boolean isRunning;
    private static boolean hasPending;

    /**
     * updateRegistration skips when less than delay has passed since lastAttempt; delay is 0
     * except after a failure.
     */
    private static long lastAttempt = 0;
    private static long delay = 0;

    /**
     * Builds the provider with Huawei disabled and wires message, token and error listeners;
     * errors go to the global handler when one is set. It then ensures the notification channel
     * exists and hooks activity resumes.
     */
    public static void init(Context context) {
        PushKit.Options options = new PushKit.Options.Builder()
                .disableHuawei()
                .build();

        PushProvider pushKit = PushKit.getProvider(options);

        pushKit.setMessageListener(new LiquidPushHandler());
        pushKit.setTokenListener(LiquidPushHelper::onNewToken);
        pushKit.setErrorListener(e -> {
            LiquidErrorHandler errorHandler = LiquidServices.getSettings().getGlobalErrorHandler();

            if (errorHandler != null) {
                errorHandler.onError(e);
            }
        });

        NotificationsHelper.ensureChannel();
        registerAutomatically(context);
    }

    private static void registerAutomatically(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Each resume first tries a normal update, which is a no-op once updated or inside the
        // back-off, then forces a fresh one when over a day has passed since the last forced
        // update.
        application.registerActivityLifecycleCallbacks(new SimpleActivityListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                updateRegistration();

                if (System.currentTimeMillis() - sLastForced > FORCE_INTERVAL) {
                    sLastForced = System.currentTimeMillis();
                    forceUpdateRegistration();
                }
            }
        });
    }

    private static void onNewToken(String token) {
        pushToken = token;

        if (LiquidServices.getSettings().isVerbose()) {
            Log.d("LiquidPushHelper", "Push token received: " + token);
        }

        // Posted to the main thread so that the shared state is changed there, as in the other
        // update paths.
        uiExecutor.execute(LiquidPushHelper::forceUpdateRegistration);
    }

    /**
     * Forcibly updates registered push token.
     */
    public static void forceUpdateRegistration() {
        // Clears the back-off and the updated flag so the next check passes. If a task is already
        // running, hasPending makes onUpdateFinished start another one after it succeeds.
        hasPending = true;
        delay = 0;
        LiquidPreferences.setPushesUpdated(false);

        updateRegistration();
    }

    /**
     * Checks run in order and any one stops the attempt. Example: an attempt at T fails and delay
     * becomes 3000; a resume at T+2000 returns here, while one at T+4000 proceeds.
     */
    private static void updateRegistration() {
        if (isRunning) {
            return;
        }
        if (!LiquidServices.getSettings().isPushesEnabled()) {
            return;
        }
        if (pushToken == null) {
            return;
        }
        if (LiquidPreferences.isPushesUpdated()) {
            return;
        }
        if (System.currentTimeMillis() - lastAttempt < delay) {
            return;
        }

        // hasPending is cleared because this task carries the latest token.
        lastAttempt = System.currentTimeMillis();
        hasPending = false;
        isRunning = true;

        ioExecutor.execute(new UpdateRegistrationTask(pushToken));
    }

    /**
     * On success, a pending force starts another run; otherwise the token is marked as updated. On
     * failure the flag stays false and only the back-off is set. Nothing retries on its own, so
     * the next resume or force does.
     */
    private static void onUpdateFinished(boolean success) {
        isRunning = false;

        if (success) {
            delay = 0;

            if (hasPending) {
                updateRegistration();
            } else {
                LiquidPreferences.setPushesUpdated(true);
            }
        } else {
            delay = DELAY;
        }
    }

    @Keep
    private static class UpdateRegistrationTask implements Runnable {
        private final String token;
        private final String phone;

        private UpdateRegistrationTask(String token) {
            this.token = token;

            LiquidUserInfo userInfo = LiquidPreferences.getUserInfo();
            phone = userInfo == null ? null : userInfo.getPhone();
        }

        @Override
        public void run() {
            // Any exception from the request is logged and counts as a failed attempt.
            try {
                LiquidRequests.registerPushes(token, phone);
                notifyResult(true);
            } catch (Exception e) {
                Log.e("LiquidPushHelper", "Exception", e);
                notifyResult(false);
            }
        }

        private void notifyResult(boolean success) {
            uiExecutor.execute(() -> onUpdateFinished(success));
        }
    }

    private static class SimpleActivityListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }

    }

}
