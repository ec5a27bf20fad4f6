/*
 * Shows stores as map markers with a bottom-sheet panel for the selected store, and keeps the
 * camera, the panel and the user's location in step. When the map is ready, onMapReady reads
 * cached stores and starts a network load; each cached result reaches onStoresLoaded, which
 * rebuilds the markers, picks a selection and fills the panel through updateStoreInfo. Location
 * updates store lastLocation, refresh the distance and try one automatic camera move, guarded by
 * isLocationInitialized. selectedStoreMarker and storeMarkers are the shared state read by the
 * panel, distance and status code. One Handler runs the delayed location fallback and the
 * repeating status refresh, and onPause cancels both.
 */
package no.ralteria.akademika.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alexvasilkov.android.commons.utils.Intents;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.kits.location.LocationKit;
import com.renteto.kits.location.LocationManager;
import com.renteto.kits.map.MapFragment;
import com.renteto.kits.map.MapKit;
import com.renteto.kits.map.model.BitmapDescriptor;
import com.renteto.kits.map.model.CameraPosition;
import com.renteto.kits.map.model.LatLng;
import com.renteto.kits.map.model.LatLngBounds;
import com.renteto.kits.map.model.MapFactory;
import com.renteto.kits.map.model.MapProvider;
import com.renteto.kits.map.model.Marker;
import com.renteto.kits.map.model.UiSettings;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnStoresLoadedListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.utils.Branding;
import no.ralteria.akademika.ui.utils.DateFormatUtils;
import no.ralteria.akademika.ui.utils.PresentationUtils;
import no.ralteria.akademika.ui.utils.Tints;

