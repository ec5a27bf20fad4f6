/*
 * Forces its height to its width divided by the aspect attribute, which defaults to 1. For
 * example, a width of 600 with aspect 1.5 gives an exact height of 400.
 */
package no.ralteria.akademika.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import no.ralteria.akademika.R;

public class FillWidthRelativeLayout extends RelativeLayout {

    private float aspect = 1;

    public FillWidthRelativeLayout(Context context) {
        this(context, null);
    }

    public FillWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FillWidthRelativeLayout);
            aspect = ta.getFloat(R.styleable.FillWidthRelativeLayout_aspect, aspect);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored. The cast truncates, so 601 / 1.5 = 400.67 becomes
        // 400.
        int height = (int) (width / aspect);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This does not request a layout, so the new ratio applies at the next measure pass.
     */
    public void setAspect(float aspect) {
        this.aspect = aspect;
    }
}
