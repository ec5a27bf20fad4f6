package com.renteto.kits.map.model;

/**
 * An immutable description of the camera view position.
 */
public interface CameraPosition {
    /**
     * Values can only be read. Instances come from MapFactory.cameraPosition.
     */
    LatLng getTarget();

    float getZoom();

    float getTilt();

    float getBearing();
}
