/*
 * Shows one account's detail screen (loan, term deposit, savings, current, overdraft or cash
 * credit) with three tabs: details, mini statement and statement. onCreate reads the account model
 * and type strings from the launching intent, sets the title and the masked account number, then
 * asks for account details. Every server call goes through sendRequest, which shows a blocking
 * progress dialog and hands the JSON to ApiClient with this activity as the listener. onResponse
 * picks its branch from ApiClient.currentRequest.action. The loan fields stored by buildAccDetails
 * are copied into the later PDF and email requests, so those requests carry real values only after
 * a details reply has arrived.
 */
package com.misanor.rscb.loans;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.misanor.rscb.R;
import com.misanor.rscb.account.model.AccDetails;
import com.misanor.rscb.account.model.MiniStatementModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.FundTransferActivity;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;
import com.misanor.rscb.utils.JnkApplication;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.accounts.MiniStatementAdapter;

import app.accounts3.AccountDetailsAdapter;


import dialogs.SettingsDialogListener;

import util.StringUtils;

import com.google.gson.Gson;

import session.SessionStore;

import rscb.request.RscbRequestBuilder;

import network.ApiClient;

import request.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, adapter, Volley response, Volley error and dialog listener interfaces, so
 * this one instance receives all of these callbacks and routes them itself.
 */
