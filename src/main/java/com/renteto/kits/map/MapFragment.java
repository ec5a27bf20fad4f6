/*
 * Fragment that inflates the map layout and hands a map to a caller once both its view exists and
 * getMapAsync has supplied a callback, in either order. The map itself comes from MapKit.factory()
 * for the inner fragment with id map_kit_fragment_internal, which the layout must contain.
 */
package com.renteto.kits.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renteto.kits.map.model.MapFactory;
import com.renteto.kits.map.model.MapProvider;

import java.util.Objects;

public class MapFragment extends Fragment {

    /**
     * Kept after delivery, so a recreated view triggers another delivery to the latest callback.
     */
    private MapFactory.OnMapReadyCallback pendingCallback;
    private boolean created = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(
                MapKit.fragmentLayoutId,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        created = true;
        notifyCallback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Blocks deliveries still in flight from reaching the callback.
        created = false;
    }

    public void getMapAsync(final MapFactory.OnMapReadyCallback callback) {
        pendingCallback = callback;
        notifyCallback();
    }

    private void notifyCallback() {
        if (created && pendingCallback != null) {
            Fragment fragment = getChildFragmentManager()
                    .findFragmentById(R.id.map_kit_fragment_internal);

            Objects.requireNonNull(fragment);

            // The inner callback reads pendingCallback when the map arrives, so a callback set in
            // the meantime receives it.
            MapKit.factory().getMapAsync(fragment, new MapFactory.OnMapReadyCallback() {
                @Override
                public void onMapReady(MapProvider map) {
                    // the view may have been destroyed before this callback is delivered
                    if (created) {
                        pendingCallback.onMapReady(map);
                    }
                }
            });
        }
    }
}
