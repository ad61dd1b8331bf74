/*
 * Shows one term deposit's masked number and balance, and loads its details at once and again each
 * time the details tab is tapped. Every server call goes through send, which checks the network,
 * shows a blocking progress dialog and posts through ApiClient. onResponse then picks its branch
 * by ApiClient.currentRequest.action, not by the reply. A successful reply fills the details or
 * mini statement list, saves the rates PDF, or forwards every field of the closure inquiry as
 * string extras to SylaLixActivity.
 */
package com.misanor.rscb.deposits;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.account.model.AccDetails;
import com.misanor.rscb.account.model.MiniStatementModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;
import com.misanor.rscb.utils.JnkApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.accounts.MiniStatementAdapter;
import app.accounts3.AccountDetailsAdapter;
import com.google.gson.Gson;
import network.ApiClient;
import request.ServiceRequest;
import rscb.request.RscbRequestBuilder;
import session.SessionStore;
import util.StringUtils;

/**
 * Details of one term deposit, opened from the deposit list with the extras of the account screens
 * (accountType, accTypeCode, accSubType, pagerPosition, tabPosition, accountDetails): its details
 * (AccountDetailsService), its mini statement (TermDepositMiniStatementService), the deposit
 * interest rates as a PDF (IntrestRatePdfService) and the terms of closing it before maturity
 * (SylaLixInquiry), which open SylaLixActivity.
 */