public class LoansInfoActivity extends AppCompatActivity implements  View.OnClickListener,
AccountDetailsAdapter.AccountDetailsListener, Response.ErrorListener,Response.Listener, ErrorDialogListener {
        /**
         * Used as the log tag when saving the statement PDF fails.
         */
        public static final String dashboardActivityName = DashBoardNavigationActivity.class.getName();

        /**
         * All tab containers, labels and content panes are looked up in onCreate, and onClick
         * switches their colours and visibility when a tab is pressed.
         */
        public LinearLayout detailsTabLayout, miniStatementTabLayout, statementTabLayout, buttonLayout,downloadShareLayout;
        public TextView detailsTab, miniStatementTab, statementTab,noTransactionText;
        public LinearLayout detailsContent, miniStatementContent, statementContent;
        public Button payLoanButton,sendEmailButton,downloadPdfButton;
        /**
         * Taken from the "accSubType" intent extra. It decides the screen title and is sent as
         * "accountType" in the email-statement request.
         */
        public String accSubType;
        public String accountType;
        public LoansInfoActivity activity;
        public ProgressDialog progressDialog;
        public AccountModel accountModel;
        public ApiClient requestManager;
        public TextView accountNumberText, balanceText, typeText;
        public ImageView accountImage;
        public ImageButton helpButton;
        /**
         * Taken from the "accTypeCode" intent extra and sent in the mini statement and loan PDF
         * requests. The details rows are chosen from the model's own type code instead.
         */
        public String accTypeCode;
        /**
         * Set only by a successful MiniStatementService reply. The email button refuses to send
         * while this is null or empty.
         */
        public ArrayList<MiniStatementModel> miniStatements;
        public RecyclerView accDetailsList,miniStatementList;
        /**
         * Replaced on every details reply. A non-empty list is the condition for requesting the
         * loan statement PDF, both from the button and after a permission grant.
         */
        public ArrayList<AccDetails> accDetailsItems;
        public AccountDetailsAdapter accDetailsAdapter;
        public MiniStatementAdapter miniStatementAdapter;
        public View rootView;
        /**
         * Raw values saved by buildAccDetails, each "N/A" when the reply lacks the key.
         * accountStatus and currencyCode are set from the model when the download button is
         * pressed. All of them are copied into the PDF and email requests.
         */
        public String loanScheme, loanAmount, tenure, numberOfFlow, interestRate, branchAddress,
            depositScheme, linkedAccount, ifsc, installmentDepositAmount, emiAmount,
        nextEmiDate, accountOpeningDate, loanApprovedDate,accountStatus,currencyCode;
        /**
         * Fixed statement kind sent in the email request.
         */
        public String statementType= "LoanStatement";
        /**
         * Holds the last balance formatted by a BalanceEnquiryService reply. It is what
         * balanceText shows after that reply.
         */
        public String formattedBalance;

        /**
         * Android builds the activity through this no-argument constructor. Views and state are
         * set up later in onCreate.
         */
        public LoansInfoActivity() {
        new ArrayList<>();
        }

/**
 * Called from the LoanStatementPDFService branch of onResponse with the reply's "encodedPdf" and
 * "pdfName" values.
 */
public final void savePdfToDownloads(String encodedPdf, String fileName) {
        try {
        AppUtils.savePdfToDownloads(encodedPdf, fileName);
        // The confirmation dialog is reached only after the bytes are written. An IOException is
        // logged and reported to the user.
        AppUtils.showNoInternetDialog(LoansInfoActivity.this, activity, getResources().getString(R.string.str_pdf),
        Constants.ErroDialogTag.NetworkError, getResources().getString(R.string.str_ok), "");


        } catch (IOException e) {
        // Logs under the class name tag before telling the user, so the cause stays in the log.
        Log.e(dashboardActivityName, "" + e);
        e.printStackTrace();
        AppUtils.showSnackbar(rootView, LoansInfoActivity.this, "Unable to save the statement. Please try again.");
        }
        }
        /**
         * Sends a GenerateMMIDService request for the given account, using the session value
         * stored under "FKDC". The GenerateMMIDService branch of onResponse handles the reply. It
         * is reached from handleMmidAction and from a RetrieveMMIDService reply that has no
         * "mmid".
         */
        public final void generateMmid(String accountNumber) {
        RscbRequestBuilder b = new RscbRequestBuilder(this, BaseRequest.SubAction.GenerateMMIDService, BaseRequest.Action.GenerateMMIDService);
        sendRequest(LoansInfoActivity.this,
        b.buildGenerateMmidRequest(SessionStore.getInstance().getValue("FKDC"), accountNumber), getString(R.string.please_wait),
        String.valueOf(BaseRequest.SubAction.GenerateMMIDService.name()));
        }

/**
 * Fills the loan fields and builds the rows for the details tab. It first stores 14 raw values
 * (loan, deposit and date fields) into the activity fields, then chooses the row set from the
 * model's type code and, for LAA and TDA, its subtype, all compared ignoring case. The same list
 * is stored in accDetailsItems and returned. When the model or its type code is null, or no branch
 * matches, the list stays empty, and that later blocks the PDF download.
 */
public final List<AccDetails> buildAccDetails(String accountStatus, JSONObject accountDetails) {
        accDetailsItems = new ArrayList<>();
        loanScheme = getStringOrNA(accountDetails, "loanScheme");
        loanAmount = getStringOrNA(accountDetails, "loanAmount");
        tenure = getStringOrNA(accountDetails, "tenure");
        numberOfFlow = getStringOrNA(accountDetails, "numberOfFlow");
        interestRate = getStringOrNA(accountDetails, "interestRate");
        branchAddress = getStringOrNA(accountDetails, "branchAddress");
        depositScheme = getStringOrNA(accountDetails, "depositScheme");
        linkedAccount = getStringOrNA(accountDetails, "linkedAccount");
        ifsc = getStringOrNA(accountDetails, "ifsc");
        installmentDepositAmount = getStringOrNA(accountDetails, "installmentDepositAmount");
        emiAmount = getStringOrNA(accountDetails, "emiAmount");
        nextEmiDate = getStringOrNA(accountDetails, "nextEmiDate");
        accountOpeningDate = getStringOrNA(accountDetails, "accountOpeningDate");
        loanApprovedDate = getStringOrNA(accountDetails, "loanApprovedDate");

        // Branches are tried in order. SBA and CAA get four rows, CCA and ODA get five (adding
        // "issuedAgainst"), each LAA subtype gets eight, and each TDA subtype gets eight.
        if (accountModel != null && accountModel.getAccTypeCode() !=null) {
        if (accountModel.getAccTypeCode().equalsIgnoreCase("SBA") || accountModel.getAccTypeCode().equalsIgnoreCase("CAA")) {
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_account_type), getStringOrNA(accountDetails, "accountType")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_account_status), accountStatus));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_branch_address), getStringOrNA(accountDetails, "branchAddress")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_ifsc_code), getStringOrNA(accountDetails, "ifsc")));


        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("CCA") || accountModel.getAccTypeCode().equalsIgnoreCase("ODA")) {
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_account_type), getStringOrNA(accountDetails, "accountType")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_account_status), accountStatus));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_issued_against), getStringOrNA(accountDetails, "issuedAgainst")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_branch_address), getStringOrNA(accountDetails, "branchAddress")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_ifsc_code), getStringOrNA(accountDetails, "ifsc")));

        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("LAA") && accountModel.getAccSubType().equalsIgnoreCase("VEHICLE")) {
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_account_type), getStringOrNA(accountDetails, "accountType")));
        // The loan-type row is a fixed label per branch, not a value taken from the reply.
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_loan_type), "VEHICLE"));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_customer_name_loan), getStringOrNA(accountDetails, "nickName")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_branch_addres), getStringOrNA(accountDetails, "branchAddress")));

        // This local shadows the interestRate field, so the field keeps the raw value for the PDF
        // and email requests while the row shows the suffixed text. Example: "9.5" becomes
        // "9.5%p.a.", and "N/A" is shown unchanged.
        String interestRate = getStringOrNA(accountDetails, "interestRate");
        if (!interestRate.equalsIgnoreCase("N/A")) {
        interestRate = interestRate.concat("%p.a.");
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_interest_rate), interestRate));

        // Also a local that shadows the field. The rupee sign is added only to real values, so
        // "1500" shows as "₹ 1500" while "N/A" stays bare.
        String emiAmount = getStringOrNA(accountDetails, "emiAmount");
        if (!emiAmount.equalsIgnoreCase("N/A")) {
        emiAmount = StringUtils.concat("\u20B9 ", emiAmount);
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_emi_amount), emiAmount));

        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_next_emi_date), getStringOrNA(accountDetails, "nextEmiDate")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_total_loan_tenure), getStringOrNA(accountDetails, "tenure")));


        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("LAA") && accountModel.getAccSubType().equalsIgnoreCase("HOME")) {
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_account_type), getStringOrNA(accountDetails, "accountType")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_loan_type), "HOME"));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_customer_name_loan), getStringOrNA(accountDetails, "nickName")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_branch_address), getStringOrNA(accountDetails, "branchAddress")));

        String interestRate = getStringOrNA(accountDetails, "interestRate");
        if (!interestRate.equalsIgnoreCase("N/A")) {
        interestRate = interestRate.concat("%p.a.");
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_interest_rate), interestRate));

        String emiAmount = getStringOrNA(accountDetails, "emiAmount");
        if (!emiAmount.equalsIgnoreCase("N/A")) {
        emiAmount = StringUtils.concat("\u20B9 ", emiAmount);
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_emi_amount), emiAmount));

        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_next_emi_date), getStringOrNA(accountDetails, "nextEmiDate")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_total_loan_tenure), getStringOrNA(accountDetails, "tenure")));


        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("LAA") && accountModel.getAccSubType().equalsIgnoreCase("PERSONAL")) {
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_account_type), getStringOrNA(accountDetails, "accountType")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_loan_type), "PERSONAL"));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_customer_name_loan), getStringOrNA(accountDetails, "nickName")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_branch_address), getStringOrNA(accountDetails, "branchAddress")));

        String interestRate = getStringOrNA(accountDetails, "interestRate");
        if (!interestRate.equalsIgnoreCase("N/A")) {
        interestRate = interestRate.concat("%p.a.");
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_interest_rate), interestRate));

        String emiAmount = getStringOrNA(accountDetails, "emiAmount");
        if (!emiAmount.equalsIgnoreCase("N/A")) {
        emiAmount = StringUtils.concat("\u20B9 ", emiAmount);
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_emi_amount), emiAmount));

        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_next_emi_date), getStringOrNA(accountDetails, "nextEmiDate")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_total_loan_tenure), getStringOrNA(accountDetails, "tenure")));


        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("LAA") && accountModel.getAccSubType().equalsIgnoreCase("OTHERS")) {
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_account_type), getStringOrNA(accountDetails, "accountType")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_loan_type), "OTHERS"));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_customer_name_loan), getStringOrNA(accountDetails, "nickName")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_branch_address), getStringOrNA(accountDetails, "branchAddress")));

        String interestRate = getStringOrNA(accountDetails, "interestRate");
        if (!interestRate.equalsIgnoreCase("N/A")) {
        interestRate = interestRate.concat("%p.a.");
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_interest_rate), interestRate));

        String emiAmount = getStringOrNA(accountDetails, "emiAmount");
        if (!emiAmount.equalsIgnoreCase("N/A")) {
        emiAmount = StringUtils.concat("\u20B9 ", emiAmount);
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_emi_amount), emiAmount));

        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_next_emi_date), getStringOrNA(accountDetails, "nextEmiDate")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_total_loan_tenure), getStringOrNA(accountDetails, "tenure")));


        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("TDA") && accountModel.getAccSubType().equalsIgnoreCase("Fixed/Other Deposit")) {
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_deposit_scheme), getStringOrNA(accountDetails, "depositScheme")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_branch_name_code), getStringOrNA(accountDetails, "branchCode")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_acc_opening_date), getStringOrNA(accountDetails, "accountOpeningDate")));
        String linkedAccount = getStringOrNA(accountDetails, "linkedAccount");
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_last_book_intrest_date), getStringOrNA(accountDetails, "lastBookInterestDate")));
        String interestRate = getStringOrNA(accountDetails, "interestRate");
        if (!interestRate.equalsIgnoreCase("N/A")) {
        interestRate = interestRate.concat("%p.a.");
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_interest_rate), interestRate));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_interest_payable_frequency), getStringOrNA(accountDetails, "interestPayableFrequency")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_Maturity_date), getStringOrNA(accountDetails, "maturityDate")));

        // The rupee prefix is added as for the EMI: "250000" becomes "₹ 250000", and "N/A" stays
        // as it is.
        String maturityAmount = getStringOrNA(accountDetails, "maturityAmount");
        if (!maturityAmount.equalsIgnoreCase("N/A")) {
        maturityAmount = StringUtils.concat("\u20B9 ", maturityAmount);
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_Maturity_amount), maturityAmount));


        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("TDA") && accountModel.getAccSubType().equalsIgnoreCase("Recurring Deposit")) {
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_deposit_scheme), getStringOrNA(accountDetails, "depositScheme")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_branch_name_code), getStringOrNA(accountDetails, "branchCode")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_acc_opening_date), getStringOrNA(accountDetails, "accountOpeningDate")));
        String linkedAccount = getStringOrNA(accountDetails, "linkedAccount");
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_last_book_intrest_date), getStringOrNA(accountDetails, "lastBookInterestDate")));
        String interestRate = getStringOrNA(accountDetails, "interestRate");
        if (!interestRate.equalsIgnoreCase("N/A")) {
        interestRate = interestRate.concat("%p.a.");
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_interest_rate), interestRate));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_interest_payable_frequency), getStringOrNA(accountDetails, "interestPayableFrequency")));
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_Maturity_date), getStringOrNA(accountDetails, "maturityDate")));
        String maturityAmount = getStringOrNA(accountDetails, "maturityAmount");
        if (!maturityAmount.equalsIgnoreCase("N/A")) {
        maturityAmount = StringUtils.concat("\u20B9 ", maturityAmount);
        }
        accDetailsItems.add(new AccDetails(getResources().getString(R.string.str_Maturity_amount), maturityAmount));

        }
        }

        return accDetailsItems;
        }

