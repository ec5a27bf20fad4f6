/*
 * Converts between screen pixels and map coordinates by forwarding to a Huawei Maps projection,
 * changing LatLng types through HMapUtils in both directions.
 */
package com.renteto.kits.map.model.huawei;

import android.graphics.Point;

import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.renteto.kits.map.model.Projection;

class HProjection implements Projection {
  private final com.huawei.hms.maps.Projection delegate;

  HProjection(com.huawei.hms.maps.Projection delegate) {
    this.delegate = delegate;
  }

  @Override
  public LatLng fromScreenLocation(Point point) {
    return HMapUtils.convert(delegate.fromScreenLocation(point));
  }

  @Override
  public Point toScreenLocation(LatLng latLng) {
    return delegate.toScreenLocation(HMapUtils.convert(latLng));
  }

  @Override
  public LatLngBounds getVisibleRegion() {
    // Returns only the bounding box of the visible region, not its corner points.
    return HMapUtils.convert(delegate.getVisibleRegion().latLngBounds);
  }
}
