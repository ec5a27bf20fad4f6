// Stand-in for Huawei HMF Tasks' OnCanceledListener (not served), written for this project.
package com.huawei.hmf.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
