/*
 * Handles a tap on one row of an AccountListAdapter, using the adapter, the row's AccountModel and
 * the position captured at bind time. When the adapter's source is "From", it refuses the account
 * already set as the transfer's destination in the FundTransferModel singleton. Otherwise it
 * records the row in adapter.selectedPosition and sends a balance enquiry through ApiClient, with
 * the adapter as both the success and the error listener. The adapter's onResponse reads
 * selectedPosition to update that account and open its details, so the position must be stored
 * before the request goes out. Any other source opens the details at once, with no network call.
 */
package app.accounts;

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

import session.SessionStore;
import network.ApiClient;
import request.ServiceRequest;

import org.json.JSONObject;

public final class AccountClickListener implements View.OnClickListener {

    public final AccountModel account;
    public final AccountListAdapter adapter;
    public final int position;

    public AccountClickListener(AccountListAdapter adapter, AccountModel account, int position) {
        this.adapter = adapter;
        this.account = account;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Only the exact, case-sensitive source "From" takes the enquiry path; a null source or
        // any other value, such as "To" or "Accounts", opens the details directly.
        if (adapter.source != null && adapter.source.equals("From")) {
            FundTransferModel fundModel = FundTransferModel.getInstance();

            if (fundModel != null) {

                // Account numbers are compared ignoring case; a match only shows a toast and
                // leaves the selection unchanged.
                if (fundModel.toAccountNo != null && fundModel.toAccountNo.equalsIgnoreCase(account.getAccNum())) {
                    AppUtils.showToast(adapter.context, adapter.context.getResources().getString(R.string.identical_from_to_account));
                } else {

                    adapter.selectedPosition = position;

                    final String ACTION_BAL_ENQUIRY = "BalanceEnquiryService";

                    String accountNumber = account.getAccNum();

                    // When offline, the tap stops here after the selection has already moved to
                    // this row, and no dialog or request is made.
                    if (!AppUtils.isNetworkConnected(adapter.context)) {
                        AppUtils.showToast(adapter.context, adapter.context.getResources().getString(R.string.no_network));
                        return;
                    }

                    // The request body carries the session value stored under "FKDC" and the
                    // tapped account number.
                    JSONObject requestObject = new ServiceRequest
                            (
                                    adapter.context,
                                    BaseRequest.SubAction.BalanceEnquiryService,
                                    BaseRequest.Action.BalanceEnquiryService
                            ).buildBalanceEnquiry
                            (
                                    SessionStore.getInstance().getValue("FKDC"),
                                    accountNumber
                            );

                    String please_wait = adapter.context.getString(R.string.please_wait);

                    if (AppUtils.isNetworkConnected(adapter.context)) {

                        // The dialog is shown only when the context is an Activity that is not
                        // finishing, and the user cannot cancel it; the adapter's dismissProgress
                        // closes it when a reply or an error arrives.
                        if (adapter.context instanceof Activity) {
                            if (!((Activity) adapter.context).isFinishing()) {
                                adapter.progressDialog = ProgressDialog.show(adapter.context, "", please_wait, true);
                                adapter.progressDialog.setCancelable(false);
                            }
                        }
                        adapter.request = ApiClient.getInstance(adapter.context);
                        // The context is cast to AppCompatActivity here, so a context of any other
                        // kind throws ClassCastException.
                        adapter.request.sendRequest((ACTION_BAL_ENQUIRY), requestObject, adapter, adapter, (AppCompatActivity) adapter.context, adapter.parentView);

                    } else {
                        adapter.dismissProgress();
                        JnkApplication application = JnkApplication.instance;
                        AppUtils.showToast(adapter.context, adapter.context.getString(R.string.no_network));
                    }

                }
            }

        } else {

            adapter.selectedPosition = position;

            String accTypeCode = account.getAccTypeCode();
            String accountType = account.getAccType();
            String accSubType = account.getAccSubType();
            String accountNumber = account.getAccNum();

            // adapter.balanceText is passed as it stands; the adapter assigns it only in
            // onResponse, so it may still be null.
            adapter.openAccountDetails(accTypeCode, accountType, accSubType, accountNumber, adapter.balanceText, adapter.selectedPosition);

        }

    }

}
