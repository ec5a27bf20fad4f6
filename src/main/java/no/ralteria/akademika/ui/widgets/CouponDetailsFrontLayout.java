/*
 * Shows the front side of a coupon: a top image, an info layout with the top text, barcode and
 * bottom text, sub text, and an overlay image. setCoupon binds each field and hides views that
 * have no data. onMeasure then shrinks the top image to the height left over after the info layout
 * and sub text, and moves the info layout down to sit at the scaled image height.
 */
package no.ralteria.akademika.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.network.GlideHelper;

import no.ralteria.akademika.R;

public class CouponDetailsFrontLayout extends FrameLayout {

    private final ImageView image;
    private final View infoLayout;
    private final TextView topText;
    private final ImageView barcodeImage;
    private final TextView bottomText;
    private final TextView subText;
    private final ImageView overlayImage;

    public CouponDetailsFrontLayout(Context context) {
        this(context, null);
    }

    public CouponDetailsFrontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Views.inflateAndAttach(this, R.layout.view_coupon_details_front);
        image = Views.find(this, R.id.coupon_front_image);
        infoLayout = Views.find(this, R.id.coupon_info_layout);
        topText = Views.find(this, R.id.coupon_top_text);
        barcodeImage = Views.find(this, R.id.coupon_barcode_image);
        bottomText = Views.find(this, R.id.coupon_bottom_text);
        subText = Views.find(this, R.id.coupon_sub_text);
        overlayImage = Views.find(this, R.id.coupon_front_overlay_image);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Scaling image layout so that it does not go outside of the frame

        int frameHeight = getMeasuredHeight();

        int imageWidth = image.getMeasuredWidth();
        int imageHeight = image.getMeasuredHeight(); // Height before scaling applied

        // Image height that should not be exceeded
        int maxHeight = frameHeight - infoLayout.getMeasuredHeight() - subText.getMeasuredHeight();

        // Scales down only. A zero image height (no scale to give) is skipped.
        float scaledImageHeight = Math.min(maxHeight, imageHeight);
        float imageScale = scaledImageHeight / imageHeight;
        image.setPivotX(imageWidth * 0.5f);
        image.setPivotY(0f);
        if (imageHeight > 0) {
            image.setScaleX(imageScale);
            image.setScaleY(imageScale);
        }

        // When the image holds no drawable, the info layout is placed at maxHeight rather than at
        // the image height.
        float barcodeTranslationY = image.getDrawable() == null ? maxHeight : scaledImageHeight;
        infoLayout.setTranslationY(barcodeTranslationY);
    }

    public void setCoupon(LiquidCoupon coupon) {
        setImage(image, coupon.getTopImageUrl());
        setText(topText, coupon.getTopText());

        setImage(barcodeImage, coupon.getBarcodeUrl());
        setText(bottomText, coupon.getBottomText());

        setText(subText, coupon.getSubText());

        // HTML-type coupons never show the overlay. Other types show it only when the overlay URL
        // is non-null.
        if (coupon.getType() == LiquidCoupon.Type.HTML) {
            overlayImage.setVisibility(GONE);
        } else {
            setImage(overlayImage, coupon.getOverlayUrl());
        }
    }

    /**
     * Null or empty text sets the view to GONE, so it measures as zero height in the calculation
     * above.
     */
    private void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Only a null URL hides the view. Any other string, including an empty one, keeps it visible
     * and is passed to GlideHelper.
     */
    private void setImage(ImageView imageView, String url) {
        if (url != null) {
            imageView.setVisibility(VISIBLE);
            GlideHelper.load(getContext(), url).into(imageView);
        } else {
            imageView.setVisibility(GONE);
        }
    }

}
