// Stand-in for Huawei HMF Tasks' OnFailureListener (not served), written for this project.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
