package no.ralteria.akademika.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A variation of NestedScrollView with the ability to bound the width and height of
 * the view to certain set limits.
 * <p/>
 * Attributes it supports:
 * android:maxHeight, android:maxWidth
 */
public class BoundedNestedScrollView extends NestedScrollView {

    private final BoundedViewHelper boundHelper;

    public BoundedNestedScrollView(Context context) {
        // The -1 defStyle is passed through to NestedScrollView unchanged.
        this(context, null, -1);
    }

    public BoundedNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BoundedNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        boundHelper = new BoundedViewHelper(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The caps are applied to the incoming specs before measuring, so children are laid out
        // against the bounded size rather than clipped afterwards.
        super.onMeasure(boundHelper.adjustWidthSpecs(widthSpec),
                boundHelper.adjustHeightSpecs(heightSpec));
    }

}
