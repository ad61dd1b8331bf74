package app.accounts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;

import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

import org.json.JSONObject;

/**
 * Asks the bank for the balance of an account that a transfer flagged (balanceUpdateRequired)
 * before that balance is shown or checked, with the balance enquiry the account pickers send on a
 * tap. The reply's balance ("--" when the bank gives none) is stored on the account, then shown
 * runs to show it.
 */
public final class BalanceRefresh implements Response.Listener<JSONObject>, Response.ErrorListener {
    private final AccountModel account;
    private final Runnable shown;
    private final ProgressDialog progress;

    private BalanceRefresh(AccountModel account, Runnable shown, ProgressDialog progress) {
        this.account = account;
        this.shown = shown;
        this.progress = progress;
    }

    /** False, and nothing is sent, when the account's balance is up to date. */
    public static boolean ifStale(Context context, AccountModel account, Runnable shown) {
        if (!account.isBalanceUpdateRequired()) {
            return false;
        }
        account.setBalanceUpdateRequired(false);
        JSONObject request = new ServiceRequest(context, BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService)
                .buildBalanceEnquiry(SessionStore.getInstance().getValue("FKDC"), account.getAccNum());
        ProgressDialog progress = ProgressDialog.show(context, "", context.getString(R.string.please_wait), true);
        BalanceRefresh refresh = new BalanceRefresh(account, shown, progress);
        ApiClient.getInstance(context).sendRequest("BalanceEnquiryService", request, refresh, refresh, (Activity) context, null);
        return true;
    }

    @Override
    public void onResponse(JSONObject reply) {
        progress.dismiss();
        JSONObject parameters = reply.optJSONObject("responseParameter");
        boolean fetched = "00".equals(reply.optString("status")) && parameters != null;
        account.setBalance(fetched ? parameters.optString("availableBalance", "--") : "--");
        shown.run();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progress.dismiss();
        account.setBalance("--");
        shown.run();
    }
}
