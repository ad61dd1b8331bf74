/*
 * Displays a list of PayBillDetailsModel entries as label and value rows in a RecyclerView.
 * onCreateViewHolder inflates one row layout and wraps it in a PayBillDetailHolder that caches the
 * key and value TextViews. onBindViewHolder copies the model at a position into those two views,
 * and getItemCount reports the list size. The constructor stores the list it is given, so later
 * edits to that list only appear once the adapter is notified.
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

public final class PayBillDetailsAdapter3 extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PayBillDetailsModel> details;

    public PayBillDetailsAdapter3(Context context, ArrayList<PayBillDetailsModel> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams;
        View holderView;
        RecyclerView.ViewHolder aHolder;

        // The row is inflated with a null parent, so the layout's root sizing is dropped. The next
        // two lines give each row full list width and content height.
        holderView = View.inflate(this.context, R.layout.bbps_paybill_details_cell_item, null);
        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(layoutParams);
        aHolder = new PayBillDetailHolder(holderView);
        return aHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayBillDetailHolder aHolder = (PayBillDetailHolder)holder;
        // RecyclerView passes positions from 0 to getItemCount() minus 1, so this get stays in
        // range as long as the list is not changed without notifying the adapter.
        PayBillDetailsModel detail = this.details.get(position);
        aHolder.keyText.setText(detail.getKey());
        aHolder.valueText.setText(detail.getValue());
    }

    @Override
    public final int getItemCount() {
        // The list handed to the constructor must not be null, because its size is read directly
        // here.
        return this.details.size();
    }

    public final class PayBillDetailHolder extends RecyclerView.ViewHolder {
        public TextView valueText, keyText;

        public PayBillDetailHolder(View aView) {
            super(aView);
            // Both views are found once per holder, so rebinding a recycled row does no further
            // view lookups.
            this.keyText = aView.findViewById(R.id.tv_key);
            this.valueText = aView.findViewById(R.id.tv_val);
        }
    }
}
