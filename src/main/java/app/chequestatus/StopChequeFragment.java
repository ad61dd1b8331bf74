/*
 * Runs the stop-cheque form: the user picks one of their debitable accounts, enters a cheque
 * number and a remark that is not validated, and submits. onCreateView wires the widgets and
 * listeners. onClick validates the input and, when pinRequired is set, opens a PIN bottom sheet
 * whose listeners receive the entered values. sendStopChequeRequest builds the JSON body and sends
 * it through ApiClient with this fragment as both listeners, so the reply comes back to onResponse
 * or onErrorResponse. A success reply opens a SuccessFragment whose rows come from
 * buildSuccessItems, which reads the account and cheque number stored during onClick.
 */
package app.chequestatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.bbps.ui.ModelArrayAdapter;
import navigation.FragmentNavigator;
import security.CredentialEncoder;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;
import app.ui.success.SuccessFragment;

/**
 * Lets the user request a stop on a cheque of one of their accounts.
 */

public final class StopChequeFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<Object> {

    /**
     * Backs the spinner. Index 0 is a placeholder entry, so real accounts start at index 1 and a
     * spinner position maps directly to a list index.
     */
    public ArrayList<AccountModel> accounts;
    public Button submitButton;
    public Spinner accountSpinner;
    /**
     * Set only when a request is sent while the context is a live Activity; both response handlers
     * dismiss it if it is still showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned in sendStopChequeRequest; onResponse requires it to be non-null.
     */
    public ApiClient serviceRequest;
    public TextView accountTypeText;
    public TextInputEditText chequeNumberInput, remarkInput;
    public View rootView;
    public Resources resources;
    /**
     * False by default; a validated submit opens the PIN sheet only when this is true.
     */
    public boolean pinRequired = false;

