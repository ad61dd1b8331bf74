/*
 * Displays payment search results in a RecyclerView, reusing the recent-payments row layout and
 * its four text views. onBindViewHolder fills those views from the SearchBillPayDetailsModel at
 * the given position. It also attaches a SearchResultClickListener to the whole cell, which
 * rebuilds the details list from this adapter's results and listener. A null or empty list gives
 * zero rows.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.SearchBillPayDetailsModel;

import java.util.ArrayList;

public final class SearchResultsAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<SearchBillPayDetailsModel> results;
    /**
     * SearchResultClickListener casts this to PaymentDetailsFragment and also reads that
     * fragment's txnId and fragment manager.
     */
    public SearchResultListener listener;


    public SearchResultsAdapter(Context context, ArrayList<SearchBillPayDetailsModel> arrayOfResults) {
        this.context = context;
        this.results = arrayOfResults;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams;
        View holderView;
        RecyclerView.ViewHolder aHolder;

        // This is the same layout that RecentPaymentsAdapter2 uses, so the holder looks up the
        // same text view ids.
        holderView = View.inflate(this.context, R.layout.bbps_recent_payments_item_cell, null);
        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(layoutParams);
        aHolder = new SearchResultHolder(holderView);
        return aHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultHolder aHolder = (SearchResultHolder) holder;
        if (this.results != null && !this.results.isEmpty()) {
            SearchBillPayDetailsModel aPayment = this.results.get(position);
            // The first text view, tv_txnId, receives the biller id in this list.
            aHolder.txnIdText.setText(aPayment.billerId);
            aHolder.billerNameText.setText(aPayment.billerName);
            // The amount is set as-is, without the rupee prefix that the details screen adds.
            aHolder.amountText.setText(aPayment.transactionAmount);
            aHolder.paymentDateText.setText(aPayment.transactionDateTime);
        }
        // The listener is attached on every bind with the current position, so a recycled cell
        // opens the result it now shows.
        aHolder.cellLayout.setOnClickListener(new SearchResultClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return this.results == null ? 0 : this.results.size();
    }

    public interface SearchResultListener {
    }

    public final class SearchResultHolder extends RecyclerView.ViewHolder {

        public TextView txnIdText, billerNameText;
        public TextView amountText, paymentDateText;
        public ConstraintLayout cellLayout;

        public SearchResultHolder(View itemView) {
            super(itemView);
            this.txnIdText = itemView.findViewById(R.id.tv_txnId);
            this.billerNameText = itemView.findViewById(R.id.tv_billerName);
            this.amountText = itemView.findViewById(R.id.tv_amount);
            this.paymentDateText = itemView.findViewById(R.id.tv_paymentDate);
            // The whole row container is the tap target, not just the individual text views.
            this.cellLayout = itemView.findViewById(R.id.cell);
        }
    }

}
