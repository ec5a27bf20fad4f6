/*
 * Lists stores the user can pick as favourites. Tapping a row toggles its id in the selection,
 * unless the id is permanent. It then rebinds that row and calls the listener, so setStoreListener
 * must be called before the first tap. Once a location is set, each store's distance is computed,
 * the stores are sorted nearest first, and the distances are shown. Without a location the given
 * order is kept and distances are hidden. setSelectedIds and setPermanentIds do not trigger a
 * rebind, so call them before setStores or setLocation, or notify afterwards.
 */
package no.ralteria.akademika.ui.adapter;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.kits.location.LocationKit;
import com.renteto.liquid.domain.LiquidStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.utils.PresentationUtils;

public class FavoriteStoresAdapter extends RecyclerView.Adapter<FavoriteStoresAdapter.ViewHolder> {

    private OnStoreSelectedListener listener;

    private Location location;

    private final List<LiquidStore> stores = new ArrayList<>();
    /**
     * Maps a store id to its distance. It is filled only while a location is set and is emptied on
     * every recompute.
     */
    private final Map<String, Integer> distances = new HashMap<>();
    private final List<String> selectedIds = new ArrayList<>();
    /**
     * Null means no store is locked. The list is kept by reference.
     */
    private List<String> permanentIds;

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the store last bound to this row by onBindViewHolder.
            LiquidStore store = (LiquidStore) v.getTag(R.id.tag_item);

            String id = store.getId();

            if (permanentIds != null && permanentIds.contains(id)) {
                // Do not change permanent stores
                return;
            }

            // remove returns false when the id was absent, so one call both deselects and detects
            // that the id needs adding. For example, [a] becomes [] after a tap on a, and becomes
            // [a] again after a second tap.
            if (!selectedIds.remove(id)) {
                selectedIds.add(id);
            }

            // indexOf finds the store's current position, which may have changed after sorting.
            notifyItemChanged(stores.indexOf(store));
            listener.onStoreSelect();
        }
    };

    public void setStoreListener(OnStoreSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets list of stores. Notifies UI thread automatically
     */
    public void setStores(List<LiquidStore> stores) {
        this.stores.clear();
        this.stores.addAll(stores);
        // Sorts before notifying, so the first bind already sees stores in distance order.
        updateDistancesAndSort();
        notifyDataSetChanged();
    }

    /**
     * Sets list of currently selected stores
     */
    public void setSelectedIds(String[] ids) {
        selectedIds.clear();
        if (ids != null) {
            selectedIds.addAll(Arrays.asList(ids));
        }
    }

    /**
     * Returns list of currently selected stores
     */
    public List<String> getSelectedIds() {
        // Returns a copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<>(selectedIds);
    }

    /**
     * Sets list of stores that can not be deselected
     */
    public void setPermanentIds(List<String> permanentIds) {
        this.permanentIds = permanentIds;
    }

    /**
     * Sets current user location. Notifies UI thread automatically
     */
    public void setLocation(Location location) {
        this.location = location;
        // Recomputes the distance of every store from the new location and sorts again. Passing
        // null clears all distances.
        updateDistancesAndSort();
        notifyDataSetChanged();
    }

    private void updateDistancesAndSort() {
        distances.clear();

        if (location != null) {
            for (LiquidStore store : stores) {
                // The cast drops the fractional part, so a result of 149.9 is stored as 149.
                int distance = (int) LocationKit.distance(
                        location.getLatitude(), location.getLongitude(),
                        store.getLatitude(), store.getLongitude());
                distances.put(store.getId(), distance);
            }

            // Every store in the list has an entry, because the loop above just filled one per
            // store. The subtraction orders nearer first: 300 versus 1200 gives -900.
            Collections.sort(stores, new Comparator<LiquidStore>() {
                @Override
                public int compare(LiquidStore o1, LiquidStore o2) {
                    // Sorting by distance in ascending order
                    return distances.get(o1.getId()) - distances.get(o2.getId());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return stores.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(parent);
        // One shared listener is attached per holder at creation; it finds the store through the
        // row tag, not the position.
        holder.itemView.setOnClickListener(itemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LiquidStore store = stores.get(position);

        holder.itemView.setTag(R.id.tag_item, store);

        holder.title.setText(store.getName());

        // The check depends only on selectedIds, so a permanent id that is not in the selection
        // shows no check at all.
        holder.check.setVisibility(selectedIds.contains(store.getId()) ? View.VISIBLE : View.GONE);

        boolean isPermanent = permanentIds != null && permanentIds.contains(store.getId());
        // Permanent stores show their check at 0.4 alpha to mark that it cannot be toggled.
        holder.check.setAlpha(isPermanent ? 0.4f : 1);

        // Null when no location is set, and then the whole distance group is hidden.
        Integer meters = distances.get(store.getId());
        if (meters != null) {
            holder.distanceGroup.setVisibility(View.VISIBLE);

            holder.distance.setText(PresentationUtils.getDistanceFormatted(
                    holder.itemView.getContext(), meters));
        } else {
            holder.distanceGroup.setVisibility(View.GONE);
        }
    }


    public interface OnStoreSelectedListener {

        void onStoreSelect();

    }


    /**
     * View holder for favorite store item.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after the super constructor, so itemView is already inflated when
         * these lookups run.
         */
        final TextView title = Views.find(itemView, R.id.user_store_name);
        final View distanceGroup = Views.find(itemView, R.id.user_store_distance_layout);
        final TextView distance = Views.find(itemView, R.id.user_store_distance);
        final View check = Views.find(itemView, R.id.user_store_check);

        ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_store, parent, false));
        }

    }

}
