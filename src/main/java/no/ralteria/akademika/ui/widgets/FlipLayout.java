/*
 * Flips between two children, using the first as the front and the second as the back. The
 * overridden setRotationY stores the angle without calling super. It shows only the child that
 * faces the viewer, switching between them at 90 and 270 degrees. It rotates and scales that
 * child, and the scale shrinks as the child turns edge-on. flip animates the "rotationY" property,
 * so the animator drives the same setter and getter.
 */
package no.ralteria.akademika.ui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FlipLayout extends RelativeLayout {

    private View frontView;
    private View backView;

    private float rotationY;
    /**
     * Starts false, so the first setRotationY(0) from onFinishInflate sets both children's
     * visibility.
     */
    private boolean isFrontSideShown;
    /**
     * width and height come from onSizeChanged. Before the first layout they are 0, and the scale
     * then stays at 1.
     */
    private float width;
    private float height;

    public FlipLayout(Context context) {
        super(context);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() != 2) {
            throw new RuntimeException("FlippableCoupon layout must contain exactly 2 views: " +
                    "front side and back side");
        }

        frontView = getChildAt(0);
        backView = getChildAt(1);

        if (!isInEditMode()) setRotationY(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;

        while (rotationY < 0) rotationY += 360;
        rotationY = rotationY % 360;

        boolean isFront = rotationY < 90 || rotationY >= 270;

        if (isFrontSideShown != isFront) {
            isFrontSideShown = isFront;
            frontView.setVisibility(isFront ? VISIBLE : INVISIBLE);
            backView.setVisibility(isFront ? INVISIBLE : VISIBLE);
        }

        // For example, 300 degrees shows the front rotated by -60, and 180 degrees shows the back
        // rotated by 0.
        float childRotationY = isFront ?
                (rotationY <= 90 ? rotationY : rotationY - 360) : rotationY - 180;

        // Calculating scale based on rotation angle and view width / height
        float scale = 1;
        if (height > 0) {
            double sin = Math.abs(Math.sin(Math.toRadians(rotationY)));
            float raiseScale = 1.2f; // Make view a little bigger
            float horizontalSize = (float) (width * sin) * raiseScale;
            // For example, with width and height both 100, 90 degrees gives horizontalSize 120 and
            // scale 100/220, about 0.45, while 0 degrees gives scale 1.
            scale = height / (height + horizontalSize);
        }

        View view = isFront ? frontView : backView;
        view.setRotationY(childRotationY);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public float getRotationY() {
        return rotationY;
    }

    public boolean isFrontSideShown() {
        return isFrontSideShown;
    }

    public void setFrontSideShown(boolean shown) {
        setRotationY(shown ? 0 : -180);
    }

    public void flip() {
        // With only an end value given, the animator takes its start value from getRotationY, the
        // stored unnormalised angle.
        final float rotationTo = isFrontSideShown ? -180 : 0;
        ObjectAnimator.ofFloat(this, "rotationY", rotationTo).start();
    }

}
