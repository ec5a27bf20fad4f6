/*
 * Indexes items by their points in a quadtree whose leaves hold the items. The add and remove
 * methods first check the root bounds, then descend by comparing the point with each node's midX
 * and midY until they reach a leaf. A leaf keeps a HashSet and splits into four child quadrants
 * once it holds more than MAX_ELEMENTS items, unless it is already at MAX_DEPTH. Search skips
 * nodes whose bounds miss the query.
 */
package com.renteto.kits.map.clustering.algo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Simple QuadTree implementation with values stored in the tree leaves.
 */
class PointQuadTree<T extends PointQuadTree.Item> {
    /**
     * A leaf splits on its 51st distinct item, because the check is size greater than this value.
     */
    private static final int MAX_ELEMENTS = 50;

    /**
     * A leaf at this depth no longer splits, so its set can grow without limit, for example when
     * many items share one point.
     */
    private static final int MAX_DEPTH = 40;

    public interface Item {
        Point getPoint();
    }

    private final int depth;
    private final Bounds bounds;

    /** null until the first item is inserted, and again once this node has been split **/
    private Set<T> items;
    /**
     * When non-null, this list has four entries: top left, top right, bottom left, bottom right.
     * Both insert and remove index into it in that order.
     */
    private List<PointQuadTree<T>> children = null;

    private PointQuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    PointQuadTree(double minX, double maxX, double minY, double maxY) {
        this(new Bounds(minX, maxX, minY, maxY));
    }

    private PointQuadTree(Bounds bounds) {
        this(bounds, 0);
    }

    private PointQuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new Bounds(minX, maxX, minY, maxY), depth);
    }

    /**
     * Add a point to the QuadTree
     */
    void add(T item) {
        Point point = item.getPoint();

        // A point outside the root bounds is dropped without any signal, so search never returns
        // it.
        if (bounds.contains(point.x, point.y)) {
            insert(point.x, point.y, item);
        }
    }

    private void insert(double x, double y, T item) {
        if (this.children != null) {
            // A point lying exactly on midX or midY goes to the right or bottom child. The remove
            // method uses the same comparisons, so it reaches the same leaf.
            if (y < bounds.midY) {
                if (x < bounds.midX) {
                    children.get(0).insert(x, y, item);
                } else {
                    children.get(1).insert(x, y, item);
                }
            } else {
                if (x < bounds.midX) {
                    children.get(2).insert(x, y, item);
                } else {
                    children.get(3).insert(x, y, item);
                }
            }
            return;
        }

        if (items==null) {
            items = new HashSet<T>();
        }

        // Adding an item that is already in the set does nothing, so it neither counts toward a
        // split nor appears twice in search results.
        items.add(item);

        if (items.size() > MAX_ELEMENTS && depth < MAX_DEPTH) {
            split();
        }
    }

    /**
     * Split this quad tree and push items into subtrees.
     */
    private void split() {
        children = new ArrayList<PointQuadTree<T>>(4);

        // Top left
        children.add(new PointQuadTree<T>(
                bounds.minX, bounds.midX, bounds.minY, bounds.midY, depth + 1));

        // Top right
        children.add(new PointQuadTree<T>(
                bounds.midX, bounds.maxX, bounds.minY, bounds.midY, depth + 1));

        // Bottom left
        children.add(new PointQuadTree<T>(
                bounds.minX, bounds.midX, bounds.midY, bounds.maxY, depth + 1));

        // Bottom right
        children.add(new PointQuadTree<T>(
                bounds.midX, bounds.maxX, bounds.midY, bounds.maxY, depth + 1));

        // Re-insert items into child quads.
        Set<T> items = this.items;
        // A null items field marks this node as interior. Children is already set, so insert below
        // routes each item to a child. If all the items land in one child, that child may split in
        // turn.
        this.items = null;

        for (T item: items) {
            insert(item.getPoint().x, item.getPoint().y, item);
        }
    }

    /**
     * Remove the given item from the set.
     * @return whether the item was removed.
     */
    public boolean remove(T item) {
        // The item's point must still be the one it had when it was added. Otherwise the descent
        // reaches a different leaf and returns false.
        Point point = item.getPoint();
        if (this.bounds.contains(point.x, point.y)) {
            return remove(point.x, point.y, item);
        } else {
            return false;
        }
    }

    private boolean remove(double x, double y, T item) {
        if (this.children != null) {
            if (y < this.bounds.midY) {
                if (x < this.bounds.midX) {
                    return this.children.get(0).remove(x, y, item);
                } else {
                    return this.children.get(1).remove(x, y, item);
                }
            } else {
                if (x < this.bounds.midX) {
                    return this.children.get(2).remove(x, y, item);
                } else {
                    return this.children.get(3).remove(x, y, item);
                }
            }
        } else {
            if (items == null) {
                return false;
            } else {
                return items.remove(item);
            }
        }
    }

    /**
     * Drops all children and empties the root's own set rather than discarding it. The root is
     * left as a single leaf with its bounds unchanged.
     */
    void clear() {
        children = null;
        if (items != null) {
            items.clear();
        }
    }

    Collection<T> search(Bounds searchBounds) {
        final List<T> results = new ArrayList<T>();
        search(searchBounds, results);
        return results;
    }

    /**
     * Search for all items within a given bounds.
     */
    private void search(Bounds searchBounds, final Collection<T> results) {
        if (!this.bounds.intersects(searchBounds)) {
            return;
        }

        if (this.children != null) {
            for (PointQuadTree<T> quad : this.children) {
                quad.search(searchBounds, results);
            }
        } else if (items!=null) {
            // When the query covers this whole leaf, every item is added without testing its
            // point.
            if (searchBounds.contains(this.bounds)) {
                results.addAll(this.items);
            } else {
                for (T item : this.items) {
                    if (searchBounds.contains(item.getPoint())) {
                        results.add(item);
                    }
                }
            }
        }
    }
}
