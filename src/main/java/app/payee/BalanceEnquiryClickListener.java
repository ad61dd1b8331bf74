/*
 * Handles a tap on an account row while an account is being chosen. When the list's accountType is
 * "To", it rejects the account already picked as the source. Otherwise it records the tapped
 * position on the adapter and sends a balance-enquiry request for that account. The adapter is the
 * shared state throughout: this listener writes its position, progressDialog and serviceRequester
 * fields, and hands the adapter itself to sendRequest.
 */
package app.payee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.model.FundTransferModel;
import com.misanor.rscb.utils.AppUtils;

import org.json.JSONObject;

import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

/** Sets position then triggers balance-enquiry service */
public final class BalanceEnquiryClickListener implements View.OnClickListener {
    public final AccountSelectAdapter presenter;
    public final AccountModel account;
    public final int position;

    public BalanceEnquiryClickListener(AccountSelectAdapter presenter, AccountModel account,
                                int position) {
        this.presenter = presenter;
        this.account = account;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only a list whose accountType is "To" reacts. Any other type, or null, makes the tap do
        // nothing, and so does a missing fund-transfer instance below.
        if (presenter.accountType != null && presenter.accountType.equals("To")) {
            FundTransferModel model = FundTransferModel.getInstance();
            if (model != null) {
                // The comparison ignores case, so "ab12" and "AB12" count as the same account. A
                // null source account number lets any account through.
                if (model.fromAccountNo != null &&
                        model.fromAccountNo.equalsIgnoreCase(account.getAccNum())
                ) {
                    AppUtils.showToast(presenter.context, presenter.context.getResources().getString(R.string.identical_to_from_account));
                } else {
                    // The position is stored before the connectivity check, so it changes even
                    // when no request is sent.
                    presenter.position = position;
                    if (AppUtils.isNetworkConnected(presenter.context)) {
                        String custAccNo = account.getAccNum();
                        ServiceRequest gasRequest = new ServiceRequest(presenter.context,
                                BaseRequest.SubAction.BalanceEnquiryService,
                                BaseRequest.Action.BalanceEnquiryService);
                        // The request body pairs the session value stored under "FKDC" with the
                        // tapped account's number.
                        JSONObject jsonObj = gasRequest.buildBalanceEnquiry(SessionStore.getInstance().getValue("FKDC"), custAccNo);
                        String pleaseWait = presenter.context.getString(R.string.please_wait);
                        if (AppUtils.isNetworkConnected(presenter.context)) {
                            // The progress dialog appears only when the context is an Activity
                            // that is not finishing. It is made non-cancelable so the user cannot
                            // close it while the request runs.
                            if (presenter.context instanceof Activity && !((Activity) presenter.context).isFinishing()) {
                                presenter.progressDialog = ProgressDialog.show(presenter.context, "", pleaseWait, true);
                                presenter.progressDialog.setCancelable(false);
                            }
                            presenter.serviceRequester = ApiClient.getInstance(presenter.context);
                            // Casting the context to AppCompatActivity requires the adapter's
                            // context to be one. The adapter is passed twice, together with its
                            // view.
                            presenter.serviceRequester.sendRequest("BalanceEnquiryService", jsonObj, presenter, presenter, (AppCompatActivity) presenter.context, presenter.view);
                        } else {
                            // Reached only if connectivity was lost between the two checks. Any
                            // progress dialog is cleared before the no-network message is shown.
                            presenter.dismissProgress();
                            AppUtils.showToast(presenter.context, presenter.context.getString(R.string.no_network));
                        }

                    } else {
                        AppUtils.showToast(presenter.context, presenter.context.getResources().getString(R.string.no_network));
                    }
                }
            }
        }
    }
}
