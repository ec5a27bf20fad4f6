/*
 * Pages coupon thumbnail fragments. setCoupons keeps only coupons with a thumbnail URL, puts
 * COUPON-group items before REWARD-group items, and stores the result. getCount, getCoupon,
 * getPosition and getItem all index into that stored list. Until setCoupons is called the list is
 * null and the pager has no pages.
 */
package no.ralteria.akademika.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renteto.liquid.domain.LiquidCoupon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.ralteria.akademika.ui.fragment.CouponThumbnailsFragment;

/**
 * Pager adapter of coupons fragments.
 * See {@link CouponThumbnailsFragment}.
 */
public class CouponsThumbnailImagesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Returns 1 for a REWARD before a COUPON and -1 for a COUPON before a REWARD. Every other
     * pair, including nulls and other groups, counts as equal. For example, [REWARD a, COUPON b,
     * REWARD c] sorts to [b, a, c], because Collections.sort is stable and keeps equal items in
     * input order.
     */
    private final Comparator<LiquidCoupon> couponComparator = (LiquidCoupon coupon1, LiquidCoupon coupon2) -> {
        if (coupon1 == null || coupon2 == null) {
            return 0;
        }

        boolean isReward1 = LiquidCoupon.Group.REWARD.equals(coupon1.getGroup());
        boolean isCoupon2 = LiquidCoupon.Group.COUPON.equals(coupon2.getGroup());

        if (isReward1 && isCoupon2) {
            return 1;
        }

        boolean isCoupon1 = LiquidCoupon.Group.COUPON.equals(coupon1.getGroup());
        boolean isReward2 = LiquidCoupon.Group.REWARD.equals(coupon2.getGroup());

        if (isCoupon1 && isReward2) {
            return -1;
        }

        return 0;
    };

    private List<LiquidCoupon> coupons;

    public CouponsThumbnailImagesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCoupons(List<LiquidCoupon> coupons) {
        if (coupons != null) {
            List<LiquidCoupon> filteredCoupons = new ArrayList<>();
            for (LiquidCoupon coupon : coupons) {
                // TextUtils.isEmpty treats both null and "" as empty, so coupons with either value
                // get no page.
                if (!TextUtils.isEmpty(coupon.getThumbUrl())) {
                    filteredCoupons.add(coupon);
                }
            }

            Collections.sort(filteredCoupons, couponComparator);
            this.coupons = filteredCoupons;
        } else {
            // A null input yields an immutable empty list, so getCount returns 0.
            this.coupons = Collections.emptyList();
        }
        notifyDataSetChanged();
    }

    /**
     * The index refers to the filtered and sorted list, so a coupon dropped for lacking a
     * thumbnail returns -1. The scan is linear and returns the first match.
     */
    public int getPosition(String couponId) {
        if (couponId == null) {
            return -1;
        }

        final int count = coupons == null ? 0 : coupons.size();
        for (int i = 0; i < count; i++) {
            if (couponId.equals(coupons.get(i).getId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns Coupon view for specified index.
     *
     * @param viewPager View pager with attached adapter
     * @param index     Coupon index
     * @return Coupon view or null if index is out of range
     */
    public View getCouponView(ViewPager viewPager, int index) {
        // Getting fragment from adapter, not from fragment manager
        if(index >= 0 && index < getCount()) {
            // The cast holds because getItem only ever creates CouponThumbnailsFragment pages.
            return ((CouponThumbnailsFragment) instantiateItem(viewPager, index)).getCouponView();
        }
        return null;
    }

    public LiquidCoupon getCoupon(int index) {
        // Out-of-range indexes, including any index before the first setCoupons, return null
        // instead of throwing.
        if(index >= 0 && index < getCount()) return coupons.get(index);
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so getCoupon returns a coupon here.
        return CouponThumbnailsFragment.newInstance(getCoupon(position));
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }
}
