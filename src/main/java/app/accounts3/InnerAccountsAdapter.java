/*
 * Lists accounts as tappable rows showing a masked number, a formatted balance and a label chosen
 * from the account type code. A tap goes through AccountSelectListener and ends in selectAccount.
 * Depending on source, that either returns the account to the calling fund transfer screen as an
 * activity result or opens LoansInfoActivity. In "From" mode the listener first requests a fresh
 * balance; this adapter is the network listener, so it updates the chosen AccountModel and then
 * calls selectAccount. selectedPosition, balance, request and progressDialog are shared with the
 * listener, which writes them before the reply arrives.
 */
package app.accounts3;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.model.FundTransferModel;
import com.misanor.rscb.loans.LoansInfoActivity;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import network.ApiClient;

import org.json.JSONObject;

/**
 * This adapter creates layout for recycler list item.
 */
public final class InnerAccountsAdapter extends RecyclerView.Adapter implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener {
    public Context context;
    public ArrayList<AccountModel> accounts;
    /**
     * Index of the tapped row, set by AccountSelectListener and read by onResponse and
     * selectAccount.
     */
    public int selectedPosition;
    /**
     * Selection mode: "From" and "To" return a result to the caller, and any other value opens the
     * loan info screen. It starts as "Accounts".
     */
    public String source;
    /**
     * Balance text from the last successful enquiry, such as "1234.5", or "--" after a failed one;
     * it is passed on when an account is selected.
     */
    public String balance;
    public ProgressDialog progressDialog;
    public ApiClient request;
    /**
     * View handed to ApiClient.sendRequest with each balance request.
     */
    public View view;

