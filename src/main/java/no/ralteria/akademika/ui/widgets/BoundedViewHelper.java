/*
 * Reads the optional android:maxWidth and android:maxHeight attributes of a view and lowers
 * incoming measure specs to those limits, keeping each spec's mode. A view calls the adjust
 * methods from onMeasure and passes the results to its superclass.
 */
package no.ralteria.akademika.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

class BoundedViewHelper {

    /**
     * -1 means no limit, and a limit of 0 behaves the same way, because the adjust methods act
     * only on positive limits.
     */
    private final int maxHeight;
    private final int maxWidth;

    BoundedViewHelper(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            maxHeight = -1;
            maxWidth = -1;
        } else {
            // The indices 0 and 1 read below follow the order of this array.
            int[] defAttrs = new int[]{
                    android.R.attr.maxWidth, android.R.attr.maxHeight
            };
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, defAttrs);
            maxWidth = attrs.getDimensionPixelSize(0, -1);
            maxHeight = attrs.getDimensionPixelSize(1, -1);
            attrs.recycle();
        }
    }

    int adjustWidthSpecs(int widthSpec) {
        int currentWidth = View.MeasureSpec.getSize(widthSpec);
        // This only lowers a size. For example, with maxWidth 300 an AT_MOST 500 spec becomes
        // AT_MOST 300, while a 200 spec is returned unchanged.
        if (maxWidth > 0 && maxWidth < currentWidth) {
            int mode = View.MeasureSpec.getMode(widthSpec);
            widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }
        return widthSpec;
    }

    int adjustHeightSpecs(int heightSpec) {
        int currentHeight = View.MeasureSpec.getSize(heightSpec);
        if (maxHeight > 0 && maxHeight < currentHeight) {
            int mode = View.MeasureSpec.getMode(heightSpec);
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        return heightSpec;
    }

}
