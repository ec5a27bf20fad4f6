package no.ralteria.akademika.ui.activity;

import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidStore;

import no.ralteria.akademika.ui.utils.UnfoldHelper;

/**
 * What the menu pages need from the activity hosting them.
 */
public interface HomeInterface {

    /**
     * Pages use this to unfold coupons. HomeActivity creates it before adding any page.
     */
    UnfoldHelper<Integer, String> getUnfoldHelper();

    void onCouponClicked(LiquidCoupon coupon);

    void onCouponScrolling(boolean isScrolling);

    void toggleDrawerMenu();

    void openStoreDetails(LiquidStore store);

    void openStoresScreen();

}
