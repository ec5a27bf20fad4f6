/*
 * Shows the back side of a coupon: the image from the back URL or, when that URL is empty, the
 * description text. isEmpty reports when neither exists. onMeasure shrinks the image uniformly so
 * its height fits inside the frame, scaling about its top centre.
 */
package no.ralteria.akademika.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.network.GlideHelper;

import no.ralteria.akademika.R;

public class CouponDetailsBackLayout extends FrameLayout {

    private final ImageView image;
    private final TextView description;

    private boolean isEmpty = true;

    public CouponDetailsBackLayout(Context context) {
        this(context, null);
    }

    public CouponDetailsBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Views.inflateAndAttach(this, R.layout.view_coupon_details_back);
        image = Views.find(this, R.id.coupon_back_image);
        description = Views.find(this, R.id.coupon_description);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Scaling image layout so that it does not go outside of the frame

        int frameHeight = getMeasuredHeight();

        int imageWidth = image.getMeasuredWidth();
        int imageHeight = image.getMeasuredHeight(); // Height before scaling applied

        // Image height that should not be exceeded
        int maxHeight = frameHeight;

        // The scale never exceeds 1. For example, a frame of 400 with an image of 500 gives 0.8,
        // and an image of 300 gives 1. An image height of 0 gives 0/0 = NaN, which is skipped
        // below.
        float imageScale = (float) Math.min(maxHeight, imageHeight) / imageHeight;
        if (!Float.isNaN(imageScale)) {
            // A top-centre pivot keeps the shrunken image top-aligned and horizontally centred.
            image.setPivotX(imageWidth * 0.5f);
            image.setPivotY(0f);
            image.setScaleX(imageScale);
            image.setScaleY(imageScale);
        }
    }

    public void setCoupon(LiquidCoupon coupon) {
        boolean hasImage = !TextUtils.isEmpty(coupon.getBackUrl());
        boolean hasDescription = !TextUtils.isEmpty(coupon.getDescription());

        isEmpty = !hasImage && !hasDescription;

        // Both views are hidden first so that only the chosen one is shown. The image takes
        // precedence when both an image and a description exist.
        image.setVisibility(INVISIBLE);
        description.setVisibility(INVISIBLE);

        if (hasImage) {
            image.setVisibility(VISIBLE);
            GlideHelper.load(getContext(), coupon.getBackUrl()).into(image);
        } else if (hasDescription) {
            description.setVisibility(VISIBLE);
            description.setText(coupon.getDescription());
        }
    }

    public boolean isEmpty() {
        return isEmpty;
    }

}
