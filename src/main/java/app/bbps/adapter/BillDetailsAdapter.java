/*
 * Binds label/value rows of KDCCPayBillDetailsModel into success_common_cell views. The value of a
 * monetary key gets a rupee prefix.
 */
package app.bbps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;

import java.util.ArrayList;

/**
 * Shows KDCC bill label/value rows (bill details, confirmation, receipt); amounts get the rupee
 * sign. A null list yields no rows.
 */
public final class BillDetailsAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<KDCCPayBillDetailsModel> items;

    public final class DetailViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;
        public TextView valueView;

        public DetailViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.tv_label);
            valueView = view.findViewById(R.id.tv_value);
        }
    }

    public BillDetailsAdapter(Context context, ArrayList<KDCCPayBillDetailsModel> details) {
        this.context = context;
        items = details;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder viewHolder = (DetailViewHolder) holder;
        KDCCPayBillDetailsModel details = items.get(position);
        viewHolder.labelView.setText(details.getKey());
        // Keys are compared without regard to case. For example, the key "total amount" with value
        // "250" shows "₹ 250", while any other key shows its value unchanged.
        if ("Bill Amount".equalsIgnoreCase(details.getKey())
                || "Customer Convenience Fee".equalsIgnoreCase(details.getKey())
                || "Total Amount".equalsIgnoreCase(details.getKey())) {
            viewHolder.valueView.setText("₹ " + details.getValue());
        } else {
            viewHolder.valueView.setText(details.getValue());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without a parent, so it carries no layout params; the next line
        // sets full width and content height explicitly.
        View v = View.inflate(context, R.layout.success_common_cell, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DetailViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called on it.
        return items == null ? 0 : items.size();
    }
}
