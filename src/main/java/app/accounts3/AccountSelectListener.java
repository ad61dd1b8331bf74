/*
 * Handles a tap on one account row of InnerAccountsAdapter. In the "From" mode of a fund transfer,
 * it refuses the account already chosen as the destination. Otherwise it stores the row position,
 * shows a blocking progress dialog and sends a BalanceEnquiryService request. The reply arrives at
 * InnerAccountsAdapter.onResponse, which completes the selection. In any other mode the account is
 * selected at once with the adapter's stored balance.
 */
package app.accounts3;

import android.app.Activity;
import android.app.ProgressDialog;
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

/**
 * Click listener for Account selection
 */
public final class AccountSelectListener implements View.OnClickListener {
    public final InnerAccountsAdapter adapter;
    public final AccountModel account;
    public final int position;

    public AccountSelectListener(InnerAccountsAdapter adapter, AccountModel account, int position) {
        this.adapter = adapter;
        this.account = account;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // source picks the flow; InnerAccountsAdapter starts it as "Accounts", so this branch runs
        // only after a caller sets "From".
        if (adapter.source != null && adapter.source.equals("From")) {
            FundTransferModel ftModel = FundTransferModel.getInstance();
            // With no fund transfer model, a tap in "From" mode does nothing.
            if (ftModel != null) {
                if (ftModel.toAccountNo != null && ftModel.toAccountNo.equalsIgnoreCase(account.getAccNum())) {
                    AppUtils.showToast(adapter.context, adapter.context.getResources().getString(R.string.identical_from_to_account));
                } else {
                    // This is set before the request because onResponse reads selectedPosition to
                    // find the account the returned balance belongs to.
                    adapter.selectedPosition = position;
                    if (AppUtils.isNetworkConnected(adapter.context)) {
                        String fromAccNum = account.getAccNum();
                        ServiceRequest serviceRequest = new ServiceRequest(adapter.context, BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService);
                        // The request carries the session's "FKDC" value and the tapped account
                        // number.
                        JSONObject jsonObject = serviceRequest.buildBalanceEnquiry(SessionStore.getInstance().getValue("FKDC"), fromAccNum);
                        String message = adapter.context.getString(R.string.please_wait);
                        if (AppUtils.isNetworkConnected(adapter.context)) {
                            // The dialog is shown only for an Activity that is not finishing. The
                            // user cannot cancel it; only dismissProgress closes it, when a reply
                            // or an error arrives.
                            if (adapter.context instanceof Activity) {
                                if (!((Activity) adapter.context).isFinishing()) {
                                    adapter.progressDialog = ProgressDialog.show(adapter.context, "", message, true);
                                    adapter.progressDialog.setCancelable(false);
                                }
                            }
                            adapter.request = ApiClient.getInstance(adapter.context);
                            // The adapter is passed as both the response and the error listener,
                            // and context must be an AppCompatActivity for this cast.
                            adapter.request.sendRequest("BalanceEnquiryService", jsonObject, adapter, adapter, (AppCompatActivity) adapter.context, adapter.view);
                        } else {
                            adapter.dismissProgress();
                            JnkApplication application = JnkApplication.instance;
                            AppUtils.showToast(adapter.context, adapter.context.getString(R.string.no_network));
                        }
                    } else {
                        AppUtils.showToast(adapter.context, adapter.context.getResources().getString(R.string.no_network));
                    }
                }
            }
        } else {
            // No enquiry is made here. adapter.balance holds the last enquiry result, or null if
            // no enquiry has run.
            adapter.selectedPosition = position;
            adapter.selectAccount(account.getAccTypeCode(), account.getAccType(), account.getAccSubType(), account.getAccNum(), adapter.balance, adapter.selectedPosition);
        }
    }
}
