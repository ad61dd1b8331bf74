/*
 * Shows one account's details, mini statement and dated statement in four tabs, and sends every
 * server call through sendRequest to a single onResponse that picks its branch from
 * ApiClient.currentRequest.action. Each time the screen becomes visible, onStart loads the account
 * details. That reply fills the detail and share rows and then asks for the MMID, and the MMID
 * retrieve, generate and cancel replies patch that row before redrawing the details list.
 * Statement ranges come from the preset radio buttons or the custom date fields and are kept in
 * startDate and endDate as ddMMyyyy strings, which the statement, PDF and e-mail requests all
 * reuse. Fields set by the details reply, such as accStatus, accountCode, branchAddress and
 * ifscCode, are read later by the PDF and e-mail requests, and a saved PDF waits in savedPdf until
 * the OK on its dialog opens it.
 */
package com.misanor.rscb.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.account.listeners.AccountDateSetListener;
import app.account.listeners.AccountDateSetListenerAlt;
import app.account.listeners.AccountErrorDialogCallback;
import app.accounts.AccountDetailsAdapter;
import app.accounts.MiniStatementAdapter;
import app.accounts.StatementAdapter;
import network.ApiClient;
import util.StringUtils;
import request.ServiceRequest;
import rscb.request.RscbRequestBuilder;
import session.SessionStore;
import com.misanor.rscb.R;
import com.misanor.rscb.account.model.AccDetails;
import com.misanor.rscb.account.model.MiniStatementModel;
import com.misanor.rscb.account.model.ShareDetails;
import com.misanor.rscb.account.model.StatementDetailsModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.FundTransferActivity;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.CustomRadionButtonGroup;
import com.misanor.rscb.utils.JnkApplication;
import com.misanor.rscb.utils.ErrorDialogListener;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.request2.StatementRequest;

/**
 * Implements Volley's Response.Listener and Response.ErrorListener, and sendRequest passes this
 * activity to ApiClient.sendRequest, so replies arrive in onResponse and onErrorResponse. The
 * details adapter reports its row actions through onAction. Dialogs opened with activityInstance
 * call back into onPositiveAction and onNegativeAction. Because all replies share one onResponse,
 * the branch that handles a reply is chosen from ApiClient.currentRequest.action, not from the
 * method that sent the request.
 */
public class AccountInfoActivity extends AppCompatActivity implements View.OnClickListener, AccountDetailsAdapter.AccountActionListener, Response.ErrorListener, Response.Listener, ErrorDialogListener {

    /**
     * Shared by every request. sendRequest stores each new dialog here, replacing the previous
     * reference, and onResponse, onErrorResponse, the offline path and onDestroy dismiss whatever
     * it holds. When a response handler starts a follow-up call, such as the MMID retrieve after
     * details, the dismissal at the top of onResponse runs before the next dialog replaces the
     * reference.
     */
    public ProgressDialog progressDialog;

    public TextView accountNumberText, balanceText, accountTypeText;
    /**
     * accountType and accTypeCode come from the launching intent and currencyCode from the account
     * parcel. ifscCode, branchAddress and accountOpeningDate are filled by buildAccountDetails,
     * and accountCode by the AccountDetailsService reply. All of these feed the PDF and e-mail
     * requests, so until a details reply arrives they are null, and org.json's put drops keys
     * whose value is null.
     */
    public String accTypeCode, accountType, ifscCode, accountCode, currencyCode, branchAddress, accountOpeningDate;
    public TextView detailsTab, miniStatementTab, statementTab, transferTab, noTransactionText,  statementErrorText;
    /**
     * downloadShareLayout is made visible only by the statement tab. shareButton is shown on the
     * details tab and hidden on the mini-statement and statement tabs.
     */
    public LinearLayout detailsLayout, miniStatementLayout, statementLayout, transferLayout, buttonLayout, downloadShareLayout,
            detailsContainer, miniStatementContainer, statementContainer, dateLayout, dateTextLayout;
    public RecyclerView detailsRecycler, miniStatementRecycler, statementRecycler;
    public ConstraintLayout mainContent;
    public Button shareButton, goButton, sendEmailButton, downloadPdfButton;
    public ImageView accountVisibilityIcon;
    /**
     * Null until the first successful details reply, which replaces it through
     * buildAccountDetails. After that, setMmidValue and the cancel handler edit its MMID row in
     * place, and setupAccountDetailsList redraws it.
     */
    public ArrayList<AccDetails> accDetailsList;
    /**
     * Rebuilt by buildShareDetails on each successful details reply. The share button appends MMID
     * entries to this same list before handing it to ShareDetailsActivity.
     */
    public ArrayList<ShareDetails> shareDetailsList;
    public ArrayList<MiniStatementModel> miniStatementList;
    /**
     * Starts empty rather than null, so the size checks behind the PDF and e-mail buttons work
     * before any statement has loaded. Each preset range and each successful statement reply
     * replace it with a fresh list.
     */
    public ArrayList<StatementDetailsModel> statementList = new ArrayList<>();
    public AccountModel accountModel;
    public ImageButton helpButton;
    public AccountDetailsAdapter accDetailsAdapter;
    public MiniStatementAdapter miniStatementAdapter;
    public StatementAdapter statementAdapter;
    public ApiClient apiClient;
    /**
     * Set to this activity in onCreate. It is passed as the listener of the saved-PDF and e-mail
     * confirmation dialogs, so their buttons reach onPositiveAction and onNegativeAction.
     */
    public AccountInfoActivity activityInstance;
    public RadioButton lastMonthRadio, lastThreeMonthRadio, lastSixMonthRadio, lastYearRadio, customDatesRadio;

    public CustomRadionButtonGroup dateRadioGroup;
    /**
     * Sent to FundTransferActivity as the flowIdentifier extra when the transfer tab is pressed.
     */
    public static final String dashboardClassName = DashBoardNavigationActivity.class.getName();
    public EditText startDateEdit,endDateEdit;
    /**
     * The statement range as ddMMyyyy strings, read by the statement, PDF and e-mail requests.
     * They stay null until something assigns them, such as setDateRangeMonths for a preset radio
     * button. While they are null, the download and e-mail checks for empty and reversed dates are
     * skipped.
     */
    public String startDate, endDate;
    public String startDateText, endDateText;
    /**
     * accStatus comes from the details reply and is overwritten from the account parcel when the
     * PDF button is pressed. balanceAccNum is the account sent in the last balance enquiry, and
     * formattedBalance is the en-IN currency text that the balance reply writes to balanceText.
     */
    public String accStatus, balanceAccNum, formattedBalance;
    public String accSubType;
    /** The statement PDF just saved to Downloads, until its dialog's OK opens it. */
    public File savedPdf;
    /** Set once a retrieve without an MMID has started generation during the current details load. */
    private boolean mmidAutoGenerated;

