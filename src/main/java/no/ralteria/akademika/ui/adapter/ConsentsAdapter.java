/*
 * Shows consents in a RecyclerView list. Each row shows the title, a status text chosen from the
 * consent's state, and an attention icon that appears only when renewal is required. Tapping a row
 * opens the details screen for that consent's name. setConsents replaces the whole list and
 * rebinds every row.
 */
package no.ralteria.akademika.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.android.commons.utils.Views;
import com.renteto.liquid.domain.LiquidConsent;

import java.util.ArrayList;
import java.util.List;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.activity.ConsentDetailsActivity;

public class ConsentsAdapter extends RecyclerView.Adapter<ConsentsAdapter.ConsentViewHolder> {

    private final List<LiquidConsent> dataset = new ArrayList<>();

    @NonNull
    @Override
    public ConsentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConsentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_consent, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ConsentViewHolder holder, int position) {
        // Reads holder.getLayoutPosition() at click time rather than using the bound position, so
        // the tap resolves to the consent the row shows when it is tapped.
        holder.root.setOnClickListener(v ->
                ConsentDetailsActivity.start(v.getContext(), dataset.get(holder.getLayoutPosition()).getName()));

        holder.title.setText(dataset.get(position).getTitle());
        holder.status.setText(getStatus(holder.status.getContext(), position));
        holder.attention.setVisibility(isAttentionNeeded(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later adding or removing items in the
     * caller's list does not change what is shown until this is called again.
     */
    public void setConsents(List<LiquidConsent> consents) {
        dataset.clear();
        dataset.addAll(consents);
        notifyDataSetChanged();
    }

    private String getStatus(Context context, int position) {
        // APPROVED and RENEWAL_REQUIRED each get their own text; every other state falls to the
        // default and is shown as not approved.
        switch (dataset.get(position).getState()) {
            case APPROVED:
                return context.getString(R.string.text_consent_approved);
            case RENEWAL_REQUIRED:
                return context.getString(R.string.text_consent_renewal_required);
            default:
                return context.getString(R.string.text_consent_not_approved);
        }
    }

    /**
     * True only for RENEWAL_REQUIRED, the same state that getStatus labels as renewal required, so
     * the icon and the status text always agree.
     */
    private boolean isAttentionNeeded(int position) {
        return dataset.get(position).getState() == LiquidConsent.State.RENEWAL_REQUIRED;
    }

    /**
     * Looks up the row's views once when the row is created, so binding only sets their values.
     */
    static final class ConsentViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout root;
        final TextView title;
        final TextView status;
        final ImageView attention;

        ConsentViewHolder(@NonNull View itemView) {
            super(itemView);
            root = Views.find(itemView, R.id.item_consent_layout);
            title = Views.find(itemView, R.id.item_consent_title);
            status = Views.find(itemView, R.id.item_consent_status);
            attention = Views.find(itemView, R.id.item_consent_attention_needed);
        }
    }
}
