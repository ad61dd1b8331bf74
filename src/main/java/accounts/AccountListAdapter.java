/*
 * Lists accounts in a RecyclerView and acts as the Volley listener for the balance enquiries that
 * AccountClickListener starts. Binding shows the spaced account number, a formatted balance or
 * "XXXX", and a label chosen from the type code. In "From" mode it also greys out the transfer's
 * destination account. A successful or failed enquiry reply updates the selected AccountModel,
 * then calls routeAccountSelection. That method either returns the account to the calling activity
 * and finishes it, or opens DepositeInfoActivity. The click listener and the reply handler share
 * selectedPosition, balance, progressDialog and requestManager.
 */
package accounts;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.deposits.DepositeInfoActivity;
import com.misanor.rscb.fundTransfer.model.FundTransferModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import app.accounts.BalanceRefresh;
import network.ApiClient;

import org.json.JSONObject;

public final class AccountListAdapter extends RecyclerView.Adapter implements Response.ErrorListener, Response.Listener<JSONObject> {
    public ArrayList<AccountModel> accounts;
    /**
     * Holds the last enquiry result in normalized form: "" + a double, such as "1200.0", or "--"
     * when parsing failed.
     */
    public String balance;
    public Context context;
    /**
     * Set to "Accounts" by the constructor. "From" and "To" make routeAccountSelection return a
     * result instead of opening the details screen.
     */
    public String mode;
    public View parentView;
    public ProgressDialog progressDialog;
    /**
     * Assigned when a balance enquiry is sent. onResponse requires it to be non-null before
     * handling a reply.
     */
    public ApiClient requestManager;
    /**
     * Index into accounts of the last tapped row. Both the reply handler and routeAccountSelection
     * read it.
     */
    public int selectedPosition;

    public final class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountNumberView;
        public TextView balanceView;
        public LinearLayout cellLayout;
        public TextView typeView;
        /**
         * The layout's own colors are captured at creation, so each bind can restore them after a
         * row was greyed out.
         */
        private final ColorStateList defaultBalanceColors;
        private final ColorStateList defaultNumberColors;

