/*
 * Feeds the country list into a ListView, tracks the single selected position and builds
 * fast-scroll sections from the items. setItemsList must run before any SectionIndexer method,
 * because it fills the section maps those methods read. A tap on a row's overlay is reported back
 * to the listener with that row's position, which bindView stores in the overlay's tag. The
 * adapter holds the selection but does not apply it; the owner decides when to call
 * setSelectedItemPosition.
 */
package com.renteto.countrycodes.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alexvasilkov.android.commons.adapters.ItemsAdapter;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.countrycodes.R;
import com.renteto.countrycodes.domain.CountryCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodesAdapter extends ItemsAdapter<CountryCode> implements SectionIndexer,
        View.OnClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final OnItemSelectedListener mListener;
    /**
     * Row text color and overlay background are read once from the style; without values they fall
     * back to white and resource 0.
     */
    private final int mTextColor;
    private final int mOverlayResource;
    /**
     * INVALID_POSITION means nothing is selected, and getSelectedItem then returns null.
     */
    private int mSelectedPosition = AdapterView.INVALID_POSITION;
    /**
     * mSections holds the section letters in first-seen order, mSectionsFirstPositions maps a
     * letter to its first item index, mSectionsIndexes maps a letter to its index in mSections,
     * and mItemsSections holds each item's letter by position.
     */
    private List<Character> mSections;
    private Map<Character, Integer> mSectionsFirstPositions;
    private Map<Character, Integer> mSectionsIndexes;
    private List<Character> mItemsSections;

    public CountryCodesAdapter(Context context, OnItemSelectedListener listener) {
        super(context);
        mListener = listener;
        // With null attrs, values come only from the theme's ccCountryCodesStyle attribute or from
        // the default style. The TypedArray is recycled once the values are copied.
        TypedArray a = context.obtainStyledAttributes(
                null, R.styleable.CountryCodesStyle, R.attr.ccCountryCodesStyle, R.style.CountryCodesDefaultStyle);
        mTextColor = a.getColor(R.styleable.CountryCodesStyle_ccItemTextColor, Color.WHITE);
        mOverlayResource = a.getResourceId(R.styleable.CountryCodesStyle_ccItemOverlay, 0);
        a.recycle();
    }

    @Override
    public void setItemsList(List<CountryCode> items) {
        super.setItemsList(items);

        mSections = new ArrayList<>();
        mSectionsFirstPositions = new HashMap<>();
        mSectionsIndexes = new HashMap<>();
        mItemsSections = new ArrayList<>();

        if (items != null) {
            for (int i = 0, size = items.size(); i < size; i++) {
                final CountryCode item = items.get(i);
                // DEFAULT and SPEED_DIAL entries share the '#' section. charAt(0) needs a
                // non-empty name, which the loader ensures by skipping empty ones.
                final char section = item.getType() == CountryCode.Type.NONE ?
                        item.getCountryName().charAt(0) : '#';
                // Example: items #, #, "Albania", "Austria", "Belgium" give sections [#, A, B],
                // first positions {#:0, A:2, B:4}, indexes {#:0, A:1, B:2} and item sections [#,
                // #, A, A, B]. A letter that reappears after other letters still maps to its first
                // section.
                if (!mSectionsFirstPositions.containsKey(section)) {
                    mSectionsIndexes.put(section, mSections.size());
                    mSectionsFirstPositions.put(section, i);
                    mSections.add(section);
                }
                mItemsSections.add(section);
            }
        }
    }

    /**
     * Only the stored value changes; rows show the new selection the next time they are bound.
     */
    public void setSelectedItemPosition(int position) {
        mSelectedPosition = position;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public CountryCode getSelectedItem() {
        return mSelectedPosition == AdapterView.INVALID_POSITION ? null : getItem(mSelectedPosition);
    }

    @Override
    protected View createView(CountryCode item, int position, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.cc_popup_list_item, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.name = Views.find(view, R.id.cc_country_name);
        holder.code = Views.find(view, R.id.cc_phone_code);
        // The overlay covers the row and receives the clicks; its tag, set in bindView, carries
        // the position.
        holder.overlay = Views.find(view, R.id.cc_item_overlay);

        view.setTag(holder);
        holder.name.setTextColor(mTextColor);
        holder.code.setTextColor(mTextColor);
        holder.overlay.setBackgroundResource(mOverlayResource);
        holder.overlay.setOnClickListener(this);

        return view;
    }

    @Override
    protected void bindView(CountryCode item, int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.name.setText(item.getCountryName());
        holder.code.setText(item.getPhoneCodeWithSign());
        // The overlay's selected state draws the highlight for the chosen row.
        holder.overlay.setSelected(mSelectedPosition == position);
        // Views are recycled, so the position tag is reset on every bind to keep the clicks
        // pointing at the current item.
        holder.overlay.setTag(position);
    }

    @Override
    public Character[] getSections() {
        return mSections.toArray(new Character[mSections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        // Maps a section index back to its letter, then to that letter's first item; an index
        // outside mSections throws.
        return mSectionsFirstPositions.get(mSections.get(section));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Two lookups: position to letter, then letter to section index; for the example above,
        // position 3 gives 'A', then 1.
        return mSectionsIndexes.get(mItemsSections.get(position));
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position stored by bindView.
        mListener.onItemSelected((Integer) view.getTag());
    }

    private static class ViewHolder {
        private TextView name;
        private TextView code;
        private View overlay;
    }

}
