/*
 * Shows the coupons of one group in a swipeable pager with an underline indicator, under a toolbar
 * that offers share and refresh. Coupons come from a cached-load task whose listener callbacks
 * replace the pager adapter. Server loads are started through LiquidServices and reported back as
 * events, and a loaded event triggers a fresh cache read. The selected coupon id survives
 * recreation and is matched against each loaded list in showSelectedCoupon. Two loading flags
 * decide whether the toolbar shows progress or menu items.
 */
package no.ralteria.akademika.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.android.commons.state.InstanceState;
import com.alexvasilkov.android.commons.utils.ConnectivityHelper;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnCouponsLoadedListener;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ext.ExtConnectivityHelper;
import no.ralteria.akademika.ui.dialog.ShareCouponDialogFragment;
import no.ralteria.akademika.ui.utils.Branding;
import no.ralteria.akademika.ui.utils.UnfoldHelper;

public class CouponsFragment extends MenuFragment
    implements OnCouponsLoadedListener, ConnectivityHelper.ConnectivityListener {

  /**
   * Argument key for a serializable LiquidCoupon.Group; onCreateView throws NullPointerException
   * when it is absent.
   */
  public static final String ARG_GROUP = "group";

  private LiquidCoupon.Group couponsGroup;

  /**
   * Restored across recreation, so it may name a coupon missing from the next list;
   * showSelectedCoupon then falls back to the first page.
   */
  @InstanceState
  private String selectedCouponId;

  /**
   * Coupon object matching selectedCouponId, or null when the list is empty or not yet loaded;
   * sharing is only offered for a non-null, shareable one.
   */
  private LiquidCoupon selectedCoupon;
  private CouponsPagerAdapter couponsPagerAdapter;
  private ViewHolder views;

  /**
   * The server flag is set from events and the cache flag from the task listener; the toolbar
   * shows progress while either is true.
   */
  private boolean isLoadingFromServer;
  private boolean isLoadingFromCache;
  /**
   * Latest cache task, detached in onDestroyView by clearing its listener.
   */
  private LiquidTask<?> loadCouponsTask;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    couponsGroup = getArguments() == null ? null
        : (LiquidCoupon.Group) getArguments().getSerializable(ARG_GROUP);
    Objects.requireNonNull(couponsGroup);

    View view = inflater.inflate(R.layout.fragment_coupons, container, false);

    views = new ViewHolder(view);

    // Must precede any use of couponsPagerAdapter, which later methods dereference without a null
    // check.
    initToolbar();
    initViewPager();

    Branding.create(this).indicator(views.indicator);

    // The title is lowercased with the default locale before going into the empty-state text, so a
    // title "Student" is inserted as "student".
    String couponName = getTitle().toLowerCase(Locale.getDefault());
    views.empty.setText(getString(R.string.text_no_coupons, couponName));

    getHome().getUnfoldHelper().addUnfoldListener(foldListener);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ExtConnectivityHelper.register(requireContext(), this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posted to the pager's queue, so the report runs after the current resume pass instead of
    // inside it.
    if (selectedCouponId != null) {
      views.pager.post(
          () -> getHome().getUnfoldHelper().onScreenItemShown(getMenuId(), selectedCouponId));
    }
    // Every resume rereads the cache unless a cache load is already running.
    loadCachedCoupons();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getHome().getUnfoldHelper().removeUnfoldListener(foldListener);
    if (loadCouponsTask != null) loadCouponsTask.setListener(null);
    ExtConnectivityHelper.unregister(requireContext(), this);
  }

  private void initToolbar() {
    initToolbar(views.toolbar);
    views.toolbar.setOnMenuItemClickListener(this::onToolbarMenuSelected);
  }

  private void initViewPager() {
    // A null list means nothing is loaded yet, so showSelectedCoupon below keeps the selected id
    // until the cache load returns.
    couponsPagerAdapter = new CouponsPagerAdapter(getChildFragmentManager(), null);
    views.pager.setAdapter(couponsPagerAdapter);

    views.indicator.setFades(false);
    views.indicator.setViewPager(views.pager);

    // Page events arrive through the indicator, which was bound to the pager on the line above.
    views.indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        onCouponSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // Only a settled page is reported, so pages passed mid-swipe are not; the home is told
        // scrolling is active for any state other than idle.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          getHome().getUnfoldHelper().onScreenItemShown(getMenuId(), selectedCouponId);
        }
        getHome().onCouponScrolling(state != ViewPager.SCROLL_STATE_IDLE);
      }
    });

    showSelectedCoupon();
  }

  private void updateToolbar() {
    // The menu is rebuilt from scratch on each call, so items never pile up; while loading it
    // stays empty and only progress is visible.
    views.toolbar.getMenu().clear();
    if (isLoadingFromCache || isLoadingFromServer) {
      views.progress.setVisibility(View.VISIBLE);
    } else {
      views.progress.setVisibility(View.GONE);
      onCreateToolbarMenu(views.toolbar.getMenu());
    }
  }

  protected void onCreateToolbarMenu(Menu menu) {

    // Sharing needs a selected coupon that is shareable and a live connection; refresh is added in
    // every case.
    boolean canShareSelectedCoupon = selectedCoupon != null && selectedCoupon.isShareable()
        && ConnectivityHelper.isConnected();

    if (canShareSelectedCoupon) {
      MenuItem item = menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.button_share);
      item.setIcon(R.drawable.ic_share_white_24dp);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    MenuItem item = menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.button_update);
    item.setIcon(R.drawable.ic_refresh_white_24dp);
    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
  }

  protected boolean onToolbarMenuSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_refresh) {
      // Passes true; progress and results come back as the loading and loaded events handled in
      // onEvent.
      LiquidServices.loadCoupons(true);
      return true;
    } else if (item.getItemId() == R.id.menu_share) {
      if (selectedCoupon != null) {
        ShareCouponDialogFragment.show(this, selectedCoupon);
      }
      // Share is reported as handled even when no coupon is selected.
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onEvent(int action, Bundle args, boolean isSticky) {
    super.onEvent(action, args, isSticky);

    if (action == R.id.event_liquid_coupons_loading) {
      onLoadingCouponsFromServer(true);

    } else if (action == -R.id.event_liquid_coupons_loading) {
      onLoadingCouponsFromServer(false);

    } else if (action == R.id.event_liquid_coupons_loaded) {
      // Event only called when coupons loaded from server so we will load them from local cache
      loadCachedCoupons();

    } else if (action == R.id.event_share_success) {
      // A successful share triggers the same server load as the refresh button.
      LiquidServices.loadCoupons(true);
    }
  }

  @Override
  public void onConnectionEstablished() {
    // Connectivity callbacks can arrive while detached; without an activity the toolbar is left
    // alone.
    if (getActivity() != null) {
      updateToolbar();
    }
  }

  @Override
  public void onConnectionLost() {
    if (getActivity() != null) {
      updateToolbar();
    }
  }

  @Override
  protected void onShown(boolean isShown) {
    super.onShown(isShown);
    // A hidden page is reported to the unfold helper, then coupons are marked as viewed.
    if (!isShown) {
      getHome().getUnfoldHelper().onScreenHidden(getMenuId(), false);
    }
    markCouponsAsViewedIfNeeded();
  }

  @Override
  protected void onShownFinished(boolean isShown) {
    super.onShownFinished(isShown);
    // Only a shown page can get an item id to open from the unfold helper. A null result keeps
    // the restored selectedCouponId.
    if (isShown) {
      String unfoldedItemId = getHome().getUnfoldHelper()
          .onScreenShown(getMenuId(), getView());
      if (unfoldedItemId != null) {
        selectedCouponId = unfoldedItemId;
      }
      showSelectedCoupon();
    }
  }

  private final UnfoldHelper.UnfoldListener foldListener = new UnfoldHelper.UnfoldListener() {
    @Override
    public void onUnfolded() {
      fixViewPager();
    }
  };

  private void onLoadingCouponsFromServer(boolean isLoading) {
    isLoadingFromServer = isLoading;
    updateToolbar();
  }

  private void loadCachedCoupons() {
    if (!isLoadingFromCache) {
      // The listener is attached before exec so both the loading and the loaded callbacks reach
      // this fragment.
      loadCouponsTask = LiquidServices.loadCachedCoupons(couponsGroup).setListener(this);
      loadCouponsTask.exec();
    }
  }

  @Override
  public void onCouponsLoading(LiquidCoupon.Group[] groups, boolean isLoading) {
    isLoadingFromCache = isLoading;
    updateToolbar();
  }

  @Override
  public void onCouponsLoaded(LiquidCoupon.Group[] groups, List<LiquidCoupon> coupons) {
    // A new adapter per load replaces the pager content; its non-null list, even when empty, lets
    // showSelectedCoupon proceed.
    couponsPagerAdapter = new CouponsPagerAdapter(getChildFragmentManager(), coupons);
    views.pager.setAdapter(couponsPagerAdapter);

    // With 0 coupons only the empty text shows; with 1 both the empty text and indicator are
    // hidden; with 2 or more the indicator appears.
    views.empty.setVisibility(coupons.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    views.indicator.setVisibility(coupons.size() > 1 ? View.VISIBLE : View.INVISIBLE);

    showSelectedCoupon();
    markCouponsAsViewedIfNeeded();
  }

  private void showSelectedCoupon() {
    if (couponsPagerAdapter.coupons == null) return; // not loaded yet
    // With ids [a, b, c] and selected id "x", the lookup gives -1 and the next step moves to 0,
    // selecting "a"; an empty list keeps -1 and clears the selection.
    int position = couponsPagerAdapter.getCouponPositionById(selectedCouponId);
    if (position == -1 && couponsPagerAdapter.getCount() > 0) {
      position = 0;
    }
    if (position != -1) {
      views.indicator.setCurrentItem(position);
    }
    onCouponSelected(position); // manually invoke it cause scrolling event is not triggered here
    getHome().getUnfoldHelper().onScreenItemShown(getMenuId(), selectedCouponId);
  }

  private void onCouponSelected(int position) {
    // Position -1 yields a null coupon and a null id.
    LiquidCoupon selectedCoupon = position == -1 ? null : couponsPagerAdapter.getCoupon(position);
    selectedCouponId = selectedCoupon == null ? null : selectedCoupon.getId();
    this.selectedCoupon = selectedCoupon;
    updateToolbar();
  }

  private void markCouponsAsViewedIfNeeded() {
    // Called from both onShown and onCouponsLoaded, so the group is marked viewed whichever of
    // showing or loading finishes last.
    if (isShown() && couponsPagerAdapter.getCount() > 0) {
      LiquidServices.markAsViewed(couponsGroup).exec();
    }
  }


  private void fixViewPager() {
    // Force ViewPager measure call
    views.pager.requestLayout();
  }


  /**
   * Holds the view lookups made once per created view.
   */
  private static class ViewHolder {
    final Toolbar toolbar;
    final View progress;
    final ViewPager pager;
    final UnderlinePageIndicator indicator;
    final TextView empty;

    ViewHolder(View root) {
      toolbar = Views.find(root, R.id.toolbar);
      progress = Views.find(root, R.id.toolbar_progress);
      pager = Views.find(root, R.id.coupons_pager);
      indicator = Views.find(root, R.id.coupons_indicator);
      empty = Views.find(root, R.id.coupons_empty);
    }
  }


  /**
   * Builds a CouponDetailsFragment for each page; a null list counts as zero pages.
   */
  private static class CouponsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<LiquidCoupon> coupons;

    CouponsPagerAdapter(FragmentManager fm, List<LiquidCoupon> coupons) {
      super(fm);
      this.coupons = coupons;
    }

    @Override
    public Fragment getItem(int position) {
      return CouponDetailsFragment.newInstance(getCoupon(position));
    }

    @Override
    public int getCount() {
      return coupons == null ? 0 : coupons.size();
    }

    LiquidCoupon getCoupon(int position) {
      // Throws on a null list or out-of-range position; callers pass positions only from a loaded,
      // non-empty list.
      return coupons.get(position);
    }

    /**
     * Linear search for the first matching id; a null list, null id or no match gives -1.
     */
    int getCouponPositionById(String couponId) {
      if (coupons != null && couponId != null) {
        for (int i = 0; i < coupons.size(); i++) {
          if (coupons.get(i).getId().equals(couponId)) {
            return i;
          }
        }
      }
      return -1;
    }

  }

}
