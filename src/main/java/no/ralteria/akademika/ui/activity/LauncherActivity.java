package no.ralteria.akademika.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import no.ralteria.akademika.ui.AppNavigation;

/**
 * Launcher entry: opens the first unfinished onboarding step (or Home) and closes.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppNavigation.openApp(this);
        // Finishing at once keeps Back on the opened screen from returning to this empty one.
        finish();
    }

}
