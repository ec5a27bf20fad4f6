/*
 * Hosts the main drawer and its pages. onCreate fills the navigation menu through AppMenu, with
 * the page entries in one group and My Page after it, then shows the page in currentMenuId, which
 * is restored from saved state. showPage is the single switch: it creates the target fragment on
 * demand, hides the others and checks the matching menu item. Coupon clicks go through
 * HomeUnfoldHelper, which keeps Featured under the unfolding coupon and switches pages when the
 * animation opens or closes. Unread coupon counts are reloaded on each resume and on the refresh
 * event, and written as counters on the menu items.
 */
package no.ralteria.akademika.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alexvasilkov.android.commons.state.InstanceState;
import com.alexvasilkov.android.commons.utils.Views;
import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.google.android.material.navigation.NavigationView;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnCouponsUnreadCountsListener;

import java.util.Map;

import no.ralteria.akademika.R;
import no.ralteria.akademika.logic.prefs.AppPreferences;
import no.ralteria.akademika.ui.activity.customerclub.CustomerClubJoinActivity;
import no.ralteria.akademika.ui.fragment.FeaturedFragment;
import no.ralteria.akademika.ui.fragment.MenuFragment;
import no.ralteria.akademika.ui.fragment.StoreFinderFragment;
import no.ralteria.akademika.ui.utils.AppLifecycleObserver;
import no.ralteria.akademika.ui.utils.AppMenu;
import no.ralteria.akademika.ui.utils.AppMenuHelper;
import no.ralteria.akademika.ui.utils.UnfoldHelper;

/**
 * Main screen: a drawer menu whose pages are menu fragments, created when first shown and switched
 * by fading; coupons open from Featured's thumbnails with an unfold animation.
 */
