// Stand-in for Huawei Map Kit's CameraUpdate (not served), written for this project: works out the new camera from the current one.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public final class CameraUpdate {
    final UnaryOperator<CameraPosition> target;

    CameraUpdate(UnaryOperator<CameraPosition> target) {
        this.target = target;
    }
}