/**
 * Requests AccountDetailsService for the given account and type code, passing two session values.
 * The reply goes through buildAccDetails and showAccDetails. It runs once from onCreate and again
 * every time the details tab is pressed.
 */
public final void fetchAccountDetails(String acc_no, String accountType) {
        RscbRequestBuilder builder = new RscbRequestBuilder(this, BaseRequest.SubAction.AccountDetailsService, BaseRequest.Action.AccountDetailsService);
        sendRequest(LoansInfoActivity.this,
        builder.buildAccountInquiry(SessionStore.getInstance().getValue("FKDC"), acc_no, accountType, SessionStore.getInstance().getValue("THMD")), getString(R.string.please_wait),
        String.valueOf(BaseRequest.SubAction.AccountDetailsService.name()));
        }


        /**
         * Turns any unusable value into "N/A". Example: a missing key throws JSONException and
         * gives "N/A", {"tenure":""} gives "N/A", {"tenure":"null"} gives "N/A", and
         * {"tenure":"60"} gives "60". Callers compare against "N/A" to decide whether to add units
         * or a currency sign.
         */
        public final String getStringOrNA(JSONObject json, String key) {
        try {
        String value = json.getString(key);
        return value == null ? "N/A" : (value.isEmpty() || value.equals("null")) ? "N/A" : value;
        } catch (JSONException e) {
        return "N/A";
        }
        }

/**
 * Builds and sends the LoanStatementPDFService request from the fields saved by the last details
 * reply. accountStatus and currencyCode must already be set, which the download click does before
 * calling. When called after a permission grant, the values from that earlier click are reused.
 * accountModel must be non-null.
 */
public final void requestLoanStatementPdf() {
        RscbRequestBuilder subAction = new RscbRequestBuilder(this, BaseRequest.SubAction.LoanStatementPDFService, BaseRequest.Action.LoanStatementPDFService);

        final String accNum = accountModel.getAccNum();
        final String accTypeCode1 = accTypeCode;
        final String cURRENCY = currencyCode;
        final String accStatus = accountStatus;
        final String schemeTitle = loanScheme;
        final String loanAmt = loanAmount;
        final String tenureYears = tenure;
        final String trnFlow = numberOfFlow;
        final String intRate = interestRate;
        final String bAddress = branchAddress;
        final String dScheme = depositScheme;
        final String accLinked = linkedAccount;
        final String iFSC = ifsc;
        final String instAmt = installmentDepositAmount;
        final String emiOfLoan = emiAmount;
        final String emiPaidDate = nextEmiDate;
        final String accOpenDate = accountOpeningDate;
        final String loanDisbDate = loanApprovedDate;
        // The same fixed entity id goes both inside inputParam and on the outer request.
        final String entityId = "RSCB";
        final String customerName = SessionStore.getInstance().getValue("VFKS");
        final String branchMobile = SessionStore.getInstance().getValue("FKDC");
        final String branchCode = SessionStore.getInstance().getValue("solID");
        final String custId = SessionStore.getInstance().getValue("THMD");

        // The chained assignment makes request and the builder's inputParam the same object, so
        // every put below fills the builder's inputParam, which is then nested into the builder's
        // request.
        JSONObject request = subAction.inputParam = new JSONObject();
        try {
        request.put("cif", SessionStore.getInstance().getValue("THMD"));
        request.put("language", "en_US");
        request.put("accountStatus", accStatus);
        request.put("customerId", custId);
        request.put("currency", cURRENCY);
        request.put("accNum", accNum);
        request.put("accountType", accTypeCode1);
        request.put("entityId", entityId);
        request.put("mobileNo", branchMobile);
        request.put("custName", customerName);
        request.put("branchCode", branchCode);
        request.put("loanScheme", schemeTitle);
        request.put("loanAmount", loanAmt);
        request.put("tenure", tenureYears);
        request.put("numberOfFlow", trnFlow);
        request.put("interestRate", intRate);
        request.put("branchAddress", bAddress);
        request.put("depositScheme", dScheme);
        request.put("linkedAccount", accLinked);
        request.put("ifsc", iFSC);
        request.put("installmentDepositAmount", instAmt);
        request.put("emiAmount", emiOfLoan);
        request.put("nextEmiDate", emiPaidDate);
        request.put("accountOpeningDate", accOpenDate);
        request.put("loanApprovedDate", loanDisbDate);
        request.put("device", DeviceRequestPayload.buildDeviceInfo(RscbRequestBuilder.appContext));
        subAction.request.put("inputParam", subAction.inputParam);
        subAction.request.put("entityId", entityId);
        } catch (final JSONException e) {
        }
        sendRequest(LoansInfoActivity.this,
        subAction.request, getString(R.string.please_wait),
        String.valueOf(BaseRequest.SubAction.LoanStatementPDFService.name()));
        }

