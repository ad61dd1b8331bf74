/*
 * Lists the label/value rows of one account from a List<AccDetails>, turning known account type
 * codes in each value into readable names. Every row gets a "Cancel MMID" link backed by
 * CancelSpan and a Generate button with GenerateClickListener, and both stay hidden unless the
 * row's label is exactly "MMID". Both click handlers report back through the listener field with
 * "CANCEL" or "GENERATE", so a screen must assign listener before either control can be tapped.
 */
package app.accounts;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.account.model.AccDetails;

import java.util.List;

/**
 * Shows {@link AccDetails details} of an account in a {@link RecyclerView}
 * <p>
 * An MMID row shows a Generate button while no MMID is set and a Cancel link otherwise.
 */
public final class AccountDetailsAdapter extends RecyclerView.Adapter {

    //-----------------------OBSERVER------------------------------

    /**
     * Observer for click actions
     */
    public interface AccountActionListener {

        /**
         * Receives "CANCEL" from CancelSpan or "GENERATE" from GenerateClickListener.
         */
        void onAction(@NonNull String action);

    }

    public Context context;

    public List<AccDetails> accounts;

    /**
     * The constructor does not set this; both click handlers call it directly, so it must be
     * assigned before a Cancel or Generate tap.
     */
    public AccountActionListener listener;

    public AccountDetailsAdapter(Context context, List<AccDetails> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with no parent drops the layout params from the XML, which is why a
        // MATCH_PARENT width and a WRAP_CONTENT height are set explicitly next.
        View view = View.inflate(context, R.layout.account_details_cell, null);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        AccountDetailsViewHolder viewHolder = new AccountDetailsViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AccountDetailsViewHolder detailsHolder = (AccountDetailsViewHolder) holder;

        // A null or empty list binds nothing, although getItemCount already returns 0 in both
        // cases.
        if (accounts != null && !accounts.isEmpty()) {

            AccDetails details = accounts.get(position);
            detailsHolder.labelView.setText(details.label);

            // Every value goes through getAccountTypeLabel, not only type fields: "SBA" shows as
            // "Savings", a null value as "N/A", and any other text unchanged.
            String type = getAccountTypeLabel(details.value).trim();
            detailsHolder.valueView.setText(type);

            // Both controls are hidden first because holders are recycled; without this, a
            // non-MMID row could keep the Generate button or Cancel link of an earlier MMID row.
            detailsHolder.generateButton.setVisibility(View.GONE);
            detailsHolder.cancelView.setVisibility(View.GONE);
            SpannableStringBuilder cs = new SpannableStringBuilder("Cancel MMID");
            // The span covers offsets 0 to 11, the full length of "Cancel MMID", so the whole text
            // is clickable; LinkMovementMethod is what lets the TextView pass taps to the span.
            cs.setSpan(new CancelSpan(this), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsHolder.cancelView.setText(cs);
            detailsHolder.cancelView.setMovementMethod(LinkMovementMethod.getInstance());

//            MMID row: Generate button while no MMID is set ("-"), Cancel link otherwise
            if (details.label != null && details.label.equals("MMID")) {

                // The check uses the mapped value, so a null MMID becomes "N/A" and shows the
                // Cancel link; only a value of exactly "-" shows Generate.
                String mmid = getAccountTypeLabel(details.value);

                if (mmid.equals("-")) {
                    detailsHolder.valueView.setText("");
                    detailsHolder.generateButton.setVisibility(View.VISIBLE);
                    detailsHolder.cancelView.setVisibility(View.GONE);
                    detailsHolder.generateButton.setEnabled(true);
                    detailsHolder.cancelView.setEnabled(false);
                } else {
                    detailsHolder.generateButton.setVisibility(View.GONE);
                    detailsHolder.cancelView.setVisibility(View.VISIBLE);
                    detailsHolder.generateButton.setEnabled(false);
                    detailsHolder.cancelView.setEnabled(true);
                }
            }

            // The Generate listener is attached on every row, though the button is visible only on
            // an MMID row that has no MMID.
            detailsHolder.generateButton.setOnClickListener(new GenerateClickListener(this));

        }
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    /**
     * Maps six type codes to names by exact, case-sensitive match; null gives "N/A", and any other
     * string is returned unchanged, so "sba" stays "sba".
     */
    public String getAccountTypeLabel(String accountTypeValue) {

        String accountType = "";

        if (accountTypeValue != null) {

            switch (accountTypeValue) {

                case "SBA":
                    accountType = "Savings";
                    break;
                case "CAA":
                    accountType = "Current";
                    break;
                case "ODA":
                    accountType = "Overdraft";
                    break;
                case "CCA":
                    accountType = "Cash Credit";
                    break;
                case "LAA":
                    accountType = "Loans";
                    break;
                case "TDA":
                    accountType = "Term Deposit";
                    break;
                default:
                    accountType = accountTypeValue;
                    break;
            }

        } else accountType = "N/A";


        return accountType;

    }

    /**
     * ViewHolder for {@link AccDetails} data entry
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

}
