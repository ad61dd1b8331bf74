/*
 * Shows a bill's detail rows and takes the user through paying it: the Pay button picks a path
 * from billExceptionType and billExceptionSubType, either a confirmation sheet followed by a PIN
 * sheet or the PIN sheet alone. A valid PIN leads to one of two request builders. submitPayBill
 * sends quick-pay and optional-parameter fields, and submitBillPayment sends a plain payment. Both
 * hand the finished JSON to sendPayBillRequest, which shows a progress dialog and sends it through
 * ApiClient with this fragment as both listeners. onResponse and onErrorResponse then close that
 * dialog. On success the bill rows, plus a reference ID and a time, go to a success screen; on
 * failure a snackbar is shown. The fields filled in onCreate are the state that all these steps
 * share.
 */
package app.bbps.kdcc;

import android.annotation.SuppressLint;
import security.CredentialEncoder;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.kdccbbps.model.KDCCParametersModel;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import app.bbps.adapter.BillDetailsAdapter;
import app.bbps.ui.ConfirmationAdapter;
import app.bills.BillRequest;
import app.model2.DeviceIdProvider;
import navigation.FragmentNavigator;
import network.ApiClient;
import session.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, response and error listener. Every request sent by
 * sendPayBillRequest therefore reports back to onResponse or onErrorResponse here.
 */
