/*
 * Shows pending bills in a RecyclerView, one pending_bills_item row per PendingBill. Each row
 * shows the nick name, biller name, due date and amount strings as stored. Each row's pay-now
 * button gets a NoOpClickListener, so tapping it has no effect.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import app.model.PendingBill;

import java.util.List;

public final class PendingBillsAdapter extends RecyclerView.Adapter<PendingBillsAdapter.PendingBillViewHolder> {
    public Context context;
    public List<PendingBill> bills;

    public PendingBillsAdapter(Context context, List<PendingBill> bills) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public void onBindViewHolder(@NonNull PendingBillsAdapter.PendingBillViewHolder holder, int position) {
        // getItemCount already returns 0 for a null or empty list, so this guard only stops
        // binding if the list is emptied without notifying the adapter.
        if (bills != null && !bills.isEmpty()) {
            var billModel = bills.get(position);
            holder
                    .nickNameText
                    .setText(billModel.nickName);
            holder
                    .billerNameText
                    .setText(billModel.billerName);
            holder
                    .dueDateText
                    .setText(billModel.dueDate);
            // The amount is shown as stored; no currency sign or formatting is added.
            holder
                    .amountText
                    .setText(billModel.amount);

            // A new listener is set on every bind. Since it ignores clicks, a tap on the button is
            // absorbed with no action.
            holder
                    .payNowButton
                    .setOnClickListener(
                            new NoOpClickListener());
        }
    }


    @NonNull
    @Override
    public PendingBillsAdapter.PendingBillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so full-width and content-height params are set explicitly.
        var view = View.inflate(context, R.layout.pending_bills_item, null);
        var lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new PendingBillViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (bills == null) ? 0 : bills.size();
    }


    public final class PendingBillViewHolder extends RecyclerView.ViewHolder {

        public TextView nickNameText;

        public TextView billerNameText;

        public TextView dueDateText;

        public Button payNowButton;

        public TextView amountText;

        /**
         * Caches the row's four text views and the pay-now button so binding does not search the
         * view tree again.
         */
        public PendingBillViewHolder(@NonNull View view) {
            super(view);
            // Assigning views
            nickNameText = view.findViewById(R.id.tv_nick_name);
            billerNameText = view.findViewById(R.id.tv_biller_name);
            dueDateText = view.findViewById(R.id.tv_due_date);
            amountText = view.findViewById(R.id.tv_bill_amount);
            payNowButton = view.findViewById(R.id.btn_pay_now);

            var mainLayout = (ConstraintLayout) view.findViewById(R.id.cl_main);
        }
    }
}
