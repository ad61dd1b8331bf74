/*
 * Shows a list of AccountModel rows, each with a masked number, a formatted balance and a balance
 * label chosen from the type code, and acts on a tapped row according to source. For "From",
 * AccountClickListener sends a balance enquiry, and this class, as the Volley listener, receives
 * the reply in onResponse, stores the balance on the model and calls openAccountDetails. For other
 * sources the click calls openAccountDetails directly. That method returns the choice to the
 * calling activity as a result for "From" or "To", and otherwise starts AccountInfoActivity.
 * AccountClickListener shares selectedPosition, progressDialog, request and balanceText with this
 * class through public fields.
 */
package app.accounts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.account.AccountInfoActivity;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.model.FundTransferModel;
import com.misanor.rscb.utils.AppUtils;

import network.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AccountListAdapter extends RecyclerView.Adapter implements Response.ErrorListener, Response.Listener {

    public Context context;
    public ArrayList<AccountModel> accounts;
    /**
     * Selection mode: "From" and "To" finish the activity with a result, and any other value, such
     * as "Accounts", opens the account screen.
     */
    public String source;
    public ApiClient request;
    public View parentView;
    public ProgressDialog progressDialog;
    /**
     * The last balance from a successful enquiry, normalised through Double.parseDouble, so "1500"
     * becomes "1500.0".
     */
    public String balanceText;


    /**
     * The row chosen by the last tap; onResponse and openAccountDetails read it to find the
     * account.
     */
    public int selectedPosition;

    public AccountListAdapter(Context context, ArrayList<AccountModel> accounts, String source, View parentView) {
        this.context = context;
        this.accounts = accounts;
        this.source = source;
        this.parentView = parentView;
    }

    public final class AccountViewHolder extends RecyclerView.ViewHolder {

        public TextView typeText, numberText, balanceText;
        public LinearLayout cellLayout;
        /**
         * Colours are read from the inflated layout when the holder is created, so
         * onBindViewHolder can undo the grey given to the destination account when the holder is
         * reused.
         */
        private final int defaultNumberColor, defaultBalanceColor;

        public AccountViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tvAccountNumber);
            balanceText = (TextView) itemView.findViewById(R.id.tvAccountBalance);
            typeText = itemView.findViewById(R.id.tvAccountType);
            cellLayout = itemView.findViewById(R.id.cellAccount);
            defaultNumberColor = numberText.getCurrentTextColor();
            defaultBalanceColor = balanceText.getCurrentTextColor();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(context, R.layout.all_account_cell_new_item, null);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        AccountViewHolder viewHolder = new AccountViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder convertView = (AccountViewHolder) holder;
        AccountModel account = accounts.get(position);

        String accNo = account.getAccNum();
        convertView.numberText.setText(AppUtils.maskAccountNumber(accNo));

        String accountType = account.getAccType();

        String accountNumber = account.getAccNum();

        // A balance that a transfer changed is asked of the bank first; the row shows it on the reply.
        BalanceRefresh.ifStale(context, account, () -> notifyItemChanged(position));
        String accBalance = account.getBalance();
        String accTypeCode = account.getAccTypeCode();

        // A null or empty balance, or one containing "--" (the marker onResponse stores after a
        // failed enquiry), shows "XXXX"; otherwise the text is parsed, so "2500" is shown through
        // formatCurrencyIndia(2500.0).
        if (accBalance != null && !accBalance.contains("--") && accBalance.length() > 0) {

            double balance = (accBalance.isEmpty() ? 0 : Double.parseDouble(accBalance));
            convertView.balanceText.setText(AppUtils.formatCurrencyIndia(balance));

        } else
            convertView.balanceText.setText("XXXX");

        // Each bind creates a new listener that captures this row's model and position.
        convertView.cellLayout.setOnClickListener(new AccountClickListener(this, account, position));

        // Colours are reset before the "From" check so that only the current destination account
        // is greyed.
        convertView.balanceText.setTextColor(convertView.defaultBalanceColor);
        convertView.numberText.setTextColor(convertView.defaultNumberColor);

        if (source != null && source.equals("From")) {

            FundTransferModel fundModel = FundTransferModel.getInstance();

            // In "From" mode, the account already set as the transfer's destination is greyed,
            // matching the toast AccountClickListener shows when it is tapped.
            if (fundModel != null && fundModel.toAccountNo != null && fundModel.toAccountNo.equalsIgnoreCase(account.getAccNum())) {
                convertView.balanceText.setTextColor(context.getResources().getColor(R.color.colorDarkerGrey));
                convertView.numberText.setTextColor(context.getResources().getColor(R.color.colorDarkerGrey));
            }

        }

        // Matching uses contains, so any code with "LAA" in it gets the outstanding-balance label,
        // and this is checked before the available-balance codes; a null or unmatched code shows
        // "Account Number".
        if (accTypeCode != null && accTypeCode.contains("LAA")) {
            convertView.typeText.setText(context.getString(R.string.str_outstanding_balance));
        } else if ((accTypeCode != null && accTypeCode.contains("SBA"))
                || (accTypeCode != null && accTypeCode.contains("CAA"))
                || (accTypeCode != null && accTypeCode.contains("ODA"))
                || (accTypeCode != null && accTypeCode.contains("CCA"))
                || (accTypeCode != null && accTypeCode.contains("TDA"))) {
            convertView.typeText.setText(context.getString(R.string.str_available_balance));
        } else {
            convertView.typeText.setText("Account Number");
        }
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;
        dismissProgress();

        try {
            // ApiClient.currentRequest is read statically, and the reply is handled only when the
            // current request's action is the balance enquiry.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {
                // A reply with no status, or with any status other than "00", sets the selected
                // account's balance to "--", flags it for update and still opens its details with
                // "--".
                if (!jsonObject.has("status") || !jsonObject.getString("status").equals("00")) {

                    AccountModel account = accounts.get(selectedPosition);
                    if (account != null) {

                        account.setBalance("--");
                        account.setBalanceUpdateRequired(true);
                        account.setBalanceVisible(false);
                    }

                    openAccountDetails(account.getAccTypeCode(), account.getAccType(), account.getAccSubType(), account.getAccNum(), "--", selectedPosition);

                } else {

                    if (jsonObject.has("responseParameter")) {
                        JSONObject respParamObj = jsonObject.getJSONObject("responseParameter");
                        // The model keeps the raw availableBalance string, while balanceText holds
                        // the parsed form; an empty string gives "0.0".
                        String accBalance = respParamObj.getString("availableBalance");

                        if (accBalance != null) {

                            balanceText = accBalance.isEmpty() ? 0.0 + "" : Double.parseDouble(accBalance) + "";
                        }

                        AccountModel account = accounts.get(selectedPosition);
                        if (account != null) {
                            account.setBalance(accBalance);
                            account.setBalanceUpdateRequired(false);
                            account.setBalanceVisible(false);

                        }

                        // With source "From", this returns the account with result code 222 and
                        // closes the screen.
                        openAccountDetails(account.getAccTypeCode(), account.getAccType(), account.getAccSubType(), account.getAccNum(), balanceText, selectedPosition);

                    }

                }

            }

        } catch (Exception e) {
            String ERROR_MESSAGE = e.getMessage();

        }


    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network error only the dialog is closed; the selection stays set and no details
        // open.
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void openAccountDetails(String accTypeCode, String accountType, String accSubType, String accountNumber, String balance, int position) {

        if (source != null && source.equals("From")) {

            // Both result intents carry the type code, type, number and balance; "From" returns
            // result code 222 and "To" returns 224, and the context must be an AppCompatActivity.
            Intent intent = new Intent().putExtra("accTypeCode", accTypeCode).putExtra("accountType", accountType).putExtra("accountNumber", accountNumber).putExtra("accountBalance", balance);

            ((AppCompatActivity) context).setResult(222, intent);
            ((AppCompatActivity) context).finish();

        } else if (source != null && source.equals("To")) {

            Intent intent = new Intent().putExtra("accTypeCode", accTypeCode).putExtra("accountType", accountType).putExtra("accountNumber", accountNumber).putExtra("accountBalance", balance);

            ((AppCompatActivity) context).setResult(224, intent);
            ((AppCompatActivity) context).finish();

        } else {

            // The account screen gets the pager position, tab 0 and the AccountModel at
            // selectedPosition; AccountClickListener and onResponse both pass selectedPosition as
            // position, so both values refer to the same row.
            Intent intent = new Intent(context, AccountInfoActivity.class).putExtra("accTypeCode", accTypeCode).putExtra("accSubType", accSubType);
            intent.putExtra("pagerPosition", position);
            intent.putExtra("tabPosition", 0);
            intent.putExtra("accountDetails", accounts.get(selectedPosition));

            // A null accTypeCode throws NullPointerException here; each branch puts the
            // accountType extra in the same way.
            if (accTypeCode.equals("SBA")){
                intent.putExtra("accountType", accountType);
            }else if (accTypeCode.equals("CAA")){
                intent.putExtra("accountType", accountType);
            }else if(accTypeCode.equals("TDA")){
                intent.putExtra("accountType", accountType);
            }else {
                intent.putExtra("accountType", accountType);
            }
            context.startActivity(intent);
        }


    }

    @Override
    public int getItemCount() {
        // Requires a non-null accounts list.
        return accounts.size();
    }


}
