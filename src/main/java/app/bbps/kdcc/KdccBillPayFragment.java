/*
 * Runs a bill-payment form in which the user picks a location, then a biller, fills in fields that
 * the server defines for that biller, picks a debit account and moves on to KDCCBBPSActivity with
 * a summary of the bill. Every server call goes through sendRequest, and the one onResponse
 * callback branches on the request name, so the steps chain together: locations fill the first
 * spinner, a location loads billers, and a biller loads its parameters, from which the EditText
 * fields are built at runtime. The biller's acceptance type ("0", "1" or "2") decides which views
 * show and which path Proceed takes: fetch the bill and then look up the fee, or go straight to a
 * fee lookup for quick pay. The callbacks share state through fields such as visibleParams,
 * inputFields, ccfAmount and the reference ids, so each step depends on the replies before it
 * having arrived.
 */
package app.bbps.kdcc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.kdccbbps.model.KDCCBillerDetailsModel;
import com.misanor.rscb.kdccbbps.model.KDCCFetchBillModel;
import com.misanor.rscb.kdccbbps.model.KDCCLocationModel;
import com.misanor.rscb.kdccbbps.model.KDCCParametersModel;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.rscb.utils.AppUtils;

import app.accounts.BalanceRefresh;
import app.bbps.ui.DropdownAdapter;
import app.bbps.ui.ModelArrayAdapter;
import app.bills.BillRequest;
import app.model2.DeviceIdProvider;
import com.google.gson.Gson;
import network.ApiClient;
import session.SessionStore;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener and its own Volley success and error listener, so every
 * request sent from here reports back to onResponse or onErrorResponse in this class.
 */
