package com.renteto.kits.map.clustering.algo;

/**
 * A point in the projected (Mercator) plane.
 */
class Point {
    /**
     * In the projection's units; the clustering uses a world width of 1.
     */
    final double x;
    final double y;

    Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
