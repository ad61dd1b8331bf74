/*
 * Lists key/value pairs of a bill in a RecyclerView. The values of three amount keys get a rupee
 * prefix. Rows use bbps_paybill_details_cell_item and the same tv_key and tv_val ids as
 * PayBillDetailsAdapter2, which binds the same model without the prefix.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;

import java.util.ArrayList;

public final class HighlightedPayBillDetailsAdapter extends RecyclerView.Adapter<HighlightedPayBillDetailsAdapter.DetailsViewHolder> {
    public Context context;
    public ArrayList<PayBillDetailsModel> details;

    public HighlightedPayBillDetailsAdapter(Context context, ArrayList<PayBillDetailsModel> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public void onBindViewHolder(@NonNull HighlightedPayBillDetailsAdapter.DetailsViewHolder holder, int position) {
        var summaryModel = details.get(position);
        // Keys are matched whole, with case ignored. For example, key "total amount" with value
        // "250.00" shows "₹ 250.00", while a key such as "Bill Date" shows its value unchanged. A
        // null key throws here.
        if (summaryModel.getKey().equalsIgnoreCase("Bill Amount")
                || summaryModel.getKey().equalsIgnoreCase("Customer Convenience Fee")
                || summaryModel.getKey().equalsIgnoreCase("Total Amount")) {
            holder
                    .keyText
                    .setText(summaryModel.getKey());
            holder
                    .valueText
                    .setText("₹ " + summaryModel.getValue());
        } else {
            holder
                    .keyText
                    .setText(summaryModel.getKey());
            holder
                    .valueText
                    .setText(summaryModel.getValue());
        }
    }


    @NonNull
    @Override
    public HighlightedPayBillDetailsAdapter.DetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent drops the XML root's layout params, so the next lines give the
        // row full width and content height.
        var view = View.inflate(context, R.layout.bbps_paybill_details_cell_item, null);
        var lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new DetailsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return (details == null) ? 0 : details.size();
    }


    public final class DetailsViewHolder extends RecyclerView.ViewHolder {

        public TextView keyText;

        public TextView valueText;

        public DetailsViewHolder(@NonNull View view) {
            super(view);
            keyText = view.findViewById(R.id.tv_key);
            valueText = view.findViewById(R.id.tv_val);
        }
    }
}
