/*
 * Shows deposit categories as expandable cells. Expanding "Fixed Deposit" or "Recurring Deposit"
 * loads the matching accounts from UserModel into a nested AccountListAdapter. It shows a warning
 * instead when there are none. Each AccountModel keeps its expanded flag, so rebinding restores
 * the open state. The header and arrow listeners share toggleExpanded. The two buttons launch
 * DepositsActivity with the flowTitle their listeners set.
 */
package accounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.dashboard.model.AccountModel;

import java.util.ArrayList;

public final class DepositsAdapter extends RecyclerView.Adapter {
    public ArrayList<AccountModel> accounts;
    /**
     * The most recently inflated cell. It is overwritten on each onCreateViewHolder and given to
     * nested adapters as their parentView, so it need not be the expanded cell.
     */
    public View cellView;
    public Context context;
    /**
     * Written by the button listeners just before they start DepositsActivity.
     */
    public String flowTitle;
    /**
     * One list shared by all cells. Each deposit-type expansion replaces it.
     */
    public ArrayList<AccountModel> innerAccounts;
    public LockHolder lock = new LockHolder();

    public final class DepositViewHolder extends RecyclerView.ViewHolder {
        public TextView accountTypeView;
        public ImageView arrowView;
        public ConstraintLayout constraintContainer;
        public LinearLayout detailsLayout;
        public LinearLayout headerLayout;
        public RecyclerView innerRecycler;
        public Button interestCertButton;
        public Button openAccountButton;
        public TextView warningView;

        public DepositViewHolder(View view) {
            super(view);
            this.accountTypeView = view.findViewById(R.id.tv_acct_type);
            this.arrowView = view.findViewById(R.id.ivArrow);
            this.detailsLayout = view.findViewById(R.id.llComplaint_desc);
            this.headerLayout = view.findViewById(R.id.llmain);
            this.innerRecycler = view.findViewById(R.id.recycler_view_inner_accounts);
            this.warningView = view.findViewById(R.id.tvWarning);
            this.openAccountButton = view.findViewById(R.id.btn_open_fd_rd);
            this.interestCertButton = view.findViewById(R.id.btn_open_interest);
            this.constraintContainer = view.findViewById(R.id.constraint);
            view.getResources();
        }
    }

