/*
 * Shows one collapsible header for each account-type AccountModel; tapping the header row or its
 * arrow calls the static toggleExpanded with this adapter and the holder. Expanding loads the
 * accounts of that type from the UserModel singleton into innerAccounts. It then shows them in the
 * row's nested RecyclerView through a new AccountListAdapter with source "Accounts", or shows a
 * warning when there are none. The expanded flag is kept on each AccountModel, but innerAccounts
 * and headerView are single fields shared by all rows and overwritten by the latest expansion or
 * inflation.
 */
package app.accounts;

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

public final class AccountTypeAdapter extends RecyclerView.Adapter {
	

    public Context context;
    /**
     * Holds the most recently inflated header cell; toggleExpanded hands it to the nested
     * AccountListAdapter as its parentView.
     */
    public View headerView;

    public ArrayList<AccountModel> accountTypes;
    /**
     * The accounts of the type expanded last; replaced on each expansion of a recognised type
     * name.
     */
    public ArrayList<AccountModel> innerAccounts;

    public AccountTypeLock lock = new AccountTypeLock();


    public AccountTypeAdapter(Context context, ArrayList<AccountModel> accountTypes) {
        this.context = context;
        this.accountTypes = accountTypes;
    }
    

    
    public final class AccountTypeViewHolder extends RecyclerView.ViewHolder
    {
    	public LinearLayout headerRow, detailsPanel;
    	public TextView typeLabel, warningText;
    	public ImageView arrowIcon;

        public RecyclerView innerRecycler;

    	
    	public AccountTypeViewHolder(View itemView)
    	{
    		super(itemView);
    		typeLabel = itemView.findViewById(R.id.tv_acct_type);
    		arrowIcon = itemView.findViewById(R.id.ivArrow);
    		
    		detailsPanel = itemView.findViewById(R.id.llComplaint_desc);
    		headerRow = itemView.findViewById(R.id.llmain);
            innerRecycler = itemView.findViewById(R.id.recycler_view_inner_accounts);
            warningText =  itemView.findViewById(R.id.tvWarning);

    	} 	   
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Each new holder overwrites headerView, so it refers to the last cell created, not
        // necessarily the row being expanded.
        headerView = View.inflate(context, R.layout.accounts_header_cell, null);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        AccountTypeViewHolder viewHolder = new AccountTypeViewHolder(headerView);

        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    	AccountTypeViewHolder typeHolder = (AccountTypeViewHolder) holder;
        AccountModel typeModel = accountTypes.get(position);
        typeHolder.typeLabel.setText(accountTypes.get(position).getAccType());
        // Only the collapsed state is applied here; for a model already marked expanded, the
        // holder's panel and nested list stay as they are, because the list is built only in
        // toggleExpanded.
        if (!typeModel.isExpanded()) {
            typeHolder.detailsPanel.setVisibility(View.GONE);
            typeHolder.arrowIcon.setImageResource(R.drawable.ic__arrow_down_white);
        }
        // The header row and the arrow both toggle; separate listener objects wrap the same call.
        typeHolder.headerRow.setOnClickListener(new RowClickListener(this, typeHolder));
        typeHolder.arrowIcon.setOnClickListener(new ArrowClickListener(this, typeHolder));

    }

    public static void toggleExpanded(AccountTypeAdapter adapter, AccountTypeViewHolder viewHolder) {

        // getAdapterPosition is read at tap time, so the row's current position is used even if
        // the row has moved since binding.
        if (adapter.accountTypes.get(viewHolder.getAdapterPosition()).isExpanded() == false) {

            adapter.accountTypes.get(viewHolder.getAdapterPosition()).setExpanded(true);
            viewHolder.detailsPanel.setVisibility(View.VISIBLE);
            viewHolder.arrowIcon.setImageResource(R.drawable.ic_arrowup_white);

            // Type names are matched ignoring case: "Savings Account" loads "SBA", "Current
            // Account" loads "CAA" and "Overdraft Account" loads "ODACCA". Any other name leaves
            // innerAccounts as the previous expansion set it, or null before the first expansion.
            if (adapter.accountTypes.get(viewHolder.getAdapterPosition()).getAccType().equalsIgnoreCase("Savings Account"))
            {
                adapter.innerAccounts = new ArrayList<>();
                adapter.innerAccounts = UserModel.getInstance().getAccountsByTypeCode("SBA");
            } else if (adapter.accountTypes.get(viewHolder.getAdapterPosition()).getAccType().equalsIgnoreCase("Current Account")) {
                adapter.innerAccounts = new ArrayList<>();
                adapter.innerAccounts = UserModel.getInstance().getAccountsByTypeCode("CAA");
            } else if (adapter.accountTypes.get(viewHolder.getAdapterPosition()).getAccType().equalsIgnoreCase("Overdraft Account")) {
                adapter.innerAccounts = new ArrayList<>();
                adapter.innerAccounts = UserModel.getInstance().getAccountsByTypeCode("ODACCA");
            }

            // A null or empty result hides the nested list and fills the warning string resource
            // with the type name.
            if (adapter.innerAccounts == null || adapter.innerAccounts.isEmpty()) {
                viewHolder.innerRecycler.setVisibility(View.GONE);
                viewHolder.warningText.setText(String.format(adapter.context.getResources().getString(R.string.str_empty_account_type), adapter.accountTypes.get(viewHolder.getAdapterPosition()).getAccType()));
                viewHolder.warningText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.innerRecycler.setVisibility(View.VISIBLE);
                viewHolder.warningText.setVisibility(View.GONE);
                // Source "Accounts" makes a tap on a nested row open AccountInfoActivity instead
                // of returning a result.
                AccountListAdapter innerAdapter = new AccountListAdapter(adapter.context, adapter.innerAccounts, "Accounts", adapter.headerView);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(adapter.context, LinearLayoutManager.VERTICAL, false);
                viewHolder.innerRecycler.setLayoutManager(layoutManager);
                viewHolder.innerRecycler.setAdapter(innerAdapter);
            }

        } else {
            // Collapsing only hides the panel; the nested adapter stays attached until the next
            // expansion replaces it.
            adapter.accountTypes.get(viewHolder.getAdapterPosition()).setExpanded(false);
            viewHolder.detailsPanel.setVisibility(View.GONE);
            viewHolder.arrowIcon.setImageResource(R.drawable.ic__arrow_down_white);
        }
    }

    @Override
    public int getItemCount() {
        return accountTypes.size();
    }
	

	
	public static final class AccountTypeLock {

    }

}
