// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemsAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<T> items;

    public ItemsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItemsList(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View view = convertView == null ? createView(item, position, parent, inflater) : convertView;
        bindView(item, position, view);
        return view;
    }

    protected abstract View createView(T item, int position, ViewGroup parent, LayoutInflater inflater);

    protected abstract void bindView(T item, int position, View view);

}
