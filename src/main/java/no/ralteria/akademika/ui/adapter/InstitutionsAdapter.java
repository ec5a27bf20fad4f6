/*
 * Shows a single-choice list of institutions, with a check mark on the row equal to the current
 * selection. Tapping a row only reports that institution to the listener. The check moves only
 * when the caller calls setSelected, which rebinds just the old and new rows. setList keeps the
 * caller's list by reference, and a null list shows no rows.
 */
package no.ralteria.akademika.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.android.commons.utils.Views;

import java.util.ArrayList;
import java.util.List;

import no.ralteria.akademika.R;
import no.ralteria.akademika.domain.Institution;

public class InstitutionsAdapter extends RecyclerView.Adapter<InstitutionsAdapter.ViewHolder> {

    private OnInstitutionSelectListener listener;
    private List<Institution> list = new ArrayList<>();
    private Institution selected;

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the institution bound to this row in onBindViewHolder.
            Institution item = (Institution) v.getTag(R.id.tag_item);
            // The listener is called without a null check, so setInstitutionListener must be
            // called before rows can be tapped.
            listener.onInstitutionSelect(item);
        }
    };

    public void setInstitutionListener(OnInstitutionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Sets list of institutions. Notifies UI thread automatically
     */
    public void setList(List<Institution> list) {
        // No copy is made, so later changes to the caller's list show only after a notify call.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Sets currently selected institution
     */
    public void setSelected(Institution institution) {
        // The old index is found before selected is overwritten, using equals. For example, with
        // the old selection at 2 and the new one at 5, rows 2 and 5 rebind. An institution missing
        // from the list only clears the old row.
        int oldIndex = selected == null || list == null ? -1 : list.indexOf(selected);
        selected = institution;
        int newIndex = list == null ? -1 : list.indexOf(institution);

        if (oldIndex != -1) {
            notifyItemChanged(oldIndex);
        }
        if (newIndex != -1) {
            notifyItemChanged(newIndex);
        }
    }



    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(parent);
        holder.itemView.setOnClickListener(itemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Institution institution = list.get(position);

        holder.itemView.setTag(R.id.tag_item, institution);

        holder.title.setText(institution.getName());
        // When selected is null, equals returns false, so no row shows a check.
        holder.check.setVisibility(institution.equals(selected) ? View.VISIBLE : View.GONE);
    }

    public interface OnInstitutionSelectListener {

        void onInstitutionSelect(Institution institution);

    }


    /**
     * View holder for institution item.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up in field initializers, which run after super() has set itemView.
         */
        final TextView title = Views.find(itemView, R.id.user_institution_title);
        final View check = Views.find(itemView, R.id.user_institution_check);

        ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institution, parent, false));
        }

    }

}
