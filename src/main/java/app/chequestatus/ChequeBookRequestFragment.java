/*
 * Runs the cheque book request screen. The user picks an account, a book type and a number of
 * leaves, confirms with a PIN on a bottom sheet, and the request goes to the server. onCreateView
 * wires the spinners and the submit button, and onClick validates the picks and opens the PIN
 * sheet. The sheet's listeners call submitChequeBook, and onResponse or onErrorResponse handle the
 * reply. accNumber, accountType and noOfLeaves are copied from the spinners in onClick and read
 * later, so they hold the values of the latest submit tap. Validation treats position 0 of each
 * spinner as no selection.
 */
package app.chequestatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bbps.ui.ModelArrayAdapter;
import navigation.FragmentNavigator;
import security.CredentialEncoder;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;
import app.ui.success.SuccessFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the submit button's click listener and as the Volley success and error listener for
 * its own request.
 */
public final class ChequeBookRequestFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * These fields hold the account number, account type and leaf count captured on the last
     * submit tap. onResponse shows accNumber and noOfLeaves on the success screen.
     */
    public String accNumber;
    /**
     * Index 0 is a placeholder entry, so list indexes match account spinner positions.
     */
    public ArrayList<AccountModel> accounts;
    public String accountType;
    public Spinner accountSpinner;
    public Button submitButton;
    public Spinner bookTypeSpinner;
    public LinearLayout detailsLayout;
    public Spinner leavesSpinner;
    public TextView maturityDateView;
    public String noOfLeaves;
    public Resources resources;
    /**
     * Stays null until a request is sent while the fragment's context is a live activity, so both
     * response handlers check it before dismissing.
     */
    public ProgressDialog progressDialog;
    /**
     * Set by submitChequeBook just before sending, and onResponse requires it to be non-null.
     */
    public ApiClient requestQueue;
    public View rootView;
    public TextView accountTypeView;

    // Handles selection changes of both the account and the book type spinners.
    public final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // One class serves both spinners, so the branch is chosen by the id of the spinner
            // that fired.
            int viewId = adapterView.getId();
            if (viewId == R.id.spn_acc_number) {
                // A new account resets book type and leaves to position 0, so choices made for one
                // account do not carry over to another.
                bookTypeSpinner.setSelection(0);
                leavesSpinner.setSelection(0);

                // Only the look of the submit button changes here. It stays clickable, and onClick
                // rejects position 0 with a snackbar.
                if (accountSpinner.getSelectedItemPosition() != 0) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.gradient_button_background));
                    submitButton.setTextColor(getResources().getColor(R.color.colorWindowBackground));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.disabled_button_background));
                    submitButton.setTextColor(getResources().getColor(R.color.White));
                }

                if (position == 0) {
                    accountTypeView.setVisibility(View.GONE);
                } else {
                    accountTypeView.setVisibility(View.VISIBLE);
                    // Reads accounts at the spinner position and relies on the placeholder at
                    // index 0 to keep the two aligned.
                    accountTypeView.setText(accounts.get(position).getAccType());
                }
            } else if (viewId == R.id.spn_book_type) {
                // Matching is on the displayed text, so the book_type array entries must read
                // exactly Personalized or Non-Personalized. Any other entry leaves the leaves list
                // and caption as they were.
                if (bookTypeSpinner.getSelectedItem().toString().equals("Personalized")) {
                    // Setting a new adapter replaces the leaves list, so the leaves spinner starts
                    // again from the first entry of the new list.
                    populateSpinner(leavesSpinner, resources.getStringArray(R.array.leaves_for_personalized));
                    detailsLayout.setVisibility(View.VISIBLE);
                    maturityDateView.setText("Account holder full name will be printed on Cheque Leaves.");
                } else if (bookTypeSpinner.getSelectedItem().toString().equals("Non-Personalized")) {
                    populateSpinner(leavesSpinner, resources.getStringArray(R.array.leaves_for_non_personalized));
                    maturityDateView.setText("Account holder full name will not be printed on Cheque Leaves.");
                    detailsLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override public final void onNothingSelected(AdapterView<?> parent) {}
    }

    /**
     * requireNonNull throws on a null result from getActivity(), so a null never reaches the adapter.
     */
    public final void populateSpinner(Spinner spinner, String[] dataArray) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_text, dataArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_request, container, false);
        resources = getResources();
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        bookTypeSpinner = rootView.findViewById(R.id.spn_book_type);
        this.leavesSpinner = rootView.findViewById(R.id.spn_leaves);
        this.accountTypeView = rootView.findViewById(R.id.tv_acc_type);
        this.submitButton = rootView.findViewById(R.id.btn_submit);
        this.maturityDateView = rootView.findViewById(R.id.tv_maturity_date);
        this.detailsLayout = rootView.findViewById(R.id.ll_fd_details);

        submitButton.setOnClickListener(this);
        accountSpinner.setOnItemSelectedListener(new AccountSpinnerListener());
        bookTypeSpinner.setOnItemSelectedListener(new AccountSpinnerListener());

        accounts = new ArrayList<>();
        // A placeholder AccountModel showing "Account Number" takes index 0, so the spinner opens
        // on a prompt and the real debitable accounts start at index 1.
        AccountModel selectModel = new AccountModel();
        selectModel.setAccNum("Account Number");
        accounts.add(selectModel);
        accounts.addAll(UserModel.getInstance().getDebitableAccounts());

        accountSpinner.setAdapter(new ModelArrayAdapter(getActivity(), R.layout.spinner_text, accounts, 7));

        accountTypeView.setText(accounts.get(0).getAccType());
        populateSpinner(bookTypeSpinner, resources.getStringArray(R.array.book_type));
        // Leaves start with the personalized list until a book type is chosen, when the book type
        // branch of the spinner listener swaps it.
        populateSpinner(leavesSpinner, resources.getStringArray(R.array.leaves_for_personalized));

        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        String errorMessage = error.getMessage();
        errorMessage = AppUtils.formattedNumber;
        // Every Volley error, whatever its cause, ends with the same connection-failed snackbar.
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    @Override
    public final void onResponse(Object responsePayload) {
        // A payload of any type other than JSONObject throws ClassCastException here.
        JSONObject response = (JSONObject) responsePayload;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            Objects.requireNonNull(requestQueue);
            // Only the cheque book action is handled. A response while ApiClient holds any other
            // action does nothing beyond closing the dialog.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("ChequeBookRequestService")) {
                // Status "00" means success and opens the result screen, and "01" shows the
                // message and clears the form. Any other value, including a missing status, only
                // shows the message.
                if (!response.has("status") || !response.getString("status").equals("00")) {
                    if (!response.has("status") || !response.getString("status").equals("01")) {
                        String message = response.getString("msg");
                        AppUtils.showSnackbar(rootView, getContext(), message);
                    } else {
                        String message = response.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), message);
                        resetForm();
                    }
                } else {
                    String message = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), message);

                    // getJSONObject and getString throw JSONException on a missing key, and the
                    // catch below discards it. So a success reply without responseParameter stops
                    // after the snackbar.
                    JSONObject paramsObject = response.getJSONObject("responseParameter");
                    String responseMessage = response.getString("msg");

                    // Stays empty when responseParameter has no keys, and is then passed empty to
                    // the success model.
                    String requestId = "";
                    if (paramsObject.length() > 0) {
                        requestId = paramsObject.getString("requestNo");
                        paramsObject.getString("transactionTime");
                    }

                    Bundle successBundle = new Bundle();
                    successBundle.putString("rrn", requestId);

                    ArrayList fieldList = new ArrayList();
                    String accountNumber = accNumber;
                    Objects.requireNonNull(accountNumber);
                    // requireNonNull above throws if no submit tap ever set accNumber. The number
                    // is displayed through AppUtils.formatSpacedNumber.
                    fieldList.add(
                        new SuccessModel.FieldValue(
                            SuccessModel.Fields.ACCOUNT_NUMBER,
                            AppUtils.formatSpacedNumber(accountNumber)
                        )
                    );
                    fieldList.add(
                        new SuccessModel.FieldValue(
                            SuccessModel.Fields.NUMBER_OF_LEAVES,
                            noOfLeaves
                        )
                    );

                    SuccessModel successModel = new SuccessModel(
                        Constants.ResponseTypeTag.SUCCESS,
                        Constants.SuccessViewType.DETAILED,
                        responseMessage,
                        requestId,
                        fieldList
                    );

                    Bundle args = new Bundle();
                    args.putParcelable("keySuccessData", successModel);
                    args.putString("flowIdentifier", "Service n Complaints");
                    args.putBoolean("hideToolbar", true);

                    // Requires the fragment to still be attached when the reply arrives, since
                    // getActivity() is used directly.
                    FragmentNavigator.showFragment(
                        getActivity().getSupportFragmentManager(),
                        new SuccessFragment(),
                        R.id.navigation_details_container,
                        args
                    );
                }
            }
        } catch (JSONException e) {
            String errorMessage = e.getMessage();
            errorMessage = AppUtils.formattedNumber;
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (!isVisible && getActivity() != null) {
            resetForm();
        }
    }

    /**
     * Returns all three spinners to position 0 and hides the book type details. The spinner null
     * checks cover calls made before onCreateView has found the views.
     */
    public final void resetForm() {
        if (accountSpinner != null) {
            accountSpinner.setSelection(0);
        }
        if (bookTypeSpinner != null) {
            bookTypeSpinner.setSelection(0);
        }
        if (leavesSpinner != null) {
            leavesSpinner.setSelection(0);
        }
        detailsLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Values are read before validation, so with the placeholder selected, accNumber and
            // accountType come from the index 0 entry.
            int accountPos = accountSpinner.getSelectedItemPosition();
            int leavesPos = leavesSpinner.getSelectedItemPosition();
            int bookTypePos = bookTypeSpinner.getSelectedItemPosition();
            accNumber = accounts.get(accountPos).getAccNum();
            accountType = accounts.get(accountPos).getAccType();
            noOfLeaves = leavesSpinner.getSelectedItem().toString();

            // Checks run in the order account, book type, leaves, and only the first failure is
            // reported. For example, with neither an account nor a book type chosen, only "Please
            // select Account Number" appears.
            if (accountPos == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Account Number");
            } else if (bookTypePos == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Book Type");
            } else if (leavesPos == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Number of leaves");
            } else {
                // Holds the account number and goes into the listeners' accNumber parameter; their
                // own product field stays empty.
                String product = accNumber;
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
                BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

                Button confirmButton = sheetView.findViewById(R.id.btnConfirmPayee);
                ImageView closeButton = sheetView.findViewById(R.id.btnClose);
                TextView label = sheetView.findViewById(R.id.tvMTPIN);
                PinEntryEditText pinEntry = sheetView.findViewById(R.id.etAddPayeePin);

                pinEntry.addTextChangedListener(new PinDualColorWatcher(this, label, pinEntry));

                closeButton.setOnClickListener(new SheetDismissListener(dialog));
                pinEntry.setOnEditorActionListener(new ChequeBookPinEditorListener(this, pinEntry, product, noOfLeaves, dialog));
                confirmButton.setOnClickListener(new ChequeBookPinConfirmListener(this, pinEntry, product, noOfLeaves, dialog));

                dialog.setContentView(sheetView);
                // Not cancelable, so back presses and outside taps do nothing. Only the close icon
                // or a PIN that passes the checks dismisses the sheet.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    // Builds the cheque book request and sends it when the network is available.
    public static void submitChequeBook(ChequeBookRequestFragment fragment, String accNumber, String noOfLeaves, String pin, String product, String bookType) {
        FragmentActivity activity = fragment.getActivity();
        ServiceRequest serviceRequest = new ServiceRequest(
            fragment.getActivity(),
            BaseRequest.SubAction.ChequeBookRequestService,
            BaseRequest.Action.ChequeBookRequestService
        );

        // Account type comes from the fragment field set in onClick rather than from a parameter.
        String accountType = fragment.accountType;
        serviceRequest.inputParam = new JSONObject();

        // A JSONException is ignored, so the request is still sent with whatever keys were put
        // before the failure.
        try {
            serviceRequest.inputParam.put("device", DeviceRequestPayload.buildDeviceInfo(ServiceRequest.context));
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.inputParam.put("entityId", "DEMOBANK");
            serviceRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            serviceRequest.inputParam.put("accNum", accNumber);
            serviceRequest.inputParam.put("noOfLeaves", noOfLeaves);
            serviceRequest.inputParam.put("accountType", accountType);
            serviceRequest.inputParam.put("customerName", SessionStore.getInstance().getValue("VFKS"));
            // The book type text is appended after a pipe, giving for example
            // "ChequeBookRequest|Personalized".
            serviceRequest.inputParam.put("requestType", "ChequeBookRequest|" + bookType);
            serviceRequest.inputParam.put("channelName", "MBANKING");
            // The PIN goes through CredentialEncoder before it is added, and the plain PIN is not
            // put in the payload.
            serviceRequest.inputParam.put("credData", CredentialEncoder.encode(pin));
            serviceRequest.inputParam.put("product", product);
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            serviceRequest.requestBody.put("entityId", "DEMOBANK");
        } catch (JSONException ignored) {}

        JSONObject requestPayload = serviceRequest.requestBody;
        String loadingText = fragment.getString(R.string.please_wait);

        // When offline, no request is sent and no new dialog opens. Any existing dialog is
        // dismissed and a no-network snackbar is shown.
        if (AppUtils.isNetworkConnected(activity)) {
            Context context = fragment.getContext();
            // A progress dialog needs a live activity. When getContext() is not one, the request still goes
            // out without a dialog, which is why the response handlers null-check it.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                fragment.progressDialog = ProgressDialog.show(context, "", loadingText, true);
                fragment.progressDialog.setCancelable(false);
            }
            // The fragment is passed as both success and error listener, so the reply comes back
            // to onResponse or onErrorResponse.
            fragment.requestQueue = ApiClient.getInstance(activity);
            fragment.requestQueue.sendRequest("ChequeBookRequestService", requestPayload, fragment, fragment, fragment.getActivity(), fragment.rootView);
        } else {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
            AppUtils.showSnackbar(fragment.rootView, fragment.getContext(), fragment.getString(R.string.no_network));
        }
    }
}