    public DepositsAdapter(Context context, ArrayList<AccountModel> arrayList) {
        this.context = context;
        this.accounts = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DepositViewHolder depositViewHolder = (DepositViewHolder) viewHolder;
        AccountModel accountModel = this.accounts.get(i);
        depositViewHolder.accountTypeView.setText(accountModel.getAccType());
        // A recycled cell is redrawn from the model's expanded flag.
        depositViewHolder.detailsLayout.setVisibility(View.GONE);
        depositViewHolder.arrowView.setImageResource(R.drawable.ic__arrow_down_white);
        depositViewHolder.constraintContainer.setVisibility(View.GONE);
        depositViewHolder.openAccountButton.setVisibility(View.GONE);
        depositViewHolder.interestCertButton.setVisibility(View.GONE);
        // toggleExpanded flips the flag, so the flag is cleared first. For example, true becomes
        // false, then the toggle sees false, sets it back to true and rebuilds the open content.
        if (accountModel.isExpanded()) {
            accountModel.setExpanded(false);
            toggleExpanded(this, depositViewHolder);
        }
        // Listeners are recreated on each bind so they reference this holder.
        depositViewHolder.headerLayout.setOnClickListener(new ExpandToggleListener(this, depositViewHolder));
        depositViewHolder.arrowView.setOnClickListener(new ArrowToggleListener(this, depositViewHolder));
        depositViewHolder.openAccountButton.setOnClickListener(new OpenAccountClickListener(this, depositViewHolder));
        depositViewHolder.interestCertButton.setOnClickListener(new InterestCertClickListener(this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = View.inflate(this.context, R.layout.item_deposite_cell, null);
        this.cellView = inflate;
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DepositViewHolder(this.cellView);
    }

    /**
     * Finds the model through the holder's adapter position. If the cell is collapsed, it marks it
     * expanded, shows the details and the up arrow, prepares buttons and innerAccounts by
     * category, then shows the nested list or a warning. If the cell is expanded, it only hides
     * the details and restores the down arrow. The container and buttons keep their visibility
     * until the next bind resets them.
     */
    public static void toggleExpanded(DepositsAdapter depositsAdapter, DepositViewHolder depositViewHolder) {
        if (!depositsAdapter.accounts.get(depositViewHolder.getAdapterPosition()).isExpanded()) {
            depositsAdapter.accounts.get(depositViewHolder.getAdapterPosition()).setExpanded(true);
            depositViewHolder.detailsLayout.setVisibility(View.VISIBLE);
            depositViewHolder.arrowView.setImageResource(R.drawable.ic_arrowup_white);
            // The display type is matched ignoring case. Fixed deposits show both buttons.
            // Recurring deposits show only the open button, with 180-pixel side margins.
            if (depositsAdapter.accounts.get(depositViewHolder.getAdapterPosition()).getAccType().equalsIgnoreCase("Fixed Deposit")) {
                depositsAdapter.innerAccounts = new ArrayList<>();
                depositsAdapter.innerAccounts = UserModel.getInstance().getAccountsBySubType("Fixed/Other Deposit", "TDA");
                depositViewHolder.constraintContainer.setVisibility(View.VISIBLE);
                depositViewHolder.openAccountButton.setVisibility(View.VISIBLE);
                depositViewHolder.interestCertButton.setVisibility(View.VISIBLE);
                depositViewHolder.openAccountButton.setText("Open New FD Account");
            } else if (depositsAdapter.accounts.get(depositViewHolder.getAdapterPosition()).getAccType().equalsIgnoreCase("Recurring Deposit")) {
                depositViewHolder.constraintContainer.setVisibility(View.VISIBLE);
                depositViewHolder.openAccountButton.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(180, 0, 180, 0);
                depositViewHolder.openAccountButton.setLayoutParams(layoutParams);
                depositViewHolder.openAccountButton.setText("Open New RD Account");
                depositsAdapter.innerAccounts = new ArrayList<>();
                depositsAdapter.innerAccounts = UserModel.getInstance().getAccountsBySubType("Recurring Deposit", "TDA");
                depositViewHolder.openAccountButton.setVisibility(View.VISIBLE);
            }
            // For other categories innerAccounts is not reassigned here. It holds the list from
            // the last deposit-type expansion, or null before any.
            ArrayList<AccountModel> arrayList = depositsAdapter.innerAccounts;
            if (arrayList != null && !arrayList.isEmpty()) {
                depositViewHolder.innerRecycler.setVisibility(View.VISIBLE);
                depositViewHolder.warningView.setVisibility(View.GONE);
                // The nested adapter keeps its default "Accounts" mode, so tapping an inner
                // account opens DepositeInfoActivity.
                AccountListAdapter accountListAdapter = new AccountListAdapter(depositsAdapter.context, depositsAdapter.innerAccounts, depositsAdapter.cellView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(depositsAdapter.context);
                depositViewHolder.innerRecycler.setLayoutManager(linearLayoutManager);
                depositViewHolder.innerRecycler.setAdapter(accountListAdapter);
                return;
            }
            depositViewHolder.innerRecycler.setVisibility(View.GONE);
            // The category name is formatted into the empty-category message.
            depositViewHolder.warningView.setText(String.format(depositsAdapter.context.getResources().getString(R.string.str_empty_account_type), depositsAdapter.accounts.get(depositViewHolder.getAdapterPosition()).getAccType()));
            depositViewHolder.warningView.setVisibility(View.VISIBLE);
            return;
        }
        depositsAdapter.accounts.get(depositViewHolder.getAdapterPosition()).setExpanded(false);
        depositViewHolder.detailsLayout.setVisibility(View.GONE);
        depositViewHolder.arrowView.setImageResource(R.drawable.ic__arrow_down_white);
    }
}
