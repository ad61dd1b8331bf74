/*
 * Shows one label and value row per AccDetails entry and turns account type codes into readable
 * names through formatAccountType. A row labelled "MMID" gets either a Generate button or a Cancel
 * link, depending on whether a value exists. Both controls forward to listener through
 * GenerateClickListener and CancelLinkSpan. Those classes cast listener to LoansInfoActivity and
 * call handleMmidAction, so listener must refer to that activity before either control is tapped.
 */
package app.accounts3;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.account.model.AccDetails;

import java.util.List;

public final class AccountDetailsAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<AccDetails> accounts;
    public AccountDetailsListener listener;

    public interface AccountDetailsListener {
    }

    public AccountDetailsAdapter(Context context, List<AccDetails> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountDetailsViewHolder accViewHolder = (AccountDetailsViewHolder) holder;
        List<AccDetails> accountsList = accounts;
        // A null or empty list binds nothing, which matches getItemCount reporting 0 for a null
        // list.
        if (accountsList != null && !accountsList.isEmpty()) {
            AccDetails account = accounts.get(position);
            accViewHolder.labelView.setText(account.label);
            accViewHolder.valueView.setText(formatAccountType(account.value));
            // Holders are recycled, so both MMID controls are hidden on every bind. Only the MMID
            // branch below makes one visible again, which keeps a non-MMID row from showing a
            // stale button or link.
            accViewHolder.generateButton.setVisibility(View.GONE);
            accViewHolder.cancelView.setVisibility(View.GONE);

            SpannableStringBuilder ssb = new SpannableStringBuilder("Cancel");
            CancelLinkSpan cancelSpan = new CancelLinkSpan(this);
            // The span runs from index 0 to 6, the full length of "Cancel", so the whole word is
            // clickable. LinkMovementMethod is what passes taps on the TextView to the span.
            ssb.setSpan(cancelSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            accViewHolder.cancelView.setText(ssb);
            accViewHolder.cancelView.setMovementMethod(LinkMovementMethod.getInstance());

            // MMID
            String label = account.label;
            if(label != null && label.equals("MMID")) {
                String strMMID = formatAccountType(account.value);
                // formatAccountType returns any unknown non-null value unchanged, so this check is
                // true only when the raw value is "-". A null value becomes "N/A" and shows the
                // Cancel link. Example: value "-" blanks the value and shows Generate; value
                // "9876543" keeps it and shows Cancel.
                if (strMMID.equals("-")) {
                    accViewHolder.valueView.setText("");
                    accViewHolder.generateButton.setVisibility(View.VISIBLE);
                    accViewHolder.cancelView.setVisibility(View.GONE);
                    accViewHolder.generateButton.setEnabled(true);
                    accViewHolder.cancelView.setEnabled(false);
                } else {
                    accViewHolder.generateButton.setVisibility(View.GONE);
                    accViewHolder.cancelView.setVisibility(View.VISIBLE);
                    accViewHolder.generateButton.setEnabled(false);
                    accViewHolder.cancelView.setEnabled(true);
                }
            }
            // Set on every row, but the button is visible only on an MMID row without a value.
            accViewHolder.generateButton.setOnClickListener(new GenerateClickListener(this));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The cell is inflated without a parent, so RecyclerView layout params are set by hand to
        // make it fill the width and wrap its height.
        View account_loan_cell = View.inflate(context, R.layout.account_details_loan_cell, null);
        account_loan_cell.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AccountDetailsViewHolder(account_loan_cell);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return accounts == null ? 0 : accounts.size();
    }

    /**
     * Basic holding of account details items.
     */
    public final class AccountDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView, valueView, cancelView;
        public Button generateButton;

        public AccountDetailsViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            valueView = itemView.findViewById(R.id.tv_value);
            cancelView = itemView.findViewById(R.id.txt_cancel);
            generateButton = itemView.findViewById(R.id.txt_generate);
        }
    }

    /**
     * Return the account type from local.
     */
    public String formatAccountType(String accType) {
        // "N/A" is returned only for a null code. The switch replaces it for every non-null input:
        // six known codes become names and anything else passes through. For example, "TDA" gives
        // "Term Deposit" and "XYZ" gives "XYZ".
        String accountType = "N/A";
        if (accType != null) {
            switch (accType) {
                case "SBA": {
                    accountType = "Savings";
                    break;
                }
                case "CAA": {
                    accountType = "Current";
                    break;
                }
                case "TDA": {
                    accountType = "Term Deposit";
                    break;
                }
                case "LAA": {
                    accountType = "Loans";
                    break;
                }
                case "ODA": {
                    accountType = "Overdraft";
                    break;
                }
                case "CCA": {
                    accountType = "Cash Credit";
                    break;
                }
                default: {
                    accountType = accType;
                    break;
                }
            }
        }
        return accountType;
    }
}
