// Stand-in for Huawei Map Kit's OnMapReadyCallback (not served), written for this project.
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