@SuppressLint("ValidFragment")
public final class KdccBillPayFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * Index 0 is a placeholder entry added in onResponse, so a spinner position maps straight to a
     * list index and position 0 means no location is chosen.
     */
    public ArrayList<KDCCLocationModel> locations;
    /**
     * Built like locations, with a "Select" placeholder at index 0; on a status "01" reply the
     * list holds only one entry, whose name is the server's error message.
     */
    public ArrayList<KDCCBillerDetailsModel> billers;
    public Spinner locationSpinner, billerSpinner;
    public LinearLayout inputContainer;
    /**
     * Set to an empty string when the placeholder is chosen; otherwise it holds the id of the
     * chosen location, which is sent with the biller request.
     */
    public String selectedLocationId;
    public String selectedBillerId;
    /**
     * Both come from a successful FetchBill reply and go to the next screen as extras; choosing
     * another biller resets them to null.
     */
    public String agentRefId, refId;
    /**
     * Rows of the fetched bill, each with a display name and a value; buildBillDetails reads them
     * by label.
     */
    public ArrayList<KDCCFetchBillModel> fetchBillItems;
    public ArrayList<KDCCPayBillDetailsModel> billDetails;
    public ProgressDialog progressDialog;
    /**
     * All parameters from the GetParameters reply; only the entries with inputField "1" are copied
     * into visibleParams.
     */
    public ArrayList<KDCCParametersModel> allParams;
    public ArrayList<KDCCParametersModel> visibleParams;
    /**
     * Gets the same model objects that are added to visibleParams, so the two lists hold identical
     * entries in the same order.
     */
    public ArrayList<KDCCParametersModel> optionalParams;
    /**
     * Entry i is the EditText built for visibleParams.get(i), so both lists must be rebuilt
     * together. The field is static, so it lives with the class rather than with one fragment
     * instance, and the click handlers treat null as "no biller parameters loaded".
     */
    public static ArrayList inputFields;
    public EditText remarkInput, amountInput;
    public Button proceedButton;
    /**
     * displayParams and tagParams are filled when Fetch Bill is tapped, keyed by display name and
     * by tag name; fetchBillJson maps fetched rows by display name; quickPayParams holds the form
     * values keyed by tag name for the quick-pay screen.
     */
    public JSONObject displayParams, tagParams, fetchBillJson, quickPayParams;
    public RelativeLayout fetchBillAmountLayout;
    /**
     * Copied from the selected biller; the values "0", "1" and "2" choose the view layout in the
     * biller listener and the branch that Proceed takes.
     */
    public String billAcceptanceType;
    public String billerName = "";
    public TextView amountLayoutView, remarkLayoutView, fetchBillAmountView, accountTypeView, balanceView;
    /**
     * Filled in by buildBillDetails and onClick; billAmountInput is the text of the amount field
     * as it was when Proceed was tapped.
     */
    public String customerMobile = "", customerName = "", billPeriod = "", billDate = "", dueDate = "", billAmountInput = "";
    public ApiClient requestManager;
    public View rootView;
    public JSONObject formParams;
    public String availableBalanceText;
    public Spinner accountSpinner;
    public ImageView refreshIcon;
    public ArrayList<AccountModel> accounts;
    /**
     * selectedAccNum stays empty until a real account is chosen. An empty ccfAmount means no fee
     * has been fetched for the current biller, and Proceed checks for that. The biller listener
     * and the click handlers set the request-type strings.
     */
    public String selectedAccType, selectedAccNum = "", billExceptanceSubType, paymentReqType, requestType, billAmount, ccfAmount, sgst = "", cgst = "";
    /**
     * convenienceFee is parsed from ccfAmount in the GetCCF reply, and totalAmount is the bill
     * amount plus that fee, worked out just before the summary is built.
     */
    public Double convenienceFee, totalAmount;
    /**
     * formValid is set by the Proceed validation loops and inputsValid by the Fetch Bill loop;
     * each is true only after the last field checked passed.
     */
    public boolean formValid = false;
    public boolean inputsValid = false;
    /**
     * Raw value of the fetched "Bill Amount" row; when it is non-empty, a fee lookup follows the
     * FetchBill reply.
     */
    public String fetchedBillAmount = "";
    public String remarks = "";
    public String selectedCategoryId;

    /**
     * Formats with the currency symbol and grouping of the en-IN locale. Callers pass parseAmount
     * output, so a missing or empty balance shows as a zero amount and not as an error.
     */
    public static String formatCurrency(double amount) {
        Locale indiaLocale = new Locale("en", "IN"); // Use "en_IN" for Indian locale
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(indiaLocale);
        return currencyFormat.format(amount);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedCategoryId = bundle.getString("selectedCategoryId");
            bundle.getString("selectedCategoryName");
        }
    }

    /**
     * Inflates the layout, finds the views and wires the listeners, and starts the chain by
     * requesting locations. The spinner listeners defined here each send the next request in the
     * sequence.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_bbps_kdcc_paybill, viewGroup, false);
        getResources();
        proceedButton = rootView.findViewById(R.id.btn_proceed);
        inputContainer = rootView.findViewById(R.id.mlayout);
        locationSpinner = rootView.findViewById(R.id.spn_biller_location);
        billerSpinner = rootView.findViewById(R.id.spn_biller_name);
        accountSpinner = rootView.findViewById(R.id.spn_account);
        accountTypeView = rootView.findViewById(R.id.tvAccType);
        balanceView = rootView.findViewById(R.id.tv_acc_balance);
        refreshIcon = rootView.findViewById(R.id.img_refresh);
        fetchBillAmountView = rootView.findViewById(R.id.tv_fetch_bill_amt);
        remarkInput = rootView.findViewById(R.id.et_remark);
        amountInput = rootView.findViewById(R.id.et_amount);
        fetchBillAmountLayout = rootView.findViewById(R.id.rl_fetch_bill_amount);
        amountLayoutView = rootView.findViewById(R.id.et_amount_layout);
        remarkLayoutView = rootView.findViewById(R.id.et_remark_layout);
        proceedButton.setOnClickListener(this);
        fetchBillAmountView.setOnClickListener(this);
        // The account list starts with a placeholder whose account number reads "Select Account",
        // so that account spinner position 0 means nothing is chosen and later positions index
        // into the debitable accounts.
        accounts = new ArrayList<>();
        AccountModel accountModel = new AccountModel();
        accountModel.setAccNum("Select Account");
        accounts.add(accountModel);
        accounts.addAll(UserModel.getInstance().getDebitableAccounts());
        accountSpinner.setAdapter(new ModelArrayAdapter(getActivity(), R.layout.spinner_text, accounts, 7));
        // The last argument names the request; onResponse compares the current request's action
        // with these same strings, so the reply lands in the branch that fills the location
        // spinner.
        sendRequest(getActivity(), new BillRequest(getActivity(), BaseRequest.SubAction.BBPSUtilityService, BaseRequest.Action.GetLocations).buildLocationsRequest(selectedCategoryId), getString(R.string.please_wait), "BBPSUtilityService");
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only a real location sends a biller request.
                if (position > 0) {
                    selectedLocationId = locations.get(position).getId();
                    sendRequest(getActivity(), new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers).buildBillersRequest(selectedLocationId, selectedCategoryId), getString(R.string.please_wait), "FetchBillService");
                    // Removes the fields built for the previous biller so that they don't stay on
                    // screen beside a new biller list.
                    clearInputViews();
                } else {
                    selectedLocationId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        billerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each real biller choice resets the amount, the fee and the reference ids.
                // Proceed checks for a non-empty ccfAmount, so clearing it forces a fresh fee
                // lookup for the new biller.
                if (position > 0) {
                    selectedBillerId = billers.get(position).getBlrId();
                    billAcceptanceType = billers.get(position).getBillAcceptanceType();
                    amountInput.setText("");
                    ccfAmount = "";
                    agentRefId = null;
                    refId = null;
                    // Type "0": the Fetch Bill control and the remarks show, while the amount
                    // field stays hidden and disabled; the FetchBill reply fills the amount and
                    // makes it visible.
                    if (billAcceptanceType.equalsIgnoreCase("0")) {
                        requestType = billAcceptanceType;
                        paymentReqType = "BR";
                        billExceptanceSubType = "1";
                        fetchBillAmountLayout.setVisibility(View.VISIBLE);
                        amountLayoutView.setVisibility(View.GONE);
                        amountInput.setVisibility(View.GONE);
                        amountInput.setEnabled(false);
                        remarkLayoutView.setVisibility(View.VISIBLE);
                        remarkInput.setVisibility(View.VISIBLE);
                    } else if (billAcceptanceType.equalsIgnoreCase("1")) {
                        requestType = billAcceptanceType;
                        paymentReqType = "PR";
                        billExceptanceSubType = "1";
                        fetchBillAmountLayout.setVisibility(View.GONE);
                        amountLayoutView.setVisibility(View.GONE);
                        amountInput.setVisibility(View.GONE);
                        amountInput.setEnabled(true);
                        remarkLayoutView.setVisibility(View.GONE);
                        remarkInput.setVisibility(View.GONE);
                    } else if (billAcceptanceType.equalsIgnoreCase("2")) {
                        requestType = "0";
                        paymentReqType = "BR";
                        fetchBillAmountLayout.setVisibility(View.VISIBLE);
                        amountLayoutView.setVisibility(View.VISIBLE);
                        amountInput.setVisibility(View.VISIBLE);
                        amountInput.setEnabled(true);
                        remarkLayoutView.setVisibility(View.VISIBLE);
                        remarkInput.setVisibility(View.VISIBLE);
                    }
                    billerName = billers.get(position).getBlrName();
                    // Builds the parameter request by hand, with paymentReqType and requestType
                    // taken from the type branch above, so those assignments must run first.
                    BillRequest parametersRequest = new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetParameters);
                    JSONObject inputParam = parametersRequest.inputParam = new JSONObject();
                    try {
                        inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
                        parametersRequest.inputParam.put("language", "en_US");
                        parametersRequest.inputParam.put("entityId", "XBANK");
                        parametersRequest.inputParam.put("action", "FetchBill");
                        parametersRequest.inputParam.put("subAction", "GetParameters");
                        parametersRequest.inputParam.put("req", paymentReqType);
                        parametersRequest.inputParam.put("billerId", selectedBillerId);
                        parametersRequest.inputParam.put("payChannel", "MOBB");
                        parametersRequest.inputParam.put("paymentMode", "INT");
                        parametersRequest.inputParam.put("quickPay", requestType);
                        // The inputParam object is nested into the request's response object, and
                        // that outer object is what gets sent.
                        parametersRequest.response.put("inputParam", parametersRequest.inputParam);
                    } catch (JSONException e) {
                    }
                    sendRequest(getActivity(), parametersRequest.response, getString(R.string.please_wait), "GetParameters");
                } else {
                    // Choosing the placeholder only clears the id; the fields of the last biller
                    // stay on screen.
                    selectedBillerId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // When BalanceRefresh.ifStale returns true the handler stops here. The lambda
                    // passed to it calls this same handler again with the same arguments, so the
                    // labels are filled in on that later call.
                    if (BalanceRefresh.ifStale(getActivity(), accounts.get(position), () -> onItemSelected(parent, view, position, id))) {
                        return;
                    }
                    selectedAccType = accounts.get(position).getAccType();
                    selectedAccNum = accounts.get(position).getAccNum();
                    accountTypeView.setText(selectedAccType);
                    // parseAmount turns a null or empty balance into 0.0 before formatting; a
                    // non-numeric balance would throw here.
                    balanceView.setText(formatCurrency(parseAmount(accounts.get(position).getBalance())));
                    refreshIcon.setVisibility(View.VISIBLE);
                } else {
                    // Placeholder selected: the balance and type show masked text, the refresh
                    // icon hides, and selectedAccNum is emptied so the summary carries no account.
                    balanceView.setText("₹ X,XX,XXX.XX");
                    refreshIcon.setVisibility(View.GONE);
                    accountTypeView.setText("XXXXXX");
                    selectedAccNum = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whichever account is selected at tap time; the reply goes to the
                // BalanceEnquiryService branch of onResponse, which updates balanceView.
                String selectedAccNum1 = selectedAccNum;
                BillRequest balanceRequest = new BillRequest(getActivity(), BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService);
                String mobileNo = SessionStore.getInstance().getValue("FKDC");
                JSONObject inputParam = balanceRequest.inputParam = new JSONObject();
                try {
                    inputParam.put("mobileNo", mobileNo);
                    balanceRequest.inputParam.put("accNum", selectedAccNum1);
                    balanceRequest.inputParam.put("language", "en_US");
                    balanceRequest.inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
                    // Here entityId goes on the outer object, while the parameter request puts it
                    // inside inputParam.
                    balanceRequest.response.put("entityId", "XBANK");
                    balanceRequest.response.put("inputParam", balanceRequest.inputParam);
                } catch (JSONException e) {
                }
                sendRequest(getActivity(), balanceRequest.response, getString(R.string.please_wait), "BalanceEnquiryService");
            }
        });
        return rootView;
    }

    /**
     * Asks for the convenience fee on the amount currently in amountInput; the FetchBill reply has
     * just written the fetched amount there with two decimals. The reply is handled in the GetCCF
     * branch.
     */
    public final void fetchCcf() {
        sendRequest(getActivity(), new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetCCF).buildFetchBillRequest(selectedBillerId, amountInput.getText().toString().trim()), getString(R.string.please_wait), "GetCCF");
    }

    /**
     * Needs visibleParams from a parameter reply and a form map keyed by display name. The bill
     * object also carries the biller id, the depositor mobile from the session, and device and
     * channel fields.
     */
    public final void fetchBill(JSONObject inputParam) {
        BillRequest fetchBillRequest = new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.FetchBill);
        String billerId = selectedBillerId;
        // Aliases visibleParams, so the bill fields always follow the parameter list that built
        // the form on screen.
        ArrayList<KDCCParametersModel> params = visibleParams;
        fetchBillRequest.inputParam = new JSONObject();
        try {
            fetchBillRequest.billParam = new JSONObject();
            fetchBillRequest.response.put("entityId", "XBANK");
            fetchBillRequest.response.put("deviceID", DeviceIdProvider.getDeviceId(BillRequest.appContext));
            fetchBillRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            fetchBillRequest.inputParam.put("language", "en_US");
            fetchBillRequest.inputParam.put("entityId", "XBANK");
            fetchBillRequest.inputParam.put("subAction", "FetchBill");
            // bill fields are keyed by tag name, their values come from the form keyed by display name
            for (int i = 0; i < params.size(); i++) {
                // Example: a parameter with display name "Consumer Number" and tag "Field1", with
                // form {"Consumer Number":"12345"}, gives bill {"Field1":"12345"}. A display name
                // missing from the form throws JSONException, which skips the remaining puts
                // before the request is sent.
                fetchBillRequest.billParam.put(params.get(i).getTagName(), inputParam.get(params.get(i).getDisplayName()));
            }
            fetchBillRequest.billParam.put("BlrId", billerId);
            fetchBillRequest.billParam.put("depositorMobNo", SessionStore.getInstance().getValue("FKDC"));
            fetchBillRequest.billParam.put("depositorEmail", "");
            fetchBillRequest.billParam.put("ip", DeviceIdProvider.getIpAddress(true));
            fetchBillRequest.billParam.put("os", DeviceIdProvider.getOsVersion());
            fetchBillRequest.billParam.put("imei", "");
            fetchBillRequest.billParam.put("app", "XBANK");
            fetchBillRequest.billParam.put("PayChannel", "MOBB");
            fetchBillRequest.inputParam.put("bill", fetchBillRequest.billParam);
            fetchBillRequest.response.put("inputParam", fetchBillRequest.inputParam);
        } catch (JSONException e) {
        }
        sendRequest(getActivity(), fetchBillRequest.response, getString(R.string.please_wait), "FetchBill");
    }

    /**
     * A non-empty regex takes precedence and the length limits are then ignored; String.matches
     * needs the whole input to match. Example: pattern "[0-9]{10}" with "98765" gives false. With
     * no pattern, min "4" and max "8", "12345" (length 5) passes. With no pattern and either limit
     * missing, any input passes. A non-numeric limit throws NumberFormatException, and every
     * caller catches this and treats the field as invalid.
     */
    public final boolean validateInput(String inputValue, String pattern, String minLength, String maxLength) {
        if (pattern != null && !pattern.isEmpty()) {
            return inputValue.matches(pattern);
        } else {
            if (minLength != null && maxLength != null && !minLength.isEmpty() && !maxLength.isEmpty()) {
                int min = Integer.parseInt(minLength);
                int max = Integer.parseInt(maxLength);
                return inputValue.length() >= min && inputValue.length() <= max;
            }
            return true;
        }
    }

    /**
     * Builds the ordered label/value rows shown on the next screen. It reads displayParams, which
     * is captured when Fetch Bill is tapped, so that tap must come first. Fixed rows are added
     * only when fetched rows exist, and then convenienceFee and totalAmount must already be set.
     */
    public final void buildBillDetails() {
        billDetails = new ArrayList<>();
        try {
            for (int i = 0; i < visibleParams.size(); i++) {
                // The parameter tagged "Field1" is taken as the customer mobile shown in the
                // summary.
                if (visibleParams.get(i).getTagName().equalsIgnoreCase("Field1")) {
                    customerMobile = displayParams.getString(visibleParams.get(i).getDisplayName());
                }
                // An exception here ends the loop, so later parameters get no row, and the code
                // then goes on to the fetched rows.
                billDetails.add(new KDCCPayBillDetailsModel(visibleParams.get(i).getDisplayName(), displayParams.getString(visibleParams.get(i).getDisplayName())));
            }
        } catch (Exception e) {
        }
        if (fetchBillItems != null && fetchBillItems.size() > 0) {
            String value[] = new String[fetchBillItems.size()];
            // Maps each fetched row's display name to its value; a repeated display name keeps
            // only the last value.
            fetchBillJson = new JSONObject();
            for (int i = 0; i < fetchBillItems.size(); i++) {
                value[i] = fetchBillItems.get(i).getValue();
                try {
                    fetchBillJson.put(fetchBillItems.get(i).getDisplayName(), value[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                for (int i = 0; i < fetchBillItems.size(); i++) {
                    // Labels are matched case-insensitively; a label that is absent leaves the
                    // field with its earlier value, which starts as an empty string.
                    if (fetchBillItems.get(i).getDisplayName().equalsIgnoreCase("Customer Name")) {
                        customerName = fetchBillJson.getString(fetchBillItems.get(i).getDisplayName());
                    }
                    if (fetchBillItems.get(i).getDisplayName().equalsIgnoreCase("Bill Period")) {
                        billPeriod = fetchBillJson.getString(fetchBillItems.get(i).getDisplayName());
                    }
                    if (fetchBillItems.get(i).getDisplayName().equalsIgnoreCase("Bill Date")) {
                        billDate = fetchBillJson.getString(fetchBillItems.get(i).getDisplayName());
                    }
                    if (fetchBillItems.get(i).getDisplayName().equalsIgnoreCase("Due Date")) {
                        dueDate = fetchBillJson.getString(fetchBillItems.get(i).getDisplayName());
                    }
                    if (fetchBillItems.get(i).getDisplayName().equalsIgnoreCase("Bill Amount")) {
                        fetchBillJson.getString(fetchBillItems.get(i).getDisplayName());
                    }
                }
                billDetails.add(new KDCCPayBillDetailsModel("Biller Name", billerName));
                billDetails.add(new KDCCPayBillDetailsModel("Consumer Name", customerName));
                billDetails.add(new KDCCPayBillDetailsModel("Customer Mobile number", customerMobile));
                billDetails.add(new KDCCPayBillDetailsModel("Bill Date", billDate));
                billDetails.add(new KDCCPayBillDetailsModel("Bill Period", billPeriod));
                billDetails.add(new KDCCPayBillDetailsModel("Bill Due Date", dueDate));
                // The amount row shows the amount text read at Proceed, not the raw fetched value.
                billDetails.add(new KDCCPayBillDetailsModel("Bill Amount", billAmountInput));
                // Locale.US keeps the decimal separator a dot; for example, a fee of 5.9 becomes
                // "5.90".
                billDetails.add(new KDCCPayBillDetailsModel("Customer Convenience Fee", String.format(Locale.US, "%.2f", convenienceFee)));
                billDetails.add(new KDCCPayBillDetailsModel("Total Amount", String.format(Locale.US, "%.2f", totalAmount)));
                billDetails.add(new KDCCPayBillDetailsModel("From Account", selectedAccNum));
                // Empty remarks show as "NA".
                if (remarks.isEmpty()) {
                    billDetails.add(new KDCCPayBillDetailsModel("Remarks", "NA"));
                } else {
                    billDetails.add(new KDCCPayBillDetailsModel("Remarks", remarks));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_proceed) {
            // Type "0": the bill must have been fetched and its fee looked up before the summary
            // screen can open.
            if (billAcceptanceType != null && billAcceptanceType.equalsIgnoreCase("0")) {
                remarks = remarkInput.getText().toString();
                billAmountInput = amountInput.getText().toString();
                if (locationSpinner.getSelectedItemPosition() == 0) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                } else if (billerSpinner.getSelectedItemPosition() == 0 || inputFields == null) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                } else {
                    String value[] = new String[inputFields.size()];
                    formParams = new JSONObject();
                    // Stops at the first empty or invalid field and marks it with an error and
                    // focus. When visibleParams is empty the loop does not run, and formValid
                    // keeps its previous value.
                    for (int i = 0; i < visibleParams.size(); i++) {
                        if (((EditText) inputFields.get(i)).getText().toString() != null) {
                            value[i] = ((EditText) inputFields.get(i)).getText().toString();
                            try {
                                formParams.put(visibleParams.get(i).getDisplayName(), value[i]);
                                if (((EditText) inputFields.get(i)).getText().toString().equalsIgnoreCase("")) {
                                    ((EditText) inputFields.get(i)).setError("Please enter valid " + visibleParams.get(i).getDisplayName());
                                    ((EditText) inputFields.get(i)).requestFocus();
                                    formValid = false;
                                    break;
                                } else if (!validateInput(((EditText) inputFields.get(i)).getText().toString(), visibleParams.get(i).getRegex(), visibleParams.get(i).getMinLength(), visibleParams.get(i).getMaxLength())) {
                                    ((EditText) inputFields.get(i)).setError("Please enter valid " + visibleParams.get(i).getDisplayName());
                                    ((EditText) inputFields.get(i)).requestFocus();
                                    formValid = false;
                                    break;
                                } else {
                                    formValid = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                formValid = false;
                                break;
                            }
                        }
                    }
                    if (formValid) {
                        // For type "0" the amount field is hidden, so this text is non-empty only
                        // after the FetchBill reply has filled it.
                        if (billAmountInput.length() > 0 && billAmountInput != null) {
                            if (locationSpinner.getSelectedItemPosition() != 0) {
                                if (accountSpinner.getSelectedItemPosition() == 0) {
                                    AppUtils.showSnackbar(rootView, getActivity(), "Please select from account");
                                } else if (remarkInput.getText().toString().isEmpty()) {
                                    AppUtils.showSnackbar(rootView, getActivity(), "Please enter remarks");
                                } else {
                                    // ccfAmount is non-empty only after a GetCCF reply for the
                                    // current biller, because choosing a biller clears it.
                                    // Example: amount "450.00" with a fee of 5.9 gives totalAmount
                                    // 455.9.
                                    if (ccfAmount != null && !ccfAmount.isEmpty()) {
                                        totalAmount = Double.valueOf(billAmountInput) + convenienceFee;
                                        buildBillDetails();
                                        // The summary screen gets the reference ids from the
                                        // FetchBill reply, the tax parts from the GetCCF reply,
                                        // the summary rows and the parameter list.
                                        Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                                        intent.putExtra("flowIdentifier", "Instant pay bill details");
                                        intent.putExtra("AgntRefId", agentRefId);
                                        intent.putExtra("RefId", refId);
                                        intent.putExtra("BlrId", selectedBillerId);
                                        intent.putExtra("SGST", sgst);
                                        intent.putExtra("CGST", cgst);
                                        intent.putExtra("billExceptanceType", billAcceptanceType);
                                        intent.putExtra("billExceptanceSubType", billExceptanceSubType);
                                        intent.putParcelableArrayListExtra("billDetailsList", billDetails);
                                        intent.putParcelableArrayListExtra("actualParamList", visibleParams);
                                        startActivity(intent);
                                    } else {
                                        AppUtils.showSnackbar(rootView, getActivity(), "Kindly click on Fetch Bill Amount");
                                    }
                                }
                            } else {
                                if (ccfAmount != null && !ccfAmount.isEmpty()) {
                                    totalAmount = Double.valueOf(billAmountInput) + convenienceFee;
                                    buildBillDetails();
                                    Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                                    intent.putExtra("flowIdentifier", "Instant pay bill details");
                                    intent.putExtra("AgntRefId", agentRefId);
                                    intent.putExtra("RefId", refId);
                                    intent.putExtra("BlrId", selectedBillerId);
                                    intent.putExtra("SGST", sgst);
                                    intent.putExtra("CGST", cgst);
                                    intent.putExtra("billExceptanceType", billAcceptanceType);
                                    intent.putExtra("billExceptanceSubType", billExceptanceSubType);
                                    intent.putParcelableArrayListExtra("billDetailsList", billDetails);
                                    intent.putParcelableArrayListExtra("actualParamList", visibleParams);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            AppUtils.showSnackbar(rootView, getActivity(), "Kindly click on Fetch Bill Amount to get amount.");
                        }
                    }
                }
            } else if (billAcceptanceType != null && billAcceptanceType.equalsIgnoreCase("1")) {
                if (locationSpinner.getSelectedItemPosition() == 0) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                } else if (billerSpinner.getSelectedItemPosition() == 0 || inputFields == null) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                } else {
                    String value[] = new String[inputFields.size()];
                    formParams = new JSONObject();
                    quickPayParams = new JSONObject();
                    // This loop does no checks, so quickPayParams gets every field, even when the
                    // validation loop below later stops at a bad one.
                    for (int i = 0; i < visibleParams.size(); i++) {
                        value[i] = ((EditText) inputFields.get(i)).getText().toString();
                        try {
                            quickPayParams.put(visibleParams.get(i).getTagName(), value[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    for (int i = 0; i < visibleParams.size(); i++) {
                        value[i] = ((EditText) inputFields.get(i)).getText().toString();
                        try {
                            formParams.put(visibleParams.get(i).getDisplayName(), value[i]);
                            if (((EditText) inputFields.get(i)).getText().toString().equalsIgnoreCase("")) {
                                ((EditText) inputFields.get(i)).setError("Please enter valid " + visibleParams.get(i).getDisplayName());
                                ((EditText) inputFields.get(i)).requestFocus();
                                formValid = false;
                                break;
                            } else if (!validateInput(((EditText) inputFields.get(i)).getText().toString(), visibleParams.get(i).getRegex(), visibleParams.get(i).getMinLength(), visibleParams.get(i).getMaxLength())) {
                                ((EditText) inputFields.get(i)).setError("Please enter valid " + visibleParams.get(i).getDisplayName());
                                ((EditText) inputFields.get(i)).requestFocus();
                                formValid = false;
                                break;
                            } else {
                                formValid = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            formValid = false;
                            break;
                        }
                    }
                    if (formValid) {
                        if (locationSpinner.getSelectedItemPosition() != 0) {
                            if (accountSpinner.getSelectedItemPosition() == 0) {
                                AppUtils.showSnackbar(rootView, getActivity(), "Please select from account");
                            } else {
                                // Remarks are not read in this branch, so prepareQuickPay uses
                                // whatever remarks value is already held, which is empty at first.
                                prepareQuickPay();
                            }
                        }
                    }
                }
            } else if (billAcceptanceType != null && billAcceptanceType.equalsIgnoreCase("2")) {
                remarks = remarkInput.getText().toString();
                billAmountInput = amountInput.getText().toString();
                if (locationSpinner.getSelectedItemPosition() == 0) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                } else if (billerSpinner.getSelectedItemPosition() == 0 || inputFields == null) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                } else {
                    String value[] = new String[inputFields.size()];
                    formParams = new JSONObject();
                    quickPayParams = new JSONObject();
                    for (int i = 0; i < visibleParams.size(); i++) {
                        value[i] = ((EditText) inputFields.get(i)).getText().toString();
                        try {
                            quickPayParams.put(visibleParams.get(i).getTagName(), value[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    for (int i = 0; i < visibleParams.size(); i++) {
                        value[i] = ((EditText) inputFields.get(i)).getText().toString();
                        try {
                            formParams.put(visibleParams.get(i).getDisplayName(), value[i]);
                            if (((EditText) inputFields.get(i)).getText().toString().equalsIgnoreCase("")) {
                                ((EditText) inputFields.get(i)).setError("Please enter valid " + visibleParams.get(i).getDisplayName());
                                ((EditText) inputFields.get(i)).requestFocus();
                                formValid = false;
                                break;
                            } else if (!validateInput(((EditText) inputFields.get(i)).getText().toString(), visibleParams.get(i).getRegex(), visibleParams.get(i).getMinLength(), visibleParams.get(i).getMaxLength())) {
                                ((EditText) inputFields.get(i)).setError("Please enter valid " + visibleParams.get(i).getDisplayName());
                                ((EditText) inputFields.get(i)).requestFocus();
                                formValid = false;
                                break;
                            } else {
                                formValid = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            formValid = false;
                            break;
                        }
                    }
                    if (formValid) {
                        if (locationSpinner.getSelectedItemPosition() != 0) {
                            if (accountSpinner.getSelectedItemPosition() == 0) {
                                AppUtils.showSnackbar(rootView, getActivity(), "Please select from account");
                            } else {
                                // If Fetch Bill has been tapped and its fee lookup has returned,
                                // the bill-details screen opens with subtype "0" and the quick-pay
                                // values attached.
                                if (ccfAmount != null && !ccfAmount.isEmpty()) {
                                    totalAmount = Double.valueOf(billAmountInput) + convenienceFee;
                                    buildBillDetails();
                                    Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                                    intent.putExtra("flowIdentifier", "Instant pay bill details");
                                    intent.putExtra("AgntRefId", agentRefId);
                                    intent.putExtra("RefId", refId);
                                    intent.putExtra("BlrId", selectedBillerId);
                                    intent.putExtra("SGST", sgst);
                                    intent.putExtra("CGST", cgst);
                                    intent.putExtra("billExceptanceType", billAcceptanceType);
                                    intent.putExtra("billExceptanceSubType", "0");
                                    intent.putParcelableArrayListExtra("billDetailsList", billDetails);
                                    intent.putExtra("QuickPayJSONObject", quickPayParams.toString());
                                    intent.putParcelableArrayListExtra("actualParamList", visibleParams);
                                    intent.putParcelableArrayListExtra("actualOptionalParamList", optionalParams);
                                    startActivity(intent);
                                } else {
                                    // No fee yet: subtype "1" makes the coming GetCCF reply open
                                    // the quick-pay screen instead of only storing the fee.
                                    billExceptanceSubType = "1";
                                    prepareQuickPay();
                                }
                            }
                        } else {
                            if (ccfAmount != null && !ccfAmount.isEmpty()) {
                                totalAmount = Double.valueOf(billAmountInput) + convenienceFee;
                                buildBillDetails();
                                Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                                intent.putExtra("flowIdentifier", "Instant pay bill details");
                                intent.putExtra("AgntRefId", agentRefId);
                                intent.putExtra("RefId", refId);
                                intent.putExtra("BlrId", selectedBillerId);
                                intent.putExtra("SGST", sgst);
                                intent.putExtra("CGST", cgst);
                                intent.putExtra("billExceptanceType", billAcceptanceType);
                                intent.putParcelableArrayListExtra("billDetailsList", billDetails);
                                intent.putExtra("billExceptanceSubType", "0");
                                intent.putExtra("QuickPayJSONObject", quickPayParams.toString());
                                intent.putParcelableArrayListExtra("actualParamList", visibleParams);
                                intent.putParcelableArrayListExtra("actualOptionalParamList", optionalParams);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        } else if (id == R.id.tv_fetch_bill_amt) {
            if (locationSpinner.getSelectedItemPosition() == 0) {
                formValid = false;
                AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
            } else if (billerSpinner.getSelectedItemPosition() == 0 || inputFields == null) {
                formValid = false;
                AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
            } else {
                String[] value = new String[inputFields.size()];
                displayParams = new JSONObject();
                tagParams = new JSONObject();
                // displayParams is keyed by display name and tagParams by tag name;
                // buildBillDetails later reads displayParams.
                for (int i = 0; i < visibleParams.size(); i++) {
                    value[i] = ((EditText) inputFields.get(i)).getText().toString();
                    try {
                        displayParams.put(visibleParams.get(i).getDisplayName(), value[i]);
                        tagParams.put(visibleParams.get(i).getTagName(), value[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (int i = 0; i < visibleParams.size(); i++) {
                    try {
                        if (((EditText) inputFields.get(i)).getText().toString().equalsIgnoreCase("")) {
                            ((EditText) inputFields.get(i)).setError("Please enter valid " + visibleParams.get(i).getDisplayName());
                            ((EditText) inputFields.get(i)).requestFocus();
                            inputsValid = false;
                            break;
                        } else if (!validateInput(((EditText) inputFields.get(i)).getText().toString(), visibleParams.get(i).getRegex(), visibleParams.get(i).getMinLength(), visibleParams.get(i).getMaxLength())) {
                            ((EditText) inputFields.get(i)).setError("Please enter valid " + visibleParams.get(i).getDisplayName());
                            ((EditText) inputFields.get(i)).requestFocus();
                            inputsValid = false;
                            break;
                        } else {
                            inputsValid = true;
                        }
                    } catch (Exception e) {
                        inputsValid = false;
                        break;
                    }
                }
                if (inputsValid) {
                    // Subtype "0" makes the GetCCF reply that follows this fetch only store the
                    // fee, which leaves the Proceed tap to open the next screen.
                    if ("2".equalsIgnoreCase(billAcceptanceType)) {
                        billExceptanceSubType = "0";
                    }
                    JSONObject formParams = displayParams;
                    fetchBill(formParams);
                }
            }
        }
    }

    /**
     * Builds the summary rows from the form values held in formParams, which the Proceed loop must
     * fill first, and then asks for the fee on the chosen amount. If no amount is found, no
     * request is sent and no message is shown.
     */
    public final void prepareQuickPay() {
        billDetails = new ArrayList<>();
        try {
            for (int i = 0; i < visibleParams.size(); i++) {
                if (visibleParams.get(i).getTagName().equalsIgnoreCase("Field1")) {
                    customerMobile = formParams.getString(visibleParams.get(i).getDisplayName());
                }
                // When the amount views are visible (type "2") the typed amount wins; otherwise
                // the parameter tagged BillAmt supplies it. Example: tag "BillAmt" with display
                // "Amount" and form {"Amount":"300"} gives billAmount "300".
                if (amountLayoutView.getVisibility() == View.VISIBLE && amountInput.getVisibility() == View.VISIBLE) {
                    billAmount = billAmountInput;
                } else if (visibleParams.get(i).getTagName().equalsIgnoreCase("BillAmt")) {
                    billAmount = formParams.getString(visibleParams.get(i).getDisplayName());
                }
                // An exception here, such as a display name missing from formParams, ends the loop
                // early, and the fixed rows below are still added.
                billDetails.add(new KDCCPayBillDetailsModel(visibleParams.get(i).getDisplayName(), formParams.getString(visibleParams.get(i).getDisplayName())));
            }
        } catch (Exception e) {
        }
        billDetails.add(new KDCCPayBillDetailsModel("From Account", selectedAccNum));
        billDetails.add(new KDCCPayBillDetailsModel("Customer Mobile number", customerMobile));
        if (remarks.isEmpty()) {
            billDetails.add(new KDCCPayBillDetailsModel("Remarks", "NA"));
        } else {
            billDetails.add(new KDCCPayBillDetailsModel("Remarks", remarks));
        }
        // A billAmount from an earlier call stays in the field, so an empty amount on this call
        // can still send the earlier one.
        if (billAmount != null && !billAmount.isEmpty()) {
            sendRequest(getActivity(), new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetCCF).buildFetchBillRequest(selectedBillerId, billAmount), getString(R.string.please_wait), "GetCCF");
        }
    }

    /**
     * Dismisses the progress dialog and branches on the name of the current request. Status "00"
     * is success and "01" carries an Error array whose first ErrMsg is shown; other statuses are
     * ignored except in the balance branch. Any exception, such as a missing key or a bad number,
     * shows one generic message.
     */
    @SuppressLint("ResourceType")
    @Override
    public final void onResponse(JSONObject response) {
        progressDialog.dismiss();
        try {
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BBPSUtilityService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONArray jsonArray = response.getJSONObject("bbpsResponse").getJSONArray("Location");
                    locations = new ArrayList<>();
                    // The placeholder goes in first so spinner position 0 stays "Select" and real
                    // locations start at 1.
                    KDCCLocationModel bm1 = new KDCCLocationModel();
                    bm1.setId("");
                    bm1.setName("Select");
                    locations.add(bm1);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        Gson jsonParser = new Gson();
                        KDCCLocationModel bm = jsonParser.fromJson(jsObj.toString(), KDCCLocationModel.class);
                        locations.add(bm);
                    }
                    populateLocationSpinner();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject error = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    locations = new ArrayList<>();
                    KDCCLocationModel bm1 = new KDCCLocationModel();
                    bm1.setId("");
                    bm1.setName(error.getString("ErrMsg"));
                    locations.add(bm1);
                    String msg = error.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBillService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONArray jsonArray = response.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
                    billers = new ArrayList<>();
                    KDCCBillerDetailsModel bd = new KDCCBillerDetailsModel();
                    bd.setBlrId("");
                    bd.setBlrName("Select");
                    billers.add(bd);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        Gson jsonParser = new Gson();
                        KDCCBillerDetailsModel bm = jsonParser.fromJson(jsObj.toString(), KDCCBillerDetailsModel.class);
                        billers.add(bm);
                    }
                    populateBillerSpinner();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    // The error text becomes the only entry, at position 0, and the biller
                    // listener ignores position 0, so nothing can be selected.
                    JSONObject error = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    billers = new ArrayList<>();
                    KDCCBillerDetailsModel bd = new KDCCBillerDetailsModel();
                    bd.setBlrId("");
                    bd.setBlrName(error.getString("ErrMsg"));
                    billers.add(bd);
                    populateBillerSpinner();
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetParameters")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONArray jsonArray = response.getJSONObject("bbpsResponse").getJSONObject("Params").getJSONArray("Param");
                    allParams = new ArrayList<>();
                    // Must run before visibleParams is replaced, since clearInputViews removes one
                    // view for each entry of the old list; after the reset it would remove nothing
                    // and old fields would stay.
                    clearInputViews();
                    visibleParams = new ArrayList<>();
                    optionalParams = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        Gson jsonParser = new Gson();
                        KDCCParametersModel pm = jsonParser.fromJson(jsObj.toString(), KDCCParametersModel.class);
                        allParams.add(pm);
                    }
                    for (int i = 0; i < allParams.size(); i++) {
                        // Only parameters whose inputField is "1" become fields; a null inputField
                        // would throw and end up in the generic error message.
                        if (allParams.get(i).getInputField().equalsIgnoreCase("1")) {
                            String text = allParams.get(i).getDisplayName();
                            final KDCCParametersModel dynamicModelOptional = new KDCCParametersModel();
                            dynamicModelOptional.setDisplayName(text);
                            dynamicModelOptional.setTagName(allParams.get(i).getTagName());
                            dynamicModelOptional.setRegex(allParams.get(i).getRegex());
                            dynamicModelOptional.setMinLength(allParams.get(i).getMinLength());
                            dynamicModelOptional.setMaxLength(allParams.get(i).getMaxLength());
                            dynamicModelOptional.setOptional(allParams.get(i).getOptional());
                            optionalParams.add(dynamicModelOptional);
                            visibleParams.add(dynamicModelOptional);
                        }
                    }
                    // One EditText per visible parameter, in the same order, so index i links the
                    // field, its parameter and its id.
                    inputFields = new ArrayList();
                    for (int i = 0; i < visibleParams.size(); i++) {
                        String text = visibleParams.get(i).getDisplayName();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 10, 0, 20);
                        EditText t = new EditText(getActivity());
                        t.setId(i);
                        inputFields.add(t);
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("Payee Mobile Number")) {
                            // "Payee Mobile Number" takes at most 10 characters and opens a
                            // numeric keyboard.
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            t.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("BP No")) {
                            // These named fields are capped at the parameter's maxLength. An empty
                            // or non-numeric maxLength throws NumberFormatException, which stops
                            // building the remaining fields and shows the generic message.
                            int maxLength = Integer.parseInt(visibleParams.get(i).getMaxLength());
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("Consumer Number")) {
                            int maxLength = Integer.parseInt(visibleParams.get(i).getMaxLength());
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("CA Number")) {
                            int maxLength = Integer.parseInt(visibleParams.get(i).getMaxLength());
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("Customer ID")) {
                            int maxLength = Integer.parseInt(visibleParams.get(i).getMaxLength());
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("Customer_ID")) {
                            int maxLength = Integer.parseInt(visibleParams.get(i).getMaxLength());
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("CRN Number")) {
                            int maxLength = Integer.parseInt(visibleParams.get(i).getMaxLength());
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("Customer No")) {
                            int maxLength = Integer.parseInt(visibleParams.get(i).getMaxLength());
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (visibleParams.get(i).getDisplayName().equalsIgnoreCase("Customer Code / CRN Number")) {
                            int maxLength = Integer.parseInt(visibleParams.get(i).getMaxLength());
                            t.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        t.setMaxLines(1);
                        t.setHint(text);
                        t.setBackground(getResources().getDrawable(R.drawable.et_background));
                        t.setHintTextColor(Color.parseColor("#9F9F9F"));
                        t.setTextColor(Color.parseColor("#000000"));
                        t.setTranslationY(1);
                        TextInputLayout tIL = new TextInputLayout(getActivity());
                        tIL.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
                        // Each field sits in a TextInputLayout 180 pixels tall; the margins are
                        // set on the same LayoutParams object before the layout is added to
                        // inputContainer, so they apply.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180);
                        tIL.setLayoutParams(layoutParams);
                        tIL.addView(t, params);
                        layoutParams.setMargins(0, 10, 0, 10);
                        inputContainer.addView(tIL);
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject error = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    String msg = error.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                    // visibleParams still describes the previous biller's fields here, so those
                    // fields are the ones removed.
                    clearInputViews();
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (response.has("responseParameter")) {
                        // A failure status shows "XXXX" at 25sp; reading "msg" throws if the key
                        // is absent, which leads to the generic message.
                        String respParam = response.getJSONObject("responseParameter").getString("availableBalance");
                        if (respParam != null) {
                            availableBalanceText = formatCurrency(parseAmount(respParam));
                        }
                        balanceView.setText(availableBalanceText);
                    }
                } else {
                    response.getString("msg");
                    balanceView.setText("XXXX");
                    balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBill")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject jObj = response.getJSONObject("bbpsResponse");
                    // The reference ids are saved for the summary screen. The "Bill Amount" row is
                    // shown with two decimals, for example "450" becomes "450.00", and fetchCcf
                    // then sends that formatted text.
                    agentRefId = jObj.getString("AgntRefId");
                    refId = jObj.getString("RefId");
                    JSONArray jsonArray = jObj.getJSONObject("BillerResponse").getJSONArray("Row");
                    fetchBillItems = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        Gson jsonParser = new Gson();
                        KDCCFetchBillModel fbm = jsonParser.fromJson(jsObj.toString(), KDCCFetchBillModel.class);
                        fetchBillItems.add(fbm);
                        if (fetchBillItems.get(i).getDisplayName().equalsIgnoreCase("Bill Amount")) {
                            double amount = parseAmount(fetchBillItems.get(i).getValue());
                            amountInput.setText(String.format(Locale.US, "%.2f", amount));
                            fetchedBillAmount = fetchBillItems.get(i).getValue();
                        }
                    }
                    // fetchedBillAmount is not cleared between fetches, so after any earlier bill
                    // amount, a fee lookup also follows a fetch that has no amount row.
                    if (fetchedBillAmount != null && !fetchedBillAmount.isEmpty()) {
                        fetchCcf();
                    }
                    amountLayoutView.setVisibility(View.VISIBLE);
                    amountInput.setVisibility(View.VISIBLE);
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject error = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    String errorMsg = error.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), errorMsg);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetCCF")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject responseObj = response.getJSONObject("bbpsResponse");
                    ccfAmount = responseObj.getString("ccfAmt");
                    sgst = responseObj.getString("sgst");
                    cgst = responseObj.getString("cgst");
                    // A non-numeric ccfAmt throws here and ends in the generic message.
                    convenienceFee = Double.valueOf(ccfAmount);
                    // For acceptance type "1", and for type "2" when the lookup came from Proceed,
                    // a successful fee lookup goes straight to the quick-pay screen. Otherwise it
                    // only stores the fee, and Proceed then uses it.
                    if (billAcceptanceType.equalsIgnoreCase("1") || (billAcceptanceType.equalsIgnoreCase("2") && "1".equals(billExceptanceSubType))) {
                        Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                        intent.putExtra("flowIdentifier", "Instant pay quick pay details");
                        intent.putExtra("BlrId", selectedBillerId);
                        intent.putExtra("BillAmt", billAmount);
                        intent.putExtra("CCFAmt", ccfAmount);
                        intent.putExtra("SGST", sgst);
                        intent.putExtra("CGST", cgst);
                        intent.putExtra("AgntRefId", agentRefId);
                        intent.putExtra("RefId", refId);
                        intent.putExtra("billExceptanceType", billAcceptanceType);
                        intent.putExtra("billExceptanceSubType", billExceptanceSubType);
                        intent.putExtra("QuickPayJSONObject", quickPayParams.toString());
                        intent.putParcelableArrayListExtra("billDetailsList", billDetails);
                        intent.putParcelableArrayListExtra("actualOptionalParamList", optionalParams);
                        startActivity(intent);
                        // Clearing the fee after opening quick pay means the next Proceed needs a
                        // new fee lookup.
                        ccfAmount = "";
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject error = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    String errorMsg = error.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), errorMsg);
                }
            }


        } catch (Exception e) {
            AppUtils.showSnackbar(rootView, getContext(), "Unable to process the response. Please try again.");
        }
    }

    /**
     * Null or empty input gives 0.0; anything else goes to Double.parseDouble, so grouped text
     * such as "1,234.00" throws NumberFormatException.
     */
    public final double parseAmount(String value) {
        if (value != null && !value.isEmpty()) {
            return Double.parseDouble(value);
        } else {
            return 0.0;
        }
    }

    /**
     * Removes the last child of inputContainer once for each visible parameter. This works because
     * the built fields are added at the end of that container and visibleParams still matches
     * them. Example: 3 parameters remove the last 3 children.
     */
    public final void clearInputViews() {
        if (visibleParams != null && !visibleParams.isEmpty()) {
            for (int i = 0; i < visibleParams.size(); i++) {
                if (inputContainer != null && inputContainer.getChildCount() > 0) {
                    inputContainer.getChildCount();
                    inputContainer.removeViewAt(inputContainer.getChildCount() - 1);
                }
            }
        }
    }

    public final void populateLocationSpinner() {
        // The adapter reads the list directly, so the placeholder at index 0 shows as the first
        // spinner row.
        DropdownAdapter locationLinkedAdapter = new DropdownAdapter((Context) this.getActivity(), R.layout.spinner_text, locations, 5);
        locationSpinner.setAdapter(locationLinkedAdapter);
    }

    public final void populateBillerSpinner() {
        ModelArrayAdapter billerLinkedAdapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, billers, 5);
        billerSpinner.setAdapter(billerLinkedAdapter);
    }

    /**
     * Shows a non-cancelable progress dialog only when the context is an Activity that is not
     * finishing, then hands the request to ApiClient with this fragment as both listeners. Each
     * call replaces progressDialog, and the reply callbacks dismiss it.
     */
    public final void sendRequest(final Context context, final JSONObject jsonObject, final String progressBarMsg, final String objectName) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", progressBarMsg, true);
                progressDialog.setCancelable(false);
            }
            requestManager = ApiClient.getInstance(context);
            requestManager.sendRequest(objectName, jsonObject, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A transport error only closes the dialog; no message is shown and no state changes.
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the class-level field list so it holds no views of the destroyed layout; until
        // new parameters load, the click handlers treat this as no biller being chosen.
        inputFields = null;
    }
}
