/*
 * Wraps a Huawei ground overlay and its options. Options builds up a Huawei GroundOverlayOptions
 * through chained calls; HMapProvider unwraps it, adds the overlay to the map and wraps the
 * returned Huawei overlay in this class, whose methods forward to it.
 */
package com.renteto.kits.map.model.huawei;

import com.renteto.kits.map.model.BitmapDescriptor;
import com.renteto.kits.map.model.GroundOverlay;
import com.renteto.kits.map.model.LatLng;
import com.huawei.hms.maps.model.GroundOverlayOptions;

public class HGroundOverlay implements GroundOverlay {
  private final com.huawei.hms.maps.model.GroundOverlay delegate;

  HGroundOverlay(com.huawei.hms.maps.model.GroundOverlay delegate) {
    this.delegate = delegate;
  }

  @Override
  public void remove() {
    delegate.remove();
  }

  @Override
  public void setTag(Object tag) {
    delegate.setTag(tag);
  }

  @Override
  public Object getTag() {
    return delegate.getTag();
  }

  static class Options implements GroundOverlay.Options {
    GroundOverlayOptions delegate = new GroundOverlayOptions();

    @Override
    public GroundOverlay.Options position(LatLng location, float width) {
      // The width handed to Huawei is twice the given value, so position(p, 50f) sets a width of
      // 100 on the Huawei options.
      delegate.position(HMapUtils.convert(location), width * 2f);
      return this;
    }

    @Override
    public GroundOverlay.Options zIndex(float zIndex) {
      delegate.zIndex(zIndex);
      return this;
    }

    @Override
    public GroundOverlay.Options image(BitmapDescriptor image) {
      // The image must come from HBitmapDescriptor.FACTORY, otherwise the unwrapping cast throws a
      // ClassCastException.
      delegate.image(HMapUtils.convert(image));
      return this;
    }

    @Override
    public GroundOverlay.Options clickable(boolean clickable) {
      delegate.clickable(clickable);
      return this;
    }
  }
}
