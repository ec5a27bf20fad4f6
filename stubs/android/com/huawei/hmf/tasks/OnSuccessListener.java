// Stand-in for Huawei HMF Tasks' OnSuccessListener (not served), written for this project.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
