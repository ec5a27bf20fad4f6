/*
 * Wraps Huawei bitmap descriptors behind the kit's BitmapDescriptor type. Instances come only from
 * FACTORY, whose methods each call the matching Huawei BitmapDescriptorFactory method and wrap the
 * result. The delegate field is package-visible so HMapUtils can unwrap it when a marker or
 * overlay needs the Huawei descriptor.
 */
package com.renteto.kits.map.model.huawei;

import android.graphics.Bitmap;

import com.renteto.kits.map.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;

class HBitmapDescriptor implements BitmapDescriptor {
  final com.huawei.hms.maps.model.BitmapDescriptor delegate;

  /**
   * Private, so every instance is created through FACTORY.
   */
  private HBitmapDescriptor(com.huawei.hms.maps.model.BitmapDescriptor delegate) {
    this.delegate = delegate;
  }

  static final BitmapDescriptor.Factory FACTORY = new Factory() {
    @Override
    public BitmapDescriptor defaultMarker() {
      return new HBitmapDescriptor(BitmapDescriptorFactory.defaultMarker());
    }

    @Override
    public BitmapDescriptor defaultMarker(float hue) {
      return new HBitmapDescriptor(BitmapDescriptorFactory.defaultMarker(hue));
    }

    @Override
    public BitmapDescriptor fromResource(int resId) {
      return new HBitmapDescriptor(BitmapDescriptorFactory.fromResource(resId));
    }

    @Override
    public BitmapDescriptor fromBitmap(Bitmap img) {
      return new HBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(img));
    }
  };
}
