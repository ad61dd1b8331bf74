/*
 * Lists the user's own accounts as selectable rows and turns a balance-enquiry response into the
 * host activity's result. onBindViewHolder masks each account number and shortens the type label.
 * It also greys the account already chosen as the transfer source. Row taps go to
 * BalanceEnquiryClickListener together with the row index. onResponse reads the stored position
 * and writes the balance into that AccountModel. returnSelectedAccount then sets result 224 and
 * finishes the activity, so context has to be an AppCompatActivity.
 */
package app.payee;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.model.FundTransferModel;
import com.misanor.rscb.utils.AppUtils;

import network.ApiClient;
import session.SessionStore;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public final class AccountSelectAdapter
extends RecyclerView.Adapter
implements Response.ErrorListener,
Response.Listener<Object> {
    public Context context;
    public String accountType;
    public View view;
    public ArrayList<AccountModel> accounts;
    /**
     * Both the error and the success callbacks close this through dismissProgress, and it may be
     * null.
     */
    public ProgressDialog progressDialog;
    public ApiClient serviceRequester;
    /**
     * Index into accounts that onResponse updates. It must hold the tapped row before the balance
     * response arrives, because the response itself does not name the account.
     */
    public int position;
    /**
     * The balance as the text of a double: "1234.50" becomes "1234.5", and an empty value becomes
     * "0.0".
     */
    public String balance;

    public AccountSelectAdapter(Context context, ArrayList<AccountModel> accounts, String accountType, View view) {
        this.context = context;
        this.accounts = accounts;
        this.accountType = accountType;
        this.view = view;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = View.inflate(this.context, R.layout.within_bene_cell_item, null);
        // The params are set here because inflating with a null parent drops the layout's own params.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AccountViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
        AccountModel account = accounts.get(index);
        String accNum = account.getAccNum();
        account.getAccNum().length();
        accountViewHolder.accountNumberText.setText(new StringBuilder("").append(AppUtils.maskAccountNumber(accNum)).toString());
        String accType = account.getAccType();
        // Only the shown label changes, so "Savings Account" appears as "Savings A/C". A null type
        // is set as it is.
        if (accType != null && accType.contains("Account")) {
            accType = accType.replace("Account", "A/C");
        }
        accountViewHolder.accountTypeText.setText(accType);
        SessionStore.getInstance().getValue("VFKS");
        accountViewHolder.layout.setOnClickListener(new BalanceEnquiryClickListener(this, account, index));
        // Colours are reset on every bind because a recycled holder may still carry the grey from
        // a row that was the source account.
        accountViewHolder.accountNumberText.setTextColor(accountViewHolder.defaultNumberColors);
        accountViewHolder.nameText.setTextColor(accountViewHolder.defaultNameColors);
        // When there is no FundTransferModel instance, no row is greyed.
        FundTransferModel fundTransferModel = FundTransferModel.getInstance();
        if (fundTransferModel != null) {
            String fromAccNum = fundTransferModel.fromAccountNo;
            // Grey out the account that is already chosen as the source account
            if (fromAccNum != null && fromAccNum.equalsIgnoreCase(account.getAccNum())) {
                accountViewHolder.accountNumberText.setTextColor(this.context.getResources().getColor(R.color.colorDarkerGrey));
                accountViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.colorDarkerGrey));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A failed request only closes the progress dialog. No result is set and the activity
        // stays open.
        this.dismissProgress();
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        this.dismissProgress();
        try {
            Objects.requireNonNull(this.serviceRequester);
            // Responses are filtered by the action of the static ApiClient.currentRequest,
            // compared ignoring case. Any other action is ignored without a result.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {
                // A missing status, or any status other than "00", takes the else branch below,
                // which reports "--" as the balance.
                if (response.has("status") && response.getString("status").equals("00")) {
                    // With status "00" but no responseParameter, nothing is returned and the
                    // activity stays open.
                    if (response.has("responseParameter")) {
                        String availableBalance = response.getJSONObject("responseParameter").getString("availableBalance");
                        if (availableBalance != null) {
                            // A non-numeric availableBalance throws here. The empty catch at the
                            // end swallows it, so no result is returned.
                            this.balance = "" + (availableBalance.isEmpty() ? 0.0 : Double.parseDouble(availableBalance));
                        }
                        AccountModel account = this.accounts.get(this.position);
                        if (account != null) {
                            // The model keeps the raw server string, while the result gets the
                            // parsed text held in balance.
                            account.setBalance(availableBalance);
                            account.setBalanceUpdateRequired(false);
                            account.setBalanceVisible(false);
                        }
                        this.returnSelectedAccount(account.getAccTypeCode(), account.getAccType(), account.getAccNum(), this.balance);
                    }
                } else {
                    // On a failed status the balance is marked "--" and flagged for a later
                    // update. The row is still returned as the selection.
                    AccountModel account = this.accounts.get(this.position);
                    if (account != null) {
                        account.setBalance("--");
                        account.setBalanceUpdateRequired(true);
                        account.setBalanceVisible(false);
                    }
                    this.returnSelectedAccount(account.getAccTypeCode(), account.getAccType(), account.getAccNum(), "--");
                }
            }
        }
        catch (Exception exception) {
        }
    }

    /**
     * Does nothing when progressDialog is null or already hidden.
     */
    public final void dismissProgress() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Returns the chosen account to the caller as result code 224 and closes the screen. payerType
     * is always "Self Account" and beneName is blank, while PayeeSelectClickListener2 uses the
     * same code with payerType "MMID". The cast throws ClassCastException if context is not an
     * AppCompatActivity.
     */
    public final void returnSelectedAccount(String accTypeCode, String accountType, String accountNumber, String accountBalance) {
        Intent intent = new Intent();
        intent.putExtra("accTypeCode", accTypeCode);
        intent.putExtra("accountType", accountType);
        intent.putExtra("accountNumber", accountNumber);
        intent.putExtra("accountBalance", accountBalance);
        intent.putExtra("payerType", "Self Account");
        intent.putExtra("beneName", "");
        ((AppCompatActivity) this.context).setResult(224, intent);
        ((AppCompatActivity) this.context).finish();
    }

    /**
     * Looks up the row views once per holder. It also keeps the text colours as inflated, before
     * any greying, so onBindViewHolder can restore them.
     */
    public final class AccountViewHolder
    extends RecyclerView.ViewHolder {
        public TextView accountNumberText;
        public TextView accountTypeText;
        public TextView nameText;
        public LinearLayout layout;
        public ColorStateList defaultNumberColors;
        public ColorStateList defaultNameColors;

        public AccountViewHolder(View view) {
            super(view);
            this.layout = view.findViewById(R.id.cellAccount);
            this.accountNumberText = view.findViewById(R.id.tvPayeeAccountNumber);
            this.nameText = view.findViewById(R.id.tvPayeeName);
            this.accountTypeText = view.findViewById(R.id.tv_account);
            this.defaultNumberColors = this.accountNumberText.getTextColors();
            this.defaultNameColors = this.nameText.getTextColors();
            ImageView deleteImage = view.findViewById(R.id.img_delete);
        }
    }
}