/**
 * Can be called whether or not a dialog exists. It runs before each reply is handled, on a Volley
 * error, when offline and in onDestroy.
 */
public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
        }
        }

/**
 * Recreates the layout manager and adapter on each call, so the list always shows the passed
 * items. The divider check keeps repeated refreshes from stacking a new divider each time. Setting
 * the listener routes adapter callbacks back to this activity.
 */
public final void showAccDetails(List<AccDetails> items) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(LoansInfoActivity.this, RecyclerView.VERTICAL, false);
        accDetailsList.setLayoutManager(layoutManager);
        accDetailsAdapter = new AccountDetailsAdapter(LoansInfoActivity.this, items);
        accDetailsAdapter.listener = this;
        if (accDetailsList.getItemDecorationCount() == 0) {
        accDetailsList.addItemDecoration(new DividerItemDecoration(accDetailsList.getContext(), DividerItemDecoration.VERTICAL));
        }
        accDetailsList.setAdapter(accDetailsAdapter);
        accDetailsAdapter.notifyDataSetChanged();
        }

/**
 * Sends one request when the device is online. The progress dialog is shown only for a live
 * Activity and cannot be cancelled, so the screen is blocked until dismissProgress runs. The key
 * is the SubAction name, and this activity is passed for each listener role ApiClient takes. When
 * offline, any earlier dialog is closed and a no-network snackbar is shown instead.
 */
public final void sendRequest(Context context, JSONObject request, String message, String key) {
        if (AppUtils.isNetworkConnected(context)) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
        // Each request replaces the progressDialog field, so dismissProgress only reaches the most
        // recent dialog.
        progressDialog = ProgressDialog.show(context, "", message, true);
        progressDialog.setCancelable(false);
        }
        requestManager = ApiClient.getInstance(context);
        requestManager.sendRequest(key, request, LoansInfoActivity.this, LoansInfoActivity.this, LoansInfoActivity.this,rootView);
        } else {
        dismissProgress();
        JnkApplication application = JnkApplication.instance;
        AppUtils.showSnackbar(rootView, context, getString(R.string.no_network));
        }
        }

/**
 * On a transport error only the dialog is closed. No message is shown, and the screen keeps its
 * previous content.
 */
@Override
        public final void onErrorResponse(VolleyError error) {
        dismissProgress();
        }

/**
 * Accepts "GENERATE" or "CANCEL", ignoring case. Any other action string does nothing. Both paths
 * use the current model's account number.
 */
public final void handleMmidAction(String action) {
        if (action.equalsIgnoreCase("GENERATE")) {
        generateMmid(accountModel.getAccNum());
        } else if (action.equalsIgnoreCase("CANCEL")) {
        String mmidAcctNumber = accountModel.getAccNum();
        RscbRequestBuilder b = new RscbRequestBuilder(this, BaseRequest.SubAction.CancelMMIDService, BaseRequest.Action.CancelMMIDService);
        sendRequest(LoansInfoActivity.this,
        b.buildDeleteMmidRequest(mmidAcctNumber), getString(R.string.please_wait),
        String.valueOf(BaseRequest.SubAction.CancelMMIDService.name()));
        }
        }

/**
 * Handles every successful transport reply. The cast assumes a JSONObject, and a "data" wrapper is
 * unwrapped when present. The branch comes from the action of ApiClient's current request,
 * compared ignoring case, and status "00" means success. Any exception inside the try, such as a
 * missing key, replaces the branch's result with a generic snackbar.
 */
