// Stand-in for Huawei Map Kit's SupportMapFragment (not served), written for this project: its HuaweiMap is ready at once.
package com.huawei.hms.maps;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private HuaweiMap map;

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) map = new HuaweiMap(this);
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
