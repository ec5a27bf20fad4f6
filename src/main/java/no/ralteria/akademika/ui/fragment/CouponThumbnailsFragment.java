/*
 * Shows one coupon's thumbnail and forwards taps to the host activity as
 * HomeInterface.onCouponClicked. The coupon comes from newInstance and is kept across recreation
 * by @InstanceState, which BaseFragment restores in onCreate. The image is loaded in onViewCreated
 * into the view found in onCreateView.
 */
package no.ralteria.akademika.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alexvasilkov.android.commons.state.InstanceState;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.network.GlideHelper;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.activity.HomeInterface;

/**
 * Coupon thumbnail image.
 */
public final class CouponThumbnailsFragment extends BaseFragment implements View.OnClickListener {

  @InstanceState
  private LiquidCoupon coupon;
  private View couponRootView;
  private ImageView couponImageView;

  public static CouponThumbnailsFragment newInstance(LiquidCoupon coupon) {
    CouponThumbnailsFragment fragment = new CouponThumbnailsFragment();
    fragment.coupon = coupon;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    View view = inflater.inflate(R.layout.coupon_thumb_image, container, false);
    view.setOnClickListener(this);

    // Returned by getCouponView; it stays null until onCreateView has run.
    couponRootView = Views.find(view, R.id.coupon_thumb_layout);

    couponImageView = Views.find(view, R.id.coupon_thumb_image);

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (coupon != null) {
      // Loading waits until onViewCreated, when the image view exists; a null coupon leaves the
      // image empty.
      GlideHelper.load(requireContext(), coupon.getThumbUrl()).into(couponImageView);
    }
  }

  @Override
  public void onClick(View view) {
    // The cast throws ClassCastException if the host activity does not implement HomeInterface.
    if (coupon != null) {
      ((HomeInterface) requireActivity()).onCouponClicked(coupon);
    }
  }

  public View getCouponView() {
    return couponRootView;
  }

}