@Override
        public final void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        jsonResponse.toString();
        dismissProgress();
        try {
        if (jsonResponse.has("data")) {
        jsonResponse = jsonResponse.getJSONObject("data");
        }

        // Only the first entry of "accountDetails" is used, together with the sibling
        // "AccountStatus". An empty array throws and ends in the generic snackbar.
        if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("AccountDetailsService")) {

        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
        if (jsonResponse.has("responseParameter")) {
        JSONObject accountResp = jsonResponse.getJSONObject("responseParameter");
        if (accountResp.has("accountDetails")) {
        JSONArray accountDetail = accountResp.getJSONArray("accountDetails");
        JSONObject accountDetails = accountDetail.getJSONObject(0);
        buildAccDetails(accountResp.getString("AccountStatus"), accountDetails);
        if (accDetailsItems != null) {
        showAccDetails(accDetailsItems);
        }
        accDetailsList.setVisibility(View.VISIBLE);
        }
        }
        } else {

        // A non-success status hides the details list, leaving the details tab blank.
        accDetailsList.setVisibility(View.GONE);
        }
        } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("LoanStatementPDFService")) {

        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {

          if (jsonResponse.has("responseParameter")) {
        JSONObject jsonObject = jsonResponse.getJSONObject("responseParameter");

        // Both "pdfName" and "encodedPdf" are required. If either is missing, nothing is saved and
        // the generic snackbar appears.
        String pdfFileName = jsonObject.getString("pdfName");
        String pdfBase64Data = jsonObject.getString("encodedPdf");
        savePdfToDownloads(pdfBase64Data, pdfFileName);
        }
        } else {
        final String msg = jsonResponse.getString("msg");
        AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
        }

        } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("MiniStatementService")) {

        jsonResponse.toString();
        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
        String txnCount = jsonResponse.getString("msg");
        if (jsonResponse.has("responseParameter")) {
        final JSONObject jsonObject = jsonResponse.getJSONObject("responseParameter");

        // "txnCount" must be present as an int, otherwise the reply falls to the generic error.
        // Each "transactionDetails" entry is taken as a string and parsed by Gson into a
        // MiniStatementModel.
        int txn = jsonObject.getInt("txnCount");
        miniStatements = new ArrayList<>();
        if (jsonObject.has("transactionDetails")) {
        JSONArray stmtArray = jsonObject.getJSONArray("transactionDetails");
        for (int i = 0; i < stmtArray.length(); i++) {
        MiniStatementModel miniStatement = new Gson().fromJson(stmtArray.getString(i), MiniStatementModel.class);
        miniStatements.add(miniStatement);
        }
        }
        // An empty or absent transaction array shows the no-transaction text instead of the list.
        if (miniStatements.size() > 0) {
        miniStatementList.setVisibility(View.VISIBLE);
        noTransactionText.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LoansInfoActivity.this,
        RecyclerView.VERTICAL, false);
        miniStatementList.setLayoutManager(layoutManager);
        miniStatementAdapter = new MiniStatementAdapter(LoansInfoActivity.this, miniStatements);
        miniStatementList.setAdapter(miniStatementAdapter);
        miniStatementAdapter.notifyDataSetChanged();
        } else {

        miniStatementList.setVisibility(View.GONE);
        noTransactionText.setVisibility(View.VISIBLE);


        }

        }
        } else {
        // On failure the server "msg" is shown both in the no-transaction text and in a snackbar.
        miniStatementList.setVisibility(View.GONE);
        noTransactionText.setVisibility(View.VISIBLE);
        final String msg = jsonResponse.getString("msg");
        noTransactionText.setText(msg);
        AppUtils.showSnackbar(rootView, LoansInfoActivity.this, msg);
        }
        } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GenerateMMIDService")) {
        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
        if (jsonResponse.has("responseParameter")) {
        JSONObject mmidResp = jsonResponse.getJSONObject("responseParameter");
        String mmidRes;
        if (mmidResp.has("mmid")) {
        mmidRes = mmidResp.getString("mmid");
        }

        if (accDetailsItems != null) {
        showAccDetails(accDetailsItems);
        }
        accDetailsList.setVisibility(View.VISIBLE);
        }
        } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
        } else {
        if (jsonResponse.has("msg")) {
        final String msg = jsonResponse.getString("msg");
        AppUtils.showToast(LoansInfoActivity.this, msg);
        }

        if (accDetailsItems != null) {
        showAccDetails(accDetailsItems);
        }
        accDetailsList.setVisibility(View.VISIBLE);
        final String msg = jsonResponse.getString("msg");
        }
        } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("CancelMMIDService")) {
        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
        final String msg = jsonResponse.getString("msg");
        AppUtils.showSnackbar(rootView, LoansInfoActivity.this, msg);
        if (accDetailsItems != null) {
        // The MMID row is found by its label and cleared in place. If there is no such row, the
        // list is left as it is.
        int mmidPosition = -1;
        // The loop keeps going after a hit, so with duplicate labels the last matching row is the
        // one cleared.
        for (int i = 0; i < accDetailsItems.size(); i++) {
        if (getString(R.string.str_mmid).equals(accDetailsItems.get(i).label)) {
        mmidPosition = i;
        }
        }
        if (mmidPosition >= 0) {
        accDetailsItems.get(mmidPosition).value = "-";
        showAccDetails(accDetailsItems);
        }
        }
        } else {
        AppUtils.showToast(LoansInfoActivity.this, jsonResponse.getString("msg"));
        }
        } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {
        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
        if (jsonResponse.has("responseParameter")) {
        final JSONObject jsonObject = jsonResponse.getJSONObject("responseParameter");
        String availableBalance = jsonObject.getString("availableBalance");
        // Format the balance amount
        if (availableBalance != null) {
        // An empty string is treated as zero. A non-numeric value throws, goes to the generic
        // snackbar and leaves the old balance shown. Example: "12345.6" formatted with the en-IN
        // currency instance shows as "₹12,345.60".
        double balance = availableBalance.isEmpty() ? 0.0 : Double.parseDouble(availableBalance);
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        formattedBalance = formatter.format(balance);
        }

        if (accountModel != null) {
        // The model keeps the raw server string, not the formatted one, and is marked as up to
        // date and visible.
        accountModel.setBalance(availableBalance);
        accountModel.setBalanceUpdateRequired(false);
        accountModel.setBalanceVisible(true);
        }

        balanceText.setText(formattedBalance);
        }
        } else {
        final String msg = jsonResponse.getString("msg");
        // A failed enquiry masks the balance, enlarges the text to 25sp and shows the server
        // message as a long toast.
        balanceText.setText("XXXX");
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        Toast.makeText(LoansInfoActivity.this, "" + msg, Toast.LENGTH_LONG).show();

        }
        } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("RetrieveMMIDService")) {

        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {

        if (jsonResponse.has("responseParameter")) {
        JSONObject mmidResp = jsonResponse.getJSONObject("responseParameter");
        String mmidRes;
        if (mmidResp.has("mmid")) {
        mmidRes = mmidResp.getString("mmid");

        TextUtils.isEmpty(mmidRes);
        } else {
        generateMmid(accountModel.getAccNum());
        }
        }
        accDetailsList.setVisibility(View.VISIBLE);

        } else {

        // A failed retrieval still redraws any detail rows already loaded.
        if (accDetailsItems != null) {
        showAccDetails(accDetailsItems);
        }
        accDetailsList.setVisibility(View.VISIBLE);
        final String msg = jsonResponse.getString("msg");

        }
        }else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("SendPdfViaEmailService")) {
        if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {

        if (jsonResponse.has("responseParameter")) {
        final String msg = jsonResponse.getString("msg");
        AppUtils.showNoInternetDialog(this, activity,
        msg, Constants.ErroDialogTag.NetworkError, getResources().getString(R.string.str_ok), "");

        }
        } else {
        final String msg = jsonResponse.getString("msg");
        AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
        }

        }
        } catch (Exception e) {
                AppUtils.showSnackbar(rootView, LoansInfoActivity.this, getString(R.string.unable_to_process));
        }
        }

/**
 * Handles clicks for all buttons and tab containers registered in onCreate, chosen by view id.
 */