    public InnerAccountsAdapter(Context context, ArrayList accountsList, View view) {
        this.context = context;
        accounts = accountsList;
        source = "Accounts";
        this.view = view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final InnerAccountViewHolder accountViewHolder = (InnerAccountViewHolder) holder;
        final AccountModel accountModel = accounts.get(position);
        String accountNum = accountModel.getAccNum();
        // A null account number throws here, before the masked number is set.
        Objects.requireNonNull(accountModel.getAccNum());
        accountViewHolder.accountNumberView.setText(AppUtils.maskAccountNumber(accountNum));

        String accountType = accountModel.getAccType();
        String accountNumber = accountModel.getAccNum();
        String accountBalance = accountModel.getBalance();
        String accountTypeCode = accountModel.getAccTypeCode();
        // A null balance, an empty one or one containing "--" (set after a failed enquiry) shows
        // "XXXX". Any other text must parse as a double; for example, "1500.5" is shown through
        // formatCurrencyIndia.
        if (accountBalance != null && !accountBalance.contains("--")) {
            if (accountBalance.length() > 0) {
                double amount = accountBalance.isEmpty() ? 0 : Double.parseDouble(accountBalance);
                accountViewHolder.balanceView.setText(AppUtils.formatCurrencyIndia(amount));
            } else {
                accountViewHolder.balanceView.setText("XXXX");
            }
        } else {
            accountViewHolder.balanceView.setText("XXXX");
        }
        // The listener captures this row's position and model at bind time.
        accountViewHolder.cellView.setOnClickListener(new AccountSelectListener(this, accountModel, position));
        // Colours are reset to the defaults saved when the holder was built. A recycled holder may
        // still carry the grey applied below for another account.
        accountViewHolder.balanceView.setTextColor(accountViewHolder.defaultBalanceColors);
        accountViewHolder.accountNumberView.setTextColor(accountViewHolder.defaultAccountNumberColors);

        if (source != null && source.equals("From")) {
            FundTransferModel ftModel = FundTransferModel.getInstance();
            if (ftModel != null) {
                // In "From" mode, the account already chosen as the destination is greyed out, and
                // AccountSelectListener also refuses it.
                if (ftModel.toAccountNo != null && ftModel.toAccountNo.equalsIgnoreCase(accountModel.getAccNum())) {
                    accountViewHolder.balanceView.setTextColor(context.getResources().getColor(R.color.colorDarkerGrey));
                    accountViewHolder.accountNumberView.setTextColor(context.getResources().getColor(R.color.colorDarkerGrey));
                }
            }
        }

        // Codes are matched with contains, not equals. LAA labels the balance as outstanding, and
        // SBA, CAA, ODA, CCA and TDA label it as available. Any other code, including null, gets
        // the account number label.
        if (accountTypeCode != null && accountTypeCode.contains("LAA")) {
            accountViewHolder.typeView.setText(context.getString(R.string.str_outstanding_balance));
        } else {
            if (accountTypeCode != null && accountTypeCode.contains("SBA") || (accountTypeCode != null && accountTypeCode.contains("CAA"))
                    || (accountTypeCode != null && accountTypeCode.contains("ODA")) || accountTypeCode != null && accountTypeCode.contains("CCA")) {
                accountViewHolder.typeView.setText(context.getString(R.string.str_available_balance));
            } else if (accountTypeCode != null && accountTypeCode.contains("TDA")) {
                accountViewHolder.typeView.setText(context.getString(R.string.str_available_balance));
            } else {
                accountViewHolder.typeView.setText(context.getString(R.string.str_account_number));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The cell is inflated without a parent, so layout params are set here for a full-width
        // row that wraps its height.
        View account_cell_layout = View.inflate(context, R.layout.all_account_cell_new_item, null);
        account_cell_layout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new InnerAccountViewHolder(account_cell_layout);
    }

    @Override
    public int getItemCount() {
        // Unlike AccountDetailsAdapter, this adapter requires accounts to be non-null.
        return accounts.size();
    }

    /**
     * Initializes inner account item
     */
    public final class InnerAccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountNumberView;
        public TextView balanceView;
        public TextView typeView;
        public LinearLayout cellView;
        private ColorStateList defaultBalanceColors;
        private ColorStateList defaultAccountNumberColors;

        public InnerAccountViewHolder(View itemView) {
            super(itemView);
            accountNumberView = itemView.findViewById(R.id.tvAccountNumber);
            balanceView = itemView.findViewById(R.id.tvAccountBalance);
            typeView = itemView.findViewById(R.id.tvAccountType);
            cellView = itemView.findViewById(R.id.cellAccount);
            // Default text colours are saved once so onBindViewHolder can restore them after
            // greying a row.
            defaultBalanceColors = balanceView.getTextColors();
            defaultAccountNumberColors = accountNumberView.getTextColors();
        }
    }

    /**
     * Ends a selection. In "From" or "To" mode it puts the type code, type, number and balance in
     * an Intent, sets it as the result with code 222 or 224, and finishes the activity, so context
     * must be an AppCompatActivity. Any other source opens LoansInfoActivity at the given pager
     * position on tab 0.
     */
    public void selectAccount(String accountTypeCode, String accountType, String accountSubType, String accountNumber, String accountBalance, int position) {
        if (source != null && source.equals("From")) {
            // When this interface rendered from Fund Transfer:
            Intent intent = new Intent().putExtra ("accTypeCode", accountTypeCode)
                    .putExtra("accountType", accountType).putExtra("accountNumber", accountNumber).putExtra("accountBalance", accountBalance);
            ((AppCompatActivity)context).setResult(222, intent);
            ((AppCompatActivity)context).finish();
        } else if (source != null && source.equals("To")) {
            // When this interface rendered from Fund Transfer:
            Intent intent = new Intent().putExtra ("accTypeCode", accountTypeCode).putExtra("accountType", accountType)
                    .putExtra("accountNumber", accountNumber).putExtra("accountBalance", accountBalance);
            ((AppCompatActivity)context).setResult(224, intent);
            ((AppCompatActivity)context).finish();
        } else {
            //go to Loan Info activity
            Intent loanInfoIntent = new Intent(context, LoansInfoActivity.class)
                    .putExtra("accTypeCode", accountTypeCode)
                    .putExtra("accSubType", accountSubType);
            loanInfoIntent.putExtra("pagerPosition", position);
            loanInfoIntent.putExtra("tabPosition", 0);
            // This sends the model at selectedPosition rather than at position. The two match,
            // because every caller either passes selectedPosition or sets it just before the call.
            loanInfoIntent.putExtra("accountDetails", accounts.get(selectedPosition));
            // accountTypeCode must be non-null here because equals is called on it; each branch
            // stores accountType under the same key.
            if (accountTypeCode.equals("SBA")) {
                loanInfoIntent.putExtra("accountType", accountType);
            } else if (accountTypeCode.equals("CAA")) {
                loanInfoIntent.putExtra("accountType", accountType);
            } else if (accountTypeCode.equals("TDA")) {
                loanInfoIntent.putExtra("accountType", accountType);
            } else {
                loanInfoIntent.putExtra("accountType", accountType);
            }
            context.startActivity(loanInfoIntent);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network error only the dialog is closed. No selection happens and the model keeps
        // its old balance.
        dismissProgress();
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // The dialog is closed before parsing, so an exception below cannot leave it on screen.
        dismissProgress();
        String message = "";
        try {
            // ApiClient's static currentRequest tells which call this reply answers; a reply for
            // any other action is ignored once the dialog is closed.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {
                // Status "00" stores the new balance. Any other status marks the row "--" and
                // flags it for an update, which onBindViewHolder shows as "XXXX", and still
                // selects the account with "--" as its balance.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    // If responseParameter is missing, nothing more happens and no account is
                    // selected.
                    if (jsonObject.has("responseParameter")) {
                        JSONObject data = jsonObject.getJSONObject("responseParameter");
                        String availableBalance = data.getString("availableBalance");
                        if (availableBalance != null) {
                            // An empty balance counts as 0, so balance becomes "0.0". The text is
                            // rebuilt from the parsed double, so "1234.50" becomes "1234.5", while
                            // the model keeps the raw string.
                            double amount = availableBalance.isEmpty() ? 0 : Double.parseDouble(availableBalance);
                            balance = "";
                            balance = balance.concat(String.valueOf(amount));
                        }
                        AccountModel accountModel = accounts.get(selectedPosition);
                        if (accountModel != null) {
                            accountModel.setBalance(availableBalance);
                            accountModel.setBalanceUpdateRequired(false);
                            accountModel.setBalanceVisible(false);
                        }
                        // Selecting with the refreshed balance is what returns the account to the
                        // caller in "From" mode.
                        selectAccount(accountModel.getAccTypeCode(), accountModel.getAccType(), accountModel.getAccSubType(),
                                accountModel.getAccNum(), balance, selectedPosition);
                    }
                } else {
                    AccountModel accountModel = accounts.get(selectedPosition);
                    if (accountModel != null) {
                        accountModel.setBalance("--");
                        accountModel.setBalanceUpdateRequired(true);
                        accountModel.setBalanceVisible(false);
                    }
                    selectAccount(accountModel.getAccTypeCode(), accountModel.getAccType(), accountModel.getAccSubType(),
                            accountModel.getAccNum(), "--", selectedPosition);
                }
            }
        } catch (Exception e) {
            // Any JSON or parsing error stops handling here, so no account is selected; the dialog
            // was already closed above.
            message = e.getMessage();
        }
    }

    public void dismissProgress() {
        // Does nothing when no dialog was created or it is no longer showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
