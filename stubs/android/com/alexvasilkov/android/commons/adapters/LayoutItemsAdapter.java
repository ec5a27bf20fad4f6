// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Fills a plain layout (e.g. a vertical LinearLayout) with one view per item. */
public abstract class LayoutItemsAdapter<T> {

    private final Context context;
    private final LayoutInflater inflater;
    private ViewGroup layout;
    private List<T> items;
    private boolean useRecycler;

    public LayoutItemsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    /** When on, existing child views are bound again instead of being recreated. */
    public void setUseRecycler(boolean useRecycler) {
        this.useRecycler = useRecycler;
    }

    public void setLayout(ViewGroup layout) {
        this.layout = layout;
        notifyDataSetChanged();
    }

    public void setItemsList(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (layout == null) return;
        int count = items == null ? 0 : items.size();
        if (!useRecycler) layout.removeAllViews();
        while (layout.getChildCount() > count) layout.removeViewAt(layout.getChildCount() - 1);
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            View view = i < layout.getChildCount() ? layout.getChildAt(i) : null;
            if (view == null) {
                view = createView(item, i, layout, inflater);
                layout.addView(view);
            }
            bindView(item, i, view);
        }
    }

    protected abstract View createView(T item, int position, ViewGroup parent, LayoutInflater inflater);

    protected abstract void bindView(T item, int position, View view);

}