@SuppressLint("StringFormatInvalid")
@Override
        public void onClick(View v) {
        JSONObject jobj = null;
        switch (v.getId()) {
        case R.id.btn_download_pdf:
        // These two fields must be set before requestLoanStatementPdf, which reads them. The
        // permission result path also depends on them having been set here.
        accountStatus = accountModel.getAccStatus();
        currencyCode = accountModel.getCurrencyCode();
        // Storage permission needs depend on the API level. Below R, both read and write are
        // needed. From R up to but not including TIRAMISU, only read is needed. From TIRAMISU on,
        // none is requested. A missing permission is requested with code 1111, and
        // onRequestPermissionsResult resumes the download for that code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) { // Android 10 and below
        if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) && AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Without loaded detail rows there are no loan fields to send, so an error snackbar is
        // shown instead.
        if (accDetailsItems != null && accDetailsItems.size() > 0) {
        requestLoanStatementPdf();
        } else {
        AppUtils.showSnackbar(rootView, this, getResources().getString(R.string.error_mpassbook));
        }
        } else {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, 1111);
        }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // Android 11 to 12
        if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        if (accDetailsItems != null && accDetailsItems.size() > 0) {
        requestLoanStatementPdf();
        } else {
        AppUtils.showSnackbar(rootView, this, getResources().getString(R.string.error_mpassbook));
        }
        } else {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(permissions, 1111);
        }
        } else { // Android 13 and above
        if (accDetailsItems != null && accDetailsItems.size() > 0) {
        requestLoanStatementPdf();
        } else {
        AppUtils.showSnackbar(rootView, this, getResources().getString(R.string.error_mpassbook));
        }
        }

        break;
        case R.id.btn_send_email:
        // Sending is allowed only after a mini statement with at least one transaction has loaded.
        if (miniStatements != null && miniStatements.size() > 0) {
        final Gson parser = new Gson();
        try {
        // The outer request is a BaseRequest serialized by Gson and parsed back into a JSONObject,
        // so inputParam, sessionId and entityId can be added to it.
        jobj = new JSONObject(parser.toJson(new BaseRequest(
        BaseRequest.SubAction.SendPdfViaEmailService, BaseRequest.Action.SendPdfViaEmailService
        )));
        } catch (JSONException e) {

        }
        final String accountStatus1 = accountModel.getAccStatus();
        final String currency = accountModel.getCurrencyCode();
        final String accNum = accountModel.getAccNum();
        final String accountType1 = accSubType;
        final String entityId = "RSCB";
        final String customerId = SessionStore.getInstance().getValue("FKDC");
        final String statementType = this.statementType;
        final String customerName = SessionStore.getInstance().getValue("VFKS");
        final String branchMobile = SessionStore.getInstance().getValue("FKDC");
        final String toEmail = SessionStore.getInstance().getValue("EMAIL");
        final String branchCode = SessionStore.getInstance().getValue("solID");
        final String schemeTitle = loanScheme;
        final String loanAmt = loanAmount;
        final String tenureYears = tenure;
        final String trnFlow = numberOfFlow;
        final String intRate = interestRate;
        final String bAddress = branchAddress;
        final String dScheme = depositScheme;
        final String accLinked = linkedAccount;
        final String iFSC = ifsc;
        final String instAmt = installmentDepositAmount;
        final String emiOfLoan = emiAmount;
        final String emiPaidDate = nextEmiDate;
        final String accOpenDate = accountOpeningDate;
        final String loanDisbDate = loanApprovedDate;

        JSONObject inputParam = new JSONObject();
        try {
        inputParam.put("cif", SessionStore.getInstance().getValue("THMD"));
        inputParam.put("language", "en_US");
        inputParam.put("accountStatus", accountStatus1);
        inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
        inputParam.put("currency", currency);
        inputParam.put("accNum", accNum);
        inputParam.put("accountType", accountType1);
        inputParam.put("entityId", entityId);
        inputParam.put("mobileNo", customerId);
        inputParam.put("custName", customerName);
        inputParam.put("mobileNo", branchMobile);
        inputParam.put("branchCode", branchCode);
        inputParam.put("toEmail", toEmail);
        inputParam.put("statementType", statementType);
            inputParam.put("loanScheme", schemeTitle);
            inputParam.put("loanAmount", loanAmt);
            inputParam.put("tenure", tenureYears);
            inputParam.put("numberOfFlow", trnFlow);
            inputParam.put("interestRate", intRate);
            inputParam.put("branchAddress", bAddress);
            inputParam.put("depositScheme", dScheme);
            inputParam.put("linkedAccount", accLinked);
            inputParam.put("ifsc", iFSC);
            inputParam.put("installmentDepositAmount", instAmt);
            inputParam.put("emiAmount", emiOfLoan);
            inputParam.put("nextEmiDate", emiPaidDate);
            inputParam.put("accountOpeningDate", accOpenDate);
            inputParam.put("loanApprovedDate", loanDisbDate);

        inputParam.put("device", DeviceRequestPayload.buildDeviceInfo(this));
        jobj.put("inputParam", inputParam);
        jobj.put("sessionId", "");
        jobj.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        sendRequest(LoansInfoActivity.this,
        jobj, getString(R.string.please_wait),
        String.valueOf(BaseRequest.SubAction.SendPdfViaEmailService.name()));
        } else {
        AppUtils.showSnackbar(rootView, JnkApplication.instance, getResources().getString(R.string.error_mpassbook));
        }

        break;
        case R.id.ib_help:
        // The tooltip text comes from the session store under the key "LLI".
        AppUtils.showTooltip(this, SessionStore.getInstance().getValue("LLI"), helpButton);
        break;
        case R.id.certficate:
        // Opens InterestActivity with the flow id "CERTFICATE", spelled exactly as the receiver
        // expects, and the account number.
        Intent certficate = new Intent(LoansInfoActivity.this, InterestActivity.class);
        certficate.putExtra("flowIdentifier", "CERTFICATE");
        certficate.putExtra("Account", accountModel.getAccNum());
        startActivity(certficate);
        break;
        case R.id.requestloan:
        // This option only shows a toast and starts nothing.
        AppUtils.showToast(LoansInfoActivity.this, getString(R.string.comming_soon));

        break;

        // Selecting details highlights this tab, shows the details pane and the pay button, and
        // hides download and share. It fetches the details again on every press.
        case R.id.ll_details_layout:
        detailsTabLayout.setBackgroundColor(Color.parseColor("#0B806E"));
        miniStatementTabLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
        statementTabLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));

        detailsTab.setTextColor(Color.parseColor("#ffffff"));
        miniStatementTab.setTextColor(Color.parseColor("#6C6C6C"));
        statementTab.setTextColor(Color.parseColor("#6C6C6C"));

        detailsTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_details_new), null, null);
        miniStatementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabministatement_new), null, null);
        statementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabstatement_new), null, null);

        detailsContent.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        downloadShareLayout.setVisibility(View.GONE);

        miniStatementContent.setVisibility(View.GONE);
        statementContent.setVisibility(View.GONE);

        payLoanButton.setVisibility(View.VISIBLE);
        fetchAccountDetails(accountModel.getAccNum(), accountModel.getAccTypeCode());
        break;
        case R.id.payloanEmi:

        // Opens FundTransferActivity in its "Loan" flow, prefilled with this account number.
        Intent payloan = new Intent(LoansInfoActivity.this, FundTransferActivity.class);
        payloan.putExtra("flowIdentifier", "Loan");
        payloan.putExtra("Account", accountModel.getAccNum());
        startActivity(payloan);
        break;
        // Selecting the mini statement shows download and email and hides the pay button. It sends
        // a new MiniStatementService request on every press, which refreshes miniStatements for
        // the email button.
        case R.id.ll_ministatement_layout:
        detailsTabLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
        miniStatementTabLayout.setBackgroundColor(Color.parseColor("#0B806E"));
        statementTabLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));

        detailsTab.setTextColor(Color.parseColor("#6C6C6C"));
        miniStatementTab.setTextColor(Color.parseColor("#ffffff"));
        statementTab.setTextColor(Color.parseColor("#6C6C6C"));

        detailsTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_details_new_black), null, null);
        miniStatementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabministatement_new_white), null, null);
        statementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabstatement_new), null, null);

        detailsContent.setVisibility(View.GONE);
        miniStatementContent.setVisibility(View.VISIBLE);
        statementContent.setVisibility(View.GONE);

        payLoanButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        downloadShareLayout.setVisibility(View.VISIBLE);
        downloadPdfButton.setVisibility(View.VISIBLE);
        sendEmailButton.setVisibility(View.VISIBLE);
        RscbRequestBuilder builder = new RscbRequestBuilder(this, BaseRequest.SubAction.MiniStatementService, BaseRequest.Action.MiniStatementService);
        sendRequest(LoansInfoActivity.this,
        builder.buildRequestWithTranId(SessionStore.getInstance().getValue("FKDC"), accountModel.getAccNum(), accTypeCode), getString(R.string.please_wait),
        String.valueOf(BaseRequest.SubAction.MiniStatementService.name()));
        break;
        // Selecting the statement tab only changes the UI. It hides download and email, shows the
        // statement pane and sends no request.
        case R.id.ll_statement_layout:
        detailsTabLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
        miniStatementTabLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
        statementTabLayout.setBackgroundColor(Color.parseColor("#0B806E"));

        detailsTab.setTextColor(Color.parseColor("#6C6C6C"));
        miniStatementTab.setTextColor(Color.parseColor("#6C6C6C"));
        statementTab.setTextColor(Color.parseColor("#ffffff"));

        detailsTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_details_new_black), null, null);
        miniStatementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabministatement_new), null, null);
        statementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabstatement_new_white), null, null);

        detailsContent.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        downloadPdfButton.setVisibility(View.GONE);
        sendEmailButton.setVisibility(View.GONE);
        downloadShareLayout.setVisibility(View.GONE);
        miniStatementContent.setVisibility(View.GONE);
        statementContent.setVisibility(View.VISIBLE);

        payLoanButton.setVisibility(View.VISIBLE);
        break;

        }
        }