@SuppressLint("ValidFragment")
public final class BillDetailsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    /**
     * These are label/value rows from the arguments. They are shown in the list, scanned by key
     * (ignoring case) when building requests and confirmation items, and grow by two rows on a
     * successful payment.
     */
    public ArrayList<KDCCPayBillDetailsModel> billDetailsList;
    /**
     * Each entry's tag name is used as a key that submitPayBill copies from quickPayJson into the
     * payment object.
     */
    public ArrayList<KDCCParametersModel> optionalParams;
    /**
     * This list is rebuilt by buildConfirmationItems, which must run before showConfirmationSheet
     * because that sheet's adapter reads this list.
     */
    public ArrayList<BBPSConfirmationModel> confirmationItems;
    public Button payButton;
    /**
     * This is the PIN sheet, created anew by showPinDialog; onResponse dismisses it after a
     * successful payment.
     */
    public BottomSheetDialog confirmSheet;
    public ApiClient volleyRequest;
    public RecyclerView confirmRecycler;
    public ConstraintLayout confirmButton;
    public ConstraintLayout cancelButton;
    public PinEntryEditText pinEntry;
    /**
     * Parsed from the "QuickPayJSONObject" argument; it stays null if that argument is missing or
     * does not parse.
     */
    public JSONObject quickPayJson;
    /**
     * Set only when sendPayBillRequest runs with a live Activity as context; both response
     * callbacks dismiss it.
     */
    public ProgressDialog progressDialog;
    /**
     * The exception type and subtype decide the flow in onClick and in the PIN handler. onCreate
     * can overwrite them with null from the bundle, which is why they are null-checked.
     */
    public String billExceptionType = "";
    public String billExceptionSubType = "";
    public String cgst = "";
    public String sgst = "";
    public String txnRefId;
    public String responseRefId;
    public String errorMessage;
    public String tpin;
    /**
     * Set to "0" or "1" by the PIN handler just before submitPayBill reads it; otherwise it keeps
     * its empty default.
     */
    public String quickPay = "";
    public String agentRefId = "";
    public String refId = "";
    public String blrId = "";
    public Resources resources;
    public RecyclerView billDetailsRecycler;
    public View rootView;

    /**
     * Builds the quick-pay request from the fragment's fields and sends it. Bill rows are mapped
     * to payment fields by key, so a row ("Total Amount", "150.00") becomes TotalAmt "150.00". If
     * a key repeats, the later row wins because put replaces. Any JSONException returns before
     * anything is sent.
     */
    public static void submitPayBill(BillDetailsFragment fragment, String tpin) {
        Context context = fragment.getActivity();
        BillRequest billRequest = new BillRequest(fragment.getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.PayBill);
        ArrayList<KDCCPayBillDetailsModel> billDetailsList = fragment.billDetailsList;
        String agentRefId = fragment.agentRefId;
        String refId = fragment.refId;
        String blrId = fragment.blrId;
        String sgst = fragment.sgst;
        String cgst = fragment.cgst;
        JSONObject quickPayJson = fragment.quickPayJson;
        ArrayList<KDCCParametersModel> optionalParams = fragment.optionalParams;
        String quickPay = fragment.quickPay;
        billRequest.inputParam = new JSONObject();
        try {
            billRequest.payment = new JSONObject();
            billRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            billRequest.inputParam.put("language", "en_US");
            billRequest.inputParam.put("entityId", "RSCB");
            // tPin
            billRequest.inputParam.put("credData", CredentialEncoder.encode(tpin));
            billRequest.inputParam.put("subAction", "PayBill");
            // A fresh request ID is generated on every call, so each PIN confirmation sends a
            // distinct reqTranId.
            billRequest.inputParam.put("reqTranId", AppUtils.generateUniqueId());

            // Only these five labels are used; any other row is left out of the payment object.
            for (int i = 0; i < billDetailsList.size(); i++) {
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Total Amount")) {
                    billRequest.payment.put("TotalAmt", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("From Account")) {
                    billRequest.payment.put("DebitAcNo", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Customer Convenience Fee")) {
                    billRequest.payment.put("CCF", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Bill Amount")) {
                    billRequest.payment.put("BillAmt", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Remarks")) {
                    billRequest.payment.put("DebitNar1", billDetailsList.get(i).getValue());
                }

            }
            // quickPayJson must be non-null whenever optionalParams has entries. A tag name that
            // is absent from quickPayJson throws JSONException, which ends the method with no
            // request sent.
            for (int i = 0; i < optionalParams.size(); i++) {
                billRequest.payment.put(optionalParams.get(i).getTagName(), quickPayJson.get(optionalParams.get(i).getTagName()));
            }
            billRequest.payment.put("BlrId", blrId);
            // This carries the "0" or "1" that showPinDialog chose for this exception type.
            billRequest.payment.put("QuickPay", quickPay);
            billRequest.payment.put("SplitPay", "No");
            billRequest.payment.put("PayChannel", "MOBB");
            billRequest.payment.put("PayMode", "Account");
            billRequest.payment.put("SplitAmt", "0");
            billRequest.payment.put("AgntId", agentRefId);
            billRequest.payment.put("RefId", refId);
            billRequest.payment.put("ip", DeviceIdProvider.getIpAddress(true));
            billRequest.payment.put("os", DeviceIdProvider.getOsName());
            billRequest.payment.put("imei", "");
            billRequest.payment.put("app", "RSCB");
            billRequest.payment.put("SGST", sgst);
            billRequest.payment.put("CGST", cgst);
            billRequest.payment.put("depositorMobNo", SessionStore.getInstance().getValue("FKDC"));
            billRequest.inputParam.put("payment", billRequest.payment);

            // The payment object sits inside inputParam, and inputParam is nested under
            // "inputParam" of the envelope that is sent. The entity, device ID and mobile number
            // are repeated at the top level of that envelope.
            billRequest.response.put("inputParam", billRequest.inputParam);
            billRequest.response.put("entityId", "RSCB");
            // The device ID is read through BillRequest.appContext, not through this fragment's
            // context.
            String DeviceID = DeviceIdProvider.getDeviceId(BillRequest.appContext);
            billRequest.response.put("deviceID", DeviceID);
            billRequest.response.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));


        } catch (JSONException e) {
            return;
        }
        // This runs outside the try, but a JSONException returns early, so no request is sent when
        // building stopped early.
        fragment.sendPayBillRequest(context, billRequest.response, fragment.getString(R.string.please_wait), "PayBill");
    }

    /**
     * Copies the navigation arguments into fields. With no bundle, the lists stay null and the
     * strings keep their defaults. A missing key yields null for these strings, replacing the
     * empty defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            billDetailsList = bundle.getParcelableArrayList("billDetailsList");
            optionalParams = bundle.getParcelableArrayList("actualOptionalParamList");
            bundle.getParcelableArrayList("actualParamList");
            agentRefId = bundle.getString("AgntRefId");
            refId = bundle.getString("RefId");
            blrId = bundle.getString("BlrId");
            sgst = bundle.getString("SGST");
            cgst = bundle.getString("CGST");
            // The bundle keys are spelled "billExceptanceType" and "billExceptanceSubType"; the
            // screen that starts this one must use the same spellings.
            billExceptionType = bundle.getString("billExceptanceType");
            billExceptionSubType = bundle.getString("billExceptanceSubType");
            String strQuickPayJson = bundle.getString("QuickPayJSONObject");

            // A malformed string is only logged, so quickPayJson stays null and submitPayBill
            // cannot copy any optional parameters.
            if (strQuickPayJson != null) {
                try {
                    quickPayJson = new JSONObject(strQuickPayJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates the layout, lists billDetailsList vertically, wires the Pay button to this fragment
     * and sets the toolbar title. The host activity must be a KDCCBBPSActivity, or the cast fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_pay_bill_kdcc_details, container, false);
        resources = getResources();
        billDetailsRecycler = rootView.findViewById(R.id.rv_paybill_details);
        payButton = rootView.findViewById(R.id.btn_pay);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        billDetailsRecycler.setLayoutManager(llm);
        BillDetailsAdapter billDetailsAdapter = new BillDetailsAdapter(getActivity(), billDetailsList);
        billDetailsRecycler.setAdapter(billDetailsAdapter);
        payButton.setOnClickListener(this);

        KDCCBBPSActivity activity = (KDCCBBPSActivity) getActivity();
        assert activity != null;
        activity.setToolbarTitle(resources.getString(R.string.bbps_bill_details));
        return rootView;
    }

    /**
     * Handles only replies whose current request action is "PayBill". Status "00" opens the
     * success screen, and status "01" shows the server's error text. Any other status closes the
     * dialog and does nothing more.
     */
    @Override
    public void onResponse(final Object response) {

        //dismiss Progress bar
        final JSONObject jsonObject = (JSONObject) response;
        // The dialog is dismissed before any parsing, so it closes even when the JSON handling
        // below throws.
        progressDialog.dismiss();
        try {

            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("PayBill")) {
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {


                    // A successful reply must carry bbpsResponse with Msg, TxnRefId, RefId and
                    // txnTime. If any of them is missing, the catch below asks the user to check
                    // the payment status.
                    JSONObject payBillResponse = jsonObject.getJSONObject("bbpsResponse");
                    String msg = payBillResponse.getString("Msg");
                    txnRefId = payBillResponse.getString("TxnRefId");
                    responseRefId = payBillResponse.getString("RefId");
                    // Create success model and pass it to the result fragment.
                    SuccessModel modelSuccess;
                    Constants.ResponseTypeTag responseStatus = Constants.ResponseTypeTag.SUCCESS;
                    Constants.SuccessViewType successViewType = Constants.SuccessViewType.DETAILED;
                    String successMsg = "";
                    successMsg = "Successful";
                    String successID = txnRefId;
                    ArrayList extraData = new ArrayList<>();
                    // The transaction reference ID becomes the success ID, with an empty extras
                    // list.
                    modelSuccess = new SuccessModel(responseStatus, successViewType, successMsg, successID, extraData);


                    Bundle bundle_success = new Bundle();
                    bundle_success.putParcelable("keySuccessData", modelSuccess);
                    bundle_success.putBoolean("hideToolbar", true);
                    bundle_success.putBoolean("hideToolbar", true);
                    bundle_success.putString("flowIdentifier", "Instant Pay");

                    // Appends to the fragment's own list. The success screen therefore shows the
                    // original bill rows plus the reference ID and the transaction time.
                    billDetailsList.add(new KDCCPayBillDetailsModel("Reference ID", responseRefId));
                    billDetailsList.add(new KDCCPayBillDetailsModel("Transaction Date and Time", payBillResponse.getString("txnTime")));

                    bundle_success.putParcelableArrayList("UserList", billDetailsList);
                    Fragment billPayFragment = new ComplaintSuccessFragment();

                    // Replaces the content of bbps_container with the success fragment, then
                    // closes the PIN sheet, which is still held in confirmSheet.
                    FragmentNavigator.showFragment(getParentFragmentManager(), billPayFragment, R.id.bbps_container, bundle_success);
                    confirmSheet.dismiss();


                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {

                    // getString gives "null" both for a JSON null and for the text "null". For
                    // example, {"status":"01","bbpsResponse":null,"msg":"Insufficient balance"}
                    // shows "Insufficient balance". Otherwise the message is ErrMsg from the first
                    // entry of bbpsResponse.Error.
                    if (!jsonObject.getString("bbpsResponse").equalsIgnoreCase("null")) {
                        JSONObject errorObject = jsonObject.getJSONObject("bbpsResponse");
                        JSONArray errorData = errorObject.getJSONArray("Error");
                        JSONObject errorDataObject = errorData.getJSONObject(0);
                        errorMessage = errorDataObject.getString("ErrMsg");
                    } else {
                        errorMessage = jsonObject.getString("msg");

                    }

                    AppUtils.showSnackbar(rootView, getContext(), errorMessage);


                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showSnackbar(rootView, getContext(), "Unable to confirm the payment status. Please check before retrying.");
        }
    }

    /**
     * Picks six labels from billDetailsList, in the list's own order, for the confirmation sheet.
     * Rows with any other label are skipped, and a repeated label adds a second item.
     */
    public final void buildConfirmationItems() {
        confirmationItems = new ArrayList<>();

        for (int i = 0; i < billDetailsList.size(); i++) {

            if (billDetailsList.get(i).getKey().equalsIgnoreCase("Biller Name")) {
                confirmationItems.add(new BBPSConfirmationModel("Biller Name", billDetailsList.get(i).getValue()));
            }
            if (billDetailsList.get(i).getKey().equalsIgnoreCase("Consumer Name")) {
                confirmationItems.add(new BBPSConfirmationModel("Consumer Name", billDetailsList.get(i).getValue()));
            }
            if (billDetailsList.get(i).getKey().equalsIgnoreCase("Bill Number")) {
                confirmationItems.add(new BBPSConfirmationModel("Bill Number", billDetailsList.get(i).getValue()));

            }

            if (billDetailsList.get(i).getKey().equalsIgnoreCase("Bill Due Date")) {
                confirmationItems.add(new BBPSConfirmationModel("Bill Due Date", billDetailsList.get(i).getValue()));
            }

            if (billDetailsList.get(i).getKey().equalsIgnoreCase("Total Amount")) {
                // The amount gets a rupee sign and a space, so "150.00" is shown as "₹ 150.00"
                // under the label text as written here.
                confirmationItems.add(new BBPSConfirmationModel("Toatl Bill Amount", "\u20b9 " + billDetailsList.get(i).getValue()));
            }

            if (billDetailsList.get(i).getKey().equalsIgnoreCase("From Account")) {
                confirmationItems.add(new BBPSConfirmationModel("From Account", billDetailsList.get(i).getValue()));
            }

        }


    }

    /**
     * Shows confirmationItems in a bottom sheet. Confirm closes it and opens the PIN sheet, and
     * Cancel only closes it. Because the sheet is not cancelable, those two buttons are the only
     * way out.
     */
    public final void showConfirmationSheet() {
        // Create View, Sheet and initialize parameters
        View view = getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
        // The local sheet is captured by the confirm listener and passed to DismissClickListener,
        // so both buttons close this same instance.
        BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        confirmButton = view.findViewById(R.id.cl_confirm);
        cancelButton = view.findViewById(R.id.cl_cancel);
        confirmRecycler = view.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        confirmRecycler.setLayoutManager(linearLayoutManager);
        ConfirmationAdapter confirmationAdapter = new ConfirmationAdapter(getActivity(), confirmationItems);
        confirmRecycler.setAdapter(confirmationAdapter);


        // attach listeners
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle Confirm Button Click
                sheet.dismiss();
                showPinDialog();
            }
        });
        cancelButton.setOnClickListener(new DismissClickListener(sheet));


        sheet.setContentView(view);
        sheet.setCancelable(false);
        sheet.show();

    }

    /**
     * Each call builds a new PIN sheet and stores it in confirmSheet, replacing any earlier one.
     * The confirm handler sends a request only for exception types "2", "0" and "1"; any other
     * type closes the sheet and sends nothing.
     */
    public final void showPinDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        confirmSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button btnConfirmPayee = view.findViewById(R.id.btnConfirmPayee);
        pinEntry = view.findViewById(R.id.etAddPayeePin);
        ImageView closeBtn = view.findViewById(R.id.btnClose);
        TextView tvMTPIN = view.findViewById(R.id.tvMTPIN);

        pinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label turns to the primary colour once four or more characters are entered;
                // this matches the length check in the confirm handler.
                if (s.length() < 4) {
                    tvMTPIN.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {
                    tvMTPIN.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnConfirmPayee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before validation. After an empty or short PIN, the user must
                // press Pay again to get a new sheet.
                confirmSheet.dismiss();
                tpin = pinEntry.getText().toString();
                if (TextUtils.isEmpty(tpin)) {
                    AppUtils.showToast(getActivity(), getString(R.string.str_empty_tpin));
                } else if (tpin.length() < 4) {
                    AppUtils.showToast(getActivity(), getString(R.string.str_invalid_4digit_tpin));
                } else {
                    // Quick Pay
                    if (billExceptionType != null && billExceptionType.equalsIgnoreCase("2")) {
                        // For type "2", only subtype "0" sends QuickPay "0". Any other subtype,
                        // including null, sends "1".
                        if (billExceptionSubType != null && billExceptionSubType.equalsIgnoreCase("0")) {
                            quickPay = "0";
                            submitPayBill(BillDetailsFragment.this, tpin);
                        } else {
                            quickPay = "1";
                            submitPayBill(BillDetailsFragment.this, tpin);
                        }

                    } else if (billExceptionType != null && billExceptionType.equalsIgnoreCase("0")) {
                        // Type "0" goes to submitBillPayment, which sets QuickPay to "0" itself
                        // and does not read the quickPay field.
                        submitBillPayment(tpin);

                    } else if (billExceptionType != null && billExceptionType.equalsIgnoreCase("1")) {
                        quickPay = "1";
                        submitPayBill(BillDetailsFragment.this, tpin);
                    }


                }

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmSheet.dismiss();

            }
        });
        confirmSheet.setContentView(view);
        confirmSheet.setCancelable(false);
        confirmSheet.show();

    }

    // Pay request without quick pay parameters, used for bill exception type "0"
    private void submitBillPayment(String tpin) {
        // Builds a plain payment. Unlike submitPayBill, it also maps "Consumer Name" to custName
        // and "Customer Mobile number" to MobNo, copies no optional parameters and fixes QuickPay
        // at "0".
        Context context = getActivity();
        BillRequest billRequest = new BillRequest(getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.PayBill);
        billRequest.inputParam = new JSONObject();
        try {
            billRequest.payment = new JSONObject();
            billRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            billRequest.inputParam.put("language", "en_US");
            billRequest.inputParam.put("entityId", "RSCB");
            // tPin
            billRequest.inputParam.put("credData", CredentialEncoder.encode(tpin));
            billRequest.inputParam.put("subAction", "PayBill");
            billRequest.inputParam.put("reqTranId", AppUtils.generateUniqueId());

            // Rows are matched by label ignoring case; a label that appears twice keeps its last
            // value.
            for (int i = 0; i < billDetailsList.size(); i++) {
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Consumer Name")) {
                    billRequest.payment.put("custName", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Bill Amount")) {
                    billRequest.payment.put("BillAmt", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Customer Convenience Fee")) {
                    billRequest.payment.put("CCF", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Total Amount")) {
                    billRequest.payment.put("TotalAmt", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("From Account")) {
                    billRequest.payment.put("DebitAcNo", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Customer Mobile number")) {
                    billRequest.payment.put("MobNo", billDetailsList.get(i).getValue());
                }
                if (billDetailsList.get(i).getKey().equalsIgnoreCase("Remarks")) {
                    billRequest.payment.put("DebitNar1", billDetailsList.get(i).getValue());
                }
            }
            billRequest.payment.put("AgntId", agentRefId);
            billRequest.payment.put("RefId", refId);
            billRequest.payment.put("BlrId", blrId);
            billRequest.payment.put("QuickPay", "0");
            billRequest.payment.put("SplitPay", "No");
            billRequest.payment.put("PayChannel", "MOBB");
            billRequest.payment.put("PayMode", "Account");
            billRequest.payment.put("SplitAmt", "0");

            billRequest.payment.put("SGST", sgst);
            billRequest.payment.put("CGST", cgst);
            billRequest.payment.put("depositorMobNo", SessionStore.getInstance().getValue("FKDC"));
            billRequest.payment.put("ip", DeviceIdProvider.getIpAddress(true));
            billRequest.payment.put("os", DeviceIdProvider.getOsName());
            billRequest.payment.put("imei", "");
            billRequest.payment.put("app", "RSCB");
            billRequest.inputParam.put("payment", billRequest.payment);

            billRequest.response.put("inputParam", billRequest.inputParam);
            billRequest.response.put("entityId", "RSCB");
            billRequest.response.put("deviceID", DeviceIdProvider.getDeviceId(BillRequest.appContext));
            billRequest.response.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
        } catch (JSONException e) {
        }
        sendPayBillRequest(context, billRequest.response, getString(R.string.please_wait), "PayBill");
    }

    /**
     * Sends the request only when the network is connected. The progress dialog is skipped if the
     * context is not a running Activity. CALL_IDENTIFIER is passed to ApiClient as the request
     * name, and this fragment handles both the result and the error.
     */
    public final void sendPayBillRequest(Context context, JSONObject object, String message, final String CALL_IDENTIFIER) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            volleyRequest = ApiClient.getInstance(context);
            volleyRequest.sendRequest(CALL_IDENTIFIER, object, this, this, getActivity(), rootView);
        } else {
            // When offline, any dialog still showing from an earlier call is closed before the
            // no-network snackbar appears.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }

    }

    /**
     * The Pay button chooses the flow. Type "2" with subtype "1", and type "1", go straight to the
     * PIN sheet. Type "0", and type "2" with any other subtype, show the confirmation sheet first.
     * Other types do nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_pay:
                //On Click Event for the pay Button

                if (billExceptionType != null && billExceptionType.equalsIgnoreCase("2")) {
                    if (billExceptionSubType.equalsIgnoreCase("1")) {
                        //dont show confirmation page
                        showPinDialog();


                    } else {
                        // The items are rebuilt each time, so the sheet reflects billDetailsList
                        // as it is now, including rows added by an earlier success.
                        buildConfirmationItems();
                        showConfirmationSheet();

                    }

                } else if (billExceptionType != null && billExceptionType.equalsIgnoreCase("0")) {
                    buildConfirmationItems();
                    showConfirmationSheet();
                } else if (billExceptionType != null && billExceptionType.equalsIgnoreCase("1")) {
                    //dont show confirmation.
                    showPinDialog();
                }


                break;
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress dialog closes and a message is shown for network or server errors.
        progressDialog.dismiss();
        AppUtils.showSnackbar(rootView, getContext(), "Unable to complete the payment request. Please check the payment status before retrying.");
    }
}
