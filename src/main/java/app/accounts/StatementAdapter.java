/*
 * Lists account statement transactions in a RecyclerView, one row per StatementDetailsModel with
 * its date, amount and a DR or CR marker. onCreateViewHolder inflates the row, and
 * StatementViewHolder caches its four text views. onBindViewHolder reads the model at the position
 * and sets text, visibility and color on those views. The list is held by reference, and its size
 * is the item count.
 */
package app.accounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.account.model.StatementDetailsModel;

import java.util.ArrayList;

public final class StatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<StatementDetailsModel> statements;

    public StatementAdapter(Context ctx, ArrayList<StatementDetailsModel> statmt) {
        this.context = ctx;
        this.statements = statmt;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final StatementViewHolder sHolder = (StatementViewHolder) holder;
        StatementDetailsModel sModel = statements.get(pos);

        sHolder.date.setText(sModel.getTranDate());

        // Visibility is reset before the check because a reused holder may still be hidden from an
        // earlier row that had no amount. A null or empty amount hides the view. Otherwise the
        // amount is shown as the U+20B9 sign, a space and the trimmed value, so " 150.00 " gives
        // that sign followed by " 150.00".
        sHolder.amount.setVisibility(View.VISIBLE);
        if (sModel.getTranAmount() != null && !sModel.getTranAmount().isEmpty())
            sHolder.amount.setText(String.format("\u20B9 %s", sModel.getTranAmount().trim()));
        else sHolder.amount.setVisibility(View.GONE);

        // Only "D" and "C" are matched, case-sensitively: D gives a red DR, C gives a green CR,
        // and both also set the particulars. For null or any other value neither branch runs, so
        // particulars and type keep whatever they last held.
        String tranType = sModel.getDrCRIndicator();

        if (tranType != null && tranType.equals("D")) {
                sHolder.particulars.setText(sModel.getTranParticulars());
                sHolder.type.setText("DR");
                sHolder.type.setTextColor(context.getResources().getColor(R.color.colorRed));
        } else if (tranType != null && tranType.equals("C")) {
                sHolder.particulars.setText(sModel.getTranParticulars());
                sHolder.type.setText("CR");
                sHolder.type.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's width and height come from the params set next.
        View inflatedView = View.inflate(context, R.layout.statement_item_cell, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        inflatedView.setLayoutParams(params);
        return new StatementViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return statements.size();
    }

    public final class StatementViewHolder extends RecyclerView.ViewHolder {
        public TextView particulars;
        public TextView date;
        public TextView amount;
        public TextView type;

        public StatementViewHolder(View v) {
            super(v);
            particulars = v.findViewById(R.id.tvTransDetails);
            date = v.findViewById(R.id.tvDate);
            amount = v.findViewById(R.id.tvTransAmount);
            type = v.findViewById(R.id.tvTransType);
        }
    }

}
