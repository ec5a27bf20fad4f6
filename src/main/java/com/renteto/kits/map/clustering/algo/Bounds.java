/*
 * Holds an inclusive rectangle with its centre precomputed, and tests points and other rectangles
 * against it.
 */
package com.renteto.kits.map.clustering.algo;

/**
 * Axis-aligned rectangle in the projected plane; edges count as inside.
 */
class Bounds {
    final double minX;
    final double minY;
    final double maxX;
    final double maxY;
    final double midX;
    final double midY;

    /**
     * Arguments come as minX, maxX, minY, maxY: new Bounds(0, 1, 0, 1) is the unit square with
     * centre (0.5, 0.5).
     */
    Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        midX = (minX + maxX) / 2;
        midY = (minY + maxY) / 2;
    }

    boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    boolean contains(Point point) {
        return contains(point.x, point.y);
    }

    boolean contains(Bounds bounds) {
        return bounds.minX >= minX && bounds.maxX <= maxX && bounds.minY >= minY && bounds.maxY <= maxY;
    }

    /**
     * Rectangles that share only an edge count as intersecting.
     */
    boolean intersects(Bounds bounds) {
        return bounds.minX <= maxX && minX <= bounds.maxX && bounds.minY <= maxY && minY <= bounds.maxY;
    }
}
