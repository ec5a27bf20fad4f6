/*
 * Runs as a content provider only to get a hook at application start: it registers itself for
 * activity lifecycle callbacks and hands the application and itself to LocationKit. Of the
 * lifecycle events, only resume and pause are used. It serves no data, and the query and change
 * methods return null or 0.
 */
package com.renteto.kits.location.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.renteto.kits.location.LocationKit;

import java.lang.ref.WeakReference;

/**
 * Declared in the manifest so it starts with the application: initialises LocationKit with the
 * app context and tracks the resumed activity that permission requests are made from.
 */
public class ActivityProvider extends ContentProvider implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so a tracked activity can still be collected. It starts empty, so getActivity gives
     * null until the first resume.
     */
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    @Override
    public boolean onCreate() {
        // The application context is the Application instance that lifecycle registration needs.
        Application app = (Application) getContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
        LocationKit.init(app, this);
        return true;
    }

    /**
     * Null when no activity is resumed or the tracked one has been collected.
     */
    public Activity getActivity() {
        return resumed.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the tracked activity itself pauses, so a pause of another activity
        // leaves the current one in place.
        if (resumed.get() == activity) resumed = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