/**
 * Sets up the screen. Secure-window mode is applied before the layout is set. The "accountType"
 * extra must be present, "accSubType" is required when the type is "Loans", and the
 * "accountDetails" model with an account number is required, because the code dereferences them
 * directly.
 */
@Override
        public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        activity = this;
        setContentView(R.layout.activity_loans_info);

        ArrayList<LoansInfoActivity> dashBoardItems = new ArrayList<>();
        rootView = findViewById(R.id.root_view);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        helpButton = findViewById(R.id.ib_help);
        accountImage = findViewById(R.id.img_acct);

        final Intent intent = getIntent();
        accountType = intent.getStringExtra("accountType");
        accTypeCode = intent.getStringExtra("accTypeCode");
        accSubType = intent.getStringExtra("accSubType");
        int pagerPosition = intent.getIntExtra("pagerPosition", 0);
        int tabPosition = intent.getIntExtra("tabPosition", 0);
        String accTitle = "";
        accountModel = intent.getParcelableExtra("accountDetails");
        // Title rules: "Loans" with subtype "Transport" becomes "Vehicle Loan", and other loan
        // subtypes become the title-cased subtype plus " Loan". "Term deposit" uses the subtype as
        // it is, and every other type goes through the abbreviation replacement.
        if (this.accountType.equalsIgnoreCase("Loans")) {
        if (this.accSubType.equalsIgnoreCase("Transport")) {
        accTitle = "Vehicle Loan";
        } else {
        accTitle = AppUtils.toTitleCase(this.accSubType) + " Loan";
        }
        } else if (this.accountType.equalsIgnoreCase("Term deposit")) {
        accTitle = accSubType;
        } else {
        accTitle = AppUtils.replaceAccountAbbreviation(accountType);
        }

        ActionBar actionBar1 = getSupportActionBar();
        Objects.requireNonNull(actionBar1);
        actionBar1.setTitle(accTitle);

        helpButton.setOnClickListener(this);
        LinearLayout certificate = findViewById(R.id.certficate);
        certificate.setOnClickListener(this);
        LinearLayout morePassbook = findViewById(R.id.requestloan);
        morePassbook.setOnClickListener(this);
        payLoanButton = findViewById(R.id.payloanEmi);
        payLoanButton.setOnClickListener(this);
        accountNumberText = findViewById(R.id.tvAccountNumber);
        balanceText = findViewById(R.id.tvAccountBalance);
        typeText = findViewById(R.id.tvType);

        detailsTab = findViewById(R.id.tv_details);
        miniStatementTab = findViewById(R.id.tv_mini_statement);
        statementTab = findViewById(R.id.tv_statement);

        detailsTabLayout = findViewById(R.id.ll_details_layout);
        miniStatementTabLayout = findViewById(R.id.ll_ministatement_layout);
        statementTabLayout = findViewById(R.id.ll_statement_layout);

        detailsContent = findViewById(R.id.ll_details);
        miniStatementContent = findViewById(R.id.ll_ministatement);
        statementContent = findViewById(R.id.ll_statement);

        accDetailsList = findViewById(R.id.rv_acc_details);
        miniStatementList=findViewById(R.id.rv_acc_ministatement);
        noTransactionText=findViewById(R.id.txtErrorNoTransaction);
        detailsTabLayout.setOnClickListener(this);
        miniStatementTabLayout.setOnClickListener(this);
        statementTabLayout.setOnClickListener(this);
        buttonLayout=findViewById(R.id.btn_layout);
        downloadShareLayout=findViewById(R.id.ll_download_share_layout);
        // Opening state matches the details tab: button row and pay button visible, download and
        // share hidden.
        buttonLayout.setVisibility(View.VISIBLE);
        downloadShareLayout.setVisibility(View.GONE);
        payLoanButton.setVisibility(View.VISIBLE);
        TextView txtAcctStatmentError= findViewById(R.id.txtAcctStatmentError);
        sendEmailButton = findViewById(R.id.btn_send_email);
        downloadPdfButton = findViewById(R.id.btn_download_pdf);
        sendEmailButton.setOnClickListener(this);
        downloadPdfButton.setOnClickListener(this);





        // Shown masked at first. The eye icon below toggles between the masked and full number.
        final String accountNumber = accountModel.getAccNum();
        Objects.requireNonNull(accountNumber);
        accountNumberText.setText(AppUtils.maskAccountNumber(accountNumber));


        final String balanceAvail = accountModel.getBalance();
        // A missing or empty balance is shown as "XXXXX". Otherwise it is parsed as a double and
        // formatted by the helper. A non-numeric stored balance throws here.
        if (balanceAvail == null || balanceAvail.length() <= 0) {
        balanceText.setText("XXXXX");
        } else {
        double balance = balanceAvail.isEmpty() ? 0.0 : Double.parseDouble(balanceAvail);
        balanceText.setText(AppUtils.formatCurrencyIndia(balance));
        }

        String type = accountModel.getAccType();
        if (accTypeCode != null && accTypeCode.contains("SBA")) {
        UserModel.getInstance().getAccountsByTypeCode("SBA");
        } else if (accTypeCode != null && accTypeCode.contains("CAA")) {
        UserModel.getInstance().getAccountsByTypeCode("CAA");
        } else if (accTypeCode != null && accTypeCode.contains("LAA")) {
        if (accSubType != null && accSubType.equals("VEHICLE")) {
        UserModel.getInstance().getAccountsBySubType("VEHICLE", "LAA");
        } else if (accSubType != null && accSubType.equals("HOME")) {
        UserModel.getInstance().getAccountsBySubType("HOME", "LAA");
        } else if (accSubType != null && accSubType.equals("PERSONAL")) {
        UserModel.getInstance().getAccountsBySubType("PERSONAL", "LAA");
        } else {
        UserModel.getInstance().getAccountsBySubType("OTHERS", "LAA");
        }
        } else if (accTypeCode != null && accTypeCode.contains("TDA")) {
        if (accSubType != null && accSubType.equals(getResources().getString(R.string.str_fd_tab_title))) {
        UserModel.getInstance().getAccountsBySubType("Fixed/Other Deposit", "TDA");
        } else {
        UserModel.getInstance().getAccountsBySubType("Recurring Deposit", "TDA");
        }
        } else if (accTypeCode != null && accTypeCode.contains("ODA")) {
        UserModel.getInstance().getAccountsByTypeCode("ODACCA");
        } else if (accTypeCode != null && accTypeCode.contains("CCA")) {
        UserModel.getInstance().getAccountsByTypeCode("ODACCA");
        }

        // Loads the details tab right away, so the rows and loan fields exist before any download
        // or email press.
        fetchAccountDetails(accountModel.getAccNum(), accountModel.getAccTypeCode());

        accountImage.setOnClickListener(new View.OnClickListener() {
@Override
public final void onClick(View v) {
    // The model's visibility flag tracks the state. Hidden shows the spaced full number with the
    // hide icon, and visible switches back to the mask with the show icon.
    if (!accountModel.isAcctVisible()) {
        accountImage.setImageResource(R.drawable.ic_eye_hide);
        accountNumberText.setText(AppUtils.formatSpacedNumber(accountModel.getAccNum()));
        accountModel.setAcctVisible(true);
    } else {
        accountNumberText.setText(AppUtils.maskAccountNumber(accountModel.getAccNum()));
        accountImage.setImageResource(R.drawable.ic_eye_show);
        accountModel.setAcctVisible(false);
    }
}
});


        typeText.setOnTouchListener(new View.OnTouchListener() {

@Override
public final boolean onTouch(View v, MotionEvent event) {
if (event.getAction() == MotionEvent.ACTION_DOWN) {
// Only a touch-down on the right-hand drawable area of typeText starts a balance enquiry.
// Such a press is consumed, and every other event passes on.
if (event.getX() >= (typeText.getWidth() - typeText.getTotalPaddingRight())) {
    // With a null account number no request is sent, but the press is still consumed.
    final String accountNumber = accountModel.getAccNum();
    if (accountNumber != null) {
        sendRequest( LoansInfoActivity.this,
                new ServiceRequest(LoansInfoActivity.this, BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService).buildBalanceEnquiry(SessionStore.getInstance().getValue("FKDC"),
                        accountNumber), getString(R.string.please_wait),
                String.valueOf(BaseRequest.SubAction.BalanceEnquiryService.name()));


    }
    return true;
}
}
return false;
}
});
        }

