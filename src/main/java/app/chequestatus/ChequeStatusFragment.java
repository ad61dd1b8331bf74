/*
 * Lets the user pick a debitable account and type a cheque number, validates both on submit, and
 * sends a cheque status inquiry through ApiClient. When isPinAuthEnabled is set, a PIN bottom
 * sheet comes first, and its listeners get the fragment, the account and the cheque number. The
 * static requestChequeStatus builds the JSON, checks the network, shows a progress dialog and
 * sends the request with this fragment as both listener and error listener. onResponse then routes
 * the result to SuccessFragment or a snackbar. The fields are shared between the static method,
 * the callbacks and onClick, so onClick must fill chequeNumberText before a success response is
 * built.
 */
package app.chequestatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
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

import app.bbps.ui.ModelArrayAdapter;
import network.ApiClient;
import navigation.FragmentNavigator;
import security.CredentialEncoder;
import request.ServiceRequest;
import session.SessionStore;
import app.ui.success.SuccessFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChequeStatusFragment extends Fragment
        implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Replaced on every requestChequeStatus call with the ApiClient instance for the hosting
     * activity.
     */
    public ApiClient serviceCaller;
    public Button submitBtn;
    public Spinner accSpinner;
    public TextView acc_type;
    public TextInputEditText chequeNumber;
    /**
     * Created only when the context is a non-finishing Activity, so every dismissal checks for
     * null first.
     */
    public ProgressDialog progressDialog;
    public View rootView;
    public Resources resources;
    /**
     * Gates the PIN dialog: while false, a submit that passes validation opens no dialog from
     * onClick.
     */
    public boolean isPinAuthEnabled = false;
    /**
     * chequeNumberText is captured on submit and later read by buildSuccessItems, so the success
     * screen shows the number from the most recent submit, not one echoed by the server.
     */
    public String chequeNumberText, selectedAccount;
    /**
     * Index 0 is always the placeholder, so spinner positions map one to one onto list indices.
     */
    public ArrayList<AccountModel> accountList;

    /**
     * Static and given the fragment explicitly, so it reads and writes that instance's
     * progressDialog, serviceCaller and rootView. The request is built before the network check,
     * so it is wasted when offline.
     */
    public static void requestChequeStatus(
            ChequeStatusFragment fragment,
            String accountNumber,
            String chequeNumber,
            String pin
    ) {
        FragmentActivity activity = fragment.getActivity();           // hosting activity

        // ------------------------------------------------------------------
        // 1. Build request
        // ------------------------------------------------------------------

        ServiceRequest serviceRequest = new ServiceRequest(
                fragment.getActivity(),
                BaseRequest.SubAction.ChequeStatusInquiryService,
                BaseRequest.Action.ChequeStatusInquiryService
        );

        String strMobNo = SessionStore.getInstance().getValue("FKDC");
        try {
            serviceRequest.inputParam = new JSONObject();
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.inputParam.put("entityId", "RSCB");
            serviceRequest.inputParam.put("mobileNo", strMobNo);
            serviceRequest.inputParam.put("accNum", accountNumber);
            serviceRequest.inputParam.put("chequeNo", chequeNumber);
            // The PIN is never placed in the body as typed; it goes through
            // CredentialEncoder.encode first.
            serviceRequest.inputParam.put("credData", CredentialEncoder.encode(pin));
            // inputParam is nested inside requestBody, and entityId is written at both levels.
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            serviceRequest.requestBody.put("entityId", "RSCB");
        } catch (JSONException ignored) {
        }

        JSONObject requestJson = serviceRequest.requestBody;

        String waitMessage = fragment.getString(R.string.please_wait);

        // ------------------------------------------------------------------
        // 2. Network guard
        // ------------------------------------------------------------------
        if (!AppUtils.isNetworkConnected(activity)) {
            // Offline path: clear any dialog left from an earlier call, tell the user, and return
            // without sending anything.
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }

            fragment.getContext();
            AppUtils.showSnackbar(fragment.rootView, fragment.getContext(), fragment.getString(R.string.no_network));
            return;
        }

        // ------------------------------------------------------------------
        // 3. Show loading only after verifications pass
        // ------------------------------------------------------------------
        Context context = fragment.getContext();
        // ProgressDialog.show needs a live activity context; otherwise no new dialog is shown and
        // progressDialog keeps its previous value.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            fragment.progressDialog = ProgressDialog.show(
                    context,
                    "",
                    waitMessage,
                    true
            );
            // Not cancelable, so the user cannot back out while waiting; only the two response
            // callbacks dismiss it.
            fragment.progressDialog.setCancelable(false);
        }

        // ------------------------------------------------------------------
        // 4. Invoke service
        // ------------------------------------------------------------------
        fragment.serviceCaller = ApiClient.getInstance(activity);
        // Kept on the fragment so onResponse can read currentRequest.action.
        fragment.serviceCaller.sendRequest(
                "ChequeStatusInquiryService",
                requestJson,
                fragment,
                fragment,
                fragment.getActivity(),
                fragment.rootView);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_status_enquiry, container, false);
        // Cached for the validation messages in onClick.
        resources = getResources();
        accSpinner = rootView.findViewById(R.id.spn_acc_number);
        acc_type = rootView.findViewById(R.id.tv_acc_type);
        chequeNumber = rootView.findViewById(R.id.et_cheque_number);
        submitBtn = rootView.findViewById(R.id.btn_submit);

        // Initially disable the submit button
        submitBtn.setEnabled(false);

        // Add TextWatcher to cheque number field
        chequeNumber.addTextChangedListener(new ButtonStateWatcher(this));

        submitBtn.setOnClickListener(this);

        // The list is rebuilt so the placeholder comes first and the user's debitable accounts
        // follow it in their original order.
        accountList = UserModel.getInstance().getDebitableAccounts();
        accountList = new ArrayList<>();

        // Add placeholder as the first item
        AccountModel placeholder = new AccountModel();
        // The placeholder carries the prompt text in its account number field, so the spinner
        // shows it as the first row.
        placeholder.setAccNum("Account Number");
        accountList.add(placeholder);

        SessionStore.getInstance().getValue("VFKS");
        accountList.addAll(UserModel.getInstance().getDebitableAccounts());

        ModelArrayAdapter accountArrayAdapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, accountList, 7);
        accSpinner.setAdapter(accountArrayAdapter);
        // Shows the placeholder's account type until the selection listener updates it.
        acc_type.setText(accountList.get(0).getAccType());

        // The listener receives the same list the adapter uses, so a selected position indexes
        // both identically.
        accSpinner.setOnItemSelectedListener(new AccountSelectionListener2(this, accountList));
        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only dismisses a dialog that is still showing, since the offline path or a second
        // callback may already have closed it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_something_went_wrong));
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // Matches on the static ApiClient.currentRequest rather than on the response itself;
            // responses for any other action are ignored without feedback.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("ChequeStatusInquiryService")) {
                // Check if response is success
                if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                    JSONObject responseParameter = jsonResponse.getJSONObject("responseParameter");
                    String rrn = "", transactionDate = "", statusEnquiry = "";

                    // An empty responseParameter leaves all three values as empty strings; a
                    // non-empty one missing any of the three keys throws JSONException and ends in
                    // the generic snackbar.
                    if (responseParameter.length() > 0) {
                        rrn = responseParameter.getString("rrn");
                        transactionDate = responseParameter.getString("transactionTime");
                        statusEnquiry = responseParameter.getString("chequeStatus");
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("rrn", rrn);

                    Constants.ResponseTypeTag screenTag = Constants.ResponseTypeTag.SUCCESS;
                    Constants.SuccessViewType viewType = Constants.SuccessViewType.INFO;
                    List<SuccessModel.FieldValue> items =
                            buildSuccessItems(transactionDate, statusEnquiry);

                    // Wrap the items into a SuccessModel
                    SuccessModel model = new SuccessModel(screenTag, viewType, items);

                    // Put model + extra flags into the Bundle
                    Bundle args = new Bundle();
                    // SuccessFragment receives the model under "keySuccessData" plus a flag to
                    // hide its toolbar and a flow identifier.
                    args.putParcelable("keySuccessData", model);
                    args.putBoolean("hideToolbar", true);
                    args.putString("flowIdentifier", "Service n Complaints");

                    // Navigate using the generic navigator
                    FragmentNavigator.showFragment(
                            getActivity().getSupportFragmentManager(),
                            new SuccessFragment(),
                            R.id.navigation_details_container,
                            args
                    );
                } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
                    // On "01" the server message is shown and the form is cleared, so the user
                    // must choose the account and enter the cheque again.
                    String responseMsg = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(),
                            responseMsg);
                    resetForm();
                } else {
                    // A missing msg throws JSONException, which is shown by the catch below.
                    String errorMessage = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(),
                            errorMessage);
                }
            }
        } catch (JSONException e) {
            // Reached by any missing key the code reads with getString or getJSONObject, including
            // a missing msg on a non-success status.
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears the form when called with false, but only while getActivity() returns an activity.
        if (!isVisibleToUser) {
            Activity activity = getActivity();    // hosting activity
            if (activity != null) {
                resetForm();
            }
        }
    }

    /**
     * chequeNumber is dereferenced without a check, so this must only run after onCreateView has
     * bound the views.
     */
    public void resetForm() {
        if (accSpinner != null) accSpinner.setSelection(0);
        chequeNumber.setText("");
        chequeNumber.clearFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // The position indexes accountList directly because the placeholder sits at index 0 in
            // both the list and the adapter.
            int position = accSpinner.getSelectedItemPosition();
            selectedAccount = accountList.get(position).getAccNum();
            chequeNumberText = chequeNumber.getText().toString();
            boolean valid = true;
            // Checks run in order and stop at the first failure: placeholder selected, then empty
            // cheque number, then fewer than six characters. For example "12345" has length 5,
            // fails the third check and shows error_cheque_number, while "123456" passes.
            if (accSpinner.getSelectedItemPosition() == 0) {  // Placeholder is selected
                AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_empty_nominee_account_number));
                valid = false;
            } else if (chequeNumberText != null && TextUtils.isEmpty(chequeNumberText)) {
                AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_cheque_number));
                valid = false;
                // Cheque number length validation
            } else {
                if (chequeNumberText != null && chequeNumberText.length() < 6) {
                    AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_cheque_number));
                    valid = false;
                }
            }
            if (valid) {
                if (isPinAuthEnabled) {
                    // Copied into locals so the IME action listener and the confirm button
                    // listener receive identical values for the same dialog.
                    String finalAccountNumber = selectedAccount;
                    String finalChequeNumber = chequeNumberText;

                    final LayoutInflater inflater = getLayoutInflater();
                    View v1 = inflater.inflate(R.layout.dialog_pin_authentication, null);
                    final BottomSheetDialog dialog = new BottomSheetDialog(
                            getActivity(),
                            R.style.BottomSheetDialogTheme);

                    final Button button = v1.findViewById(R.id.btnConfirmPayee);
                    final TextView pinTextError = v1.findViewById(R.id.tvMTPIN);
                    ImageView btnClose = v1.findViewById(R.id.btnClose);
                    PinEntryEditText pinEntryEditText = v1.findViewById(R.id.etAddPayeePin);
                    // Both PIN watchers are given the same error TextView.
                    pinEntryEditText.addTextChangedListener(new PinTextColorWatcherTwo(this, pinTextError));
                    PinTextColorWatcherThree textWatchErrorColor = new PinTextColorWatcherThree(this, pinTextError);
                    pinEntryEditText.addTextChangedListener(textWatchErrorColor);
                    // The close button receives the dialog so it can dismiss it.
                    btnClose.setOnClickListener(new DismissClickListenerTwo(dialog));
                    pinEntryEditText.setOnEditorActionListener(new PinSubmitEditorActionListener(
                            this,
                            pinEntryEditText,
                            finalAccountNumber,
                            finalChequeNumber,
                            dialog
                    ));
                    button.setOnClickListener(new PinSubmitClickListenerTwo(
                            this,
                            pinEntryEditText,
                            finalAccountNumber,
                            finalChequeNumber,
                            dialog
                    ));
                    dialog.setContentView(v1);
                    // Made non-cancelable after the content view is set, so the sheet closes only
                    // through the listeners wired above.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Builds the success rows in a fixed order: cheque number, then status, then date and time.
     * The cheque number comes from the chequeNumberText field rather than from the response.
     */
    public List<SuccessModel.FieldValue> buildSuccessItems(
            String transactionDateTime,
            String status) {

        List<SuccessModel.FieldValue> items = new ArrayList<>();

        items.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.CHEQUE_NUMBER, chequeNumberText));

        items.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.STATUS, status));

        items.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.DATE_AND_TIME, transactionDateTime));

        return items;
    }

}
