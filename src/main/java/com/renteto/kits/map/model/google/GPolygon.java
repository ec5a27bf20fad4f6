/*
 * Adapts a Google polygon and its options to the kit Polygon interface. The Options builder
 * converts and stores the outline points, stroke and visibility in a Google PolygonOptions, which
 * GMapProvider.addPolygon unwraps. The added Google polygon is wrapped here, so visibility and
 * removal forward to it.
 */
package com.renteto.kits.map.model.google;

import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GPolygon implements Polygon {
    private final com.google.android.gms.maps.model.Polygon delegate;

    GPolygon(com.google.android.gms.maps.model.Polygon delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setVisible(boolean polygonVisible) {
        delegate.setVisible(polygonVisible);
    }

    @Override
    public boolean isVisible() {
        return delegate.isVisible();
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    static class Options implements Polygon.Options {
        final PolygonOptions delegate = new PolygonOptions();

        @Override
        public Polygon.Options addAll(Iterable<LatLng> points) {
            // Points are copied into a new list of Google LatLngs before adding, since each kit
            // point must be unwrapped. An empty iterable adds nothing, and any point that is not a
            // GLatLng throws during conversion.
            List<com.google.android.gms.maps.model.LatLng> list = new ArrayList<>();

            for (LatLng point : points) {
                list.add(GMapUtils.convert(point));
            }

            delegate.addAll(list);
            return this;
        }

        @Override
        public Polygon.Options strokeWidth(float width) {
            delegate.strokeWidth(width);
            return this;
        }

        @Override
        public Polygon.Options strokeColor(int color) {
            delegate.strokeColor(color);
            return this;
        }

        @Override
        public Polygon.Options visible(boolean visible) {
            delegate.visible(visible);
            return this;
        }
    }
}
