/*
 * Lets the user pick an institution and favourite stores, then saves the favourite store ids. On
 * create it restores the previously selected institution and favourite ids, asks the service to
 * load stores and at once loads the cached list. Each stores-loaded event reloads the cache, and
 * every load rebuilds both the institution list and the store list. Picking an institution
 * replaces the favourites with its stores, which are marked permanent in the store list. A
 * successful save stores the institution and either opens the app or, in edit mode, just finishes.
 */
package no.ralteria.akademika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.kits.location.LocationKit;
import com.renteto.kits.location.LocationManager;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.listeners.OnStoresLoadedListener;
import com.renteto.liquid.tasks.listeners.OnUpdateFavoriteStoresListener;

import java.util.List;

import no.ralteria.akademika.R;
import no.ralteria.akademika.domain.Institution;
import no.ralteria.akademika.logic.StoresUtils;
import no.ralteria.akademika.logic.prefs.AppPreferences;
import no.ralteria.akademika.ui.AppNavigation;
import no.ralteria.akademika.ui.adapter.FavoriteStoresAdapter;
import no.ralteria.akademika.ui.adapter.InstitutionsAdapter;
import no.ralteria.akademika.ui.utils.DecorUtils;

/**
 * Choice of the institution and the favourite stores. During onboarding saving goes on into the
 * app, otherwise it returns to the caller.
 */
public class UserStoresMainActivity extends BaseActivity implements
        InstitutionsAdapter.OnInstitutionSelectListener, FavoriteStoresAdapter.OnStoreSelectedListener,
        OnStoresLoadedListener, OnUpdateFavoriteStoresListener {

    /**
     * Intent extra read in onCreate; when it is missing, the screen behaves as onboarding.
     */
    private static final String EXTRA_EDIT_MODE = "edit_mode";

    /**
     * With isEditMode true, the up arrow is shown and a successful save only finishes instead of
     * opening the app.
     */
    public static Intent create(Activity activity, boolean isEditMode) {
        return new Intent(activity, UserStoresMainActivity.class)
                .putExtra(EXTRA_EDIT_MODE, isEditMode);
    }

    private ViewHolder views;
    private boolean isEditMode;

    private final InstitutionsAdapter institutionsAdapter = new InstitutionsAdapter();
    private final FavoriteStoresAdapter storesAdapter = new FavoriteStoresAdapter();
    private LocationManager locationManager;

    /**
     * Null until an institution is restored or picked; while null, the store list is hidden and
     * save is disabled.
     */
    @Nullable private Institution selected;
    /**
     * There are separate fields for loading and saving, so starting one never drops the other's
     * listener; both are detached in onDestroy.
     */
    @Nullable private LiquidTask<?> storesTask;
    @Nullable private LiquidTask<?> saveTask;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_user_stores_main);
        views = new ViewHolder(this);
        isEditMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);

        setSupportActionBar(views.toolbar);
        getSupportActionBarNonNull().setDisplayHomeAsUpEnabled(isEditMode);
        DecorUtils.paddingForStatusBar(views.toolbar, true);

        institutionsAdapter.setInstitutionListener(this);
        views.institutions.setLayoutManager(new LinearLayoutManager(this));
        views.institutions.setAdapter(institutionsAdapter);

        storesAdapter.setStoreListener(this);
        views.stores.setLayoutManager(new LinearLayoutManager(this));
        views.stores.setAdapter(storesAdapter);

        views.save.setOnClickListener(v -> save());

        // Stores are sorted by distance once the location is known
        locationManager = LocationKit.createManager()
                .setLocationListener(storesAdapter::setLocation);

        selected = AppPreferences.getSelectedInstitution();
        storesAdapter.setSelectedIds(LiquidServices.getFavoriteStoresIds());
        // Applies the restored selection before any stores arrive, so the list visibility and the
        // save button already match it.
        updateUi();

        // The cached list fills the screen at once, and onEvent loads the cache again whenever the
        // stores-loaded event arrives.
        LiquidServices.loadStores();
        loadCachedStores();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the screen is resumed; onPause stops them.
        locationManager.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationManager.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (storesTask != null) storesTask.setListener(null);
        if (saveTask != null) saveTask.setListener(null);
    }

    @Override
    public void onEvent(int type, Bundle args, boolean sticky) {
        super.onEvent(type, args, sticky);
        if (type == R.id.event_liquid_stores_loaded) {
            loadCachedStores();
        }
    }

    private void loadCachedStores() {
        // The previous load is detached before a new one starts, so an older result cannot arrive
        // later and overwrite a newer one.
        if (storesTask != null) storesTask.setListener(null);
        storesTask = LiquidServices.loadCachedStores().setListener(this);
        storesTask.exec();
    }

    @Override
    public void onStoresLoading(boolean loading) {
        // NO-OP
    }

    @Override
    public void onStoresLoaded(List<LiquidStore> stores) {
        // Institutions are derived from the loaded stores. The selection and the permanent ids are
        // applied again because the lists are rebuilt on every load.
        institutionsAdapter.setList(StoresUtils.getInstitutions(stores));
        institutionsAdapter.setSelected(selected);
        // Stores of the selected institution are permanent; with no selection, none are.
        storesAdapter.setPermanentIds(selected == null ? null : selected.getStoreIds());
        storesAdapter.setStores(stores);
    }

    @Override
    public void onInstitutionSelect(Institution institution) {
        selected = institution;
        institutionsAdapter.setSelected(institution);
        // The new institution's stores become favourites in place of the previous one's
        List<String> favorites = StoresUtils.updateFavorites(institution);
        storesAdapter.setSelectedIds(favorites.toArray(new String[0]));
        storesAdapter.setPermanentIds(institution.getStoreIds());
        storesAdapter.notifyDataSetChanged();
        updateUi();
    }

    @Override
    public void onStoreSelect() {
        updateUi();
    }

    private void save() {
        // Without an institution nothing is sent; updateUi also keeps the button disabled in that
        // case.
        if (selected != null) {
            saveTask = LiquidServices.updateFavoriteStores(storesAdapter.getSelectedIds())
                    .setListener(this);
            saveTask.exec();
        }
    }

    @Override
    public void onUpdateFavoritesLoading(boolean loading) {
        views.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        views.save.setEnabled(!loading);
    }

    @Override
    public void onUpdateFavoritesLoaded() {
        // The institution is written to preferences only once the favourites update reports
        // loaded.
        AppPreferences.saveSelectedInstitution(selected);
        // Onboarding goes on into the app; in edit mode, finishing returns to the caller.
        if (!isEditMode) {
            AppNavigation.openApp(this);
        }
        finish();
    }

    private void updateUi() {
        views.storesTitle.setVisibility(selected == null ? View.GONE : View.VISIBLE);
        views.stores.setVisibility(selected == null ? View.GONE : View.VISIBLE);
        views.save.setEnabled(selected != null);
    }

    private static class ViewHolder {
        final Toolbar toolbar;
        final View progress;
        final RecyclerView institutions;
        final View storesTitle;
        final RecyclerView stores;
        final View save;

        ViewHolder(Activity activity) {
            toolbar = Views.find(activity, R.id.toolbar);
            progress = Views.find(activity, R.id.toolbar_progress);
            institutions = Views.find(activity, R.id.user_stores_institutions);
            storesTitle = Views.find(activity, R.id.user_stores_favorites_title);
            stores = Views.find(activity, R.id.user_stores_favorites);
            save = Views.find(activity, R.id.user_stores_save);
        }
    }

}
