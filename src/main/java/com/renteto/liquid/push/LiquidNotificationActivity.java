package com.renteto.liquid.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tapped notification: brings the app to the front through its launcher and closes.
 */
public class LiquidNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // A package with no launcher activity gives null. In that case nothing opens and this
        // activity just closes.
        if (intent != null) {
            // NEW_TASK lets the launcher start in, or bring forward, the app's own task, as a tap
            // on the launcher icon would.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        finish();
    }

}