    /**
     * Reads the launch extras, wires the views, and shows the masked number and stored balance; no
     * request is sent here because onStart loads the details. The accountDetails parcel and its
     * account number must be present, and accountType must be non-null, or the requireNonNull and
     * equalsIgnoreCase calls throw before the screen is built.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        activityInstance = this;
        setContentView(R.layout.activity_account_info);
        TextView accountTypeLabel = findViewById(R.id.tvacc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        helpButton = findViewById(R.id.ib_help);
        Intent intent = getIntent();
        accountType = intent.getStringExtra("accountType");
        accTypeCode = intent.getStringExtra("accTypeCode");
        accSubType = intent.getStringExtra("accSubType");
        int position = intent.getIntExtra("pagerPosition", 0);
        int tabPosition = intent.getIntExtra("tabPosition", 0);
        // Every request on this screen reads the account number and type code from this parcel, so
        // it must be present.
        accountModel = (AccountModel) intent.getParcelableExtra("accountDetails");
        currencyCode = accountModel.getCurrencyCode();
        String title = "";
        // Title rules. Loans with subtype Transport gives Vehicle Loan, and Loans with any other
        // subtype gives that subtype passed through AppUtils.toTitleCase, followed by the word
        // Loan. Term deposit uses the subtype unchanged, and any other type goes through
        // AppUtils.replaceAccountAbbreviation. accSubType must be non-null for Loans.
        if(accountType.equalsIgnoreCase("Loans")){
            if(accSubType.equalsIgnoreCase("Transport")){
                title = "Vehicle Loan";
            }else {
                title =  AppUtils.toTitleCase(accSubType)+" Loan";
            }
        }
        else if(accountType.equalsIgnoreCase("Term deposit")){
            title =  accSubType;
        }else {
           title =  AppUtils.replaceAccountAbbreviation(accountType);
        }
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab);
        ab.setTitle(title);
        helpButton.setOnClickListener(this);
        accountNumberText = findViewById(R.id.tvAccountNumber);
        accountVisibilityIcon = findViewById(R.id.img_acct);
        balanceText = findViewById(R.id.tvAccountBalance);
        accountTypeText = findViewById(R.id.tvType);
        detailsTab = findViewById(R.id.tv_details);
        miniStatementTab = findViewById(R.id.tv_mini_statement);
        statementTab = findViewById(R.id.tv_statement);
        transferTab = findViewById(R.id.tv_transfer);
        detailsLayout = findViewById(R.id.ll_details_layout);
        miniStatementLayout = findViewById(R.id.ll_ministatement_layout);
        statementLayout = findViewById(R.id.ll_statement_layout);
        transferLayout = findViewById(R.id.ll_transfer_layout);
        mainContent = findViewById(R.id.main_content);
        detailsContainer = findViewById(R.id.ll_details);
        shareButton = findViewById(R.id.btn_share);
        miniStatementContainer = findViewById(R.id.ll_ministatement);
        statementContainer = findViewById(R.id.ll_statement);
        detailsRecycler = findViewById(R.id.rv_acc_details);
        miniStatementRecycler = findViewById(R.id.rv_acc_ministatement);
        noTransactionText = findViewById(R.id.txtErrorNoTransaction);
        detailsLayout.setOnClickListener(this);
        miniStatementLayout.setOnClickListener(this);
        statementLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        buttonLayout= findViewById(R.id.btn_layout);
        downloadShareLayout = findViewById(R.id.ll_download_share_layout);
        // Starts in the details layout, with share visible and the download row hidden; onStart
        // applies the same state again.
        buttonLayout.setVisibility(View.VISIBLE);
        downloadShareLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        dateRadioGroup = findViewById(R.id.payeeTypeGroup);
        startDateEdit =  findViewById(R.id.etStartDate);
        endDateEdit =  findViewById(R.id.etEndDate);
        goButton=findViewById(R.id.btnGo);
        statementRecycler = findViewById(R.id.rv_statement_details);
        statementErrorText = findViewById(R.id.txtAcctStatmentError);
        dateLayout = findViewById(R.id.ll_date_layout);
        dateTextLayout = findViewById(R.id.ll_tv_date);
        lastMonthRadio = findViewById(R.id.last_month);
        lastThreeMonthRadio = findViewById(R.id.last_three_month);
        lastSixMonthRadio = findViewById(R.id.last_six_month);
        lastYearRadio = findViewById(R.id.last_one_year);
        customDatesRadio = findViewById(R.id.custom_dates);
        sendEmailButton = findViewById(R.id.btn_send_email);
        downloadPdfButton = findViewById(R.id.btn_download_pdf);
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        goButton.setOnClickListener(this);
        lastMonthRadio.setOnClickListener(this);
        lastThreeMonthRadio.setOnClickListener(this);
        lastSixMonthRadio.setOnClickListener(this);
        lastYearRadio.setOnClickListener(this);
        customDatesRadio.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        downloadPdfButton.setOnClickListener(this);
        // Fails fast on a missing account number, which the masking below and every request for
        // this screen rely on.
        Objects.requireNonNull(accountModel.getAccNum());
        accountNumberText.setText(AppUtils.maskAccountNumber(accountModel.getAccNum()));
        String balanceString = accountModel.getBalance();
        // An absent or empty balance shows the XXXXX placeholder. Otherwise the text is parsed as
        // a double and formatted by AppUtils.formatCurrencyIndia.
        if (balanceString != null && balanceString.length() > 0) {
            double balance = balanceString.isEmpty() ? 0.0 : Double.parseDouble(balanceString);
            balanceText.setText(AppUtils.formatCurrencyIndia(balance));
        } else {
            balanceText.setText("XXXXX");
        }
        accountModel.getAccType();
        // Chooses the UserModel account lookup from the type code using contains, tested in this
        // order. SBA and CAA look up by type code. LAA looks up by subtype: VEHICLE, HOME and
        // PERSONAL are passed as they are, and anything else, including null, becomes OTHERS. TDA
        // uses Fixed/Other Deposit when the subtype equals the FD tab title string and Recurring
        // Deposit otherwise. ODA and CCA both use ODACCA. A null or unmatched code makes no call.
        if(accTypeCode!=null && accTypeCode.contains("SBA")) {
          UserModel.getInstance().getAccountsByTypeCode("SBA");
        }else if(accTypeCode!=null && accTypeCode.contains("CAA")){
          UserModel.getInstance().getAccountsByTypeCode("CAA");
        }else if(accTypeCode!=null && accTypeCode.contains("LAA")){
            if(accSubType!=null && accSubType.equals("VEHICLE")) {
                UserModel.getInstance().getAccountsBySubType("VEHICLE","LAA");
            }else if(accSubType!=null && accSubType.equals("HOME")){
                UserModel.getInstance().getAccountsBySubType("HOME","LAA");
            }else if(accSubType!=null && accSubType.equals("PERSONAL")){
                UserModel.getInstance().getAccountsBySubType("PERSONAL", "LAA");
            }else{
                UserModel.getInstance().getAccountsBySubType("OTHERS","LAA");
            }
        }else if(accTypeCode!=null && accTypeCode.contains("TDA")){
            if(accSubType!=null && accSubType.equals(getResources().getString(R.string.str_fd_tab_title))) {
                UserModel.getInstance().getAccountsBySubType("Fixed/Other Deposit","TDA");
            }else{
                UserModel.getInstance().getAccountsBySubType("Recurring Deposit","TDA");
            }
        }else if(accTypeCode!=null && accTypeCode.contains("ODA")){
            UserModel.getInstance().getAccountsByTypeCode("ODACCA");
        }else if(accTypeCode!=null && accTypeCode.contains("CCA")){
            UserModel.getInstance().getAccountsByTypeCode("ODACCA");
        }
        // Each tap flips the account parcel's visible flag and switches between the spaced full
        // number and the masked one, so the state lives on the parcel rather than on the view.
        accountVisibilityIcon.setOnClickListener(v -> {
            if (!accountModel.isAcctVisible()) {
                accountVisibilityIcon.setImageResource(R.drawable.ic_eye_hide);
                accountNumberText.setText(AppUtils.formatSpacedNumber(accountModel.getAccNum()));
                accountModel.setAcctVisible(true);
            } else {
                accountNumberText.setText(AppUtils.maskAccountNumber(accountModel.getAccNum()));
                accountVisibilityIcon.setImageResource(R.drawable.ic_eye_show);
                accountModel.setAcctVisible(false);
            }
        });
        // A touch on the right edge of the type label refreshes the balance
        accountTypeText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Hit test for the right-hand drawable. With a 300px-wide label and 48px of total
                // right padding, a touch at x of 252 or more counts. A hit consumes the event by
                // returning true, even when no account number is available; any other touch
                // returns false so the view's normal handling continues.
                if (event.getX() >= (accountTypeText.getWidth() - accountTypeText.getTotalPaddingRight())) {
                    balanceAccNum = accountModel.getAccNum();
                    if (balanceAccNum != null) {
                        // Sends the session value under FKDC, which this class passes as the
                        // mobile number in its requests. The reply is handled in the
                        // BalanceEnquiryService branch of onResponse, which updates balanceText
                        // and the account parcel.
                        String mobileNumber = SessionStore.getInstance().getValue("FKDC");
                        ServiceRequest request = new ServiceRequest(this, BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService);
                       JSONObject jsonRequest= request.buildBalanceEnquiry(mobileNumber, balanceAccNum);
                       sendRequest(this, jsonRequest, getString(R.string.please_wait), "BalanceEnquiryService");
                    }
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Parses both strings as ddMMyyyy and reports only a strictly later start, so equal dates
     * pass. If either string fails to parse, the exception is logged and false is returned, which
     * lets the range through. Default SimpleDateFormat parsing is lenient, so an out-of-range day
     * such as 32 rolls into the next month instead of failing.
     */
    public static boolean isStartDateAfter(String strStartDate, String strEndDate) {
        boolean isAfter = false;
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        try {
            Date startDate = sdf.parse(strStartDate);
            Date endDate = sdf.parse(strEndDate);
            isAfter = startDate.after(endDate);
        } catch (ParseException e) {
            AppUtils.logException(e);
        }
        return isAfter;
    }

    /**
     * Dismisses any open progress dialog before the window goes away. It then releases the
     * application's current-activity pointer if it still names this screen.
     */
    @Override
    public final void onDestroy() {
        dismissProgressDialog();
        clearActivityReference();
        super.onDestroy();
    }

    /**
     * Clears JnkApplication's currentActivity only when it still points to this activity and
     * DashBoardNavigationActivity.sessionActive is false. If another activity has already
     * registered itself in its onResume, that reference is left alone.
     */
    public final void clearActivityReference() {
        if (equals(JnkApplication.getInstance().currentActivity) && !DashBoardNavigationActivity.sessionActive) {
            JnkApplication.getInstance().currentActivity = null;
        }
    }

