/*
 * Shows a coupon as a two-sided card: the front and back layouts are filled from the same coupon,
 * and a tap flips between them when the back has content. For HTML coupons a tap instead opens the
 * overlay URL through CustomTabsHelper. The side shown is remembered per coupon id in a static
 * map, written in onSaveInstanceState and read in onCreateView. It therefore survives view
 * recreation for as long as the process lives.
 */
package no.ralteria.akademika.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.android.commons.state.InstanceState;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.domain.LiquidCoupon;

import java.util.HashMap;
import java.util.Map;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.utils.CustomTabsHelper;
import no.ralteria.akademika.ui.widgets.CouponDetailsBackLayout;
import no.ralteria.akademika.ui.widgets.CouponDetailsFrontLayout;
import no.ralteria.akademika.ui.widgets.FlipLayout;

/**
 * Shows coupon details.
 */
public class CouponDetailsFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Keyed by coupon id and shared by all instances; entries are only ever added or overwritten, so
   * a coupon saved while flipped reopens back side up.
   */
  private static final Map<String, Boolean> sCouponsStateMap = new HashMap<>();

  @InstanceState
  private LiquidCoupon coupon;
  private FlipLayout flipLayout;
  private boolean isFlippable;

  public static CouponDetailsFragment newInstance(LiquidCoupon coupon) {
    CouponDetailsFragment fragment = new CouponDetailsFragment();
    fragment.coupon = coupon;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    View view = inflater.inflate(R.layout.fragment_coupon_details, container, false);

    flipLayout = Views.find(view, R.id.coupon_flipper);
    flipLayout.setOnClickListener(this);

    CouponDetailsFrontLayout frontLayout = Views.find(view, R.id.coupon_front_layout);
    frontLayout.setCoupon(coupon);

    CouponDetailsBackLayout backLayout = Views.find(view, R.id.coupon_back_layout);
    backLayout.setCoupon(coupon);

    // When the back layout is empty the card stays on its front, and both flipping and saving the
    // side are skipped.
    isFlippable = !backLayout.isEmpty();

    if (isFlippable) {
      flipLayout.setFrontSideShown(!isCouponFlipped(coupon));
    }

    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (isFlippable) {
      setCouponFlipped(coupon, !flipLayout.isFrontSideShown());
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.coupon_flipper) {
      // HTML coupons take priority: a tap opens the link and never flips, even if the back has
      // content; an empty link makes the tap do nothing.
      if (coupon.getType() == LiquidCoupon.Type.HTML) {
        String link = coupon.getOverlayUrl();
        if (!TextUtils.isEmpty(link)) {
          CustomTabsHelper.openUrl(getActivity(), link);
        }
      } else if (isFlippable) {
        ((FlipLayout) view).flip();
      }
    }
  }

  private boolean isCouponFlipped(LiquidCoupon coupon) {
    Boolean flipped = sCouponsStateMap.get(coupon.getId());
    // Ids not in the map read as false, so a coupon seen for the first time shows its front.
    return flipped != null && flipped;
  }

  private void setCouponFlipped(LiquidCoupon coupon, boolean flipped) {
    sCouponsStateMap.put(coupon.getId(), flipped);
  }

}
