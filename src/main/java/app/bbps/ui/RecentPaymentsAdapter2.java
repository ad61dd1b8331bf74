/*
 * Displays recent payments in a RecyclerView, one row per RecentPayment. onCreateViewHolder
 * inflates a row with full width and wraps it in a RecentPaymentHolder that caches four TextViews.
 * onBindViewHolder fills those views from the payment at the given position: transaction id,
 * biller name, amount and payment date. The list passed to the constructor is read on each bind
 * and count, so it must stay non-null.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;

import java.util.ArrayList;

import app.model.RecentPayment;

public final class RecentPaymentsAdapter2 extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<RecentPayment> payments;

    public RecentPaymentsAdapter2(Context context, ArrayList<RecentPayment> payments) {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams;
        RecyclerView.ViewHolder aHolder;
        View holderView;
        // Because the parent is null, the layout's root params are not applied, and the following
        // lines set match-parent width and wrap-content height.
        holderView = View.inflate(this.context, R.layout.bbps_recent_payments_item_cell, null);
        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(layoutParams);
        aHolder = new RecentPaymentHolder(holderView);

        return aHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentPaymentHolder aHolder = (RecentPaymentHolder) holder;
        RecentPayment payment = payments.get(position);
        aHolder.txnIdText.setText(payment.txnId);
        aHolder.billerNameText.setText(payment.billerName);
        // The amount is appended after the rupee sign and a space, so an amount of 250 shows as "₹
        // 250". A null amount would show as "₹ null".
        aHolder.amountText.setText("\u20B9 " + payment.amount);
        aHolder.paymentDateText.setText(payment.paymentDate);
    }

    @Override
    public final int getItemCount() {
        // The row count comes straight from the list, so the list must not be null.
        return payments.size();
    }

    public final class RecentPaymentHolder extends RecyclerView.ViewHolder {
        public TextView txnIdText, billerNameText;
        public TextView amountText, paymentDateText;

        public RecentPaymentHolder(View itemView) {
            super(itemView);
            // These ids belong to bbps_recent_payments_item_cell, and SearchResultsAdapter
            // inflates the same layout and looks up the same ids.
            this.txnIdText = itemView.findViewById(R.id.tv_txnId);
            this.billerNameText = itemView.findViewById(R.id.tv_billerName);
            this.amountText = itemView.findViewById(R.id.tv_amount);
            this.paymentDateText = itemView.findViewById(R.id.tv_paymentDate);
        }
    }
}
