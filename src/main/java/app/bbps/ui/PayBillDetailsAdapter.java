/*
 * Lists PayBillDetailsModel key/value pairs as label and value rows in a RecyclerView, putting a
 * rupee sign before the value for the three amount keys. A null list is tolerated: getItemCount
 * then reports zero, so RecyclerView binds no row. onBindViewHolder also skips binding when the
 * list is null or empty.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;

import java.util.ArrayList;

public final class PayBillDetailsAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Raw list of PayBillDetailsModel entries; onBindViewHolder casts each element, so any other
     * type fails there.
     */
    public ArrayList items;

    public final class DetailViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;
        public TextView valueView;

        public DetailViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.tv_label);
            valueView = view.findViewById(R.id.tv_value);
        }
    }

    public PayBillDetailsAdapter(Context context, ArrayList<PayBillDetailsModel> details) {
        this.context = context;
        items = details;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder viewHolder = (DetailViewHolder) holder;
        if (items != null && !items.isEmpty()) {
            PayBillDetailsModel details = (PayBillDetailsModel) items.get(position);
            // Amount rows are shown with the rupee sign.
            if (details.getKey().equalsIgnoreCase("Bill Amount") ||
                    details.getKey().equalsIgnoreCase("Customer Convenience Fee") ||
                    details.getKey().equalsIgnoreCase("Total Amount")) {
                viewHolder.labelView.setText(details.getKey());
                StringBuilder sb = new StringBuilder();
                sb.append("₹ ").append(details.getValue());
                viewHolder.valueView.setText(sb.toString());
            } else {
                viewHolder.labelView.setText(details.getKey());
                viewHolder.valueView.setText(details.getValue());
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int padding) {
        // The null parent drops the layout's root params, so the next line sets full width and
        // wrapped height explicitly.
        View v = View.inflate(context, R.layout.success_common_cell, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DetailViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
