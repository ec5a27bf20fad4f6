/*
 * Fills a user-group list with one of three row layouts chosen by type. CODE_CONFIGURABLE rows
 * show an activated or deactivated status with an arrow, and clicking them calls onCodeGroupClick.
 * CONFIGURABLE rows show a switch that reports toggles to onSwitchClick, or a spinner while that
 * group's tag is marked loading. Any other type shows a disabled switch reflecting membership. The
 * adapter itself receives clicks and switch changes and reads the group from the view's tag_item
 * tag.
 */
package no.ralteria.akademika.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.alexvasilkov.android.commons.adapters.LayoutItemsAdapter;
import com.alexvasilkov.android.commons.texts.Fonts;
import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.domain.LiquidUserGroup;

import java.util.HashMap;
import java.util.Map;

import no.ralteria.akademika.R;

public class UserGroupsAdapter extends LayoutItemsAdapter<LiquidUserGroup>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Loading flags are keyed by group tag and stay set until setUserGroupLoading is called with
     * false for that tag.
     */
    private final Map<String, Boolean> userGroupLoadingMap = new HashMap<>();
    private final OnClickListener listener;

    public UserGroupsAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        setUseRecycler(true);
    }

    /**
     * Sets whether specified tag group is in loading state or not
     */
    public void setUserGroupLoading(String tag, boolean loading) {
        // Every change rebinds all rows, so the spinner appears or disappears at once.
        userGroupLoadingMap.put(tag, loading);
        notifyDataSetChanged();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected View createView(LiquidUserGroup item, int position, ViewGroup parent,
            LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_user_group, parent, false);
        Fonts.apply(view);
        // The holder is stored as the view's tag so bindView can fetch it again without repeated
        // lookups.
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    protected void bindView(LiquidUserGroup item, int position, View view) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        holder.title.setText(item.getGroupDescription());

        // Listeners are detached before any state is set, so setChecked on a reused row does not
        // report a change the user never made. Rows that are not code-configurable also lose a
        // stale click handler.
        holder.switchCompat.setOnCheckedChangeListener(null);
        holder.layout.setOnClickListener(null);

        // Progress and arrow are hidden by default; the loading configurable branch shows progress
        // again and the code-configurable branch the arrow.
        holder.progress.setVisibility(View.GONE);
        // Both views start hidden on every bind, so a reused row does not keep views from its
        // previous type.
        holder.arrowIcon.setVisibility(View.GONE);

        // Updating views depending on group type
        if (item.getType() == LiquidUserGroup.Type.CODE_CONFIGURABLE) {

            if(item.isUserMember()) {
                holder.status.setText(R.string.text_user_group_activated_status);
                holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
            } else {
                holder.status.setText(R.string.text_user_group_deactivated_status);
                holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.status_deactivated));
            }

            holder.status.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the switch's space in the layout, so
            // code-configurable rows keep the same shape as switch rows.
            holder.switchCompat.setVisibility(View.INVISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);

            // onClick reads this tag to know which group was tapped.
            holder.layout.setTag(R.id.tag_item, item);
            holder.layout.setOnClickListener(this);

        } else if (item.getType() == LiquidUserGroup.Type.CONFIGURABLE) {

            holder.status.setVisibility(View.GONE);

            // get returns null for a tag that was never marked, and Boolean.TRUE.equals treats
            // that as not loading.
            Boolean isLoading = userGroupLoadingMap.get(item.getGroupTag());
            if (Boolean.TRUE.equals(isLoading)) {
                // Showing progress
                holder.progress.setVisibility(View.VISIBLE);
                holder.switchCompat.setVisibility(View.INVISIBLE);
            } else {
                // Showing switch
                holder.switchCompat.setVisibility(View.VISIBLE);
            }

            // The switch is set before its listener is attached below, so this does not call
            // onSwitchClick.
            holder.switchCompat.setChecked(item.isUserMember());
            holder.switchCompat.setEnabled(true);

            holder.switchCompat.setTag(R.id.tag_item, item);
            holder.switchCompat.setOnCheckedChangeListener(this);

            holder.layout.setBackgroundResource(android.R.color.transparent);

        } else {

            holder.status.setVisibility(View.GONE);

            holder.switchCompat.setVisibility(View.VISIBLE);
            holder.switchCompat.setChecked(item.isUserMember());
            // Disabled, and given no listener, so the user sees membership but cannot change it.
            holder.switchCompat.setEnabled(false);

            holder.layout.setBackgroundResource(android.R.color.transparent);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the row layout is given this listener, and the id check limits the call to that
        // view.
        if (v.getId() == R.id.user_group_layout) {
            listener.onCodeGroupClick((LiquidUserGroup) v.getTag(R.id.tag_item));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch's tag was set in bindView, just before the listener was attached.
        if (buttonView.getId() == R.id.user_group_switch) {
            LiquidUserGroup item = (LiquidUserGroup) buttonView.getTag(R.id.tag_item);
            listener.onSwitchClick(item, isChecked);
        }
    }


    public interface OnClickListener {
        void onCodeGroupClick(LiquidUserGroup userGroup);
        void onSwitchClick(LiquidUserGroup userGroup, boolean on);
    }

    /**
     * A plain holder kept in the row's tag, separate from RecyclerView's holder type.
     */
    private static class ViewHolder {
        final View layout;
        final TextView title;
        final TextView status;
        final SwitchCompat switchCompat;
        final ProgressBar progress;
        final ImageView arrowIcon;

        ViewHolder(View view) {
            layout = Views.find(view, R.id.user_group_layout);
            title = Views.find(view, R.id.user_group_title);
            status = Views.find(view, R.id.user_group_status);
            switchCompat = Views.find(view, R.id.user_group_switch);
            progress = Views.find(view, R.id.user_group_progress);
            arrowIcon = Views.find(view, R.id.arrow_icon);
        }
    }
}