public class StoreFinderFragment extends MenuFragment
        implements View.OnClickListener, OnStoresLoadedListener, MapFactory.OnMapReadyCallback {

    /**
     * Camera target used once, with INITIAL_ZOOM, when the map becomes ready; DEFAULT_ZOOM is used
     * whenever the camera focuses on one store marker.
     */
    private static final LatLng INITIAL_CENTER = MapKit.factory().latLng(56.5, 9.5);
    private static final float INITIAL_ZOOM = 4F;
    private static final float DEFAULT_ZOOM = 17F;

    /**
     * Milliseconds initMyLocation waits before falling back to zooming in on the selected store
     * when no location or markers were available.
     */
    private static final long LOCATION_ANIMATION_DELAY = 1000;

    /**
     * Only link from a tapped marker back to its store data; it is emptied and refilled on every
     * onStoresLoaded.
     */
    private final Map<Marker, LiquidStore> storeMarkers = new HashMap<>();
    /**
     * Runs both locationAnimation and storeStatusUpdater; onPause removes every pending callback
     * at once.
     */
    private final Handler handler = new Handler();

    private ViewHolder views;
    private MapProvider map;
    private LocationManager locationManager;

    /**
     * Null means no store is selected, and updateStoreInfo then hides the sheet.
     */
    private Marker selectedStoreMarker;
    /**
     * Camera saved when the sheet opens so that collapsing it can return there; null when nothing
     * is saved.
     */
    private LatLng rememberedMapCenter;
    private float rememberedZoom;
    /**
     * Null until the first location update arrives.
     */
    private LatLng lastLocation;

    /**
     * Last open state applied by onInfoLayoutOpened, so repeated callbacks for the same state are
     * ignored.
     */
    private boolean isInfoOpened;
    /**
     * Once true, no automatic camera move happens; set by a marker tap, by opening the sheet, or
     * by the first automatic move.
     */
    private boolean isLocationInitialized;

    /**
     * Pending request from requestStoreDetails, kept until the map and markers exist.
     */
    private String requestedStoreId;

    /**
     * Loading flag from app-wide events; isStoresCacheLoading comes from the cache task, and the
     * spinner shows while either is true.
     */
    private boolean isStoresLoading;
    private boolean isStoresCacheLoading;
    /**
     * Kept so onDestroyView can detach this fragment as the listener.
     */
    private LiquidTask<?> loadStoresTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_store_finder, container, false);
        views = new ViewHolder(this, root);

        initToolbar();
        initMapUi();
        initInfoLayoutUi();

        Branding.create(this).text(views.info.phone).tint(views.info.phone);

        // The manager is only created here; onResume and onShown start it while the fragment is
        // visible.
        locationManager = LocationKit.createManager()
                .setLocationListener(new LocationManager.LocationListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        // Re-applies the my-location layer because the permission may have been
                        // granted since the last attempt.
                        enableMyLocation(isShown());
                        lastLocation = MapKit.factory()
                                .latLng(location.getLatitude(), location.getLongitude());
                        updateStoreDistance();
                        initMyLocation(); // Will show only if store is not selected yet
                    }
                })
                .setPermissionListener(new LocationManager.PermissionListener() {
                    @Override
                    public void onPermissionUpdated(boolean isPermitted) {
                        enableMyLocation(isShown());
                    }
                });

        return root;
    }

    @Override
    public void onDestroyView() {
        // Detaching stops a late cache result from reaching onStoresLoaded after the view is gone;
        // with map set to null, later callbacks return early at their map == null checks.
        if (loadStoresTask != null) {
            loadStoresTask.setListener(null);
            loadStoresTask = null;
        }

        enableMyLocation(false);

        map = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removed the pending status refresh, so it runs once now and reschedules itself.
        storeStatusUpdater.run(); // Sync store state
        if (isShown()) {
            locationManager.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes both runnables; onResume restarts the status refresh, but the location fallback
        // is not posted again.
        handler.removeCallbacksAndMessages(null);
        locationManager.stop();
    }

    @Override
    public void onClick(View v) {
        if (v == views.overlay) {
            // The overlay is clickable only while the sheet is open, so this collapses it.
            views.info.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (v == views.info.headerLayout) {
            if (views.info.behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                views.info.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                views.info.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (v == views.info.phone) {
            // Tag holds the formatted number written by updateStoreInfo.
            String phone = (String) v.getTag(R.id.tag_item);
            Intents.get(getActivity()).dial(phone);
        }
    }

    @Override
    public boolean onBackButtonHandled() {
        // Back collapses an expanded sheet and consumes the press; in any other state it is left
        // to the caller.
        if (views.info.behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            views.info.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onShown(boolean isShown) {
        super.onShown(isShown);

        // NOTE: If map is not ready yet we will handle this in onMapReady() method and
        // will enable my location layer a bit later.
        enableMyLocation(isShown);

        if (isShown) {
            locationManager.start();
        } else {
            locationManager.stop();
        }
    }

    @Override
    public void onEvent(int eventId, @Nullable Bundle args, boolean isSticky) {
        super.onEvent(eventId, args, isSticky);
        // The negated loading id signals that loading ended; the loaded event re-reads the cache,
        // which rebuilds the markers.
        if (eventId == R.id.event_liquid_stores_loading) {
            isStoresLoading = true;
            updateToolbar();
        } else if (eventId == -R.id.event_liquid_stores_loading) {
            isStoresLoading = false;
            updateToolbar();
        } else if (eventId == R.id.event_liquid_stores_loaded) {
            loadCachedStores();
        }
    }

    /**
     * Passing null clears the request. It is applied at once if the map and markers are ready,
     * otherwise on the next onStoresLoaded.
     */
    public void requestStoreDetails(@Nullable LiquidStore store) {
        requestedStoreId = store == null ? null : store.getId();
        showRequestedStoreIfNeeded();
    }

    /**
     * Called from the sheet callback on collapse and expand. Map gestures, zoom controls and
     * indoor maps are off while open. Example: opening with the selected marker on screen at zoom
     * 12 saves that center and zoom 12 and animates to the marker at zoom 17; collapsing animates
     * back to the saved center at zoom 12 and clears it. If the marker was off screen when opened,
     * nothing is saved and collapsing only pans to the marker.
     */
    private void onInfoLayoutOpened(boolean opened) {
        if (map == null) {
            return; // map not ready yet
        }
        if (isInfoOpened == opened) {
            return; // nothing changed
        }
        isInfoOpened = opened;

        views.overlay.setClickable(opened);

        // Disable/enable gestures and controls
        UiSettings settings = map.getUiSettings();
        settings.setAllGesturesEnabled(!opened);
        settings.setZoomControlsEnabled(!opened);
        map.setIndoorEnabled(!opened);

        // Without a selection there is nothing to animate, and an old saved camera must not be
        // reused.
        if (selectedStoreMarker == null) {
            rememberedMapCenter = null; // Clear remembered position
            return; // nothing to do
        }

        LatLngBounds bounds = map.getProjection().getVisibleRegion();

        // We want to save map center only if selected store is visible
        // If user moved far from selected store we don't want to restore it's position later
        if (opened && bounds.contains(selectedStoreMarker.getPosition())) {
            CameraPosition position = map.getCameraPosition();
            rememberedMapCenter = position.getTarget();
            rememberedZoom = position.getZoom();
        }

        // Applied before the animation so the camera move uses the padding for the sheet's new
        // height.
        setUpMapPadding();

        if (opened) { // Animate to selected store marker
            // Opening the sheet counts as focusing a store, which blocks the later automatic
            // moves.
            isLocationInitialized = true;
            map.animateCamera(MapKit.factory().cameraUpdate()
                    .newLatLngZoom(selectedStoreMarker.getPosition(), DEFAULT_ZOOM));
        } else {
            // Animate back to the last remembered position if needed
            if (rememberedMapCenter == null) {
                map.animateCamera(MapKit.factory().cameraUpdate()
                        .newLatLng(selectedStoreMarker.getPosition()));
            } else {
                map.animateCamera(MapKit.factory().cameraUpdate()
                        .newLatLngZoom(rememberedMapCenter, rememberedZoom));
                rememberedMapCenter = null; // Remembered position is already used we can clear it
            }
        }
    }

    private void initToolbar() {
        initToolbar(views.toolbar);
        updateToolbar();
        // Every menu item click is treated as the my-location action added by updateToolbar.
        views.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showMyLocationAndNearestStore();
                return true;
            }
        });
    }

    private void initMapUi() {
        // If the child map fragment is absent, onMapReady never runs and map stays null.
        if (views.map != null) {
            views.map.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(@NonNull MapProvider map) {
        this.map = map;

        // NOTE: Even if stores are not loaded yet we will go ahead and show my location layer
        enableMyLocation(!isHidden());

        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.moveCamera(MapKit.factory().cameraUpdate().newLatLngZoom(INITIAL_CENTER, INITIAL_ZOOM));

        // Returning true tells the map the click is handled.
        map.setOnMarkerClickListener(new MapProvider.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                onMarkerSelected(marker);
                return true;
            }
        });

        // Cached stores show first; the network load's completion comes back as the loaded event,
        // which re-reads the cache.
        loadCachedStores();
        LiquidServices.loadStores();
    }

    private void initInfoLayoutUi() {
        views.overlay.setOnClickListener(this);
        // Not clickable until the sheet opens, so taps reach the map while it is collapsed.
        views.overlay.setClickable(false);

        views.info.headerLayout.setOnClickListener(this);
        views.info.phone.setOnClickListener(this);

        Tints.tint(views.info.phone, Tints.ACCENT);
        Tints.tint(views.info.hoursIcon, Tints.NORMAL);
        Tints.tint(views.info.notes, Tints.NORMAL);

        views.info.behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    onInfoLayoutOpened(false);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    onInfoLayoutOpened(true);
                } else {
                    // Hidden, dragging and settling states only refresh the padding.
                    setUpMapPadding();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // Runs on every layout pass so the collapsed sheet always peeks exactly the header, and
        // the padding follows its size.
        views.info.layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        views.info.behavior.setPeekHeight(views.info.headerLayout.getHeight());
                        setUpMapPadding();
                    }
                });
    }

    /**
     * Bottom padding equals the visible part of the sheet: the whole layout when expanded, zero
     * when hidden, otherwise the header height; for example a 120 px header while collapsed gives
     * 120 px of padding.
     */
    private void setUpMapPadding() {
        if (map != null) {
            int state = views.info.behavior.getState();
            int height = views.info.headerLayout.getHeight();

            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                height = views.info.layout.getHeight();
            } else if (state == BottomSheetBehavior.STATE_HIDDEN) {
                height = 0;
            }
            map.setPadding(0, 0, 0, height);
        }
    }

    private void loadCachedStores() {
        // The reference is kept so onDestroyView can detach the listener.
        loadStoresTask = LiquidServices.loadCachedStores().setListener(this);
        loadStoresTask.exec();
    }

    @Override
    public void onStoresLoading(boolean isLoading) {
        isStoresCacheLoading = isLoading;
        updateToolbar();
    }

    @Override
    public void onStoresLoaded(List<LiquidStore> stores) {
        // Markers cannot be added without a map, so the result is dropped and a later load
        // rebuilds them.
        if (map == null) {
            return;
        }

        // The id is captured before the markers are removed so the selection can survive a reload
        // by id.
        LiquidStore selectedStore = selectedStoreMarker == null ?
                null : storeMarkers.get(selectedStoreMarker);
        String selectedStoreId = selectedStore == null ? null : selectedStore.getId();
        boolean isFirst = true;

        selectedStoreMarker = null;
        for (Marker m : storeMarkers.keySet()) {
            m.remove();
        }
        storeMarkers.clear();

        for (LiquidStore store : stores) {
            LatLng position = MapKit.factory().latLng(store.getLatitude(), store.getLongitude());
            BitmapDescriptor icon = MapKit.factory().bitmapDescriptor().defaultMarker();

            Marker marker = map.addMarker(MapKit.factory().markerOptions()
                    .position(position)
                    .icon(icon));

            storeMarkers.put(marker, store);

            // Select the first store, or the previously selected one if it is still present
            if ((selectedStoreId != null && selectedStoreId.equals(store.getId())) || isFirst) {
                selectedStoreMarker = marker;
                updateStoreInfo();
            }
            isFirst = false;
        }

        // A requested store overrides the selection before the first-location logic can pick the
        // nearest one.
        showRequestedStoreIfNeeded();
        initMyLocation();
    }

    /**
     * Linear scan; the strict compare keeps the earlier marker on ties, and an empty map returns
     * null.
     */
    private Marker getNearestMarker(LatLng location) {
        double minDistance = Double.MAX_VALUE;
        Marker nearestMarker = null;

        for (Marker marker : storeMarkers.keySet()) {
            double distance = MapKit.distance(location, marker.getPosition());
            if (Double.compare(distance, minDistance) < 0) {
                minDistance = distance;
                nearestMarker = marker;
            }
        }

        return nearestMarker;
    }

    private void onMarkerSelected(Marker marker) {
        isLocationInitialized = true; // Do not animate to user location if store is selected
        selectedStoreMarker = marker;
        updateStoreInfo();
    }

    private void showRequestedStoreIfNeeded() {
        // When not ready the request is kept; after one attempt it is cleared whether or not a
        // match was found.
        if (requestedStoreId == null || map == null || storeMarkers.isEmpty()) {
            return;
        }
        for (Map.Entry<Marker, LiquidStore> entry : storeMarkers.entrySet()) {
            if (requestedStoreId.equals(entry.getValue().getId())) {
                onMarkerSelected(entry.getKey());
                views.info.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            }
        }
        requestedStoreId = null;
    }

    /**
     * Suppressed because permission is checked through LocationKit just below.
     */
    @SuppressWarnings("MissingPermission")
    private void enableMyLocation(boolean enable) {
        if (map != null && LocationKit.permission().checkPermission()) {
            map.setMyLocationEnabled(enable);
        }
    }

    /**
     * First tries to frame the user and the nearest store; if location or markers are missing,
     * posts the fallback that zooms to the selected store after the delay.
     */
    private void initMyLocation() {
        if (isLocationInitialized) {
            return; // Location was already handled
        }

        if (showMyLocationAndNearestStore()) {
            isLocationInitialized = true;
        } else {
            // Wait for user location and then animate to selected store marker
            handler.postDelayed(locationAnimation, LOCATION_ANIMATION_DELAY);
        }
    }

    /**
     * Succeeds only when the map, a location and at least one marker all exist. It replaces the
     * current selection with the nearest store and fits both points on screen with the padding
     * from resources.
     */
    private boolean showMyLocationAndNearestStore() {
        if (map == null || lastLocation == null) {
            return false; // map or location are not ready
        }

        // Lets find nearest store to the user
        Marker nearestMarker = getNearestMarker(lastLocation);
        if (nearestMarker == null) {
            return false; // store markers are not ready
        }
        selectedStoreMarker = nearestMarker;
        updateStoreInfo();

        LatLngBounds bounds = MapKit.factory().latLngBounds()
                .include(nearestMarker.getPosition())
                .include(lastLocation)
                .build();
        int padding = getResources().getDimensionPixelSize(R.dimen.map_bounds_zoom_padding);
        map.animateCamera(MapKit.factory().cameraUpdate().newLatLngBounds(bounds, padding));

        return true;
    }

    private final Runnable locationAnimation = new Runnable() {
        @Override
        public void run() {
            // Repeated initMyLocation calls can queue several copies; removing them makes one run
            // per batch.
            handler.removeCallbacks(this);
            animateToStoreLocation();
        }
    };

    private void animateToStoreLocation() {
        // Skips if a location, marker tap or sheet opening already set isLocationInitialized
        // during the delay.
        if (map == null || selectedStoreMarker == null || isLocationInitialized) {
            return;
        }
        isLocationInitialized = true; // Do not animate location later
        map.animateCamera(MapKit.factory().cameraUpdate()
                .newLatLngZoom(selectedStoreMarker.getPosition(), DEFAULT_ZOOM));
    }

    private void updateToolbar() {
        // The menu is rebuilt on each call: a spinner while either load runs, otherwise a single
        // always-shown my-location item.
        views.toolbar.getMenu().clear();
        if (isStoresLoading || isStoresCacheLoading) {
            views.progress.setVisibility(View.VISIBLE);
        } else {
            views.progress.setVisibility(View.GONE);

            MenuItem item = views.toolbar.getMenu().add(0, 0, 0, null);
            item.setIcon(R.drawable.ic_my_location_white_24dp);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    private void updateStoreInfo() {
        LiquidStore store = selectedStoreMarker == null ?
                null : storeMarkers.get(selectedStoreMarker);
        // No selection or an unknown marker makes the sheet hideable and hides it.
        if (store == null) {
            views.info.behavior.setHideable(true);
            views.info.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }

        // Collapsing before turning hiding off moves the sheet out of the hidden state first.
        views.info.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        views.info.behavior.setHideable(false);

        LiquidStore.Hours[] hours = store.getOpeningHours();
        String notes;
        String days = null;
        String times = null;

        // Without hours the notes fall back to a no-info text; with hours each entry adds one day
        // line and one time line, and the final newline is cut from both.
        if (hours == null) {
            notes = TextUtils.isEmpty(store.getNotes()) ?
                    getString(R.string.text_store_no_info) : store.getNotes();
        } else {
            StringBuilder daysBuilder = new StringBuilder();
            StringBuilder timesBuilder = new StringBuilder();
            String[] weekDays = DateFormatUtils.get().getWeekdays();

            for (LiquidStore.Hours day : hours) {
                daysBuilder.append(weekDays[day.weekDay]).append('\n');
                day.appendTo(timesBuilder, getActivity()).append('\n');
            }

            days = daysBuilder.deleteCharAt(daysBuilder.length() - 1).toString();
            times = timesBuilder.deleteCharAt(timesBuilder.length() - 1).toString();
            notes = store.getNotes();
        }

        // Formatting phone
        String phone = store.getTelephone();
        if (TextUtils.isEmpty(phone)) {
            views.info.phone.setVisibility(View.GONE);
        } else {
            // The number is formatted, then prefixed with a plus sign if it lacks one, and that
            // same string is used for display and dialing.
            phone = PhoneNumberUtils.stringFromStringAndTOA(
                    PhoneNumberUtils.formatNumber(phone), PhoneNumberUtils.TOA_International);
            views.info.phone.setText(phone);
            views.info.phone.setTag(R.id.tag_item, phone);
            views.info.phone.setVisibility(View.VISIBLE);
        }

        views.info.store.setText(store.getName());
        views.info.address.setText(store.getAddress());

        views.info.hoursLayout.setVisibility(hours == null ? View.GONE : View.VISIBLE);
        views.info.hoursDays.setText(days);
        views.info.hoursTimes.setText(times);

        views.info.notes.setVisibility(TextUtils.isEmpty(notes) ? View.GONE : View.VISIBLE);
        views.info.notes.setText(notes);

        // Refreshes the distance and restarts the status loop for the new store.
        updateStoreDistance();
        storeStatusUpdater.run();
    }

    /**
     * Self-rescheduling loop: each run cancels its pending copy, updates the status and posts
     * again after the returned interval; 0 stops it until onResume or updateStoreInfo runs it
     * again.
     */
    private final Runnable storeStatusUpdater = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            long nextUpdate = updateStoreStatus();
            if (nextUpdate > 0) {
                handler.postDelayed(this, nextUpdate);
            }
        }
    };

    private long updateStoreStatus() {
        // Returns 0 when nothing is selected or the fragment is not attached, which stops the
        // loop.
        if (selectedStoreMarker == null || getActivity() == null || !isAdded()) {
            return 0; // Updater should be paused
        }

        LiquidStore store = storeMarkers.get(selectedStoreMarker);
        if (store == null) {
            return 0; // Store not found
        }

        LiquidStore.StateInfo state = store.getStateInfo();
        int textColorRes = state.isAvailable ?
                R.color.store_state_open : R.color.store_state_closed;

        views.info.status.setText(state.textResId);
        views.info.status.setTextColor(ContextCompat.getColor(getActivity(), textColorRes));

        // Delay in milliseconds as passed to postDelayed; 0 or less ends the loop.
        return state.updateInterval;
    }

    private void updateStoreDistance() {
        LiquidStore store = selectedStoreMarker == null ?
                null : storeMarkers.get(selectedStoreMarker);

        // The distance line shows only when both a location and a selected store exist.
        boolean isDistanceShown = lastLocation != null && store != null;
        views.info.dist.setVisibility(isDistanceShown ? View.VISIBLE : View.GONE);

        if (!isDistanceShown) {
            return;
        }

        // The distance from MapKit is truncated to an int before formatting.
        int distance = (int) MapKit.distance(lastLocation, selectedStoreMarker.getPosition());
        views.info.dist.setText(PresentationUtils.getDistanceFormatted(getContext(), distance));
    }


    /**
     * Looks up the views once per onCreateView; the map comes from the child fragment manager, not
     * the view tree.
     */
    private static class ViewHolder {
        final Toolbar toolbar;
        final View progress;
        final MapFragment map;
        final View overlay;
        final InfoViewHolder info;

        ViewHolder(Fragment fragment, View view) {
            toolbar = Views.find(view, R.id.toolbar);
            progress = Views.find(view, R.id.toolbar_progress);
            map = (MapFragment) fragment.getChildFragmentManager()
                    .findFragmentById(R.id.store_map_fragment);
            overlay = Views.find(view, R.id.store_map_overlay);
            info = new InfoViewHolder(view);
        }
    }

    /**
     * Header views are searched inside headerLayout and detail views inside contentLayout, so ids
     * only need to be unique within each part.
     */
    private static class InfoViewHolder {
        final View layout;
        final BottomSheetBehavior<View> behavior;
        final View headerLayout;
        final TextView store;
        final TextView status;
        final TextView dist;
        final TextView address;
        final ViewGroup contentLayout;
        final TextView phone;
        final ViewGroup hoursLayout;
        final View hoursIcon;
        final TextView hoursDays;
        final TextView hoursTimes;
        final TextView notes;

        InfoViewHolder(View root) {
            layout = Views.find(root, R.id.store_map_info_layout);
            // The sheet behavior is read from the layout's parameters, so the layout must carry a
            // BottomSheetBehavior.
            behavior = BottomSheetBehavior.from(layout);

            headerLayout = Views.find(root, R.id.store_map_header_layout);
            store = Views.find(headerLayout, R.id.store_map_name);
            status = Views.find(headerLayout, R.id.store_map_state);
            dist = Views.find(headerLayout, R.id.store_map_distance);
            address = Views.find(headerLayout, R.id.store_map_address);

            contentLayout = Views.find(root, R.id.store_map_content_layout);
            phone = Views.find(contentLayout, R.id.store_map_phone);
            hoursLayout = Views.find(contentLayout, R.id.store_map_hours_layout);
            hoursIcon = Views.find(contentLayout, R.id.store_map_hours_icon);
            hoursDays = Views.find(contentLayout, R.id.store_map_hours_days);
            hoursTimes = Views.find(contentLayout, R.id.store_map_hours_times);
            notes = Views.find(contentLayout, R.id.store_map_notes);
        }

    }

}