public class HomeActivity extends BaseActivity implements HomeInterface,
        NavigationView.OnNavigationItemSelectedListener, OnCouponsUnreadCountsListener,
        AppLifecycleObserver.Callbacks {

    private ViewHolder views;
    private AppMenu appMenu;
    /**
     * Keyed by the menu id of the coupon's page, with coupon ids as items.
     */
    private UnfoldHelper<Integer, String> unfoldHelper;
    /**
     * Latest unread counters request; loadCounters detaches the previous one, so only the newest
     * answer updates the menu.
     */
    private LiquidTask<?> countersTask;

    /**
     * Restored after recreation so the same page comes back; a fresh start opens Featured.
     */
    @InstanceState
    private int currentMenuId = R.id.menu_featured;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_home);
        views = new ViewHolder(this);

        // Pages ask for the unfold helper as soon as their views are created
        unfoldHelper = new HomeUnfoldHelper(views.unfoldableView, views.touchInterceptor);

        // AppMenu holds the ids, tags and fragment factories that findPage, getOrCreatePage and
        // showPage rely on, so it must be filled before showPage runs.
        appMenu = new AppMenu(this);
        AppMenu.MenuBuilder builder = appMenu.init(views.navigation.getMenu());
        // Items inside this group are the pages; My Page is added after the group ends.
        builder.startGroup(R.id.menu_group_pages);
        AppMenuHelper.addFeatured(builder);
        AppMenuHelper.addPromotions(builder);
        AppMenuHelper.addLoyalty(builder);
        AppMenuHelper.addRewards(builder);
        AppMenuHelper.addFriendRef(builder);
        AppMenuHelper.addStoreFinder(builder);
        AppMenuHelper.addContacts(builder);
        builder.endGroup();
        AppMenuHelper.addMyPage(builder);
        views.navigation.setNavigationItemSelectedListener(this);

        // Not animated, since this is the first layout or a restore.
        showPage(currentMenuId, false);
        // The observer calls onAppGoesForeground and onAppGoesBackground below.
        getLifecycle().addObserver(new AppLifecycleObserver(this));
    }

    @Override
    public void onAppGoesForeground() {
        // The customer club is suggested again once the interval since it was declined has passed
        if (AppPreferences.isCustomerClubLastNotificationExpired()) {
            startActivity(CustomerClubJoinActivity.getStartIntent(this));
        }
    }

    @Override
    public void onAppGoesBackground() {
        // NO-OP
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coupons and the unread counters are both requested on every resume.
        LiquidServices.loadCoupons(false);
        loadCounters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps a late counters answer from updating a destroyed activity's menu.
        if (countersTask != null) countersTask.setListener(null);
    }

    @Override
    public void onEvent(int type, Bundle args, boolean sticky) {
        // The base class handles the event first.
        super.onEvent(type, args, sticky);
        // Lets other screens refresh the menu counters through the event bus without waiting for a
        // resume.
        if (type == R.id.event_liquid_coupons_refresh_counters) {
            loadCounters();
        }
    }

    @Override
    public void onBackPressed() {
        MenuFragment page = findPage(currentMenuId);
        // Back closes, in order: the open drawer, an unfolded coupon, then whatever the current
        // page handles itself; only after all three does the activity go back.
        if (views.drawer.isDrawerOpen(GravityCompat.START)) {
            views.drawer.closeDrawer(GravityCompat.START);
        } else if (unfoldHelper.isUnfolded()) {
            // Featured is shown beneath the folding coupon; closeScreen then switches to it
            MenuFragment featured = findPage(R.id.menu_featured);
            // Shown without animation so Featured is already in place when the fold starts.
            if (featured != null) featured.setShown(true, false);
            unfoldHelper.foldBack();
        } else if (page == null || !page.onBackButtonHandled()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        views.drawer.closeDrawer(GravityCompat.START);
        // Pages switch inside this activity and return true to stay checked; other entries start
        // their own activity and return false, leaving the selection as it was.
        if (appMenu.isFragment(item.getItemId())) {
            showPage(item.getItemId(), true);
            return true;
        } else {
            appMenu.startActivity(this, item.getItemId());
            return false;
        }
    }

    @Override
    public UnfoldHelper<Integer, String> getUnfoldHelper() {
        return unfoldHelper;
    }

    @Override
    public void onCouponClicked(LiquidCoupon coupon) {
        int menuId = AppMenuHelper.findMenuIdForCouponGroup(appMenu, coupon.getGroup());
        // -1 means no page in this menu holds the coupon's group, so the click is ignored.
        if (menuId != -1) {
            // HomeUnfoldHelper then asks for the coupon's page and for its thumbnail on Featured.
            unfoldHelper.unfold(menuId, coupon.getId());
        }
    }

    @Override
    public void onCouponScrolling(boolean isScrolling) {
        // The drawer's edge swipe would compete with the coupons pager
        views.drawer.setDrawerLockMode(isScrolling
                ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void toggleDrawerMenu() {
        if (views.drawer.isDrawerOpen(GravityCompat.START)) {
            views.drawer.closeDrawer(GravityCompat.START);
        } else {
            views.drawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void openStoreDetails(LiquidStore store) {
        // Shown first, so getOrCreatePage finds the Store Finder page already added instead of
        // building a second one.
        showPage(R.id.menu_store_finder, true);
        ((StoreFinderFragment) getOrCreatePage(R.id.menu_store_finder)).requestStoreDetails(store);
    }

    @Override
    public void openStoresScreen() {
        showPage(R.id.menu_store_finder, true);
    }

    /**
     * Shows the given page and hides every other one.
     */
    private void showPage(int menuId, boolean animate) {
        // Stored before the loop, so back handling and saved state follow the requested page.
        currentMenuId = menuId;
        for (int id : appMenu.getMenuIds()) {
            if (appMenu.isFragment(id)) {
                // Only the requested page is created; the others are hidden only if they already
                // exist, so pages never opened are never built.
                MenuFragment page = id == menuId ? getOrCreatePage(id) : findPage(id);
                if (page != null) page.setShown(id == menuId, animate);
                // Also moves the check mark; ids that open activities are skipped and never
                // checked.
                views.navigation.getMenu().findItem(id).setChecked(id == menuId);
            }
        }
    }

    @Nullable
    private MenuFragment findPage(int menuId) {
        // Pages are found by the tag AppMenu gives each menu id, so fragments restored by the
        // FragmentManager after recreation are found again.
        return (MenuFragment) getSupportFragmentManager().findFragmentByTag(appMenu.getTag(menuId));
    }

    private MenuFragment getOrCreatePage(int menuId) {
        MenuFragment page = findPage(menuId);
        // Missing pages are built by AppMenu and added under their tag.
        if (page == null) {
            page = appMenu.createFragment(menuId);
            // commitNow adds the page at once, so the caller can call setShown on it and a second
            // lookup already finds it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_pages, page, appMenu.getTag(menuId))
                    .commitNow();
        }
        return page;
    }

    private void loadCounters() {
        // Detaching the older request keeps a slower earlier answer from overwriting newer counts.
        if (countersTask != null) countersTask.setListener(null);
        countersTask = LiquidServices.loadUnreadCouponCounters().setListener(this);
        countersTask.exec();
    }

    @Override
    public void onCouponsUnreadCountsLoading(boolean isLoading) {
        // NO-OP
    }

    @Override
    public void onCouponsUnreadCountsLoaded(Map<LiquidCoupon.Group, Integer> counts) {
        for (Map.Entry<LiquidCoupon.Group, Integer> entry : counts.entrySet()) {
            int menuId = AppMenuHelper.findMenuIdForCouponGroup(appMenu, entry.getKey());
            // Groups with no page in the menu get no counter.
            if (menuId != -1) {
                appMenu.setCounter(views.navigation.getMenu(), menuId, entry.getValue());
            }
        }
    }

    /**
     * Screens are menu pages and items are coupon ids; the thumbnails live on Featured.
     */
    private class HomeUnfoldHelper extends UnfoldHelper<Integer, String> {

        HomeUnfoldHelper(UnfoldableView unfoldableView, View touchInterceptorView) {
            super(unfoldableView, touchInterceptorView);
        }

        @Override
        protected void requestScreen(Integer menuId) {
            // The current page stays visible under the unfolding coupon until openScreen
            currentMenuId = menuId;
            // Created if needed, since a coupon can belong to a page that was never opened.
            getOrCreatePage(menuId).setShown(true, false);
        }

        @Override
        protected void requestThumbnail(Integer menuId, String couponId) {
            MenuFragment featured = findPage(R.id.menu_featured);
            // Thumbnails come from Featured only when its view exists; otherwise onThumbnailReady
            // is called straight away with no thumbnail view.
            if (featured instanceof FeaturedFragment && featured.getView() != null) {
                ((FeaturedFragment) featured).showCouponAndNotify(menuId, couponId);
            } else {
                onThumbnailReady(menuId, couponId, null);
            }
        }

        @Override
        protected void openScreen(Integer menuId) {
            // Once unfolded, the coupon's page becomes the only page shown.
            showPage(menuId, false);
        }

        @Override
        protected void closeScreen(Integer menuId) {
            // Folding back returns to Featured whatever page the coupon belonged to, since its
            // thumbnail lives there.
            showPage(R.id.menu_featured, false);
        }
    }

    private static class ViewHolder {
        final DrawerLayout drawer;
        final NavigationView navigation;
        final View touchInterceptor;
        final UnfoldableView unfoldableView;

        ViewHolder(Activity activity) {
            drawer = Views.find(activity, R.id.home_drawer);
            navigation = Views.find(activity, R.id.home_navigation);
            touchInterceptor = Views.find(activity, R.id.home_touch_interceptor);
            unfoldableView = Views.find(activity, R.id.home_unfoldable_view);
        }
    }

}
