package no.ralteria.akademika.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.kits.location.LocationKit;
import com.renteto.kits.location.LocationManager;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.network.GlideHelper;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnCouponsLoadedListener;
import com.renteto.liquid.tasks.listeners.OnCouponsUnreadCountsListener;
import com.renteto.liquid.tasks.listeners.OnStoresLoadedListener;

import java.util.List;
import java.util.Map;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.adapter.CouponsThumbnailImagesPagerAdapter;
import no.ralteria.akademika.ui.utils.Branding;
import no.ralteria.akademika.ui.utils.PresentationUtils;
import no.ralteria.akademika.ui.utils.UnfoldHelper;
import no.ralteria.akademika.ui.utils.ViewPagerSlider;
import no.ralteria.akademika.ui.widgets.FillWidthRelativeLayout;
import no.ralteria.akademika.ui.widgets.PromotionsPagerTransformer;

public final class FeaturedFragment extends MenuFragment implements View.OnClickListener,
        OnCouponsLoadedListener, OnCouponsUnreadCountsListener, OnStoresLoadedListener {

    private static final long COUPONS_SLIDER_INTERVAL = 4000L;
    private static final long PAGER_ANIMATION_DURATION = 1000L;

    private static final LiquidCoupon.Group[] PROMOTIONS =
            new LiquidCoupon.Group[]{LiquidCoupon.Group.COUPON, LiquidCoupon.Group.REWARD};

    private static final LiquidCoupon.Group[] LOYALTIES =
            new LiquidCoupon.Group[]{LiquidCoupon.Group.LOYALTY};

    private ViewHolder views;
    private CouponsThumbnailImagesPagerAdapter promotionsAdapter;
    private ViewPagerSlider promotionsSlider;

    private boolean isPaused;
    private boolean isFullCouponShown;
    private boolean isUserSwipingPromotions;

    private boolean hasPromotions;
    private boolean hasLoyaltyCard;

    private boolean isLoadingCoupons;
    private boolean isLoadingCachedPromotions;
    private boolean isLoadingCachedLoyaltyCards;

    private LiquidTask<OnCouponsLoadedListener> loadPromotionsTask;
    private LiquidTask<OnCouponsLoadedListener> loadLoyaltyCardsTask;
    private LiquidTask<?> loadCountersTask;
    private LiquidTask<?> loadStoresTask;

    private LocationManager locationManager;
    private Location userLocation;
    private List<LiquidStore> storesList;
    private LiquidStore nearbyStore;

    private final UnfoldHelper.UnfoldListener foldListener = new UnfoldHelper.UnfoldListener() {
        @Override
        protected void onScreenShown(boolean shown) {
            isFullCouponShown = shown;
            applyPromotionSliderState();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationManager = LocationKit.createManager().setLocationListener(location -> {
            userLocation = location;
            updateStoreView();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_featured, container, false);
        views = new ViewHolder(layout);

        initToolbar(views.toolbar);
        views.toolbar.setTitle(null);
        Branding.create(this).tint(views.toolbar.getNavigationIcon()).logo(views.logo);

        views.scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Toolbar shadow fades in over the first shadow-height of scrolling: with a 10
                    // px shadow, scrollY 0 gives shadow alpha 0, scrollY 5 gives 0.5, scrollY 10
                    // or more gives 1. The result is clamped to [0, 1].
                    float alpha = Math.max(0f,
                            Math.min(1f - scrollY / (float) views.toolbarShadow.getHeight(), 1));
                    // If the shadow has not been measured yet its height is 0, and 0 / 0f at
                    // scrollY 0 yields NaN; the alpha is left unchanged in that case.
                    if (!Float.isNaN(alpha)) {
                        views.toolbarShadow.setAlpha(1f - alpha);
                    }
                });

        views.storeItem.setOnClickListener(this);

        initCouponsViews();
        updateToolbar();

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getHome().getUnfoldHelper().addUnfoldListener(foldListener);
        LiquidServices.loadStores();
        loadCachedStores();
    }

    @Override
    public void onResume() {
        super.onResume();

        isPaused = false;
        applyPromotionSliderState();
        loadCachedCoupons();
        refreshUnreadCouponCounters();

        // Location updates run only while the fragment is both resumed and shown, and only if
        // permission has already been granted.
        if (isShown() && LocationKit.permission().checkPermission()) {
            locationManager.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        applyPromotionSliderState();
        locationManager.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resets the loading flags together with the listeners, so that a recreated view starts
        // fresh loads instead of waiting on tasks whose results are no longer delivered.
        isLoadingCoupons = false;
        isLoadingCachedPromotions = false;
        isLoadingCachedLoyaltyCards = false;

        if (loadPromotionsTask != null) {
            // Detaching the listener keeps late task results from touching views that have been
            // destroyed.
            loadPromotionsTask.setListener(null);
            loadPromotionsTask = null;
        }

        if (loadLoyaltyCardsTask != null) {
            loadLoyaltyCardsTask.setListener(null);
            loadLoyaltyCardsTask = null;
        }

        if (loadStoresTask != null) {
            loadStoresTask.setListener(null);
            loadStoresTask = null;
        }

        if (loadCountersTask != null) {
            loadCountersTask.setListener(null);
            loadCountersTask = null;
        }

        getHome().getUnfoldHelper().removeUnfoldListener(foldListener);
    }

    @Override
    public void onEvent(int eventType, Bundle data, boolean isSticky) {
        super.onEvent(eventType, data, isSticky);

        if (eventType == R.id.event_liquid_coupons_loading) {
            onLoadingCouponsFromServer(true);
        } else if (eventType == -R.id.event_liquid_coupons_loading) {
            onLoadingCouponsFromServer(false);
        } else if (eventType == R.id.event_liquid_coupons_loaded) {
            loadCachedCoupons();
        } else if (eventType == R.id.event_liquid_stores_loaded) {
            loadCachedStores();
        } else if (eventType == R.id.event_liquid_coupons_refresh_counters) {
            refreshUnreadCouponCounters();
        }
    }

    @Override
    protected void onShown(boolean isShown) {
        super.onShown(isShown);

        applyPromotionSliderState();

        if (isShown && LocationKit.permission().checkPermission()) {
            locationManager.start();
        } else {
            locationManager.stop();
        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);

        MenuItem updateItem = views.toolbar.getMenu().add(Menu.NONE, Menu.NONE, Menu.NONE,
                R.string.button_update);
        updateItem.setIcon(R.drawable.ic_refresh_white_24dp);
        updateItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        updateItem.setOnMenuItemClickListener(menuItem -> {
            onToolbarRefreshClick();
            return true;
        });

        Branding.create(this).tint(updateItem.getIcon());
    }

    private void updateToolbar() {
        // Relies on the refresh item being the first menu item, as added in initToolbar; adding
        // menu items before it would make this toggle the wrong one.
        MenuItem item = views.toolbar.getMenu().getItem(0);
        item.setEnabled(!isToolbarLoading());
        item.setVisible(!isToolbarLoading());
        views.progress.setVisibility(isToolbarLoading() ? View.VISIBLE : View.GONE);
    }

    protected boolean isToolbarLoading() {
        return isLoadingCoupons;
    }

    protected void onToolbarRefreshClick() {
        LiquidServices.loadCoupons(true);
    }

    @Override
    public void onClick(View view) {
        if (view == views.loyaltyLayout) {
            if (hasLoyaltyCard) {
                // The tag is set only in setLoyaltyCoupons, and only when a card exists; the
                // hasLoyaltyCard guard keeps a null tag from being used.
                LiquidCoupon coupon = (LiquidCoupon) view.getTag(R.id.tag_item);
                getHome().onCouponClicked(coupon);
            }
        } else if (view == views.storeItem) {
            if (nearbyStore != null) {
                getHome().openStoreDetails(nearbyStore);
            } else {
                getHome().openStoresScreen();
            }
        }
    }

    private void initCouponsViews() {
        // Both cards share the same width-to-height ratio, so they stay the same size.
        views.promotionsLayout.setAspect(1.5058824f);
        views.loyaltyLayout.setAspect(1.5058824f);

        promotionsAdapter = new CouponsThumbnailImagesPagerAdapter(getChildFragmentManager());
        promotionsSlider =
                new ViewPagerSlider(views.promotionsPager, COUPONS_SLIDER_INTERVAL,
                        PAGER_ANIMATION_DURATION);
        views.promotionsPager.setAdapter(promotionsAdapter);
        // Keeps two pages on each side alive, so the page transformer has neighbours to draw while
        // slides animate.
        views.promotionsPager.setOffscreenPageLimit(2);
        views.promotionsPager.setPageTransformer(false, new PromotionsPagerTransformer());
        views.promotionsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto-sliding pauses while the user drags the pager and resumes when the drag
                // ends.
                isUserSwipingPromotions = (state == ViewPager.SCROLL_STATE_DRAGGING);
                applyPromotionSliderState();
            }
        });

        views.loyaltyLayout.setOnClickListener(this);

        updatePromotionsState();
        updateLoyaltyCardState();
    }

    private void setPromotionsCoupons(List<LiquidCoupon> coupons) {
        int pagerPosition = views.promotionsPager.getCurrentItem();

        promotionsAdapter.setCoupons(coupons);

        int count = promotionsAdapter.getCount();
        // Keeps the page the user was on when it still exists in the new list; falls back to 0
        // when the list shrank below that index or is empty.
        pagerPosition = pagerPosition >= 0 && pagerPosition < count ? pagerPosition : 0;

        hasPromotions = count > 0;

        views.promotionsPager.setCurrentItem(pagerPosition);

        updatePromotionsState();
        applyPromotionSliderState();
    }

    private void updatePromotionsState() {
        boolean isLoading = isLoadingCoupons || isLoadingCachedPromotions;
        boolean isShowProgress = !hasPromotions && isLoading;
        boolean isShowEmptyText = !hasPromotions && !isLoading;

        views.promotionsEmptyText.setVisibility(isShowEmptyText ? View.VISIBLE : View.GONE);

        float progressAlpha = views.promotionsProgress.getAlpha();
        // Progress appears instantly but disappears with a fade. The exact 0 and 1 checks avoid
        // restarting the fade while one is already running, when alpha sits between the two.
        if (isShowProgress && progressAlpha == 0f) {
            views.promotionsProgress.setAlpha(1f);
        } else if (!isShowProgress && progressAlpha == 1f) {
            views.promotionsProgress.animate().alpha(0f);
        }
    }

    /**
     * The slider runs only when every condition holds: the fragment is shown and resumed, no full
     * coupon is unfolded, the user is not dragging the pager, and there are at least two pages.
     * Every change to one of these inputs must call this method again.
     */
    private void applyPromotionSliderState() {
        // The null check covers calls made before onCreateView has created the adapter, such as
        // onShown or the unfold listener firing early.
        boolean hasMultipleItems = promotionsAdapter != null && promotionsAdapter.getCount() > 1;
        if (isShown() && !isPaused && !isFullCouponShown && !isUserSwipingPromotions &&
                hasMultipleItems) {
            promotionsSlider.start();
        } else {
            promotionsSlider.stop();
        }
    }

    private void setLoyaltyCoupons(List<LiquidCoupon> coupons) {
        // A null or empty list means no card; when there are several cards, only the first is
        // shown.
        hasLoyaltyCard = coupons != null && !coupons.isEmpty();

        if (hasLoyaltyCard) {
            LiquidCoupon coupon = coupons.get(0);
            views.loyaltyLayout.setTag(R.id.tag_item, coupon);
            GlideHelper.load(requireContext(), coupon.getThumbUrl()).into(views.loyaltyImage);
        }

        updateLoyaltyCardState();
    }

    private void updateLoyaltyCardState() {
        boolean isLoading = isLoadingCoupons || isLoadingCachedLoyaltyCards;
        boolean isShowProgress = !hasLoyaltyCard && isLoading;
        boolean isShowEmptyText = !hasLoyaltyCard && !isLoading;

        views.loyaltyEmptyText.setVisibility(isShowEmptyText ? View.VISIBLE : View.GONE);

        float loyaltyAlpha = views.loyaltyProgress.getAlpha();
        if (isShowProgress && loyaltyAlpha == 0f) {
            views.loyaltyProgress.setAlpha(1f);
        } else if (!isShowProgress && loyaltyAlpha == 1f) {
            views.loyaltyProgress.animate().alpha(0f);
        }
    }

    /**
     * Always answers the unfold helper: with a thumbnail view when one can be shown, or with null
     * when the coupon has no thumbnail here.
     */
    public void showCouponAndNotify(int menuId, String couponId) {
        if (menuId == R.id.menu_loyalty) {
            View view = hasLoyaltyCard ? views.loyaltyView : null;
            getHome().getUnfoldHelper().onThumbnailReady(menuId, couponId, view);
        } else {
            int position =
                    promotionsAdapter == null ? -1 : promotionsAdapter.getPosition(couponId);
            if (position != -1) {
                views.promotionsPager.setCurrentItem(position, false);
                // The jump to the page happens without animation, but its view is only laid out on
                // the next frame, so the notification waits for a pre-draw pass.
                scheduleCurrentThumbnailNotification(menuId);
            } else {
                getHome().getUnfoldHelper().onThumbnailReady(menuId, couponId, null);
            }
        }
    }

    private void scheduleCurrentThumbnailNotification(final int menuId) {
        views.promotionsPager.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // One-shot listener: it removes itself so that the notification is sent
                        // only once.
                        views.promotionsPager.getViewTreeObserver().removeOnPreDrawListener(this);
                        notifyCurrentThumbnail(menuId);
                        // Returning false cancels this draw pass, so the frame is not drawn before
                        // the unfold helper has received the view.
                        return false;
                    }
                });
        // Forces a draw pass so that the pre-draw listener fires even if nothing else changes.
        views.promotionsPager.invalidate();
    }

    private void notifyCurrentThumbnail(int menuId) {
        int position = views.promotionsPager.getCurrentItem();
        LiquidCoupon coupon = promotionsAdapter.getCoupon(position);
        View view = promotionsAdapter.getCouponView(views.promotionsPager, position);

        // The coupon can be null if the adapter list changed in the meantime; then no notification
        // is sent.
        if (coupon != null) {
            getHome().getUnfoldHelper().onThumbnailReady(menuId, coupon.getId(), view);
        }
    }

    private void onLoadingCouponsFromServer(boolean isLoading) {
        isLoadingCoupons = isLoading;
        updateToolbar();
        updatePromotionsState();
        updateLoyaltyCardState();
        updateStoreView();
    }

    /**
     * Each cached query starts only if the same query is not already running, so repeated onResume
     * or loaded events do not stack duplicate requests.
     */
    private void loadCachedCoupons() {
        if (!isLoadingCachedPromotions) {
            (loadPromotionsTask =
                    LiquidServices.loadCachedCoupons(PROMOTIONS)).setListener(this).exec();
        }

        if (!isLoadingCachedLoyaltyCards) {
            (loadLoyaltyCardsTask =
                    LiquidServices.loadCachedCoupons(LOYALTIES)).setListener(this).exec();
        }
    }

    @Override
    public void onCouponsLoading(LiquidCoupon.Group[] groups, boolean isLoading) {
        // Identity comparison, not Arrays.equals: the PROMOTIONS and LOYALTIES arrays are the
        // exact instances passed to loadCachedCoupons, so the callback is routed by which request
        // it answers. Passing a freshly built array with the same groups would match neither
        // branch and the result would be dropped.
        if (groups == PROMOTIONS) {
            isLoadingCachedPromotions = isLoading;
            updatePromotionsState();
        } else if (groups == LOYALTIES) {
            isLoadingCachedLoyaltyCards = isLoading;
            updateLoyaltyCardState();
        }
    }

    @Override
    public void onCouponsLoaded(LiquidCoupon.Group[] groups, List<LiquidCoupon> coupons) {
        // Same routing by array identity as in onCouponsLoading; a coupon list arriving for any
        // other groups array is ignored.
        if (groups == PROMOTIONS) {
            setPromotionsCoupons(coupons);
        } else if (groups == LOYALTIES) {
            setLoyaltyCoupons(coupons);
        }
    }

    private void refreshUnreadCouponCounters() {
        (loadCountersTask = LiquidServices.loadUnreadCouponCounters().setListener(this)).exec();
    }

    @Override
    public void onCouponsUnreadCountsLoading(boolean isLoading) {
        // NO-OP
    }

    @Override
    public void onCouponsUnreadCountsLoaded(Map<LiquidCoupon.Group, Integer> countPerGroup) {
        int unreadPromotions = 0;
        for (LiquidCoupon.Group group : PROMOTIONS) {
            // Sums the unread counts of every promotion group; a group missing from the map counts
            // as 0.
            unreadPromotions += countPerGroup.containsKey(group) ? countPerGroup.get(group) : 0;
        }

        views.promotionsCounter.setText(String.valueOf(unreadPromotions));
        // INVISIBLE rather than GONE keeps the counter's space in the layout when there are no
        // unread promotions.
        views.promotionsCounter.setVisibility(unreadPromotions == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Detaches the listener of any earlier store task, so only the latest result reaches
     * onStoresLoaded.
     */
    private void loadCachedStores() {
        if (loadStoresTask != null) {
            loadStoresTask.setListener(null);
        }

        (loadStoresTask = LiquidServices.loadCachedStores().setListener(this)).exec();
    }

    @Override
    public void onStoresLoading(boolean isLoading) {
        // NO-OP
    }

    @Override
    public void onStoresLoaded(List<LiquidStore> stores) {
        storesList = stores;
        updateStoreView();
    }

    /**
     * Picks the store with the smallest distance to the user; it stays null while the location or
     * the store list is unknown, or when the list is empty.
     */
    private void updateStoreView() {
        nearbyStore = null;
        int distance = Integer.MAX_VALUE;

        if (userLocation != null && storesList != null) {
            for (LiquidStore store : storesList) {
                // Distance is truncated to int, so two stores at the same truncated distance
                // resolve to the one listed first, because the comparison is strict.
                int d = (int) LocationKit.distance(userLocation.getLatitude(),
                        userLocation.getLongitude(), store.getLatitude(), store.getLongitude());
                if (d < distance) {
                    nearbyStore = store;
                    distance = d;
                }
            }
        }

        views.storeInfo.setVisibility(nearbyStore == null ? View.INVISIBLE : View.VISIBLE);
        views.storeName.setVisibility(nearbyStore == null ? View.INVISIBLE : View.VISIBLE);
        views.storeEmpty.setVisibility(nearbyStore == null ? View.VISIBLE : View.INVISIBLE);

        if (nearbyStore != null) {
            // With no context the formatted distance is null and gets passed to the format string
            // as such.
            String dist = getContext() != null ?
                    PresentationUtils.getDistanceFormatted(getContext(), distance) : null;
            views.storeInfo.setText(requireActivity().getString(R.string.text_store_nearby_info, dist));
            views.storeName.setText(nearbyStore.getName());
        }
    }

    private static class ViewHolder {
        final View layout;
        final Toolbar toolbar;
        final View toolbarShadow;
        final ImageView logo;
        final View progress;
        final NestedScrollView scrollView;

        final TextView promotionsCounter;
        final FillWidthRelativeLayout promotionsLayout;
        final ViewPager promotionsPager;
        final TextView promotionsEmptyText;
        final View promotionsProgress;

        final FillWidthRelativeLayout loyaltyLayout;
        final View loyaltyView;
        final ImageView loyaltyImage;
        final TextView loyaltyEmptyText;
        final View loyaltyProgress;

        final View storeItem;
        final TextView storeInfo;
        final TextView storeName;
        final View storeEmpty;

        ViewHolder(View layout) {
            this.layout = layout;
            toolbar = Views.find(layout, R.id.toolbar);
            toolbarShadow = Views.find(layout, R.id.toolbar_shadow);
            logo = Views.find(layout, R.id.toolbar_logo);
            progress = Views.find(layout, R.id.toolbar_progress);

            scrollView = Views.find(layout, R.id.featured_scroll_view);

            promotionsCounter = Views.find(layout, R.id.counter_promotions);
            promotionsLayout = Views.find(layout, R.id.layout_promotions);
            promotionsPager = Views.find(layout, R.id.view_pager_coupons);
            promotionsEmptyText = Views.find(layout, R.id.text_no_results_promotions);
            promotionsProgress = Views.find(layout, R.id.progress_bar_promotions);
            loyaltyLayout = Views.find(layout, R.id.layout_loyalty_card);
            loyaltyView = Views.find(layout, R.id.view_loyalty_card);
            loyaltyImage = Views.find(layout, R.id.image_loyalty_card);
            loyaltyEmptyText = Views.find(layout, R.id.text_no_results_loyalty_cards);
            loyaltyProgress = Views.find(layout, R.id.progress_bar_loyalty_card);

            storeItem = Views.find(layout, R.id.featured_store_item);
            storeInfo = Views.find(layout, R.id.featured_store_info);
            storeName = Views.find(layout, R.id.featured_store_name);
            storeEmpty = Views.find(layout, R.id.featured_store_fallback);
        }
    }

}
