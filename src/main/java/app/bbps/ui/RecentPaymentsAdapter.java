/*
 * Shows RecentPayment entries in a RecyclerView, each row giving the transaction id, biller name,
 * amount and payment date. RecentPaymentViewHolder looks up the four text views once per inflated
 * row. onBindViewHolder copies the public fields of the entry at that position into them. The list
 * is used by reference, so the caller's changes appear after the adapter is notified.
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

public final class RecentPaymentsAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Must be non-null: getItemCount and onBindViewHolder read it without a check.
     */
    public ArrayList<RecentPayment> items;

    public final class RecentPaymentViewHolder extends RecyclerView.ViewHolder {

        public TextView txnIdView;
        public TextView billerNameView;
        public TextView amountView;
        public TextView paymentDateView;

        public RecentPaymentViewHolder(View view) {
            super(view);
            txnIdView = view.findViewById(R.id.tv_txnId);
            billerNameView = view.findViewById(R.id.tv_billerName);
            amountView = view.findViewById(R.id.tv_amount);
            paymentDateView = view.findViewById(R.id.tv_paymentDate);
        }
    }

    public RecentPaymentsAdapter(Context context, ArrayList<RecentPayment> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentPaymentViewHolder viewHolder = (RecentPaymentViewHolder) holder;
        RecentPayment payments_list = items.get(position);
        viewHolder.txnIdView.setText(payments_list.txnId);
        viewHolder.billerNameView.setText(payments_list.billerName);
        // The amount is appended after "₹ " in its string form, so an amount whose text is 250
        // shows as "₹ 250".
        StringBuilder sb = new StringBuilder();
        sb.append("₹ ").append(payments_list.amount);
        viewHolder.amountView.setText(sb.toString());
        viewHolder.paymentDateView.setText(payments_list.paymentDate);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int padding) {
        // The null parent drops the layout's root params, so the next line sets full width and
        // wrapped height explicitly.
        View v = View.inflate(context, R.layout.bbps_recent_payments_item_cell, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecentPaymentViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
