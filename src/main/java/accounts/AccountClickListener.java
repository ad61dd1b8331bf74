/*
 * Handles a tap on one account row of AccountListAdapter. In "From" mode it checks the transfer
 * held by FundTransferModel. It rejects the account that is already the transfer's destination.
 * Otherwise it sends a balance enquiry for the tapped account, and the adapter receives the reply
 * and routes the selection. In every other mode it routes the selection at once, using the balance
 * the adapter already holds. The adapter's selectedPosition is written before the request goes
 * out, because the reply handler reads it to find the account.
 */
package accounts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.model.FundTransferModel;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

import org.json.JSONObject;

public final class AccountClickListener implements View.OnClickListener {
    public final AccountListAdapter adapter;
    public final AccountModel account;
    public final int position;

    /**
     * position is the adapter index at bind time. A tap copies it into the adapter's
     * selectedPosition, which later steps use to look the account up again.
     */
    public AccountClickListener(AccountListAdapter accountListAdapter, AccountModel accountModel, int position) {
        this.adapter = accountListAdapter;
        this.account = accountModel;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AccountListAdapter accountListAdapter = this.adapter;
        AccountModel accountModel = this.account;
        String mode = accountListAdapter.mode;
        if (mode != null && mode.equals("From")) {
            FundTransferModel transferModel = FundTransferModel.getInstance();
            // With no transfer in progress, the tap is ignored in "From" mode.
            if (transferModel == null) {
                return;
            }
            String toAccountNumber = transferModel.toAccountNo;
            // The comparison ignores case. A transfer with no destination yet lets any account
            // through.
            if (toAccountNumber != null && toAccountNumber.equalsIgnoreCase(accountModel.getAccNum())) {
                Context context = accountListAdapter.context;
                AppUtils.showToast(context, context.getResources().getString(R.string.identical_from_to_account));
                return;
            }
            // This is set before the request because onResponse reads
            // accounts.get(selectedPosition) to update and route the tapped account.
            accountListAdapter.selectedPosition = this.position;
            if (AppUtils.isNetworkConnected(accountListAdapter.context)) {
                String accNum = accountModel.getAccNum();
                Context context = accountListAdapter.context;
                JSONObject request = new ServiceRequest(context, BaseRequest.SubAction.BalanceEnquiryService,
                        BaseRequest.Action.BalanceEnquiryService).buildBalanceEnquiry(SessionStore.getInstance().getValue("FKDC"), accNum);
                String message = accountListAdapter.context.getString(R.string.please_wait);
                // The dialog is shown only for an Activity that is not finishing. The send casts
                // the context to AppCompatActivity and passes the adapter as both the success and
                // the error listener, so either reply dismisses the dialog.
                if (AppUtils.isNetworkConnected(context)) {
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        (accountListAdapter.progressDialog = ProgressDialog.show(context, "", message, true)).setCancelable(false);
                    }
                    (accountListAdapter.requestManager = ApiClient.getInstance(context))
                            .sendRequest("BalanceEnquiryService", request, accountListAdapter, accountListAdapter,
                                    (AppCompatActivity) context, accountListAdapter.parentView);
                } else {
                    // Only reached if the network drops between the two checks.
                    accountListAdapter.dismissProgress();
                    JnkApplication application = JnkApplication.instance;
                    AppUtils.showToast(context, context.getString(R.string.no_network));
                }
                return;
            }
            // Offline, only a toast is shown and nothing is routed, though selectedPosition has
            // already moved to this row.
            Context context = accountListAdapter.context;
            AppUtils.showToast(context, context.getResources().getString(R.string.no_network));
            return;
        }
        // Modes other than "From" skip the enquiry. The balance passed is the adapter's last
        // enquiry result, which is null if no enquiry has finished.
        accountListAdapter.selectedPosition = this.position;
        accountListAdapter.routeAccountSelection(accountModel.getAccTypeCode(), accountModel.getAccType(), accountModel.getAccSubType(), accountModel.getAccNum(), accountListAdapter.balance, accountListAdapter.selectedPosition);
    }
}
