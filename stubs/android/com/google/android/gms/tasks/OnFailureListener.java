// Stand-in for Google Play services Tasks' OnFailureListener, written for this project.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
