/*
 * Drives a bill-payment form as a chain of server calls. Loading the view requests locations for
 * the category; choosing a location requests billers; choosing a biller requests parameters, which
 * become EditText rows. The fetch link validates those rows and requests the bill, whose reply
 * fills the amount and then requests the convenience fee. Proceed validates again, adds fee and
 * amount, and opens BBPSActivity with a summary list. Every reply arrives in onResponse and is
 * told apart by the current request's action name, and the steps share state only through the
 * instance fields and the static row list.
 */
package app.bbps.ui2;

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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.bbps.model.FetchBillModel;
import com.misanor.rscb.bbps.model.LocationModel;
import com.misanor.rscb.bbps.model.ParametersModel;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.utils.AppUtils;

import app.accounts.BalanceRefresh;
import app.bbps.ui.ModelArrayAdapter;
import app.model2.DeviceIdProvider;
import network.ApiClient;
import app.bills.BillRequest;
import request.ServiceRequest;
import session.SessionStore;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, Volley success and Volley error listener, so every request it
 * sends is answered in onResponse or onErrorResponse and must be told apart there.
 */
@SuppressLint("ValidFragment")
public final class BillPayFragment extends Fragment implements
        View.OnClickListener,
        Response.ErrorListener,
        Response.Listener<JSONObject> {

    /**
     * Inflated layout root; it is also handed to snackbars and to the API client on every request.
     */
    public View rootView;
    public Spinner locationSpinner;
    public Spinner billerSpinner;
    public Spinner accountSpinner;
    public LinearLayout paramsContainer;
    /**
     * Location choices with a placeholder "Select" entry at index 0, so a spinner position maps
     * straight onto a list index; replaced on each locations reply.
     */
    public ArrayList<LocationModel> locations;
    public Button proceedButton;
    public ProgressDialog progressDialog;

    public EditText remarkField;
    public EditText amountField;

    /**
     * Holds the chosen location id, or the empty string when the placeholder at position 0 is
     * picked.
     */
    public String selectedLocationId;
    public String selectedBillerId;
    public ApiClient apiClient;
    /**
     * Built on each fetch click: display name to typed text for every input row; buildBillDetails
     * reads it again for the summary.
     */
    public JSONObject paramValues;
    /**
     * The same typed values as paramValues but keyed by tag name, also rebuilt on each fetch
     * click.
     */
    public JSONObject tagValues;
    /**
     * Display name to value for each row of the fetched bill; when two rows share a display name
     * the later one wins, since put replaces.
     */
    public JSONObject billValues;
    /**
     * Display name to typed text, rebuilt on each proceed click before the rows are validated.
     */
    public JSONObject payParams;

    public TextView accTypeText;
    public TextView balanceText;
    public ImageView refreshImage;

    /**
     * Static, so it outlives any one fragment; holds the dynamic EditTexts in the same order as
     * paramFields, so index k of one matches index k of the other.
     */
    public static ArrayList paramViews;
    /**
     * Every parameter from the latest GetParameters reply, including ones that get no input row.
     */
    public ArrayList<ParametersModel> allParams;
    public ArrayList<AccountModel> accounts;

    public TextView fetchAmountText;

    public ArrayList<BillerDetailsModel> billers;
    /**
     * Only the parameters whose input flag is "1"; each gets exactly one EditText in paramViews.
     */
    public ArrayList<ParametersModel> paramFields;
    /**
     * Rows of the latest FetchBill reply, read by buildBillDetails.
     */
    public ArrayList<FetchBillModel> billFields;
    /**
     * Label and value rows passed to BBPSActivity as a parcelable list.
     */
    public ArrayList<PayBillDetailsModel> billDetails;

    /**
     * Summary values filled by buildBillDetails from the input rows and bill rows; they start
     * empty, so a label the bill does not contain shows as blank text.
     */
    public String customerMobile ="";
    public String consumerName="";
    public String billNumber="";
    public String billPeriod="";
    public String billDate="";
    public String dueDate="";
    public String billerName="";
    /**
     * Reference ids from the FetchBill reply, forwarded unchanged as intent extras.
     */
    public String agentRefId;
    public String refId;
    /**
     * Number of the chosen debit account, or empty while the placeholder is selected; used by the
     * balance enquiry and the summary.
     */
    public String fromAccountNum="";
    public String remarks="";
    public String amountText="";
    public String accType;
    /**
     * Tax strings from the GetCCF reply, forwarded as extras.
     */
    public String sgst="",cgst="";
    /**
     * Raw Bill Amount value from a FetchBill reply; a non-empty value is what triggers the fee
     * request.
     */
    public String payFormValid="";

    public boolean payFormValidFlag = false;
    public boolean fetchFormValid = false;

    /**
     * Last balance formatted from a balance enquiry reply.
     */
    public String formattedBalance;

    /**
     * Holds the total that proceed computes as fee plus entered amount, e.g. 5.90 + 500.00 =
     * 505.90.
     */
    public Double billAmount;
    /**
     * Fee parsed from the GetCCF reply; null until one arrives.
     */
    public Double ccfAmount;

    /**
     * Category id from the fragment arguments; sent with both the locations and the billers
     * requests, and null if no arguments were given.
     */
    public String categoryId;

    /**
     * Uses the currency format of the English (India) locale, so symbol and digit grouping come
     * from that locale, not from the device default.
     */
    public static String formatAmount(final double amount) {
        final NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        return format.format(amount);
    }

    /**
     * Reads the category before the view is built, so it is set by the time onCreateView sends the
     * first request.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("selectedCategoryId");
            bundle.getString("selectedCategoryName");
        }
    }

    /**
     * Because paramViews is static, nulling it drops this fragment's EditTexts; the null checks in
     * onClick then treat the form as not yet loaded.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        paramViews = null;
    }

    /**
     * Raw fee text from the GetCCF reply; proceed requires it to be non-empty.
     */
    public String ccfAmountText;
    /**
     * Biller id and trimmed amount text recorded when the fee reply is accepted; isFeeCurrent
     * compares them with the present choice.
     */
    private String ccfBillerId;
    private String ccfAmountInput;

    /**
     * Binds the views, sets up the placeholder-first spinners and their listeners, and sends the
     * locations request that starts the chain.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_paybill, container, false);
        getResources();

        proceedButton = rootView.findViewById(R.id.btn_proceed);
        paramsContainer = rootView.findViewById(R.id.mlayout);
        locationSpinner = rootView.findViewById(R.id.spn_biller_location);
        billerSpinner = rootView.findViewById(R.id.spn_biller_name);
        accountSpinner = rootView.findViewById(R.id.spn_account);
        accTypeText = rootView.findViewById(R.id.tvAccType);
        balanceText = rootView.findViewById(R.id.tv_acc_balance);
        refreshImage = rootView.findViewById(R.id.img_refresh);
        fetchAmountText = rootView.findViewById(R.id.tv_fetch_bill_amt);
        remarkField = rootView.findViewById(R.id.et_remark);
        amountField = rootView.findViewById(R.id.et_amount);

        proceedButton.setOnClickListener(this);
        fetchAmountText.setOnClickListener(this);

        // A placeholder account at index 0 keeps spinner positions equal to list indexes, so
        // position 0 means no account chosen.
        accounts = new ArrayList<>();
        AccountModel initial = new AccountModel();
        initial.setAccNum("Account Number");
        accounts.add(initial);
        accounts.addAll(UserModel.getInstance().getDebitableAccounts());

        // The number argument is passed as given to ModelArrayAdapter, the same as the other
        // adapters here.
        accountSpinner.setAdapter(new ModelArrayAdapter(getActivity(), R.layout.spinner_text, accounts, 7));

        // First request of the chain; its reply is handled in the BBPSUtilityService branch of
        // onResponse and fills the location spinner.
        JSONObject req = new BillRequest(getActivity(),
                BaseRequest.SubAction.BBPSUtilityService,
                BaseRequest.Action.GetLocations).buildLocationsRequest(categoryId);
        sendRequest(getActivity(), req, getString(R.string.please_wait), "BBPSUtilityService");

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only a real location sends a request.
                if (position > 0) {
                    LocationModel selectedLocation = locations.get(position);
                    selectedLocationId = selectedLocation.getId();
                    // Asks for the billers of this location within the category; the reply
                    // rebuilds the biller spinner.
                    JSONObject req = new BillRequest(getActivity(),
                            BaseRequest.SubAction.FetchBillService,
                            BaseRequest.Action.GetBillers).buildBillersRequest(selectedLocationId, categoryId);
                    sendRequest(getActivity(), req, getString(R.string.please_wait), "FetchBillService");
                    // Removes the input rows built for the previously chosen biller, so fields of
                    // an old biller do not stay on screen.
                    clearParamViews();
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
                if (position > 0) {
                    // The billers list also starts with a placeholder, so the position indexes it
                    // directly.
                    BillerDetailsModel selectedBiller = billers.get(position);
                    selectedBillerId = selectedBiller.getBlrId();
                    billerName = billers.get(position).getBlrName();

                    // Requests the input parameters of this biller; the GetParameters branch of
                    // onResponse turns them into EditText rows.
                    JSONObject req = new ServiceRequest(getActivity(),
                            BaseRequest.SubAction.FetchBillService,
                            BaseRequest.Action.GetParameters).buildParametersRequest(selectedBillerId);
                    sendRequest(getActivity(), req, getString(R.string.please_wait), "GetParameters");
                } else {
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
                    // When BalanceRefresh.ifStale returns true the handler stops here and hands
                    // over a lambda that re-runs this same handler with the same arguments, so the
                    // fields below are filled only if that lambda is later called.
                    if (BalanceRefresh.ifStale(getActivity(), accounts.get(position), () -> onItemSelected(parent, view, position, id))) {
                        return;
                    }
                    accType = accounts.get(position).getAccType();
                    fromAccountNum = accounts.get(position).getAccNum();
                    accTypeText.setText(accType);
                    // parseAmount maps a null or empty balance to 0.0; a non-numeric string makes
                    // Double.parseDouble throw NumberFormatException.
                    String str = accounts.get(position).getBalance();
                    double value = parseAmount(str);
                    balanceText.setText(formatAmount(value));
                    refreshImage.setVisibility(View.VISIBLE);
                } else {
                    // Back on the placeholder the balance, type and account number are reset, so
                    // neither the refresh nor the summary uses the earlier account.
                    balanceText.setText("₹ X,XX,XXX.XX");
                    refreshImage.setVisibility(View.GONE);
                    accTypeText.setText("XXXXXX");
                    fromAccountNum = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for the balance of fromAccountNum along with the session value stored under
                // "FKDC"; the reply replaces balanceText in the BalanceEnquiryService branch.
                ServiceRequest request = new ServiceRequest(getActivity(),
                        BaseRequest.SubAction.BalanceEnquiryService,
                        BaseRequest.Action.BalanceEnquiryService);

                JSONObject body = request.buildBalanceEnquiry(SessionStore.getInstance().getValue("FKDC"), fromAccountNum);
                sendRequest(getActivity(), body, getString(R.string.please_wait), "BalanceEnquiryService");
            }
        });
        return rootView;
    }

    /**
     * Builds the GetCCF request by hand, with a fixed entity id and payment mode "Cash", then
     * sends it; the fee reply is stored in the GetCCF branch of onResponse.
     */
    public final void fetchConvenienceFee() {
        Context context = getActivity();
        ServiceRequest serviceRequest = new ServiceRequest(getActivity(),
                BaseRequest.SubAction.FetchBillService,
                BaseRequest.Action.GetCCF);

        String billerIds= selectedBillerId;
        // The FetchBill reply has just set this field to the two-decimal bill amount, so the fee
        // is asked for that amount; the GetCCF reply records the same trimmed text as
        // ccfAmountInput.
        String billAmount= amountField.getText().toString().trim();

        // A JSONException ends the filling at that point but the body is still sent with whatever
        // was put before it.
        try {
            serviceRequest.inputParam = new JSONObject();
            serviceRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.inputParam.put("entityId", "SAMPLEBANK");
            serviceRequest.inputParam.put("action", "FetchBillService");
            serviceRequest.inputParam.put("subAction", "GetCCF");
            serviceRequest.inputParam.put("billerId",billerIds );
            serviceRequest.inputParam.put("paymentMode", "Cash");
            serviceRequest.inputParam.put("amount", billAmount);

            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            serviceRequest.requestBody.put("entityId", "SAMPLEBANK");

        } catch (JSONException ignore) {
        }

        sendRequest(context, serviceRequest.requestBody, getString(R.string.please_wait), "GetCCF");

    }

    /**
     * A non-empty regex takes priority and must match the whole value, as String.matches does.
     * Otherwise both bounds must be present and the length is checked inclusively, e.g. min "6"
     * and max "10" rejects "12345" and accepts "123456". With no regex and a missing bound it
     * returns true; a non-numeric bound throws NumberFormatException, which both callers catch as
     * invalid.
     */
    public final boolean validateField(String value, String regex, String minLength, String maxLength) {
        if (regex != null && !regex.isEmpty()) {
            return value.matches(regex);
        } else {
            if (minLength != null && maxLength != null && !minLength.isEmpty() && !maxLength.isEmpty()) {
                int min = Integer.parseInt(minLength);
                int max = Integer.parseInt(maxLength);
                int length = value.length();
                return length >= min && length <= max;
            } else {
                return true;
            }
        }
    }

    /**
     * Builds the summary: one row per input field first, then fixed rows in a set order. It
     * expects paramFields, paramValues and billFields from earlier steps, and ccfAmount and
     * billAmount set, as proceed does just before calling it.
     */
    public final void buildBillDetails() {
        billDetails = new ArrayList<>();
        try {
            for (int i = 0; i < paramFields.size(); i++) {
                // The input row whose tag is Field1 is taken as the customer's mobile number.
                if (paramFields.get(i).getTagName().equalsIgnoreCase("Field1")) {
                    customerMobile = paramValues.getString(paramFields.get(i).getDisplayName());
                }
                String displayName = paramFields.get(i).getDisplayName();
                String value = paramValues.getString(displayName);
                billDetails.add(new PayBillDetailsModel(displayName, value));
            }
        } catch (Exception e) {
        }

        if (billFields.size() > 0) {
            String[] billData = new String[billFields.size()];

            billValues = new JSONObject();

            // Copies each bill row into billValues under its display name before the labels are
            // picked out below.
            for (int i = 0; i < billFields.size(); i++) {
                billData[i] = billFields.get(i).getValue();
                try {
                    billValues.put(billFields.get(i).getDisplayName(), billData[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            try {
                // Known labels are matched case-insensitively; a label that is absent leaves its
                // field unchanged.
                for (int j = 0; j < billFields.size(); j++) {
                    if (billFields.get(j).getDisplayName().equalsIgnoreCase("Customer Name")) {
                        consumerName = billValues.getString(billFields.get(j).getDisplayName());
                    }
                    if (billFields.get(j).getDisplayName().equalsIgnoreCase("Bill Number")) {
                        billNumber = billValues.getString(billFields.get(j).getDisplayName());
                    }
                    if (billFields.get(j).getDisplayName().equalsIgnoreCase("Bill Period")) {
                        billPeriod = billValues.getString(billFields.get(j).getDisplayName());
                    }
                    if (billFields.get(j).getDisplayName().equalsIgnoreCase("Bill Date")) {
                        billDate = billValues.getString(billFields.get(j).getDisplayName());
                    }
                    if (billFields.get(j).getDisplayName().equalsIgnoreCase("Due Date")) {
                        dueDate = billValues.getString(billFields.get(j).getDisplayName());
                    }
                    if (billFields.get(j).getDisplayName().equalsIgnoreCase("Bill Amount")) {
                        billValues.getString(billFields.get(j).getDisplayName());
                    }
                }
            } catch (Exception e) {
            }

        }
        // Fixed rows follow the input rows; Bill Amount shows the text typed on proceed, not the
        // fetched value.
        billDetails.add(new PayBillDetailsModel("Biller Name", billerName));
        billDetails.add(new PayBillDetailsModel("Consumer Name", consumerName));
        billDetails.add(new PayBillDetailsModel("Customer Mobile number", customerMobile));
        billDetails.add(new PayBillDetailsModel("Bill Date", billDate));
        billDetails.add(new PayBillDetailsModel("Bill Period", billPeriod));
        billDetails.add(new PayBillDetailsModel("Bill Number", billNumber));
        billDetails.add(new PayBillDetailsModel("Bill Due Date", dueDate));
        billDetails.add(new PayBillDetailsModel("Bill Amount", amountText));
        // Locale.US fixes the decimal point, e.g. a fee of 5.9 becomes "5.90" and a total of 505.9
        // becomes "505.90".
        billDetails.add(new PayBillDetailsModel("Customer Convenience Fee", String.format(Locale.US, "%.2f", ccfAmount)));
        billDetails.add(new PayBillDetailsModel("Total Amount", String.format(Locale.US, "%.2f", billAmount)));
        billDetails.add(new PayBillDetailsModel("From Account", fromAccountNum));
        // Empty remarks appear as "NA"; remarks of only spaces are not empty and are shown as
        // typed.
        if(remarks.isEmpty()){
            billDetails.add(new PayBillDetailsModel("Remarks", "NA"));
        }
        else{
            billDetails.add(new PayBillDetailsModel("Remarks", remarks));
        }
    }


    /**
     * Dismisses the dialog, then picks a branch by comparing the current request's action name
     * case-insensitively with the tags used in sendRequest. In each branch status "00" is success
     * and "01" carries an error list. Any exception, such as a missing key, ends the handling
     * silently.
     */
    @Override
    public final void onResponse(JSONObject response) {
        progressDialog.dismiss();
        try {
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BBPSUtilityService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    // Locations are read from bbpsResponse.Location; each object is mapped by Gson
                    // onto LocationModel.
                    JSONArray billerLocationArray = response.getJSONObject("bbpsResponse").getJSONArray("Location");
                    locations = new ArrayList<>();
                    // Placeholder at index 0 matching the position > 0 check in the location
                    // listener.
                    LocationModel initial = new LocationModel();
                    initial.setId("");
                    initial.setName("Select");
                    locations.add(initial);
                    for (int i = 0; i < billerLocationArray.length(); i++) {
                        LocationModel location = new Gson()
                                .fromJson(billerLocationArray.getJSONObject(i).toString(), LocationModel.class);

                        locations.add(location);
                    }
                    setLocationAdapter();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    // Only the first error entry is read; its message is placed in a one-entry
                    // list and shown in a snackbar.
                    JSONObject errorObject = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    locations = new ArrayList<>();
                    LocationModel initial = new LocationModel();
                    initial.setId("");
                    initial.setName(errorObject.getString("ErrMsg"));
                    locations.add(initial);

                    // Display the error message
                    String errorMessage = errorObject.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), errorMessage);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBillService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    // Billers come from bbpsResponse.Billers.Biller, with a "Select" placeholder
                    // put first.
                    JSONArray billers = response.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
                    this.billers = new ArrayList<>();
                    BillerDetailsModel initial = new BillerDetailsModel();
                    initial.setBlrId("");
                    initial.setBlrName("Select");
                    this.billers.add(initial);

                    for (int i = 0; i < billers.length(); i++) {
                        JSONObject jsonObject1 = billers.getJSONObject(i);
                        Gson parser = new Gson();
                        BillerDetailsModel billerDetailsModel = parser.fromJson(jsonObject1.toString(), BillerDetailsModel.class);
                        this.billers.add(billerDetailsModel);
                    }

                    this.setBillerAdapter();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject errorObject = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    // The spinner then shows a single entry holding the error text at position 0,
                    // so the listener, which needs position > 0, sends no parameters request.
                    this.billers = new ArrayList<>();
                    BillerDetailsModel initial = new BillerDetailsModel();
                    initial.setBlrId("");
                    initial.setBlrName(errorObject.getString("ErrMsg"));
                    this.billers.add(initial);

                    this.setBillerAdapter();
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetParameters")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    // Parameters come from bbpsResponse.Params.Param.
                    JSONArray paramArray = response.getJSONObject("bbpsResponse").getJSONObject("Params").getJSONArray("Param");
                    allParams = new ArrayList<>();
                    // Must run before paramFields is replaced, because clearParamViews removes as
                    // many rows as the old paramFields has.
                    clearParamViews();
                    paramFields = new ArrayList<>();

                    for (int i = 0; i < paramArray.length(); i++) {
                        JSONObject jsonObject1 = paramArray.getJSONObject(i);
                        Gson parser = new Gson();
                        ParametersModel param = parser.fromJson(jsonObject1.toString(), ParametersModel.class);
                        allParams.add(param);
                    }

                    for (int i = 0; i < allParams.size(); i++) {
                        // Only parameters flagged "1" get a row; the copy keeps display name, tag,
                        // regex and length bounds only.
                        if (allParams.get(i).getInputField().equalsIgnoreCase("1")) {
                            String displayName = allParams.get(i).getDisplayName();

                            ParametersModel paramsview = new ParametersModel();
                            paramsview.setDisplayName(displayName);
                            paramsview.setTagName(allParams.get(i).getTagName());
                            paramsview.setRegex(allParams.get(i).getRegex());
                            paramsview.setMinLength(allParams.get(i).getMinLength());
                            paramsview.setMaxLength(allParams.get(i).getMaxLength());
                            paramFields.add(paramsview);
                        }
                    }


                    // A fresh static list, filled in the same order as paramFields so validation
                    // can pair them by index.
                    paramViews = new ArrayList<>();
                    for (int k = 0; k < paramFields.size(); k++) {
                        String displayName = paramFields.get(k).getDisplayName();
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        EditText editText = new EditText(getActivity());
                        // View ids are simply 0, 1, 2 in row order.
                        editText.setId(k);
                        paramViews.add(editText);


                        // A payee mobile row takes at most 10 characters and opens a number
                        // keyboard.
                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("Payee Mobile Number")){
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }

                        // For these known labels the server's maxLength becomes an input cap; if
                        // maxLength is missing or non-numeric, parseInt throws and the outer catch
                        // stops building the remaining rows.
                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("BP No")){
                            int maxLength = Integer.parseInt(paramFields.get(k).getMaxLength());
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }


                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("Consumer Number")){
                            int maxLength = Integer.parseInt(paramFields.get(k).getMaxLength());
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }

                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("CA Number")){
                            int maxLength = Integer.parseInt(paramFields.get(k).getMaxLength());
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }

                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("Customer ID")){
                            int maxLength = Integer.parseInt(paramFields.get(k).getMaxLength());
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("Customer_ID")){
                            int maxLength = Integer.parseInt(paramFields.get(k).getMaxLength());
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("CRN Number")){
                            int maxLength = Integer.parseInt(paramFields.get(k).getMaxLength());
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("Customer No")){
                            int maxLength = Integer.parseInt(paramFields.get(k).getMaxLength());
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                        if (paramFields.get(k).getDisplayName().equalsIgnoreCase("Customer Code / CRN Number")){
                            int maxLength = Integer.parseInt(paramFields.get(k).getMaxLength());
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }

                        // Rows without a specific cap get no length filter; validation on click
                        // still applies regex or length bounds.
                        editText.setMaxLines(1);
                        editText.setHint(displayName);
                        editText.setHintTextColor(Color.parseColor("#9F9F9F"));
                        editText.setTextColor(Color.parseColor("#000000"));

                        // Specify the TextInputLayout directly
                        TextInputLayout textInputLayout = new TextInputLayout(getActivity());
                        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
                        LinearLayout.LayoutParams textInputLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textInputLayout.setLayoutParams(textInputLayoutParams);

                        // Add the EditText to the TextInputLayout
                        textInputLayout.addView(editText, linearLayoutParams);

                        // Rows are appended at the end of the container, which is where
                        // clearParamViews removes them from.
                        this.paramsContainer.addView(textInputLayout);
                    }
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BalanceEnquiryService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (response.has("responseParameter")) {
                        JSONObject res = response.getJSONObject("responseParameter");
                        // On success the available balance is parsed, with empty text giving 0.0,
                        // and shown in the locale format.
                        String str = res.getString("availableBalance");
                        if (str != null) {
                            double value = parseAmount(str);
                            formattedBalance = formatAmount(value);
                        }

                        balanceText.setText(formattedBalance);
                    }
                } else {
                    // On any other status a placeholder is shown in 25sp text; if the reply has no
                    // msg key, getString throws first and the placeholder is not set.
                    String errMsg = response.getString("msg");
                    balanceText.setText("XXXX");
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
                }
            } else if(ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBill")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject jsonObject = response.getJSONObject("bbpsResponse");
                    // Both ids are kept for the proceed intent.
                    agentRefId = jsonObject.getString("AgntRefId");
                    refId = jsonObject.getString("RefId");

                    // Bill rows come from bbpsResponse.BillerResponse.Row; billFields is rebuilt
                    // each time.
                    JSONArray rowsArray = jsonObject.getJSONObject("BillerResponse").getJSONArray("Row");
                    billFields = new ArrayList<>();

                    for (int i = 0; i < rowsArray.length(); i++) {
                        JSONObject jsonObject1 = rowsArray.getJSONObject(i);
                        Gson parser = new Gson();
                        FetchBillModel fetchBillModel = parser.fromJson(jsonObject1.toString(), FetchBillModel.class);
                        billFields.add(fetchBillModel);

                        // Find and process the "Bill Amount" field
                        if (billFields.get(i).getDisplayName().equalsIgnoreCase("Bill Amount")) {
                            double billAmount = parseAmount(billFields.get(i).getValue());
                            String formattedBillAmount = String.format(Locale.US, "%.2f", billAmount);
                            amountField.setText(formattedBillAmount);
                            payFormValid = billFields.get(i).getValue();
                        }
                    }
                    // The fee request follows only when a non-empty bill amount is known.
                    if (payFormValid != null && !payFormValid.isEmpty()) {
                        fetchConvenienceFee();
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject errorObject = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    String errorMessage = errorObject.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), errorMessage);
                }
            } else if(ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetCCF")){
                if(response.has("status") && response.getString("status").equals("00")) {
                    JSONObject jsonObject =response.getJSONObject("bbpsResponse");
                    // The fee is parsed with Double.valueOf; if it is not numeric the outer catch
                    // skips the lines below, so ccfBillerId and ccfAmountInput are not updated.
                    ccfAmountText=jsonObject.getString("ccfAmt");
                    sgst=jsonObject.getString("sgst");
                    cgst=jsonObject.getString("cgst");
                    ccfAmount=Double.valueOf(ccfAmountText);
                    ccfBillerId = selectedBillerId;
                    // Records the amount the fee was quoted for; editing the amount afterward
                    // makes isFeeCurrent fail until a new fee arrives.
                    ccfAmountInput = amountField.getText().toString().trim();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject errorObject = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    String errorMessage = errorObject.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), errorMessage);
                }
            }
        } catch (Exception e) {
        }
    }



    /**
     * Handles the two clickable views: the fetch link validates rows and requests the bill, and
     * proceed validates again and opens the summary screen.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fetch_bill_amt:
                // Both placeholder positions stop the fetch with a snackbar before any row is
                // read.
                if (locationSpinner.getSelectedItemPosition() == 0) {
                    payFormValidFlag = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                    return;
                }

                if (billerSpinner.getSelectedItemPosition() == 0) {
                    payFormValidFlag = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                    return;
                }

                // Either list is null until a GetParameters reply builds the rows, and paramViews
                // again after onDestroy.
                if (paramViews == null || paramFields == null) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                    return;
                }

                String[] paramData = new String[paramViews.size()];
                paramValues = new JSONObject();
                tagValues=new JSONObject();

                int i = 0;
                // Reads every row into both maps; on a JSONException the index still advances, so
                // the loop always ends.
                while (i < paramFields.size()) {
                    paramData[i] = ((EditText) paramViews.get(i)).getText().toString();
                    try {
                        paramValues.put(this.paramFields.get(i).getDisplayName(), paramData[i]);
                        tagValues.put(this.paramFields.get(i).getTagName(), paramData[i]);
                        i++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        i++;
                        continue;
                    }

                }


                // Stops at the first empty or invalid row, marking it with an error and focus.
                // With no rows the loop does not run and fetchFormValid keeps its value from the
                // previous click.
                for (int v1 = 0; v1 < paramFields.size(); v1++) {
                    try {
                        if (((EditText)paramViews.get(v1)).getText().toString().equalsIgnoreCase("")) {
                            ((EditText)paramViews.get(v1)).setError("Please enter valid " + paramFields.get(v1).getDisplayName());
                            ((EditText)paramViews.get(v1)).requestFocus();
                            fetchFormValid = false;
                            break;
                        }

                        if (!this.validateField(((EditText)paramViews.get(v1)).getText().toString(), paramFields.get(v1).getRegex(), paramFields.get(v1).getMinLength(), paramFields.get(v1).getMaxLength())) {
                            ((EditText)paramViews.get(v1)).setError("Please enter valid " + paramFields.get(v1).getDisplayName());
                            ((EditText)paramViews.get(v1)).requestFocus();
                            fetchFormValid = false;
                            break;
                        }

                        fetchFormValid = true;
                    } catch (Exception calErp) {
                        fetchFormValid = false;
                        break;
                    }
                }

                if (fetchFormValid) {

                    // The bill object maps each tag name to the text typed under that row's
                    // display name, then adds biller id, the session "FKDC" value as depositor
                    // mobile, an empty email and channel "AGT".
                    JSONObject param = paramValues;
                    Object context = getActivity();
                    ServiceRequest serviceRequest = new ServiceRequest(getActivity(),
                            BaseRequest.SubAction.FetchBillService,
                            BaseRequest.Action.FetchBill);

                    String billerIds = selectedBillerId;
                    ArrayList<ParametersModel> dynamicParams = paramFields;
                    serviceRequest.inputParam = new JSONObject();
                    try {
                        serviceRequest.bill = new JSONObject();
                        serviceRequest.requestBody.put("entityId", "SAMPLEBANK");
                        // The device id is taken through the static ServiceRequest.context rather
                        // than this fragment's activity.
                        serviceRequest.requestBody.put("deviceID", DeviceIdProvider.getDeviceId(ServiceRequest.context));
                        serviceRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
                        serviceRequest.inputParam.put("language", "en_US");
                        serviceRequest.inputParam.put("entityId", "SAMPLEBANK");
                        serviceRequest.inputParam.put("subAction", "FetchBill");

                        for (int si=0;si<dynamicParams.size();si++) {
                            // Values are looked up by display name, so two rows with the same
                            // display name both send the text of the later row.
                            serviceRequest.bill.put(dynamicParams.get(si).getTagName(), param.get(dynamicParams.get(si).getDisplayName()));
                        }

                        serviceRequest.bill.put("BlrId", billerIds);
                        serviceRequest.bill.put("depositorMobNo", SessionStore.getInstance().getValue("FKDC"));
                        serviceRequest.bill.put("depositorEmail", "");
                        serviceRequest.bill.put("PayChannel", "AGT");

                        serviceRequest.inputParam.put("bill", serviceRequest.bill);
                        serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);

                    } catch (JSONException e) {
                    }

                    // The reply is handled in the FetchBill branch of onResponse, which then
                    // starts the fee request.
                    sendRequest((Context)context, serviceRequest.requestBody, getString(R.string.please_wait), "FetchBill");
                }

                break;

            case R.id.btn_proceed:
                // Remarks and amount are read first, so they are current for buildBillDetails.
                remarks = remarkField.getText().toString();
                amountText = amountField.getText().toString();

                if (locationSpinner.getSelectedItemPosition() == 0) {
                    payFormValidFlag = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                    return;
                }

                if (billerSpinner.getSelectedItemPosition() == 0) {
                    payFormValidFlag = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                    return;
                }

                if (paramViews == null || paramFields == null) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                    return;
                }

                String[] paramDatas = new String[paramViews.size()];
                payParams = new JSONObject();

                // Same checks as the fetch path, stopping at the first empty or invalid row; here
                // the value is put into payParams before it is checked.
                for (int u = 0; u < paramFields.size(); u++) {
                    paramDatas[u] = ((EditText) paramViews.get(u)).getText().toString();
                    try {
                        payParams.put(this.paramFields.get(u).getDisplayName(), paramDatas[u]);

                        if (((EditText) paramViews.get(u)).getText().toString().equalsIgnoreCase("")) {
                            ((EditText) paramViews.get(u)).setError("Please enter valid " + paramFields.get(u).getDisplayName());
                            ((EditText) paramViews.get(u)).requestFocus();
                            payFormValidFlag = false;
                            break;
                        } else {
                            if (!this.validateField(((EditText) paramViews.get(u)).getText().toString(), paramFields.get(u).getRegex(), paramFields.get(u).getMinLength(), paramFields.get(u).getMaxLength())) {
                                ((EditText) paramViews.get(u)).setError("Please enter valid " + paramFields.get(u).getDisplayName());
                                ((EditText) paramViews.get(u)).requestFocus();
                                payFormValidFlag = false;
                                break;
                            } else {
                                payFormValidFlag = true;
                            }
                        }
                    } catch (Exception caly) {
                        caly.printStackTrace();
                        payFormValidFlag = false;
                        break;
                    }
                }

                // Continues only when every row passed; an empty amount gives the "Please enter
                // amount" snackbar.
                if (payFormValidFlag) {
                    if (amountText.length() > 0 && amountText != null) {
                        if(locationSpinner.getSelectedItemPosition() == 0){
                            if (ccfAmountText != null && !ccfAmountText.isEmpty() && isFeeCurrent()) {
                                double amountDouble = Double.valueOf(amountText);
                                // Calculate the total amount
                                Double igst = ccfAmount;
                                billAmount = igst + amountDouble;

                                buildBillDetails();

                                // Pass data to the intent
                                Intent billDetailIntent = new Intent(getActivity(), BBPSActivity.class);
                                billDetailIntent.putExtra("flowIdentifier","Instant pay bill details");
                                billDetailIntent.putExtra("AgntRefId", agentRefId);
                                billDetailIntent.putExtra("RefId", refId);
                                billDetailIntent.putExtra("BlrId",selectedBillerId);
                                billDetailIntent.putExtra("SGST", sgst);
                                billDetailIntent.putExtra("CGST", cgst);
                                billDetailIntent.putParcelableArrayListExtra("billDetailsList", billDetails);
                                startActivity(billDetailIntent);
                            }
                        }

                            else if (accountSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showSnackbar(rootView, getActivity(), "Please select from account");
                        } else {
                            // The fee must exist and match the current biller and trimmed amount,
                            // e.g. a fee quoted for "500.00" is rejected after the amount is
                            // edited to "450".
                            if (ccfAmountText != null && !ccfAmountText.isEmpty() && isFeeCurrent()) {
                                // Total is fee plus amount, e.g. "500.00" with a fee of 5.90 gives
                                // 505.90; non-numeric amount text makes Double.valueOf throw.
                                double amountDouble = Double.valueOf(amountText);
                                // Calculate the total amount
                                Double igst = ccfAmount;
                                billAmount = igst + amountDouble;

                                // Called only after billAmount and ccfAmount are set, since both
                                // are formatted into the summary rows.
                                buildBillDetails();

                                // Pass data to the intent
                                Intent billDetailIntent = new Intent(getActivity(), BBPSActivity.class);
                                billDetailIntent.putExtra("flowIdentifier","Instant pay bill details");
                                billDetailIntent.putExtra("AgntRefId", agentRefId);
                                billDetailIntent.putExtra("RefId", refId);
                                billDetailIntent.putExtra("BlrId",selectedBillerId);
                                billDetailIntent.putExtra("SGST", sgst);
                                billDetailIntent.putExtra("CGST", cgst);
                                billDetailIntent.putParcelableArrayListExtra("billDetailsList", billDetails);

                                startActivity(billDetailIntent);
                            } else {
                                AppUtils.showSnackbar(rootView, getActivity(), "Amount is not valid");
                            }
                        }
                    }else{
                        AppUtils.showSnackbar(rootView, getActivity(), "Please enter amount ");
                    }
                }
                break;

        }
    }

    /**
     * True only when the biller and trimmed amount equal those recorded when the fee reply was
     * accepted, e.g. biller B1 with "500.00" matches B1 with " 500.00 " but not B2 or "500".
     */
    private boolean isFeeCurrent() {
        return selectedBillerId != null && selectedBillerId.equals(ccfBillerId)
                && amountText != null && amountText.trim().equals(ccfAmountInput);
    }

    /**
     * Null or empty text gives 0.0; other text goes to Double.parseDouble, so "1,234.50" throws
     * NumberFormatException.
     */
    public final double parseAmount(String amountStr) {
        if (amountStr != null && !amountStr.isEmpty()) {
            return Double.parseDouble(amountStr);
        }
        return 0.0;
    }

    /**
     * Removes one trailing child of the container for each entry in the current paramFields, e.g.
     * 3 fields remove the last 3 children, stopping early if the container empties; paramFields
     * and paramViews themselves are left as they are.
     */
    public final void clearParamViews() {
        if (paramFields != null && !paramFields.isEmpty()) {
            for (int i = 0; i < paramFields.size(); i++) {
                if (paramsContainer != null && paramsContainer.getChildCount() > 0) {
                    paramsContainer.getChildCount();
                    paramsContainer.removeViewAt(paramsContainer.getChildCount() - 1);
                }
            }
        }
    }

    /**
     * Each adapter call builds a new ModelArrayAdapter from the current list, passing its number
     * argument as given.
     */
    public final void setLocationAdapter() {
        ModelArrayAdapter adapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, locations, 1);
        locationSpinner.setAdapter(adapter);
    }

    public final void setBillerAdapter() {
        ModelArrayAdapter adapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, billers, 0);
        billerSpinner.setAdapter(adapter);
    }

    /**
     * Sends the request only when connected. The progress dialog is shown only for an Activity
     * that is not finishing; the tag goes to ApiClient and this fragment is both response and
     * error listener. Offline, it dismisses any showing dialog and shows the no-network message.
     */
    public final void sendRequest(Context context, JSONObject requestParams, String message, String tag) {

        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    // Not cancelable, so the dialog stays until onResponse or onErrorResponse
                    // dismisses it.
                    progressDialog = ProgressDialog.show(context, "", message, true);
                    progressDialog.setCancelable(false);
                }
            }
            apiClient = ApiClient.getInstance(context);
            apiClient.sendRequest(tag, requestParams, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    /**
     * Only closes the dialog; no message is shown and the form state is left as it was.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
    }
}