    /**
     * One handler for all clickable views, dispatched on view id. Each of the four tab cases
     * restyles all four tabs: the pressed tab gets the dark background, white text and its
     * selected icon, and the others get the light background and grey text. A new tab case must
     * update every tab the same way.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_details_layout:
                detailsLayout.setBackgroundColor(Color.parseColor("#0B806E"));
                miniStatementLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                statementLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                transferLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                detailsTab.setTextColor(Color.parseColor("#ffffff"));
                miniStatementTab.setTextColor(Color.parseColor("#6C6C6C"));
                statementTab.setTextColor(Color.parseColor("#6C6C6C"));
                transferTab.setTextColor(Color.parseColor("#6C6C6C"));
                detailsTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_details_new), null, null);
                miniStatementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabministatement_new), null, null);
                statementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabstatement_new), null, null);
                transferTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabtransfer_new), null, null);
                  detailsContainer.setVisibility(View.VISIBLE);
                  buttonLayout.setVisibility(View.VISIBLE);
                  buttonLayout.setVisibility(View.VISIBLE);
                  downloadShareLayout.setVisibility(View.GONE);
                  shareButton.setVisibility(View.VISIBLE);
                  miniStatementContainer.setVisibility(View.GONE);
                  statementContainer.setVisibility(View.GONE);
                  miniStatementRecycler.setVisibility(View.GONE);
                  noTransactionText.setVisibility(View.GONE);
                  // The details tab reloads from the server on every press, which also resets the
                  // MMID auto-generation flag. The rows appear when the MMID reply redraws the
                  // list.
                  requestAccountDetails(accountModel.getAccNum(), accountModel.getAccTypeCode());
                  break;
            case R.id.ll_ministatement_layout:
                detailsLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                miniStatementLayout.setBackgroundColor(Color.parseColor("#0B806E"));
                statementLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                transferLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                detailsTab.setTextColor(Color.parseColor("#6C6C6C"));
                miniStatementTab.setTextColor(Color.parseColor("#ffffff"));
                statementTab.setTextColor(Color.parseColor("#6C6C6C"));
                transferTab.setTextColor(Color.parseColor("#6C6C6C"));
                detailsTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_details_new_black), null, null);
                miniStatementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabministatement_new_white), null, null);
                statementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabstatement_new), null, null);
                transferTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabtransfer_new), null, null);
                detailsContainer.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                downloadShareLayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                miniStatementContainer.setVisibility(View.VISIBLE);
                statementContainer.setVisibility(View.GONE);
                // The mini statement is fetched on every press of its tab. The
                // MiniStatementService branch of onResponse fills the list or the no-transaction
                // text.
                sendRequest(this, new RscbRequestBuilder(this, BaseRequest.SubAction.MiniStatementService, BaseRequest.Action.MiniStatementService)
                                .buildRequestWithTranId(SessionStore.getInstance().getValue("FKDC"), accountModel.getAccNum(), accTypeCode),
                        getString(R.string.please_wait), "MiniStatementService");
                break;
            // Opening the statement tab unchecks and greys every range button, clears the custom
            // dates and hides all results, so the user must pick a range again. statementList,
            // startDate and endDate are not reset here, so the download and e-mail buttons still
            // act on the last loaded range.
            case R.id.ll_statement_layout:
                detailsLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                miniStatementLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                statementLayout.setBackgroundColor(Color.parseColor("#0B806E"));
                transferLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                detailsTab.setTextColor(Color.parseColor("#6C6C6C"));
                miniStatementTab.setTextColor(Color.parseColor("#6C6C6C"));
                statementTab.setTextColor(Color.parseColor("#ffffff"));
                transferTab.setTextColor(Color.parseColor("#6C6C6C"));
                detailsTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_details_new_black), null, null);
                miniStatementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabministatement_new), null, null);
                statementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabstatement_new_white), null, null);
                transferTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabtransfer_new), null, null);
                detailsContainer.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                downloadShareLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                miniStatementContainer.setVisibility(View.GONE);
                statementContainer.setVisibility(View.VISIBLE);
                lastMonthRadio.setChecked(false);
                lastMonthRadio.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                lastMonthRadio.setTextColor(Color.GRAY);
                lastThreeMonthRadio.setChecked(false);
                lastThreeMonthRadio.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                lastThreeMonthRadio.setTextColor(Color.GRAY);
                lastSixMonthRadio.setChecked(false);
                lastSixMonthRadio.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                lastSixMonthRadio.setTextColor(Color.GRAY);
                lastYearRadio.setChecked(false);
                lastYearRadio.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                lastYearRadio.setTextColor(Color.GRAY);
                customDatesRadio.setChecked(false);
                customDatesRadio.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                customDatesRadio.setTextColor(Color.GRAY);
                startDateEdit.setText("");
                endDateEdit.setText("");
                dateLayout.setVisibility(View.GONE);
                dateTextLayout.setVisibility(View.GONE);
                statementErrorText.setVisibility(View.GONE);
                statementRecycler.setVisibility(View.GONE);
                miniStatementRecycler.setVisibility(View.GONE);
                noTransactionText.setVisibility(View.GONE);
                break;
            case R.id.ll_transfer_layout:
                detailsLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                miniStatementLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                statementLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
                transferLayout.setBackgroundColor(Color.parseColor("#0B806E"));
                detailsTab.setTextColor(Color.parseColor("#6C6C6C"));
                miniStatementTab.setTextColor(Color.parseColor("#6C6C6C"));
                statementTab.setTextColor(Color.parseColor("#6C6C6C"));
                transferTab.setTextColor(Color.parseColor("#ffffff"));
                detailsTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_details_new_black), null, null);
                miniStatementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabministatement_new), null, null);
                statementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabstatement_new), null, null);
                transferTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabtransfericon_white), null, null);
                miniStatementRecycler.setVisibility(View.GONE);
                noTransactionText.setVisibility(View.GONE);
                // Opens fund transfer with this account number as an extra. When the user comes
                // back, onStart reselects the details tab and reloads the details.
                Intent intent = new Intent(this, FundTransferActivity.class);
                intent.putExtra("flowIdentifier", dashboardClassName);
                intent.putExtra("Account", accountModel.getAccNum());
                startActivity(intent);
                break;
            case R.id.ib_help:
                // The help text is read from the session under ACCICC and shown as a tooltip
                // anchored to the help button.
                String helpText = SessionStore.getInstance().getValue("ACCICC");
                AppUtils.showTooltip(this, helpText, helpButton);
                break;
            case R.id.btn_share:
                // Both lists come from the details reply, so the button does nothing until one has
                // arrived.
                if (accDetailsList == null || shareDetailsList == null) {
                    break;
                }
                // Adds an MMID entry for each row whose label matches the MMID string. The text
                // Not Generate is sent when the row holds the dash placeholder. Entries go into
                // shareDetailsList itself, which buildShareDetails replaces on the next details
                // reply.
                for(int i=0;i<accDetailsList.size();i++){
                    if(accDetailsList.get(i).label.equalsIgnoreCase(getResources().getString(R.string.str_mmid))){
                        if(accDetailsList.get(i).value.equalsIgnoreCase("-")){
                            shareDetailsList.add(new ShareDetails("MMID","Not Generate",""));
                        }else{
                            shareDetailsList.add(new ShareDetails("MMID", accDetailsList.get(i).value,""));
                        }
                    }
                }

                Intent intentShare = new Intent(this, ShareDetailsActivity.class);
                intentShare.putParcelableArrayListExtra("shareDetailsList", shareDetailsList);
                startActivity(intentShare);
                break;
            // The four preset cases share one sequence: pass the click to dateRadioGroup, set
            // startDate and endDate to a range ending today, clear and hide the custom date
            // fields, drop the old rows and request the new range. Only the month count differs:
            // 1, 3, 6 or 12.
            case R.id.last_month:
                dateRadioGroup.onClick(findViewById(R.id.last_month));
                setDateRangeMonths(1);
                startDateEdit.setText("");
                endDateEdit.setText("");
                // A fresh empty list means the PDF and e-mail buttons report no statement until
                // the new reply fills it.
                statementList = new ArrayList<>();
                dateLayout.setVisibility(View.GONE);
                dateTextLayout.setVisibility(View.GONE);
                statementErrorText.setVisibility(View.GONE);
                requestStatement();
                break;
            case R.id.last_three_month:
                dateRadioGroup.onClick(findViewById(R.id.last_three_month));
                setDateRangeMonths(3);
                startDateEdit.setText("");
                endDateEdit.setText("");
                statementList = new ArrayList<>();
                dateLayout.setVisibility(View.GONE);
                dateTextLayout.setVisibility(View.GONE);
                statementErrorText.setVisibility(View.GONE);
                requestStatement();
                break;
            case R.id.last_six_month:
                dateRadioGroup.onClick((findViewById(R.id.last_six_month)));
                setDateRangeMonths(6);
                startDateEdit.setText("");
                endDateEdit.setText("");
                statementList = new ArrayList<>();
                dateLayout.setVisibility(View.GONE);
                dateTextLayout.setVisibility(View.GONE);
                statementErrorText.setVisibility(View.GONE);
                requestStatement();
                break;
            case R.id.last_one_year:
                dateRadioGroup.onClick(findViewById(R.id.last_one_year));
                setDateRangeMonths(12);
                startDateEdit.setText("");
                endDateEdit.setText("");
                statementList = new ArrayList<>();
                dateLayout.setVisibility(View.GONE);
                dateTextLayout.setVisibility(View.GONE);
                statementErrorText.setVisibility(View.GONE);
                requestStatement();
                break;
            // Custom dates only reveals the date fields. Nothing is requested until Go passes its
            // checks.
            case R.id.custom_dates:
                    dateRadioGroup.onClick(findViewById(R.id.custom_dates));
                    dateLayout.setVisibility(View.VISIBLE);
                    dateTextLayout.setVisibility(View.VISIBLE);
                    statementErrorText.setVisibility(View.GONE);
                    statementErrorText.setVisibility(View.GONE);
                    statementErrorText.setVisibility(View.GONE);
                    statementErrorText.setVisibility(View.GONE);
                break;
            // The picker opens on today, and its maximum date is set to now, so no future date can
            // be chosen. The chosen date goes to AccountDateSetListener, which is given this
            // activity.
            case R.id.etStartDate: {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(this, new AccountDateSetListener(this), year, month, day);
                dpd.show();
                DatePicker datePicker = dpd.getDatePicker();
                datePicker.setMaxDate(System.currentTimeMillis());
                break;
            }
            case R.id.etEndDate: {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Same as the start picker, but the result goes to AccountDateSetListenerAlt.
                DatePickerDialog dpd2 = new DatePickerDialog(this, new AccountDateSetListenerAlt(this), year, month, day);
                dpd2.show();
                DatePicker datePicker2=dpd2.getDatePicker();
                datePicker2.setMaxDate(System.currentTimeMillis());
                break;
            }
            // Checks run in order: start field empty, end field empty, start after end. The empty
            // checks read the text fields, while the order check compares the startDate and
            // endDate fields. isStartDateAfter returns false for text it cannot parse, so such a
            // range still reaches requestStatement.
            case R.id.btnGo:
                statementErrorText.setVisibility(View.GONE);
                if(isEmpty (startDateEdit)) {
                    AppUtils.showToast(this, getResources().getString(R.string.Start_date));
                }else if(isEmpty (endDateEdit)) {
                    AppUtils.showToast(this, getResources().getString(R.string.End_date));
                }else if(isStartDateAfter(startDate, endDate)){
                    AppUtils.showToast(this, getResources().getString(R.string.Start_date_greater_than_end_date));
                }else {
                    requestStatement();
                }
                break;
            // Refreshes accStatus from the account parcel, then checks storage permission by API
            // level before the shared validation. A missing permission is requested with code
            // 1111, and onRequestPermissionsResult reruns the same validation once it is granted.
            case R.id.btn_download_pdf:
                accStatus = accountModel.getAccStatus();
                // Below API 30 both read and write external storage must be held, API 30 to 32
                // needs read only, and API 33 and later ask for nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Validation shared by every branch. A start or end date that is an empty
                        // string, or a start after the end, shows a message; otherwise rows in
                        // statementList send the PDF request, and an empty list shows
                        // error_mpassbook. Null dates skip the first three checks, so before any
                        // range is chosen the empty list decides and error_mpassbook appears.
                        if ((startDate != null && startDate.isEmpty())) {
                            StringUtils.showMessage(this, R.string.Start_date,
                                    mainContent, this);
                        } else if ((endDate != null && endDate.isEmpty())) {
                            StringUtils.showMessage(this, R.string.End_date,
                                    mainContent, this);
                        } else if ((startDate != null && endDate != null) && isStartDateAfter(startDate, endDate)) {
                            StringUtils.showMessage(this, R.string.Start_date_greater_than_end_date,
                                    mainContent, this);
                        } else if (statementList.size() > 0 && statementList != null) {
                            requestStatementPdf();
                        } else {
                            StringUtils.showMessage(this, R.string.error_mpassbook, mainContent, this);
                        }
                    } else {
                        // Code 1111 is what ties the permission result back to this download in
                        // onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if ((startDate != null && startDate.isEmpty())) {
                            StringUtils.showMessage(this, R.string.Start_date,
                                    mainContent, this);
                        } else if ((endDate != null && endDate.isEmpty())) {
                            StringUtils.showMessage(this, R.string.End_date,
                                    mainContent, this);
                        } else if ((startDate != null && endDate != null) && isStartDateAfter(startDate, endDate)) {
                            StringUtils.showMessage(this, R.string.Start_date_greater_than_end_date,
                                    mainContent, this);
                        } else if (statementList.size() > 0 && statementList != null) {
                            requestStatementPdf();
                        } else {
                            StringUtils.showMessage(this, R.string.error_mpassbook, mainContent, this);
                        }
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1111);
                    }
                } else {
                    if ((startDate != null && startDate.isEmpty())) {
                        StringUtils.showMessage(this, R.string.Start_date,
                                mainContent, this);
                    } else if ((endDate != null && endDate.isEmpty())) {
                        StringUtils.showMessage(this, R.string.End_date,
                                mainContent, this);
                    } else if ((startDate != null && endDate != null) && isStartDateAfter(startDate, endDate)) {
                        StringUtils.showMessage(this, R.string.Start_date_greater_than_end_date,
                                mainContent, this);
                    } else if (statementList.size() > 0 && statementList != null) {
                        requestStatementPdf();
                    } else {
                        StringUtils.showMessage(this, R.string.error_mpassbook, mainContent, this);
                    }
                }
                break;
             // Runs the same validation as the PDF button, then posts the e-mail request with the
             // same account and range fields plus a destination address and statement type. It
             // does not refresh accStatus from the parcel, so it sends whatever accStatus last
             // held.
             case R.id.btn_send_email: {
                if ((startDate != null && startDate.isEmpty())) {
                    StringUtils.showMessage(this, R.string.Start_date,
                            mainContent, this);
                } else if ((endDate != null && endDate.isEmpty())) {
                    StringUtils.showMessage(this, R.string.End_date,
                            mainContent, this);
                } else if ((startDate != null && endDate != null) && isStartDateAfter(startDate, endDate)) {
                    StringUtils.showMessage(this, R.string.Start_date_greater_than_end_date,
                            mainContent, this);
                } else if (statementList.size() > 0 && statementList != null) {
                    RscbRequestBuilder requestBuilder = new RscbRequestBuilder(this, BaseRequest.SubAction.SendPdfViaEmailService, BaseRequest.Action.SendPdfViaEmailService);
                    String accNum = accountModel.getAccNum();
                    String mobileNumber = SessionStore.getInstance().getValue("FKDC");
                    requestBuilder.inputParam = new JSONObject();
                    try {
                        // cif and customerId both carry the session value under THMD, custName the
                        // value under VFKS and branchCode the value under solID. Any of them that
                        // is null drops its key from the JSON.
                        requestBuilder.inputParam.put("cif", SessionStore.getInstance().getValue("THMD"));
                        requestBuilder.inputParam.put("language", "en_US");
                        requestBuilder.inputParam.put("accountStatus", accStatus);
                        requestBuilder.inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
                        requestBuilder.inputParam.put("currency", currencyCode);
                        requestBuilder.inputParam.put("accNum", accNum);
                        requestBuilder.inputParam.put("accountType", accTypeCode);
                        requestBuilder.inputParam.put("entityId", "RSCB");
                        requestBuilder.inputParam.put("mobileNo", mobileNumber);
                        requestBuilder.inputParam.put("custName", SessionStore.getInstance().getValue("VFKS"));
                        requestBuilder.inputParam.put("branchCode", SessionStore.getInstance().getValue("solID"));
                        requestBuilder.inputParam.put("startDate", startDate);
                        requestBuilder.inputParam.put("endDate", endDate);
                        requestBuilder.inputParam.put("accountCode", accountCode);
                        requestBuilder.inputParam.put("branchAddress", branchAddress);
                        requestBuilder.inputParam.put("accountOpeningDate", accountOpeningDate);
                        requestBuilder.inputParam.put("ifsc", ifscCode);
                        // The destination is the session value under EMAIL. On success the reply's
                        // msg is shown in a dialog, and on failure in a snackbar.
                        requestBuilder.inputParam.put("toEmail",SessionStore.getInstance().getValue("EMAIL"));
                        requestBuilder.inputParam.put("statementType", "AccountStatement");
                        // The device block is built from RscbRequestBuilder's static appContext,
                        // not from this activity.
                        requestBuilder.inputParam.put("device", DeviceRequestPayload.buildDeviceInfo(RscbRequestBuilder.appContext));
                        requestBuilder.request.put("inputParam", requestBuilder.inputParam);
                        requestBuilder.request.put("sessionId", "");
                        requestBuilder.request.put("entityId", "RSCB");
                    }catch (JSONException e) {
                    }
                    // The reply is handled in the SendPdfViaEmailService branch of onResponse.
                    sendRequest(this, requestBuilder.request, getString(R.string.please_wait), "SendPdfViaEmailService");
                } else {
                    StringUtils.showMessage(this, R.string.error_mpassbook, mainContent, this);
                }
               break;
             }

            default:
                break;
        }
    }

    /**
     * Creates a new adapter over the given list on every call, so edits to accDetailsList show
     * only after this runs again. The adapter's listener is this activity, so its row actions
     * arrive in onAction.
     */
    public final void setupAccountDetailsList(List<AccDetails> accDetailsList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        detailsRecycler.setLayoutManager(linearLayoutManager);
        accDetailsAdapter = new AccountDetailsAdapter(this, accDetailsList);
        accDetailsAdapter.listener = this;
        // The divider is added only once. Each call reuses the same RecyclerView, and a second
        // decoration would draw another line under every row.
        if (detailsRecycler.getItemDecorationCount() == 0) {
            detailsRecycler.addItemDecoration(new DividerItemDecoration(detailsRecycler.getContext(), DividerItemDecoration.VERTICAL));
        }
        detailsRecycler.setAdapter(accDetailsAdapter);
        accDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the details load that drives the details tab: its reply builds the rows and then asks
     * for the MMID. It is called from onStart and from the details tab, with the account number
     * and type code taken from the parcel.
     */
    public final void requestAccountDetails(String accNum, String accountType) {
        // Each details load allows one automatic MMID generation; the RetrieveMMIDService branch
        // sets the flag when it starts one.
        mmidAutoGenerated = false;
        String mobileNumber = SessionStore.getInstance().getValue("FKDC");
        RscbRequestBuilder requestBuilder = new RscbRequestBuilder(this, BaseRequest.SubAction.AccountDetailsService, BaseRequest.Action.AccountDetailsService);
        JSONObject jsonRequest = requestBuilder.buildAccountInquiry(mobileNumber, accNum, accountType, SessionStore.getInstance().getValue("THMD"));
        sendRequest(this, jsonRequest, getString(R.string.please_wait), "AccountDetailsService");
    }

    /**
     * Requests transactions between startDate and endDate for this account. The reply lands in the
     * AccountStatementService branch, which replaces statementList and the statement list view.
     */
    public final void requestStatement() {
        String mobileNumber = SessionStore.getInstance().getValue("FKDC");
        StatementRequest request = new StatementRequest(this, BaseRequest.SubAction.AccountStatementService, BaseRequest.Action.AccountStatementService);
        JSONObject jsonRequest = request.buildMiniStatementRequest(mobileNumber, accountModel.getAccNum(),startDate,endDate);
        sendRequest(this, jsonRequest, getString(R.string.please_wait), "AccountStatementService");
    }

    /**
     * Builds the PDF request by hand in the builder's request object. Account fields come from the
     * parcel, customer fields from the session, and accountCode, branchAddress, accountOpeningDate
     * and ifscCode from the last details reply. org.json drops a key whose value is null, so
     * fields not yet loaded are absent, and sessionId is sent as an empty string.
     */
    public final void requestStatementPdf() {
        RscbRequestBuilder requestBuilder = new RscbRequestBuilder(this, BaseRequest.SubAction.AccountStatementPDFService, BaseRequest.Action.AccountStatementPDFService);
        String accNum = accountModel.getAccNum();
        String mobileNumber = SessionStore.getInstance().getValue("FKDC");
        requestBuilder.inputParam = new JSONObject();
        try {
            requestBuilder.inputParam.put("cif", SessionStore.getInstance().getValue("THMD"));
            requestBuilder.inputParam.put("language", "en_US");
            requestBuilder.inputParam.put("accountStatus", accStatus);
            requestBuilder.inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
            requestBuilder.inputParam.put("currency", currencyCode);
            requestBuilder.inputParam.put("accNum", accNum);
            requestBuilder.inputParam.put("accountType", accTypeCode);
            requestBuilder.inputParam.put("entityId", "RSCB");
            requestBuilder.inputParam.put("mobileNo", mobileNumber);
            requestBuilder.inputParam.put("custName", SessionStore.getInstance().getValue("VFKS"));
            requestBuilder.inputParam.put("branchCode", SessionStore.getInstance().getValue("solID"));
            requestBuilder.inputParam.put("startDate", startDate);
            requestBuilder.inputParam.put("endDate", endDate);
            requestBuilder.inputParam.put("accountCode", accountCode);
            requestBuilder.inputParam.put("branchAddress", branchAddress);
            requestBuilder.inputParam.put("accountOpeningDate", accountOpeningDate);
            requestBuilder.inputParam.put("ifsc", ifscCode);
            requestBuilder.inputParam.put("device", DeviceRequestPayload.buildDeviceInfo(RscbRequestBuilder.appContext));
            requestBuilder.request.put("inputParam", requestBuilder.inputParam);
            requestBuilder.request.put("sessionId", "");
            requestBuilder.request.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        sendRequest(this, requestBuilder.request, getString(R.string.please_wait), "AccountStatementPDFService");
    }

    /**
     * Shows a non-cancelable progress dialog and hands the body to the shared ApiClient under the
     * api name; onResponse later compares that name with the current request's action. Without a
     * network no request is sent: any open dialog is dismissed and a no-network snackbar appears
     * on mainContent.
     */
    public final void sendRequest(Context context, JSONObject requestBody, String message, String api) {
        if (AppUtils.isNetworkConnected(context)) {
            // Only an Activity that is not finishing gets a dialog, since a dialog on a finishing
            // activity would attach to a window that is going away.
            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            apiClient = ApiClient.getInstance(context);
            apiClient.sendRequest(api, requestBody, this, this, this, null);
        } else {
            dismissProgressDialog();
            AppUtils.showSnackbar(mainContent, this, getString(R.string.no_network));
        }
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A network-level failure only closes the progress dialog. No message is shown and no view
     * changes, so the screen keeps its previous content.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        dismissProgressDialog();
    }

    /**
     * Actions from the details adapter. GENERATE requests a new MMID and CANCEL sends a delete
     * request, and both replies return to onResponse. Any other action string is ignored.
     */
    @Override
    public final void onAction(String action) {
        if (action.equalsIgnoreCase("GENERATE")) {
            generateMmid(accountModel.getAccNum());
        } else if (action.equalsIgnoreCase("CANCEL")) {
            String accountNumber = accountModel.getAccNum();
            RscbRequestBuilder requestBuilder = new RscbRequestBuilder(this, BaseRequest.SubAction.CancelMMIDService, BaseRequest.Action.CancelMMIDService);
            JSONObject request = requestBuilder.buildDeleteMmidRequest(accountNumber);
            sendRequest(this, request, getString(R.string.please_wait), "CancelMMIDService");
        }
    }

    /**
     * The reply is handled in the GenerateMMIDService branch: status 00 writes the new MMID, 01
     * falls back to a retrieve, and any other status shows the dash placeholder.
     */
    public final void generateMmid(String accountNumber) {
        RscbRequestBuilder requestBuilder = new RscbRequestBuilder(this, BaseRequest.SubAction.GenerateMMIDService, BaseRequest.Action.GenerateMMIDService);
        String mobileNumber = SessionStore.getInstance().getValue("FKDC");
        JSONObject request = requestBuilder.buildGenerateMmidRequest(mobileNumber, accountNumber);
        sendRequest(this, request, getString(R.string.please_wait), "GenerateMMIDService");
    }

    /**
     * Single handler for every reply. It dismisses the progress dialog, unwraps a data object when
     * present, and picks a branch by comparing ApiClient.currentRequest.action with each service
     * name, ignoring case. Within each branch, status 00 means success. Several branches read msg
     * or other keys with getString, so a reply missing them throws and lands in the catch at the
     * end.
     */
    @Override
    public final void onResponse(Object response) {
        String errorString;

        JSONObject jsonObject = (JSONObject) response;
        dismissProgressDialog();
        try {
            // Replies may arrive wrapped in data or flat, and both shapes are handled the same way
            // below.
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("AccountDetailsService")) {
                 if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParameterObj = jsonObject.getJSONObject("responseParameter");
                        if (responseParameterObj.has("accountDetails")) {
                            JSONArray accountDetailsArray = responseParameterObj.getJSONArray("accountDetails");
                            JSONObject accountDetails = accountDetailsArray.getJSONObject(0);
                            // AccountStatus must be read before buildAccountDetails, which puts
                            // accStatus into the status row for type codes SBA, CAA, CCA and ODA.
                            // Both keys are required; if either is missing, the branch stops
                            // before any rows are built.
                            accStatus = responseParameterObj.getString("AccountStatus");
                            accountCode = responseParameterObj.getString("AccountCode");
                            String accountNumber = accountModel.getAccNum();
                            // These calls matter for their side effects. They replace
                            // accDetailsList and shareDetailsList, and buildAccountDetails also
                            // sets branchAddress, accountOpeningDate and ifscCode. The list is not
                            // drawn here; the MMID reply draws it after adding its row.
                            ArrayList<AccDetails> detailsArrayList = buildAccountDetails(accountDetails);
                            ArrayList<ShareDetails> shareDetailsList = buildShareDetails(accountDetails, accountNumber);
                            retrieveMmid(accountModel.getAccNum());
                        }
                    }
                } else {
                    // A failed details reply still asks for the MMID and hides the list. The MMID
                    // reply then shows the list again with whatever accDetailsList held before, or
                    // with only an MMID row when the list was null and the type code is neither
                    // LAA nor TDA.
                    retrieveMmid(accountModel.getAccNum());
                    detailsRecycler.setVisibility(View.GONE);
                }
            }
         else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("MiniStatementService")) {
                // On success msg is read first with getString, so a reply without msg goes to the
                // catch. txnCount is also required, although the list size decides what is shown.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                  String msg = jsonObject.getString("msg");
                    // A success without responseParameter leaves the mini-statement views as they
                    // were.
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParam = jsonObject.getJSONObject("responseParameter");
                        int txnCount = responseParam.getInt("txnCount");
                        miniStatementList = new ArrayList<>();
                        if (responseParam.has("transactionDetails")) {
                            JSONArray transactionDetails = responseParam.getJSONArray("transactionDetails");
                            for (int i = 0; i < transactionDetails.length(); i++) {
                                // Each transaction is taken as a string and mapped to
                                // MiniStatementModel by Gson. A reply without transactionDetails
                                // leaves the list empty.
                                com.google.gson.Gson parser = new com.google.gson.Gson();
                                MiniStatementModel data = parser.fromJson(transactionDetails.getString(i), MiniStatementModel.class);
                                miniStatementList.add(data);
                            }
                        }
                        if(miniStatementList.size()>0) {
                            miniStatementRecycler.setVisibility(View.VISIBLE);
                            noTransactionText.setVisibility(View.GONE);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                            miniStatementRecycler.setLayoutManager(linearLayoutManager);
                            miniStatementAdapter = new MiniStatementAdapter(this, miniStatementList);
                            miniStatementRecycler.setAdapter(miniStatementAdapter);
                            miniStatementAdapter.notifyDataSetChanged();

                        }else{
                            // With no rows, the list is hidden and noTransactionText is shown with
                            // whatever text it currently holds.
                            miniStatementRecycler.setVisibility(View.GONE);
                            noTransactionText.setVisibility(View.VISIBLE);
                        }
                    }
                }
               else {
                    // A failed reply shows the server's msg in the no-transaction text.
                    miniStatementRecycler.setVisibility(View.GONE);
                    noTransactionText.setVisibility(View.VISIBLE);
                    errorString = jsonObject.getString("msg");
                    noTransactionText.setText(errorString);
                }
            }
         else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GenerateMMIDService")) {
                // On success the MMID row gets the returned value, or the dash placeholder when
                // mmid is absent, and the list is redrawn. A success without responseParameter
                // leaves the row and list untouched.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParam = jsonObject.getJSONObject("responseParameter");
                        if (responseParam.has("mmid")) {
                            String mmid = responseParam.getString("mmid");
                            setMmidValue(mmid);
                        } else {
                            setMmidValue("-");
                        }
                        if (accDetailsList != null) {
                            setupAccountDetailsList(accDetailsList);
                        }
                        detailsRecycler.setVisibility(View.VISIBLE);
                    }
                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    // A "01" from generate sends a retrieve. A retrieve whose parameters lack
                    // "mmid" sends a generate only once per details load, so the two calls
                    // cannot keep alternating.
                    retrieveMmid(accountModel.getAccNum());
                } else {
                    // Any other status shows msg as a toast when present, marks the MMID with the
                    // dash placeholder and redraws the list. The later getString on msg throws
                    // when msg is absent, which reaches the catch after the list has been drawn.
                    if (jsonObject.has("msg"))
                        AppUtils.showToast(this, jsonObject.getString("msg"));
                    setMmidValue("-");
                    if (accDetailsList != null) {
                        setupAccountDetailsList(accDetailsList);
                    }
                    detailsRecycler.setVisibility(View.VISIBLE);
                    String msg = jsonObject.getString("msg");
                }
            }
            else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("CancelMMIDService")) {
                // On success the MMID row is reset to the dash placeholder and the list redrawn; a
                // failure shows the server's msg as a toast.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    String msg =jsonObject.getString("msg");
                    if (accDetailsList != null) {
                        // The MMID row is taken to be the last row, which holds when setMmidValue
                        // appended it after the rows from buildAccountDetails. An empty list
                        // throws here, and the catch shows the unable-to-process toast.
                        int mmidIndex = accDetailsList.size() - 1;
                        accDetailsList.get(mmidIndex).label = "MMID";
                        accDetailsList.get(mmidIndex).value = "-";
                        setupAccountDetailsList(accDetailsList);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("msg"));
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("AccountStatementService")) {
                // Only a 00 reply with responseParameter replaces statementList, and
                // transactionDetails is then required. Each element is mapped to
                // StatementDetailsModel by Gson through its JSON text.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    String msg = jsonObject.optString("msg");
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParam = jsonObject.getJSONObject("responseParameter");
                        JSONArray transactionDetails = responseParam.getJSONArray("transactionDetails");
                        statementList = new ArrayList<>();
                        if (transactionDetails.length() > 0) {
                            for (int i = 0; i < transactionDetails.length(); i++) {
                                StatementDetailsModel statementDetailsModel;
                                com.google.gson.Gson parser = new com.google.gson.Gson();
                                String strTransaction = transactionDetails.getJSONObject(i).toString();
                                statementDetailsModel = parser.fromJson(strTransaction, StatementDetailsModel.class);
                                statementList.add(statementDetailsModel);
                            }
                        }
                            // The list view is shown and the error text hidden even when no rows
                            // came back.
                            statementRecycler.setVisibility(View.VISIBLE);
                            statementErrorText.setVisibility(View.GONE);
                            if(statementList.size()>0) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                            statementRecycler.setLayoutManager(linearLayoutManager);
                            statementAdapter = new StatementAdapter(this, statementList);
                            statementRecycler.setAdapter(statementAdapter);
                            statementAdapter.notifyDataSetChanged();
                          } else {
                            // No rows for this range: the previous range's rows must not stay.
                            statementRecycler.setAdapter(new StatementAdapter(this, statementList));
                          }
                    }
                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    // Status 01 and any other failure are shown the same way: the list is hidden
                    // and the server's msg replaces the error text. statementList is left as it
                    // was before the request, which is empty after a preset range and the earlier
                    // rows after Go.
                    statementRecycler.setVisibility(View.GONE);
                    statementErrorText.setVisibility(View.VISIBLE);
                    String msg = jsonObject.getString("msg");
                    statementErrorText.setText(msg);
                } else {
                    statementRecycler.setVisibility(View.GONE);
                    statementErrorText.setVisibility(View.VISIBLE);
                    String msg = jsonObject.getString("msg");
                    statementErrorText.setText(msg);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {
                // A success writes the available balance to the account parcel, clears its
                // update-required flag, marks it visible and shows it formatted.
                JSONObject jsonResponse = jsonObject;
                if (jsonResponse.has("status") &&
                                jsonResponse.getString("status").equals("00")) {
                    if (jsonResponse.has("responseParameter")) {
                        JSONObject responseParameter = jsonResponse.getJSONObject("responseParameter");
                        String availableBalance = responseParameter.getString("availableBalance");
                        if (availableBalance != null) {
                            // An empty availableBalance counts as 0.0. Any other text must parse
                            // as a double, or the catch handles the reply.
                            double balance = availableBalance.isEmpty() ? 0.0 : Double.parseDouble(availableBalance);
                            // Uses the en-IN currency format, which adds the rupee sign and that
                            // locale's digit grouping. The result is kept in formattedBalance and
                            // written to balanceText.
                            Locale locale = new Locale("en", "IN");
                            NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);
                            formattedBalance = formatter.format(balance);
                        }
                        if (accountModel != null) {
                            accountModel.setBalance(availableBalance);
                            accountModel.setBalanceUpdateRequired(false);
                            accountModel.setBalanceVisible(true);
                        }
                        balanceText.setText(formattedBalance);
                    }
                } else {
                    // On failure the balance is masked as XXXX at 25sp and the server's msg is
                    // shown as a long toast.
                    String msg = jsonResponse.getString("msg");
                    balanceText.setText("XXXX");
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
                    Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
            else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("RetrieveMMIDService")) {
                // Last step of a details load. A non-empty mmid fills the row, and an empty one
                // shows the dash placeholder. An absent one shows the placeholder and, once per
                // load, starts generation. The list is then redrawn from accDetailsList and made
                // visible, which is where a details load first puts its rows on screen.
                JSONObject jsonResponse = jsonObject;
                if (jsonResponse.has("status") &&
                        jsonResponse.getString("status").equals("00")) {
                    if (jsonResponse.has("responseParameter")) {
                        JSONObject responseParameter = jsonResponse.getJSONObject("responseParameter");
                        if (responseParameter.has("mmid")) {
                            String mmid = responseParameter.getString("mmid");
                            if (TextUtils.isEmpty(mmid)) {
                                setMmidValue("-");
                            } else {
                                setMmidValue(mmid);
                            }
                        } else {
                            setMmidValue("-");
                            if (!mmidAutoGenerated) {
                                mmidAutoGenerated = true;
                                generateMmid(accountModel.getAccNum());
                            }
                        }
                        if (accDetailsList != null) {
                              setupAccountDetailsList(accDetailsList);
                        }
                        detailsRecycler.setVisibility(View.VISIBLE);
                    }
                    // Set again outside the inner check, so a 00 reply without responseParameter
                    // still shows a list that a failed details reply had hidden.
                    detailsRecycler.setVisibility(View.VISIBLE);
                } else {
                    // A failed retrieve still draws the list with the dash placeholder, so the
                    // account rows show even when the MMID lookup fails. msg is read last and must
                    // be present.
                    setMmidValue("-");
                    if (accDetailsList != null) {
                        setupAccountDetailsList(accDetailsList);
                    }
                    detailsRecycler.setVisibility(View.VISIBLE);
                    String msg = jsonResponse.getString("msg");
                }
            }
            else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("AccountStatementPDFService")) {
                // A 00 reply must carry pdfName and encodedPdf, which are passed to
                // savePdfToDownloads. Other statuses show msg in a snackbar.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParam = jsonObject.getJSONObject("responseParameter");
                        String fileName = responseParam.getString("pdfName");
                        String fileData = responseParam.getString("encodedPdf");
                        savePdfToDownloads(fileData, fileName);
                    }
                } else {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(mainContent, JnkApplication.instance, msg);
                }
            }
            else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("SendPdfViaEmailService")) {
                // The confirmation dialog uses activityInstance as its listener, so its OK also
                // reaches onPositiveAction. That call does nothing unless a saved PDF is still
                // waiting in savedPdf.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    if (jsonObject.has("responseParameter")) {
                        String msg = jsonObject.getString("msg");
                        AppUtils.showNoInternetDialog(this, activityInstance, msg,
                                Constants.ErroDialogTag.NetworkError, getResources().getString(R.string.str_ok), "");
                    }
                } else {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(mainContent, JnkApplication.instance, msg);
                }
            }
        } catch (Exception exception) {
            // Any exception in a branch, such as a missing required key, an unparsable number or a
            // bad index, is logged and replaced by a generic toast. Views changed before the throw
            // keep their new state.
            Log.e("AccountInfo", "" + exception);
            AppUtils.showToast(this, getString(R.string.unable_to_process));
        }
    }

    /**
     * Writes the MMID into every row labelled with the MMID string, or appends such a row when
     * none exists. A null accDetailsList is replaced by a list holding only that row. LAA and TDA
     * accounts, and an account without a type code, are left unchanged. Returns the list, which
     * can be null for those skipped accounts.
     */
    public final List<AccDetails> setMmidValue(String mmidValue) {
        if (accountModel != null && accountModel.getAccTypeCode() != null) {
            if (!accountModel.getAccTypeCode().equalsIgnoreCase("LAA") && !accountModel.getAccTypeCode().equalsIgnoreCase("TDA")) {
                if (accDetailsList != null) {
                    int accountDetailsSize = accDetailsList.size();
                    boolean isMmidFound = false;
                    for (int i = 0; i < accountDetailsSize; i++) {
                        if (accDetailsList.get(i).label.equalsIgnoreCase(getResources().getString(R.string.str_mmid))) {
                            accDetailsList.get(i).value = mmidValue;
                            isMmidFound = true;
                        }
                    }
                    if (!isMmidFound) {
                        accDetailsList.add(new AccDetails(getResources().getString(R.string.str_mmid), mmidValue));
                    }
                } else {
                    accDetailsList = new ArrayList<>();
                    accDetailsList.add(new AccDetails(getResources().getString(R.string.str_mmid), mmidValue));
                }
            }
        }
        return accDetailsList;
    }

    /**
     * Builds the retrieve request by hand with mmidMode set to RETRIVE; unlike the PDF request it
     * sets no sessionId. The reply goes to the RetrieveMMIDService branch.
     */
    public final void retrieveMmid(String accountNumber) {
        RscbRequestBuilder requestBuilder = new RscbRequestBuilder(this, BaseRequest.SubAction.RetrieveMMIDService, BaseRequest.Action.RetrieveMMIDService);
        String mobileNumber = SessionStore.getInstance().getValue("FKDC");
        requestBuilder.inputParam = new JSONObject();
        try {
            requestBuilder.inputParam.put("entityId", "RSCB");
            requestBuilder.inputParam.put("mobileNo", mobileNumber);
            requestBuilder.inputParam.put("accNum", accountNumber);
            requestBuilder.inputParam.put("mmidMode", "RETRIVE");
            requestBuilder.inputParam.put("language", "en_US");
            requestBuilder.request.put("inputParam", requestBuilder.inputParam);
            requestBuilder.request.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        sendRequest(this, requestBuilder.request, getString(R.string.please_wait), "RetrieveMMIDService");
    }

    /**
     * Sets endDate to today and startDate to the same day the given number of months earlier, both
     * as ddMMyyyy. Calendar.add keeps the day of month where it exists and otherwise clamps to the
     * month's last day, so a one-month range ending on the 31st of a month that follows a 30-day
     * month starts on the 30th.
     */
    public final void setDateRangeMonths(int months) {
        Calendar cal = Calendar.getInstance();
         Date today = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
         endDate = sdf.format(today);
        cal.add(Calendar.MONTH, -months);
        Date rangeStart = cal.getTime();
         startDate = sdf.format(rangeStart);
    }

    /**
     * Whitespace-only text counts as empty.
     */
    private boolean isEmpty(EditText etText) {
            return etText.getText().toString().trim().length() == 0;
    }

    /**
     * Runs each time the screen becomes visible, including after returning from fund transfer or
     * share. It reloads the details and resets the tabs to the details view, hiding the
     * mini-statement and statement containers.
     */
    @Override
    public final void onStart() {
        super.onStart();
        requestAccountDetails(accountModel.getAccNum(), accountModel.getAccTypeCode());
        detailsLayout.setBackgroundColor(Color.parseColor("#0B806E"));
        miniStatementLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
        statementLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
        transferLayout.setBackgroundColor(Color.parseColor("#e9f7fb"));
        detailsTab.setTextColor(Color.parseColor("#ffffff"));
        miniStatementTab.setTextColor(Color.parseColor("#6C6C6C"));
        statementTab.setTextColor(Color.parseColor("#6C6C6C"));
        transferTab.setTextColor(Color.parseColor("#6C6C6C"));
        detailsTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_details_new), null, null);
        miniStatementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabministatement_new), null, null);
        statementTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabstatement_new), null, null);
        transferTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tabtransfer_new), null, null);
        detailsContainer.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        downloadShareLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        miniStatementContainer.setVisibility(View.GONE);
        statementContainer.setVisibility(View.GONE);
    }

    /**
     * Registers this screen as the application's current activity; onPause and onDestroy release
     * it through clearActivityReference.
     */
    @Override
    public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;
    }

    /**
     * The pointer is released when the screen leaves the foreground, subject to the checks in
     * clearActivityReference.
     */
    @Override
    public final void onPause() {
        clearActivityReference();
        super.onPause();
    }

    /**
     * The toolbar's up arrow behaves like Back, and the item is still passed to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves through AppUtils.savePdfToDownloads and keeps the returned file in savedPdf before
     * showing the saved dialog, whose OK opens it through onPositiveAction. An IOException leaves
     * savedPdf unchanged and shows a snackbar instead.
     */
    public final void savePdfToDownloads(String PDF_Base64, String fileName) {
        try {
            savedPdf = AppUtils.savePdfToDownloads(PDF_Base64, fileName);
            AppUtils.showNoInternetDialog(this, activityInstance,
                    getResources().getString(R.string.str_pdf),
                    Constants.ErroDialogTag.NetworkError, getResources().getString(R.string.str_ok), "");
        }
        catch (IOException e) {
            Log.e("PDF", "" + e);
            e.printStackTrace();
            AppUtils.showSnackbar(mainContent, this, "Unable to save the statement. Please try again.");
        }

    }

    /**
     * Replaces accDetailsList with labelled rows chosen by type code. SBA and CAA get rows from
     * nickName, accountType, accStatus, branchAddress and ifsc, and CCA and ODA add an
     * issuedAgainst row after the status row. LAA gets loan amount, interest rate, tenure, EMI and
     * numberOfFlow rows, and TDA gets deposit rows for the Fixed/Other Deposit or Recurring
     * Deposit subtypes. Any other code or TDA subtype yields an empty list.
     */
    public final ArrayList<AccDetails> buildAccountDetails(JSONObject accountDetailsJSON) {
        accDetailsList = new ArrayList<>();
        // Without a type code no rows can be chosen, so the list stays empty and the address,
        // opening date and IFSC fields keep their old values.
        if (accountModel == null || accountModel.getAccTypeCode() == null) {
            return accDetailsList;
        }
        // These three fields are stored for the PDF and e-mail requests for every type code,
        // before the per-type rows are built.
        branchAddress = getJsonValue(accountDetailsJSON, "branchAddress");
        accountOpeningDate = getJsonValue(accountDetailsJSON, "accountOpeningDate");
        ifscCode = getJsonValue(accountDetailsJSON, "ifsc");
        if (accountModel.getAccTypeCode().equalsIgnoreCase("SBA") || accountModel.getAccTypeCode().equalsIgnoreCase("CAA")) {
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_customer_name_loan),
                    getJsonValue(accountDetailsJSON, "nickName")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_account_type),
                    getJsonValue(accountDetailsJSON, "accountType")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_status),
                    accStatus));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_branch_addres),
                    getJsonValue(accountDetailsJSON, "branchAddress")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_ifsc_code),
                    getJsonValue(accountDetailsJSON, "ifsc")));
        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("CCA")
                || accountModel.getAccTypeCode().equalsIgnoreCase("ODA")) {
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_customer_name_loan),
                    getJsonValue(accountDetailsJSON, "nickName")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_account_type),
                    getJsonValue(accountDetailsJSON, "accountType")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_status),
                    accStatus));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_issued_against),
                    getJsonValue(accountDetailsJSON, "issuedAgainst")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_branch_addres),
                    getJsonValue(accountDetailsJSON, "branchAddress")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_ifsc_code),
                    getJsonValue(accountDetailsJSON, "ifsc")));
        }
        else if (accountModel.getAccTypeCode().equalsIgnoreCase("LAA")) {
            // Amounts get the currency prefix character and a space, and rates get the %p.a.
            // suffix, unless the value is N/A. For example, an interestRate of 7.5 becomes
            // 7.5%p.a., while a missing loanAmount stays N/A.
            String loanAmount = getJsonValue(accountDetailsJSON, "loanAmount");
            if (!loanAmount.equalsIgnoreCase("N/A")) {
                loanAmount = "\u20B9 " + loanAmount;
            }
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_loan_amount),
                    loanAmount));
            String interestRate = getJsonValue(accountDetailsJSON, "interestRate");
            if (!interestRate.equalsIgnoreCase("N/A")) {
                interestRate += "%p.a.";
            }
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_interest_rate),
                    interestRate));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_total_loan_tenure),
                    getJsonValue(accountDetailsJSON, "tenure")));
            String emiAmount = getJsonValue(accountDetailsJSON, "emiAmount");
            if (!emiAmount.equalsIgnoreCase("N/A")) {
                emiAmount = "\u20B9 " + emiAmount;
            }
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_emi_amount),
                    emiAmount));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_no_of_installments),
                    getJsonValue(accountDetailsJSON, "numberOfFlow")));
        }
        else if (accountModel.getAccTypeCode().equalsIgnoreCase("TDA") &&
                accountModel.getAccSubType().equalsIgnoreCase("Fixed/Other Deposit")) {
            // Fixed and recurring deposits build the same rows. The subtype must be non-null,
            // since equalsIgnoreCase is called on it in the branch conditions.
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_deposit_scheme),
                    getJsonValue(accountDetailsJSON, "depositScheme")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_branch_name_code),
                    getJsonValue(accountDetailsJSON, "branchCode")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_acc_opening_date),
                    getJsonValue(accountDetailsJSON, "accountOpeningDate")));
            String linkedAccount = getJsonValue(accountDetailsJSON, "linkedAccount");
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_last_book_intrest_date),
                    getJsonValue(accountDetailsJSON, "lastBookInterestDate")));
             String interestRate = getJsonValue(accountDetailsJSON, "interestRate");
            if (!interestRate.equalsIgnoreCase("N/A")) {
                interestRate += "%p.a.";
            }
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_interest_rate),
                    interestRate));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_interest_payable_frequency),
                    getJsonValue(accountDetailsJSON, "interestPayableFrequency")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_Maturity_date),
                    getJsonValue(accountDetailsJSON, "maturityDate")));
            String maturityAmount = getJsonValue(accountDetailsJSON, "maturityAmount");
            if (!maturityAmount.equalsIgnoreCase("N/A")) {
                maturityAmount = "\u20B9 " + maturityAmount;
            }
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_Maturity_amount),
                    maturityAmount));
        }
        else if (accountModel.getAccTypeCode().equalsIgnoreCase("TDA") &&
                accountModel.getAccSubType().equalsIgnoreCase("Recurring Deposit")) {
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_deposit_scheme),
                    getJsonValue(accountDetailsJSON, "depositScheme")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_branch_name_code),
                    getJsonValue(accountDetailsJSON, "branchCode")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_acc_opening_date),
                    getJsonValue(accountDetailsJSON, "accountOpeningDate")));
            String linkedAccount = getJsonValue(accountDetailsJSON, "linkedAccount");
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_last_book_intrest_date),
                    getJsonValue(accountDetailsJSON, "lastBookInterestDate")));
            String interestRate = getJsonValue(accountDetailsJSON, "interestRate");
            if (!interestRate.equalsIgnoreCase("N/A")) {
                interestRate += "%p.a.";
            }
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_interest_rate),
                    interestRate));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_interest_payable_frequency),
                    getJsonValue(accountDetailsJSON, "interestPayableFrequency")));
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_Maturity_date),
                    getJsonValue(accountDetailsJSON, "maturityDate")));
            String maturityAmount = getJsonValue(accountDetailsJSON, "maturityAmount");
            if (!maturityAmount.equalsIgnoreCase("N/A")) {
                maturityAmount = "\u20B9 " + maturityAmount;
            }
            accDetailsList.add(new AccDetails(getResources().getString(R.string.str_Maturity_amount),
                    maturityAmount));
        }
        return accDetailsList;
    }

    /**
     * These dialog callbacks belong to the dialogs shown with activityInstance; only the saved-PDF
     * dialog acts on them.
     */
    @Override
    public final void onPositiveAction(Constants.ErroDialogTag tag) {
        // OK on the saved-PDF dialog opens the file in a PDF viewer, shared through the FileProvider.
        if (savedPdf != null) {
            // The authority is the package name plus .fileprovider. It must match a FileProvider
            // that covers the saved file, or getUriForFile throws.
            Uri pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", savedPdf);
            // Cleared before launching, so a later OK from another dialog, such as the e-mail
            // confirmation, does not reopen the same file.
            savedPdf = null;
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(pdfUri, "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    /**
     * The negative buttons of these dialogs need no action.
     */
    @Override
    public final void onNegativeAction(Constants.ErroDialogTag tag) { }

    /**
     * Returns the value under the key as text, or N/A when the key is missing, the value is empty
     * or it is the literal text null. For example, a missing ifsc or an empty nickName both show
     * N/A.
     */
    public final String getJsonValue(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = jsonObject.getString(key);
            if (value == null) {
                value = "N/A";
            } else {
                if (value.isEmpty() ||
                        value.equals("null")) {
                    value = "N/A";
                }
            }
        } catch (JSONException e) {
            value = "N/A";
        }
        return value;
    }

    /**
     * Replaces shareDetailsList with the fields offered by the share screen. The account number
     * row carries the text currently shown in accountNumberText, masked or not depending on the
     * eye toggle, together with the raw number as its third value.
     */
    public final ArrayList<ShareDetails> buildShareDetails(JSONObject details, String accountNumber) {
        shareDetailsList = new ArrayList<>();
        shareDetailsList.add(new ShareDetails("Account Number", accountNumberText.getText().toString(),accountNumber));
        shareDetailsList.add(new ShareDetails("Bank Name", "Example Cooperative",""));
        shareDetailsList.add(new ShareDetails("Account Type", accountType,""));
        String accountHolderName = getJsonValue(details, "nickName");
        shareDetailsList.add(new ShareDetails("Account Holder", accountHolderName,""));
        shareDetailsList.add(new ShareDetails("Branch Address", getJsonValue(details, "branchAddress"),""));
        shareDetailsList.add(new ShareDetails("IFSC Code",  getJsonValue(details, "ifsc"),""));
        return shareDetailsList;
    }

    /**
     * Any touch or key on this screen restarts the session timeout.
     */
    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restart();
    }

    /**
     * Treats the request as granted only when every entry is granted. [granted, denied] and an
     * empty array, which Android reports when a request is interrupted, both show the settings
     * dialog with AccountErrorDialogCallback as its listener.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            boolean permissionGranted = false;
            // The first denial sets the flag to false and stops, so a later grant cannot turn it
            // back to true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) {
                switch (requestCode) {
                    case 1111:
                        // Reruns the PDF button's validation so the download continues after the
                        // grant without a second tap; other request codes go to the superclass.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if ((startDate != null && startDate.isEmpty())) {
                                StringUtils.showMessage(this, R.string.Start_date,
                                        mainContent, this);
                            } else if ((endDate!=null && endDate.isEmpty())) {
                                StringUtils.showMessage(this, R.string.End_date,
                                        mainContent, this);
                            } else if ((startDate!=null && endDate!=null) && isStartDateAfter(startDate, endDate)) {
                                StringUtils.showMessage(this, R.string.Start_date_greater_than_end_date,
                                        mainContent, this);
                            } else if (statementList.size() > 0 && statementList != null) {
                                requestStatementPdf();
                            } else {
                                StringUtils.showMessage(this, R.string.error_mpassbook, mainContent, this);
                            }
                        }
                        break;
                    default:
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else {

                AppUtils.showNoInternetDialog(this, new AccountErrorDialogCallback(this),
                        "Please go to app settings and allow storage permissions",
                        Constants.ErroDialogTag.NetworkError, "Allow", "Exit");
            }
        } else {
            AppUtils.showNoInternetDialog(this, new AccountErrorDialogCallback(this),
                    "Please go to app settings and allow storage permissions",
                    Constants.ErroDialogTag.NetworkError, "Allow", "Exit");
         }
    }

}
