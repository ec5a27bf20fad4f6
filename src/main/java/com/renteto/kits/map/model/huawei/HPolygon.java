/*
 * Puts a Huawei Maps polygon behind the library's Polygon interface. The nested Options collects
 * points and stroke settings into Huawei PolygonOptions, and HPolygon wraps a Huawei polygon,
 * forwarding visibility changes and removal to it.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.Polygon;
import com.huawei.hms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class HPolygon implements Polygon {
  private final com.huawei.hms.maps.model.Polygon delegate;

  HPolygon(com.huawei.hms.maps.model.Polygon delegate) {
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

  /**
   * Builder over Huawei PolygonOptions, read directly when the polygon is added.
   */
  static class Options implements Polygon.Options {
    final PolygonOptions delegate = new PolygonOptions();

    @Override
    public Polygon.Options addAll(Iterable<LatLng> points) {
      // Each point is converted to a Huawei LatLng through HMapUtils, and the iteration order of
      // points becomes the vertex order.
      List<com.huawei.hms.maps.model.LatLng> list = new ArrayList<>();

      for (LatLng point : points) {
        list.add(HMapUtils.convert(point));
      }

      delegate.addAll(list);
      // Every setter returns this builder so calls can be chained.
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