/**
 * Dismissing here keeps a visible dialog from outliving the window. The current-activity record is
 * cleared before the framework teardown.
 */
@Override
        public final void onDestroy() {
        dismissProgress();
        clearCurrentActivity();
        super.onDestroy();
        }

@Override
        public final boolean onOptionsItemSelected(final MenuItem item) {

        final int id = item.getItemId();

        // The toolbar's up arrow acts like the back button, and the item is then passed to the
        // superclass.
        if (id == android.R.id.home) {

        onBackPressed();
        }

        return super.onOptionsItemSelected(item);
        }

/**
 * Clears the current-activity record whenever the screen leaves the foreground. onResume sets it
 * again.
 */
@Override
        public final void onPause() {
        clearCurrentActivity();
        super.onPause();
        }

@Override
        public final void onRequestPermissionsResult(int requestCode,
String[] permissions,
int[] grantResults) {


        // Every requested permission must be granted. A single denial, or an empty result, opens
        // the dialog that offers the app settings.
        if (grantResults.length > 0) {
        boolean requestCodePermissionsResult = true;
        for (final int grantResult : grantResults) {
        if (grantResult == PackageManager.PERMISSION_DENIED) {
        requestCodePermissionsResult = false;
        break;
        }
        }

        if (requestCodePermissionsResult) {
        switch (requestCode) {
        // Code 1111 comes from the download button, which resumes with the same non-empty-rows
        // check. Other codes go to the superclass.
        case 1111:
        if (accDetailsItems != null && accDetailsItems.size() > 0) {
        requestLoanStatementPdf();

        } else {
        AppUtils.showSnackbar(rootView, this, getResources().getString(R.string.error_mpassbook));
        }
        break;

        default:
        super.onRequestPermissionsResult(requestCode,
        permissions, grantResults);
        break;
        }
        } else {
        AppUtils.showNoInternetDialog(JnkApplication.instance, new SettingsDialogListener(LoansInfoActivity.this),
        "Please go to app settings and allow storage permissions", Constants.ErroDialogTag.NetworkError, "Allow", "Exit");
        }
        } else {
        AppUtils.showNoInternetDialog(JnkApplication.instance, new SettingsDialogListener(LoansInfoActivity.this),
        "Please go to app settings and allow storage permissions", Constants.ErroDialogTag.NetworkError, "Allow", "Exit");
        }
        }

/**
 * Registers this screen as the application's current activity while it is in the foreground.
 */
@Override
        public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;
        }

/**
 * Clears the record only if it still points at this screen and the dashboard session flag is off.
 * A screen opened later, or an active session, keeps the reference.
 */
public final void clearCurrentActivity() {
        if (this.equals(JnkApplication.getInstance().currentActivity)) {
        if (!DashBoardNavigationActivity.sessionActive) {
        JnkApplication.getInstance().currentActivity = null;
        }
        }
        }

/**
 * Dialog button callbacks take no action on this screen.
 */
@Override
        public final void onPositiveAction(Constants.ErroDialogTag dialogTag) {

        }

@Override
        public final void onNegativeAction(Constants.ErroDialogTag dialogTag) {

        }

/**
 * Every touch or key event restarts the session timeout, so an active user is not logged out.
 */
@Override
        public final void onUserInteraction() {
        SessionTimeOutService.restart();
        }
        }