public class DepositeInfoActivity extends AppCompatActivity implements View.OnClickListener, Response.Listener,
        Response.ErrorListener, ErrorDialogListener {
    public AccountModel accountModel;
    public View rootView;
    public ProgressDialog progressDialog;
    public ImageButton helpButton;
    public LinearLayout detailsContent, miniStatementContent;
    public RecyclerView detailsList, miniStatementList;
    public TextView noTransactionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_deposite_info);
        rootView = findViewById(R.id.root_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("accSubType"));
        // The accountDetails extra must be present, because the header and every request read
        // accountModel.
        accountModel = getIntent().getParcelableExtra("accountDetails");

        helpButton = findViewById(R.id.ib_help);
        detailsContent = findViewById(R.id.ll_details);
        miniStatementContent = findViewById(R.id.ll_ministatement);
        detailsList = findViewById(R.id.rv_acc_details);
        miniStatementList = findViewById(R.id.rv_acc_ministatement);
        noTransactionText = findViewById(R.id.txtErrorNoTransaction);
        helpButton.setOnClickListener(this);
        findViewById(R.id.ll_details_layout).setOnClickListener(this);
        findViewById(R.id.ll_ministatement_layout).setOnClickListener(this);
        findViewById(R.id.btn_interest_rates).setOnClickListener(this);
        findViewById(R.id.btn_close_deposit).setOnClickListener(this);

        ((TextView) findViewById(R.id.tvAccountNumber)).setText(AppUtils.maskAccountNumber(accountModel.getAccNum()));
        // A missing or empty balance shows "XXXXX". Anything else goes through Double.parseDouble,
        // so it must be plain numeric text such as "150000.50".
        String balance = accountModel.getBalance();
        ((TextView) findViewById(R.id.tvAccountBalance)).setText(balance == null || balance.isEmpty()
                ? "XXXXX" : AppUtils.formatCurrencyIndia(Double.parseDouble(balance)));
        // Details are requested at once, so the details panel fills without a tap.
        requestDetails();
    }

    @Override
    public void onClick(View v) {
        // The two tab rows switch which panel is visible before asking for that panel's data.
        int id = v.getId();
        if (id == R.id.ib_help) {
            AppUtils.showTooltip(this, SessionStore.getInstance().getValue("DEPI"), helpButton);
        } else if (id == R.id.ll_details_layout) {
            detailsContent.setVisibility(View.VISIBLE);
            miniStatementContent.setVisibility(View.GONE);
            // The details tab fetches again on every tap instead of keeping the earlier list.
            requestDetails();
        } else if (id == R.id.ll_ministatement_layout) {
            detailsContent.setVisibility(View.GONE);
            miniStatementContent.setVisibility(View.VISIBLE);
            RscbRequestBuilder builder = new RscbRequestBuilder(this, BaseRequest.SubAction.TermDepositMiniStatementService,
                    BaseRequest.Action.TermDepositMiniStatementService);
            // The tag names the action that onResponse will branch on; the body carries the
            // session's FKDC value, the account number and its type code.
            send("TermDepositMiniStatementService", builder.buildRequestWithTranId(SessionStore.getInstance().getValue("FKDC"),
                    accountModel.getAccNum(), accountModel.getAccTypeCode()));
        } else if (id == R.id.btn_interest_rates) {
            // The rates PDF and the closure inquiry both reuse the balance-enquiry body, which
            // carries only FKDC and the account number.
            send("IntrestRatePdfService", new ServiceRequest(this, BaseRequest.SubAction.IntrestRatePdfService,
                    BaseRequest.Action.IntrestRatePdfService).buildBalanceEnquiry(SessionStore.getInstance().getValue("FKDC"), accountModel.getAccNum()));
        } else if (id == R.id.btn_close_deposit) {
            send("SylaLixInquiry", new ServiceRequest(this, BaseRequest.SubAction.SylaLixInquiry,
                    BaseRequest.Action.SylaLixInquiry).buildBalanceEnquiry(SessionStore.getInstance().getValue("FKDC"), accountModel.getAccNum()));
        }
    }

    /**
     * Used both at creation and by the details tab; the session's THMD value goes with the account
     * number and type code.
     */
    public void requestDetails() {
        RscbRequestBuilder builder = new RscbRequestBuilder(this, BaseRequest.SubAction.AccountDetailsService, BaseRequest.Action.AccountDetailsService);
        send("AccountDetailsService", builder.buildAccountInquiry(SessionStore.getInstance().getValue("FKDC"), accountModel.getAccNum(),
                accountModel.getAccTypeCode(), SessionStore.getInstance().getValue("THMD")));
    }

    /**
     * Without a network only a snackbar is shown and nothing is sent, so no progress dialog is
     * left open.
     */
    public void send(String tag, JSONObject body) {
        if (!AppUtils.isNetworkConnected(this)) {
            AppUtils.showSnackbar(rootView, this, getString(R.string.no_network));
            return;
        }
        // The dialog cannot be cancelled, so it blocks the screen until onResponse or
        // onErrorResponse dismisses it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true);
        progressDialog.setCancelable(false);
        ApiClient.getInstance(this).sendRequest(tag, body, this, this, this, rootView);
    }

    @Override
    public void onResponse(Object response) {
        dismissProgress();
        // Some replies wrap their content in a data object; unwrapping it lets the status checks
        // below read the same fields either way.
        JSONObject reply = (JSONObject) response;
        if (reply.has("data")) {
            reply = reply.optJSONObject("data");
        }
        // The branch comes from ApiClient.currentRequest, not from the reply, so it relies on
        // currentRequest still describing the request this reply answers.
        String action = ApiClient.currentRequest.action;
        JSONObject result = reply.optJSONObject("responseParameter");
        // A status other than "00", or a missing responseParameter, counts as a failure. For the
        // mini statement the list is hidden and the server's msg takes its place; every failure
        // also shows msg in a snackbar.
        if (!"00".equals(reply.optString("status")) || result == null) {
            if (action.equals("TermDepositMiniStatementService")) {
                miniStatementList.setVisibility(View.GONE);
                noTransactionText.setText(reply.optString("msg"));
                noTransactionText.setVisibility(View.VISIBLE);
            }
            AppUtils.showSnackbar(rootView, this, reply.optString("msg"));
        } else if (action.equals("AccountDetailsService")) {
            // Only the first entry of accountDetails is shown.
            showDetails(result.optJSONArray("accountDetails").optJSONObject(0));
        } else if (action.equals("TermDepositMiniStatementService")) {
            ArrayList<MiniStatementModel> items = new ArrayList<>();
            JSONArray rows = result.optJSONArray("transactionDetails");
            // A missing transactionDetails array leaves the list empty, which shows the
            // no-transaction text instead of the list.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                items.add(new Gson().fromJson(rows.optString(i), MiniStatementModel.class));
            }
            noTransactionText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            miniStatementList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            miniStatementList.setLayoutManager(new LinearLayoutManager(this));
            miniStatementList.setAdapter(new MiniStatementAdapter(this, items));
        } else if (action.equals("IntrestRatePdfService")) {
            // The PDF arrives as encodedPdf, with its file name in pdfName.
            savePdfToDownloads(result.optString("encodedPdf"), result.optString("pdfName"));
        } else if (action.equals("SylaLixInquiry")) {
            Intent intent = new Intent(this, SylaLixActivity.class);
            // Each key of responseParameter becomes a string extra of the same name, so
            // SylaLixActivity reads the closure terms by the server's names. Nested objects arrive
            // as their JSON text.
            for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, result.optString(key));
            }
            startActivity(intent);
        }
    }

    /** The deposit's rows, as the loan details screen shows a term deposit. */
    public void showDetails(JSONObject details) {
        ArrayList<AccDetails> rows = new ArrayList<>();
        rows.add(new AccDetails(getString(R.string.str_deposit_scheme), valueOf(details, "depositScheme")));
        rows.add(new AccDetails(getString(R.string.str_branch_name_code), valueOf(details, "branchCode")));
        rows.add(new AccDetails(getString(R.string.str_acc_opening_date), valueOf(details, "accountOpeningDate")));
        rows.add(new AccDetails(getString(R.string.str_last_book_intrest_date), valueOf(details, "lastBookInterestDate")));
        // "7.25" becomes "7.25%p.a.", while a missing rate becomes "N/A%p.a.".
        rows.add(new AccDetails(getString(R.string.str_interest_rate), valueOf(details, "interestRate").concat("%p.a.")));
        rows.add(new AccDetails(getString(R.string.str_interest_payable_frequency), valueOf(details, "interestPayableFrequency")));
        rows.add(new AccDetails(getString(R.string.str_Maturity_date), valueOf(details, "maturityDate")));
        // The rupee sign and a space are put in front, so "105000" shows as "₹ 105000", and a
        // missing amount as "₹ N/A".
        rows.add(new AccDetails(getString(R.string.str_Maturity_amount), StringUtils.concat("\u20B9 ", valueOf(details, "maturityAmount"))));
        detailsList.setLayoutManager(new LinearLayoutManager(this));
        detailsList.setAdapter(new AccountDetailsAdapter(this, rows));
    }

    /**
     * optString gives "" for a missing key and the text "null" for a JSON null; both are shown as
     * "N/A".
     */
    public String valueOf(JSONObject json, String key) {
        String value = json.optString(key);
        return value.isEmpty() || value.equals("null") ? "N/A" : value;
    }

    public void savePdfToDownloads(String encodedPdf, String fileName) {
        try {
            AppUtils.savePdfToDownloads(encodedPdf, fileName);
            // On success a dialog with only an OK button confirms the download. Its tag leads to
            // onPositiveAction and onNegativeAction, which do nothing here.
            AppUtils.showNoInternetDialog(this, this, getString(R.string.str_interest_rates_pdf), Constants.ErroDialogTag.NetworkError,
                    getString(R.string.str_ok), "");
        } catch (IOException e) {
            AppUtils.showSnackbar(rootView, this, getString(R.string.unable_to_process));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        AppUtils.showSnackbar(rootView, this, getString(R.string.unable_to_process));
    }

    /**
     * The isShowing check lets this run both after a reply and again from onDestroy without a
     * second dismiss.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the window when the screen closes
        // mid-request.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onPositiveAction(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onNegativeAction(Constants.ErroDialogTag tag) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction() {
        // Each touch or key press on this screen restarts SessionTimeOutService.
        SessionTimeOutService.restart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentActivity points at this screen while it is resumed.
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public void onPause() {
        // On pause, currentActivity is cleared only if it still points here and
        // DashBoardNavigationActivity.sessionActive is false; otherwise it stays set.
        if (this.equals(JnkApplication.getInstance().currentActivity) && !DashBoardNavigationActivity.sessionActive) {
            JnkApplication.getInstance().currentActivity = null;
        }
        super.onPause();
    }
}