    /**
     * Stored on each submit tap, before validation, and read later by buildSuccessItems for the
     * success rows.
     */
    public String selectedAccountNumber, chequeNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle aBundle) {
        rootView = inflater.inflate(R.layout.fragment_stop_cheque, viewGroup, false);
        resources = getResources();

        accountSpinner =  rootView.findViewById(R.id.spn_acc_number);
        accountTypeText =  rootView.findViewById(R.id.tv_acc_type);

        chequeNumberInput =  rootView.findViewById(R.id.et_cheque_number);
        remarkInput =  rootView.findViewById(R.id.et_remark);

        submitButton =  rootView.findViewById(R.id.btn_submit);

        // The button starts disabled. Only the cheque-number field gets the text watcher, so
        // remark edits never reach it.
        submitButton.setEnabled(false);

        TextWatcher textWatcher = new PaymentButtonStateWatcher(this);

        chequeNumberInput.addTextChangedListener(textWatcher);

        submitButton.setOnClickListener(this);

        accounts = new ArrayList<>();
        // Placeholder shown first; onClick rejects position 0, so this entry can never be
        // submitted.
        AccountModel accountModel = new AccountModel();
        accountModel.setAccNum("Account Number");
        accounts.add(accountModel);
        SessionStore sessionStore = SessionStore.getInstance();
        sessionStore.getValue("VFKS");
        // The debitable accounts follow the placeholder. For example, with two accounts the list
        // has three entries, at positions 0 to 2.
        accounts.addAll(UserModel.getInstance().getDebitableAccounts());
        ModelArrayAdapter adapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, accounts, 7);

        accountSpinner.setAdapter(adapter);

        // Initially shows the account type of the placeholder, because that freshly built
        // AccountModel sits at position 0.
        accountTypeText.setText(accounts.get(0).getAccType());

        // The listener gets the same list as the adapter, so a selected position indexes the right
        // account.
        accountSpinner.setOnItemSelectedListener(new AccountSelectionListener(this,accounts));

        return rootView;
    }

    /**
     * Clears the form each time the fragment becomes visible again (aBoolean false), provided getActivity()
     * is non-null.
     */
    @Override
    public void onHiddenChanged(boolean aBoolean) {
        super.onHiddenChanged(aBoolean);
        if (!aBoolean && getActivity() != null){
            resetForm();
        }
    }

    /**
     * Returns the spinner to the placeholder and empties both fields; setText on the cheque field
     * also notifies the text watcher attached in onCreateView.
     */
    public void resetForm(){
        if(accountSpinner != null)
            accountSpinner.setSelection(0);
        chequeNumberInput.setText("");
        chequeNumberInput.clearFocus();
        remarkInput.setText("");
        remarkInput.clearFocus();
    }

    @Override
    public void onClick(View v) {
       if(v.getId() ==  R.id.btn_submit){
            // The checks run in order and stop at the first failure: no account chosen, then an
            // empty cheque number, then fewer than 6 characters. For example, "12345" fails the
            // length check with the same message as an empty field, while "123456" passes.
            boolean validated = false;

            int selectedAccountPos = accountSpinner.getSelectedItemPosition();

            // Read before validation, so at position 0 this stores the placeholder's text; these
            // stored values are only used after validation passes.
            final String creditAccountNumber = accounts.get(selectedAccountPos).getAccNum();

            selectedAccountNumber = creditAccountNumber;

            chequeNumber = chequeNumberInput.getText().toString();

            String chequeNo = chequeNumberInput.getText().toString();

            if (accountSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showSnackbar(rootView,getActivity(),resources.getString(R.string.error_empty_nominee_account_number));
           } else if (chequeNo != null && TextUtils.isEmpty(chequeNo)) {
                AppUtils.showSnackbar(rootView,getActivity(),resources.getString(R.string.error_cheque_number));
           }
           else if (chequeNo != null && chequeNo.length() < 6) {
                AppUtils.showSnackbar(rootView,getActivity(),resources.getString(R.string.error_cheque_number));
           }
           else{
                validated = true;
            }

            if(validated){

                    // With pinRequired false, a valid submit does nothing more in this method.
                    if(pinRequired) {
                        // Show PIN authentication bottom sheet
                        final String accountNumber = selectedAccountNumber;

                        String enteredChequeNumber = chequeNumber;

                        @SuppressLint("InflateParams") View bottomSheetView = getLayoutInflater()
                                .inflate(R.layout.dialog_pin_authentication, null);
                        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(),
                                R.style.BottomSheetDialogTheme);
                        final Button confirmButton = bottomSheetView.findViewById(R.id.btnConfirmPayee);
                        ImageView cancelImage = bottomSheetView.findViewById(R.id.btnClose);
                        TextView pinTitleText = bottomSheetView.findViewById(R.id.tvMTPIN);
                        final PinEntryEditText pinEntryEditText = bottomSheetView
                                .findViewById(R.id.etAddPayeePin);
                        pinEntryEditText.addTextChangedListener(new PinColorWatcher(this,
                                pinTitleText));
                        cancelImage.setOnClickListener(new SheetCancelListener(mBottomSheetDialog));
                        // The keyboard action and the confirm button get the same PIN field,
                        // account, cheque number and dialog, so both paths start from identical
                        // inputs.
                        pinEntryEditText.setOnEditorActionListener(new PaymentPinEditorListener(this,
                                pinEntryEditText, accountNumber, enteredChequeNumber, mBottomSheetDialog));
                        confirmButton.setOnClickListener(new PaymentPinConfirmListener(this,
                                pinEntryEditText, accountNumber, enteredChequeNumber, mBottomSheetDialog));

                        mBottomSheetDialog.setContentView(bottomSheetView);
                        // Not cancelable, so a back press or an outside touch leaves it open; only
                        // the handlers attached above hold the dialog to close it.
                        mBottomSheetDialog.setCancelable(false);
                        mBottomSheetDialog.show();
                    }
            }

        }
    }

  /**
   * Static, so every field it reads or writes goes through the passed fragment. The remark is read
   * from the form at send time and trimmed, while the account, PIN and cheque number come from the
   * caller.
   */
  public static void sendStopChequeRequest(StopChequeFragment fragment, String accountNumber,String pinNumber,String chequeNumber){

        FragmentActivity parentAct = fragment.getActivity();
        ServiceRequest serviceRequest = new ServiceRequest(fragment.getActivity(), BaseRequest.SubAction.RequestStopChequeService, BaseRequest.Action.RequestStopChequeService);

        SessionStore sessionStore = SessionStore.getInstance();
        // The mobile number comes from the session store under the key FKDC.
        String mobileNo = sessionStore.getValue("FKDC");

        serviceRequest.inputParam = new JSONObject();
        try {
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.inputParam.put("entityId", "DEMOBANK");
            serviceRequest.inputParam.put("mobileNo", mobileNo);
            serviceRequest.inputParam.put("accNum", accountNumber);
            // The PIN goes out under credData only in the form that CredentialEncoder.encode
            // returns.
            serviceRequest.inputParam.put("credData", CredentialEncoder.encode(pinNumber));
            serviceRequest.inputParam.put("chequeNo", chequeNumber);
            serviceRequest.inputParam.put("remark", fragment.remarkInput.getText().toString().trim());

            // The body nests inputParam inside requestBody, with entityId repeated at both levels.
            serviceRequest.requestBody.put("entityId", "DEMOBANK");
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
        } catch (JSONException ignored) {}
        JSONObject jsonObject =  serviceRequest.requestBody;
        final String progressMessage = fragment.getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(parentAct)) {
            Context context = fragment.getContext();
            // The progress dialog appears only if the context is an Activity that is not
            // finishing; otherwise the request still goes out without one.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                fragment.progressDialog = ProgressDialog.show(context,        "", progressMessage, true);
                fragment.progressDialog.setCancelable(false);
            }
            fragment.serviceRequest = ApiClient.getInstance(parentAct);
            // The fragment is passed as both the success and the error listener, so the reply
            // arrives at onResponse or onErrorResponse.
            fragment.serviceRequest.sendRequest("RequestStopChequeService", jsonObject,
                     fragment, fragment, fragment.getActivity(), fragment.rootView);
        } else {
            // When offline nothing is sent; any dialog left from an earlier send is dismissed
            // before the no-network snackbar.
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
            fragment.getContext();
            AppUtils.showSnackbar(fragment.rootView, fragment.getContext(), fragment.getString(R.string.no_network));
        }
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley error gets the same generic snackbar, and the form keeps what was entered.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView,getContext(),"Something went wrong");
    }
    @Override
    public void onResponse(Object response) {
        // The reply must be a JSONObject; any other type throws ClassCastException, which the
        // JSONException catch below does not handle.
        JSONObject jsonObject = (JSONObject) response;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            // A null serviceRequest throws NullPointerException here, which also escapes the catch
            // below.
            Objects.requireNonNull(serviceRequest);
         // Acts only when the request ApiClient last recorded is the stop-cheque action; otherwise
         // nothing happens beyond the dialog being dismissed.
         if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("RequestStopChequeService")) {
                String responseStatus = "";
                // A missing "status" leaves this empty, so the reply falls to the last branch. A
                // missing "msg" in any branch throws JSONException, which the catch below reports
                // with a generic message.
                if (jsonObject.has("status"))
                    responseStatus = jsonObject.getString("status");
                // Response with success code
                if (jsonObject.has("status") && responseStatus.equals("00")) {
                    String msg = jsonObject.getString("msg");
                    String rrn = "", transactioTime = "";
                    // Status 00 needs a responseParameter object. An empty one leaves rrn and the
                    // time as empty strings, while a missing one throws and shows the generic
                    // error.
                    JSONObject responseParameterJsonObject = jsonObject.getJSONObject("responseParameter");
                    if (responseParameterJsonObject.length() > 0) {
                        rrn = responseParameterJsonObject.getString("rrn");
                        transactioTime = responseParameterJsonObject.getString("transactionTime");
                    }
                    Bundle destFragArgs = new Bundle();
                    destFragArgs.putString("rrn", rrn);
                    Constants.ResponseTypeTag responseStatusTag = Constants.ResponseTypeTag.SUCCESS;
                    Constants.SuccessViewType successViewType = Constants.SuccessViewType.DETAILED;
                    // The rows use the account and cheque number captured in onClick, plus the
                    // transaction time from the reply.
                    List<SuccessModel.FieldValue> successDataList = buildSuccessItems(transactioTime, rrn);
                    SuccessModel successData = new SuccessModel(responseStatusTag, successViewType, msg, rrn, successDataList);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("keySuccessData", successData);
                    bundle.putBoolean("hideToolbar", true);
                    bundle.putString("flowIdentifier", "Service n Complaints");
                    SuccessFragment destinationFragment = new SuccessFragment();
                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(),
                            destinationFragment, R.id.navigation_details_container, bundle);
                } else if (jsonObject.has("status") && responseStatus.equals("01")) {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView,getActivity(),msg);
                    resetForm();
                } else {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView,getContext(),msg);
                }
            }
        } catch (JSONException e) {
            AppUtils.showSnackbar(rootView,getContext(),"Something went wrong");
        }
    }

    // Return items to be shown in Success screen
    public List<SuccessModel.FieldValue> buildSuccessItems(String transactioTime,
                                                            String transactionReferenceNo) {
        List<SuccessModel.FieldValue> fieldValueList = new ArrayList<>();
        // Account number
        SuccessModel.Fields fields = SuccessModel.Fields.ACCOUNT_NUMBER;
        String accnum= selectedAccountNumber;
        // requireNonNull throws if no submit tap has stored an account number yet.
        String accountNumber = AppUtils.formatSpacedNumber(Objects.requireNonNull(accnum));
        fieldValueList.add(new SuccessModel.FieldValue(fields, accountNumber));
        SuccessModel.Fields chequeNumberFields = SuccessModel.Fields.CHEQUE_NUMBER;
        String chequeNumbers= chequeNumber;
       fieldValueList.add(new SuccessModel.FieldValue(chequeNumberFields, chequeNumbers));
        SuccessModel.Fields transactionTime = SuccessModel.Fields.DATE_AND_TIME;
        fieldValueList.add(new SuccessModel.FieldValue(transactionTime, transactioTime));
        return fieldValueList;
    }



}
