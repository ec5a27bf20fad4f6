// Stand-in for Google Play services Tasks' OnCanceledListener, written for this project.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