        public AccountViewHolder(View view) {
            super(view);
            this.accountNumberView = view.findViewById(R.id.tvAccountNumber);
            this.balanceView = view.findViewById(R.id.tvAccountBalance);
            this.typeView = view.findViewById(R.id.tvAccountType);
            this.cellLayout = view.findViewById(R.id.cellAccount);
            this.defaultBalanceColors = this.balanceView.getTextColors();
            this.defaultNumberColors = this.accountNumberView.getTextColors();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. That is why the error path, the
     * success path and the offline path can all call it.
     */
    public final void dismissProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
        AccountModel accountModel = this.accounts.get(i);
        accountViewHolder.accountNumberView.setText(AppUtils.formatSpacedNumber(accountModel.getAccNum()));
        accountModel.getAccType();
        accountModel.getAccNum();
        // A balance that a transfer changed is asked of the bank first; the row shows it on the reply.
        BalanceRefresh.ifStale(this.context, accountModel, () -> notifyItemChanged(i));
        String balance = accountModel.getBalance();
        String accTypeCode = accountModel.getAccTypeCode();
        // "--" marks an unknown balance. For example, "2500.5" is parsed and shown through
        // formatCurrencyIndia, while null, "" or "--" show "XXXX".
        if (balance != null && !balance.contains("--") && balance.length() > 0) {
            double amount = 0.0d;
            if (!balance.isEmpty()) {
                amount = Double.parseDouble(balance);
            }
            accountViewHolder.balanceView.setText(AppUtils.formatCurrencyIndia(amount));
        } else {
            accountViewHolder.balanceView.setText("XXXX");
        }
        // A new listener per bind captures this row's index and model.
        accountViewHolder.cellLayout.setOnClickListener(new AccountClickListener(this, accountModel, i));
        // Colors are reset first because a recycled holder may still carry the grey set for
        // another row.
        accountViewHolder.balanceView.setTextColor(accountViewHolder.defaultBalanceColors);
        accountViewHolder.accountNumberView.setTextColor(accountViewHolder.defaultNumberColors);
        String mode = this.mode;
        if (mode != null && mode.equals("From")) {
            FundTransferModel transferModel = FundTransferModel.getInstance();
            // The row matching the transfer's destination is greyed here. AccountClickListener
            // also rejects a tap on it.
            if (transferModel != null && transferModel.toAccountNo != null && transferModel.toAccountNo.equalsIgnoreCase(accountModel.getAccNum())) {
                accountViewHolder.balanceView.setTextColor(this.context.getResources().getColor(R.color.colorDarkerGrey));
                accountViewHolder.accountNumberView.setTextColor(this.context.getResources().getColor(R.color.colorDarkerGrey));
            }
        }
        // Codes are matched by substring, and "LAA" is tested first. So "LAA01" shows the
        // outstanding label, a code containing "SBA", "CAA", "ODA", "CCA" or "TDA" shows the
        // available label, and any other code shows the account-number label.
        if (accTypeCode != null && accTypeCode.contains("LAA")) {
            accountViewHolder.typeView.setText(this.context.getString(R.string.str_outstanding_balance));
        } else if ((accTypeCode != null && accTypeCode.contains("SBA")) || ((accTypeCode != null && accTypeCode.contains("CAA")) || ((accTypeCode != null && accTypeCode.contains("ODA")) || ((accTypeCode != null && accTypeCode.contains("CCA")) || (accTypeCode != null && accTypeCode.contains("TDA")))))) {
            accountViewHolder.typeView.setText(this.context.getString(R.string.str_available_balance));
        } else {
            accountViewHolder.typeView.setText(R.string.str_account_number);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A failed request only closes the dialog. Nothing is routed and the activity stays open.
        dismissProgress();
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        AccountModel accountModel;
        dismissProgress();
        try {
            // With no request sent, this throws. The catch below then ends handling silently,
            // after the dialog has already been dismissed.
            Objects.requireNonNull(this.requestManager);
            // Only balance-enquiry replies are handled, identified through the static
            // ApiClient.currentRequest.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {
                // Status "00" is success. A "00" reply without "responseParameter" changes
                // nothing. Any other status goes to the failure branch.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    if (jsonObject.has("responseParameter")) {
                        // A missing key yields "--". For example, "1200" gives balance "1200.0".
                        // The value "" gives balance "0.0", but the model keeps "", so the row
                        // later shows "XXXX". "--" fails to parse and stays "--".
                        String string = jsonObject.getJSONObject("responseParameter").optString("availableBalance", "--");
                        if (string != null) {
                            try {
                                double amount = 0.0d;
                                if (!string.isEmpty()) {
                                    amount = Double.parseDouble(string);
                                }
                                this.balance = "" + amount;
                            } catch (NumberFormatException nfe) {
                                string = "--";
                                this.balance = "--";
                            }
                        }
                        accountModel = this.accounts.get(this.selectedPosition);
                        if (accountModel != null) {
                            accountModel.setBalance(string);
                            // A refresh is flagged only when the balance could not be read.
                            accountModel.setBalanceUpdateRequired("--".equals(string));
                            accountModel.setBalanceVisible(false);
                        }
                        // Routing passes the normalized this.balance, not the raw string stored on
                        // the model.
                        routeAccountSelection(accountModel.getAccTypeCode(), accountModel.getAccType(), accountModel.getAccSubType(), accountModel.getAccNum(), this.balance, this.selectedPosition);
                    }
                } else {
                    accountModel = this.accounts.get(this.selectedPosition);
                    if (accountModel != null) {
                        accountModel.setBalance("--");
                        accountModel.setBalanceUpdateRequired(true);
                        accountModel.setBalanceVisible(false);
                    }
                    String accTypeCode = accountModel.getAccTypeCode();
                    String accType = accountModel.getAccType();
                    String accSubType = accountModel.getAccSubType();
                    String accNum = accountModel.getAccNum();
                    // A failed enquiry still routes, with "--", so the selection completes without
                    // a balance.
                    routeAccountSelection(accTypeCode, accType, accSubType, accNum, "--", this.selectedPosition);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * "From" returns result code 222 and "To" returns 224, both with the same four extras, and
     * then finishes the activity. This needs the context to be an AppCompatActivity. Any other
     * mode opens DepositeInfoActivity. There, accountDetails comes from selectedPosition, while
     * pagerPosition comes from the position argument.
     */
    public final void routeAccountSelection(String accTypeCode, String accType, String accSubType, String accNum, String accBalance, int position) {
        String mode = this.mode;
        if (mode != null && mode.equals("From")) {
            Intent resultIntent = new Intent().putExtra("accTypeCode", accTypeCode).putExtra("accountType", accType).putExtra("accountNumber", accNum).putExtra("accountBalance", accBalance);
            ((AppCompatActivity) this.context).setResult(222, resultIntent);
            ((AppCompatActivity) this.context).finish();
            return;
        }
        String currentMode = this.mode;
        if (currentMode != null && currentMode.equals("To")) {
            Intent resultIntent = new Intent().putExtra("accTypeCode", accTypeCode).putExtra("accountType", accType).putExtra("accountNumber", accNum).putExtra("accountBalance", accBalance);
            ((AppCompatActivity) this.context).setResult(224, resultIntent);
            ((AppCompatActivity) this.context).finish();
            return;
        }
        Intent intent = new Intent(this.context, DepositeInfoActivity.class).putExtra("accTypeCode", accTypeCode);
        intent.putExtra("accSubType", accSubType);
        intent.putExtra("pagerPosition", position);
        intent.putExtra("tabPosition", 0);
        intent.putExtra("accountDetails", this.accounts.get(this.selectedPosition));
        // equals is called on accTypeCode, so it must be non-null in this path. Every branch
        // stores the same accountType extra.
        if (accTypeCode.equals("SBA")) {
            intent.putExtra("accountType", accType);
        } else if (accTypeCode.equals("CAA")) {
            intent.putExtra("accountType", accType);
        } else if (accTypeCode.equals("TDA")) {
            intent.putExtra("accountType", accType);
        } else {
            intent.putExtra("accountType", accType);
        }
        this.context.startActivity(intent);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so full-width layout params are set explicitly.
        View inflate = View.inflate(this.context, R.layout.all_account_cell_new_item, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AccountViewHolder(inflate);
    }

    /**
     * view is kept as parentView and handed to ApiClient with each enquiry.
     */
    public AccountListAdapter(Context context, ArrayList arrayList, View view) {
        this.context = context;
        this.accounts = arrayList;
        this.mode = "Accounts";
        this.parentView = view;
    }
}
