/*
 * Lists loan categories as collapsible rows; each AccountModel gives the category name through
 * getAccType and keeps its own expanded flag. A tap on a row or its arrow calls toggleExpanded,
 * which flips that flag. On expanding, it looks up the category's loan accounts in UserModel and
 * shows them in a nested list driven by InnerAccountsAdapter, or shows a warning when there are
 * none. The found accounts and the last inflated row view live in adapter-wide fields that later
 * calls overwrite.
 */
package app.accounts3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.dashboard.model.AccountModel;

import java.util.ArrayList;

public final class LoanAccountsAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * loanAccounts holds the accounts found by the most recent expansion.
     */
    public ArrayList<AccountModel> accounts, loanAccounts;
    public LoanAccountsLock lock = new LoanAccountsLock();
    /**
     * The last row view inflated by onCreateViewHolder, passed to each InnerAccountsAdapter as the
     * view it sends with balance requests.
     */
    public View rootView;

    public LoanAccountsAdapter(Context context, ArrayList<AccountModel> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    /**
     * Sets binding on layout
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoanAccountViewHolder loanViewHolder = (LoanAccountViewHolder) holder;
        AccountModel model = accounts.get(position);
        loanViewHolder.accountTypeView.setText(accounts.get(position).getAccType());
        // A collapsed model gets its content hidden and a down arrow, because a recycled holder
        // may still show another row's expanded content.
        if (!model.isExpanded()) {
            loanViewHolder.complaintDescView.setVisibility(View.GONE);
            loanViewHolder.arrowView.setImageResource(R.drawable.ic__arrow_down_white);
        }
        // Both the row and the arrow toggle. Each listener keeps the holder rather than a
        // position, so the position is read at tap time.
        loanViewHolder.mainLayout.setOnClickListener(new ExpandClickListener(this, loanViewHolder));
        loanViewHolder.arrowView.setOnClickListener(new ArrowClickListener(this, loanViewHolder));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        rootView =
                View.inflate(context, R.layout.item_loan, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        return new LoanAccountViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Basic holding of loan account item.
     */
    public final class LoanAccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountTypeView, warningView;
        public ImageView arrowView;
        public LinearLayout complaintDescView;
        public LinearLayout mainLayout;
        public RecyclerView innerList;

        public LoanAccountViewHolder(View itemView) {
            super(itemView);
            accountTypeView = itemView.findViewById(R.id.tv_acct_type);
            arrowView = itemView.findViewById(R.id.ivArrow);
            complaintDescView = itemView.findViewById(R.id.llComplaint_desc);
            mainLayout = itemView.findViewById(R.id.llmain);
            innerList = itemView.findViewById(R.id.recycler_view_inner_accounts);
            warningView = itemView.findViewById(R.id.tvWarning);
        }
    }

    public static void toggleExpanded(LoanAccountsAdapter adapter, LoanAccountViewHolder holder) {
        // getAdapterPosition is read on every access, so the current row is used even after items
        // move. Expanding matches the category name case-insensitively to a sub type, each with
        // type "LAA": "Home Loan" to "HOME", "Vehicle Loan" to "VEHICLE", "Personal Loan" to
        // "PERSONAL" and "Other Loan" to "OTHERS".
        if (!adapter.accounts.get(holder.getAdapterPosition()).isExpanded()) {
            adapter.accounts.get(holder.getAdapterPosition()).setExpanded(true);
            holder.complaintDescView.setVisibility(View.VISIBLE);
            holder.arrowView.setImageResource(R.drawable.ic_arrowup_white);
            if (adapter.accounts.get(holder.getAdapterPosition()).getAccType().equalsIgnoreCase("Home Loan")) {
                adapter.loanAccounts = new ArrayList<>();
                adapter.loanAccounts = UserModel.getInstance().getAccountsBySubType("HOME", "LAA");
            } else if (adapter.accounts.get(holder.getAdapterPosition()).getAccType().equalsIgnoreCase("Vehicle Loan")) {
                adapter.loanAccounts = new ArrayList<>();
                adapter.loanAccounts = UserModel.getInstance().getAccountsBySubType("VEHICLE", "LAA");
            } else if (adapter.accounts.get(holder.getAdapterPosition()).getAccType().equalsIgnoreCase("Personal Loan")) {
                adapter.loanAccounts = new ArrayList<>();
                adapter.loanAccounts = UserModel.getInstance().getAccountsBySubType("PERSONAL", "LAA");
            } else if (adapter.accounts.get(holder.getAdapterPosition()).getAccType().equalsIgnoreCase("Other Loan")) {
                adapter.loanAccounts = new ArrayList<>();
                adapter.loanAccounts = UserModel.getInstance().getAccountsBySubType("OTHERS", "LAA");
            }

            // A null or empty result hides the nested list and fills str_empty_account_type with
            // the category name, for example "Home Loan".
            if (adapter.loanAccounts != null && !adapter.loanAccounts.isEmpty()) {
                holder.innerList.setVisibility(View.VISIBLE);
                holder.warningView.setVisibility(View.GONE);
                // A new inner adapter and layout manager are built on each expansion, so the
                // nested list shows what UserModel returned at that moment.
                InnerAccountsAdapter innerAccountsAdapter = new InnerAccountsAdapter(adapter.context,adapter.loanAccounts, adapter.rootView);
                LinearLayoutManager linearLayout = new LinearLayoutManager(adapter.context);
                holder.innerList.setLayoutManager(linearLayout);
                holder.innerList.setAdapter(innerAccountsAdapter);
            } else {
                holder.innerList.setVisibility(View.GONE);
                String strMessage = String.format(adapter.context.getResources().getString(R.string.str_empty_account_type), adapter.accounts.get(holder.getAdapterPosition()).getAccType());
                holder.warningView.setText(strMessage);
                holder.warningView.setVisibility(View.VISIBLE);
            }
        } else {
            // Collapsing only hides the content and resets the arrow; the nested adapter stays
            // attached to innerList.
            adapter.accounts.get(holder.getAdapterPosition()).setExpanded(false);
            holder.complaintDescView.setVisibility(View.GONE);
            holder.arrowView.setImageResource(R.drawable.ic__arrow_down_white);
        }
    }

    /**
     * LoanAccounts Lock
     */
    public static final class LoanAccountsLock {
        public LoanAccountsLock() {
        }
    }
}
