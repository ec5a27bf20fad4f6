// Stand-in for Huawei HMF Tasks' OnCompleteListener (not served), written for this project.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
