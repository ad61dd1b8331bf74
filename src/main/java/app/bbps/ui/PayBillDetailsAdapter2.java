/*
 * Lists key/value text pairs in a RecyclerView. Each PayBillDetailsModel fills tv_key and tv_val
 * of one bbps_paybill_details_cell_item row as it is.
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

public final class PayBillDetailsAdapter2 extends RecyclerView.Adapter<PayBillDetailsAdapter2.SummaryViewHolder> {


    public Context context;
    public ArrayList<PayBillDetailsModel> details;

    public PayBillDetailsAdapter2(Context context, ArrayList<PayBillDetailsModel> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public void onBindViewHolder(@NonNull PayBillDetailsAdapter2.SummaryViewHolder holder, int position) {
        // Values are shown unchanged; unlike the highlighted adapter, amounts get no currency
        // prefix here.
        var summaryModel = details.get(position);
        holder
                .keyText
                .setText(summaryModel.getKey());
        holder
                .valueText
                .setText(summaryModel.getValue());
    }


    @NonNull
    @Override
    public PayBillDetailsAdapter2.SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's layout params are set here: full width, content
        // height.
        var view = View.inflate(context, R.layout.bbps_paybill_details_cell_item, null);
        var lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new SummaryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so a null details list throws when RecyclerView asks for
        // the count.
        return details.size();
    }


    public final class SummaryViewHolder extends RecyclerView.ViewHolder {

        public TextView keyText;

        public TextView valueText;

        public SummaryViewHolder(@NonNull View view) {
            super(view);
            keyText = view.findViewById(R.id.tv_key);
            valueText = view.findViewById(R.id.tv_val);
        }
    }
}
