/*
 * Binds MiniStatementModel entries into rows that show the transaction date, the amount after a
 * currency sign, and a DR or CR marker with the transaction particulars. The debit/credit
 * indicator decides both the marker text and its colour.
 */
package app.accounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.account.model.MiniStatementModel;

import java.util.ArrayList;

public final class MiniStatementAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MiniStatementModel> items;

    public MiniStatementAdapter(Context context, ArrayList<MiniStatementModel> items) {

        this.context = context;
        this.items = items;
    }

    public final class MiniStatementViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTransDate, tvTransAmmount, tvTransType, tvTransDetails;

        public MiniStatementViewHolder(View itemView) {
            super(itemView);

            tvTransDate = itemView.findViewById(R.id.tvDate);
            tvTransAmmount = itemView.findViewById(R.id.tvTransAmount);
            tvTransType = itemView.findViewById(R.id.tvTransType);
            tvTransDetails = itemView.findViewById(R.id.tvTransDetails);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view is inflated with no parent, so its layout params are set explicitly to full
        // width and content height.
        View view = View.inflate(context, R.layout.mini_statement_item_cell, null);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        MiniStatementViewHolder viewHolder = new MiniStatementViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MiniStatementViewHolder convertView = (MiniStatementViewHolder) holder;
        MiniStatementModel model = items.get(position);


        convertView.tvTransDate.setText(model.getTranDate());
        // The amount is shown as the model returns it, with no number formatting.
        convertView.tvTransAmmount.setText("\u20b9 " + model.getTranAmount());

        String drCrIndicator = model.getDrCRIndicator();

        // Only "D" and "C" are handled, case-sensitively: "D" shows a red "DR", and "C" shows "CR"
        // in the primary colour. For a null or other indicator the type and details views are not
        // set, so a recycled holder keeps the previous row's marker and particulars.
        if (drCrIndicator != null && drCrIndicator.equals("D")) {

            convertView.tvTransDetails.setText(model.getTranParticulars());
            convertView.tvTransType.setText("DR");
            convertView.tvTransType.setTextColor(context.getResources().getColor(R.color.colorRed));

        } else if (drCrIndicator != null && drCrIndicator.equals("C")) {

            convertView.tvTransDetails.setText(model.getTranParticulars());
            convertView.tvTransType.setText("CR");
            convertView.tvTransType.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        }

    }

    @Override
    public int getItemCount() {
        // Requires a non-null items list.
        return items.size();
    }


}
