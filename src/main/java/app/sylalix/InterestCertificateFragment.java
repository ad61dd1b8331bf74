/*
 * Lets the user pick one of their "Fixed/Other Deposit" or "TDA" accounts and request an interest
 * certificate for it. onCreateView fills a spinner with a "Select" placeholder followed by those
 * accounts, and each selection copies the account's number, type code and type into fields. The
 * generate button opens a confirmation bottom sheet whose confirm button hands over to
 * InterestPinDialogClickListener for PIN entry. requestCertificate turns the selected fields and a
 * PIN into a payload and sends it with this fragment as both success and error listener.
 * onResponse then either opens a success screen built from buildSuccessItems or shows a retry
 * dialog.
 */
package app.sylalix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

import app.bbps.ui.DropdownAdapter;
import navigation.FragmentNavigator;
import network.ApiClient;
import app.request.InterestRequestBuilder;
import session.SessionStore;
import app.ui.success.SuccessFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class InterestCertificateFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<Object>, ErrorDialogListener {

    public View rootView;
    /**
     * Null until the first online request; requestCertificate creates it and dismissProgress hides
     * it when a reply or error arrives.
     */
    public ProgressDialog progressDialog;
    /**
     * Shared singleton fetched in the constructor; each real spinner selection writes the chosen
     * account number into it.
     */
    public AccountModel accountModel;
    /**
     * Set from the selected spinner row, reset to an empty string when the placeholder is chosen,
     * and null before any selection; read by the payload builder and the success rows.
     */
    public String accountNumber;
    public String accountTypeCode;
    public String accountType;
    /**
     * Account number from the "Account" argument, matched ignoring case against the spinner rows
     * to pre-select one; null without arguments.
     */
    public String initialAccount;

    public PinEntryEditText pinField;
    public Spinner accountSpinner;
    public Button generateButton;

    public BottomSheetDialog certificateDialog;
    /**
     * Set to this in onCreate and passed as the failure dialog's listener, so its buttons reach
     * onPositiveAction and onNegativeAction.
     */
    public InterestCertificateFragment hostFragment;
    /**
     * These three are filled from the success reply's responseParameter; when that object is
     * empty, values left from an earlier reply, or null, are used instead.
     */
    public String transactionTime;
    public String referenceNo;
    public String rrn;
    public String pendingLabel;
    /**
     * Spinner rows: index 0 is the "Select" placeholder and the rest are the filtered deposit
     * accounts, so a spinner position maps directly to an index here.
     */
    public ArrayList<AccountModel> accounts;

    public ApiClient requester;

    /**
     * Produces the five detail rows of the success screen in display order: spaced account number,
     * account type, certificate reference number, request-type label and delivery-mode label.
     * Account number and type are read from the fields set by the spinner, so the selection made
     * before the request must still be in place when the reply arrives.
     */
    public final List<SuccessModel.FieldValue> buildSuccessItems(String transactionTime, String rrn, String referenceNo) {
        ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();

        items.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.ACCOUNT_NUMBER,
                AppUtils.formatSpacedNumber(accountNumber)
        ));

        items.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.ACCOUNT_TYPE,
                accountType
        ));

        items.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.INTEREST_CERTFICATE,
                referenceNo
        ));

        items.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.REQUEST_TYPE,
                getString(R.string.str_interest_certficate)
        ));
        items.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.DELIVERY_MODE,
                getString(R.string.email)
        ));

        return items;
    }

    public InterestCertificateFragment() {
        accountModel = AccountModel.getInstance();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment = this;
        if (getArguments() != null) {
            getArguments().getString("flowIdentifier");
            initialAccount = getArguments().getString("Account");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tds_interest, container, false);
        getResources();
        accountSpinner = rootView.findViewById(R.id.spn_acc);
        generateButton = rootView.findViewById(R.id.generatecertficate);
        generateButton.setOnClickListener(this);
        {
            // Build account list for spinner
            accounts = new ArrayList<>();
            // Placeholder row whose account number reads "Select"; position 0 is treated as no
            // selection by both the selection listener and onClick.
            AccountModel header = new AccountModel();
            header.setAccNum("Select");
            accounts.add(header);
            UserModel userModel = UserModel.getInstance();
            // The shared filtered list is cleared before refilling, so recreating the view does
            // not append the same accounts twice.
            userModel.filteredAccounts.clear();
            userModel.filteredAccounts.addAll(userModel.getAccountsBySubType("Fixed/Other Deposit", "TDA"));
            accounts.addAll(userModel.filteredAccounts);
        }

        final DropdownAdapter dropdownAdapter = new DropdownAdapter(getActivity(), R.layout.spinner_text, accounts, 2);
        accountSpinner.setAdapter(dropdownAdapter);
        {
            // Pre-select the account passed in the arguments
            int spinnerPos = 0;
            // Scans every row and selects each case-insensitive match, so with duplicates the last
            // match wins. Example: rows [Select, 1001, 2002] with initialAccount "2002" select
            // position 2; a null or empty initialAccount selects nothing here.
            while (spinnerPos < accounts.size()) {
                if (initialAccount != null && !initialAccount.equalsIgnoreCase("")) {
                    if (accounts.get(spinnerPos).getAccNum().equalsIgnoreCase(initialAccount)) {
                        accountSpinner.setSelection(spinnerPos);
                    }
                }
                spinnerPos++;
            }
        }

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 empties the number and type code; any other position copies number,
                // type code and type from the same row and updates the shared account model.
                if (pos > 0) {
                    accountNumber = accounts.get(pos).getAccNum();
                    accountTypeCode = accounts.get(pos).getAccTypeCode();
                    accountType = accounts.get(pos).getAccType();
                    accountModel.setAccNum(accountNumber);
                } else {
                    accountNumber = "";
                    accountTypeCode = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        // The progress dialog is closed first, so it goes away whether the reply succeeds, fails
        // or cannot be parsed.
        dismissProgress();
        resp.toString();
        try {
            // Replies may be wrapped in a "data" envelope; when present the inner object is read,
            // otherwise the top level is read directly.
            if (resp.has("data")) {
                resp = resp.getJSONObject("data");
            }
            // Throws if no request was sent from this fragment, and the catch below then reports
            // it.
            Objects.requireNonNull(requester);
            {
                // Only replies to an InterestCertificate request are handled; any other current
                // action leaves the screen unchanged.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("InterestCertificate")) {

                    // Status "00" is success; a missing or different status takes the failure
                    // branch.
                    if ((resp.has("status")) && (resp.getString("status").equals("00"))) {

                        if (resp.has("responseParameter")) {
                            JSONObject responseParameter = resp.getJSONObject("responseParameter");
                            // A missing "msg" throws a JSONException, which the catch below turns
                            // into the generic snackbar.
                            String message = resp.getString("msg");
                            if (responseParameter.length() > 0) {
                                rrn = responseParameter.getString("rrn");
                                transactionTime = responseParameter.getString("transactionTime");
                                referenceNo = responseParameter.getString("InterestCertificateRefNo");
                            }
                            Bundle extras = new Bundle();
                            extras.putString("rrn", rrn);
                            extras.putString("transDate", transactionTime);
                            extras.putString("referno", referenceNo);

                            Constants.ResponseTypeTag tag = Constants.ResponseTypeTag.SUCCESS;
                            Constants.SuccessViewType type = Constants.SuccessViewType.DETAILED;
                            String rrn = this.rrn;
                            List<SuccessModel.FieldValue> items = buildSuccessItems(transactionTime, rrn, referenceNo);
                            // The success model carries the server message, the rrn and the detail
                            // rows, and travels as a Parcelable under keySuccessData.
                            SuccessModel model = new SuccessModel(tag, type, message, rrn, items);

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("keySuccessData", model);
                            bundle.putBoolean("hideToolbar", true);
                            bundle.putString("flowIdentifier", "Interest");

                            FragmentNavigator.showFragment(
                                    getActivity().getSupportFragmentManager(),
                                    new SuccessFragment(),
                                    R.id.depositContainer,
                                    bundle);
                        }

                    } else {
                        String failMsg = resp.getString("msg");
                        // The AccountStatement tag makes onPositiveAction navigate back.
                        AppUtils.showNoInternetDialog(getContext(), hostFragment, failMsg, Constants.ErroDialogTag.AccountStatement, "Retry", "Cancel");
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON error, missing field or absent requester ends here with the generic
            // unable-to-process snackbar.
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

    /**
     * Can be called at any time: it does nothing when no dialog was created or it is already
     * hidden.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The payload combines the session FKDC value, the selected account number and type code, and
     * the given PIN, so an account must have been selected first. Offline, only a snackbar is
     * shown and no request is made; online, a non-cancelable progress dialog is shown and the
     * reply arrives in onResponse or onErrorResponse.
     */
    public final void requestCertificate(String tpinValue) {
        JSONObject payload;
        String procMsg;
        Activity activity = getActivity();
        {
            InterestRequestBuilder builder = new InterestRequestBuilder(getActivity(), BaseRequest.SubAction.InterestCertificate, BaseRequest.Action.InterestCertificate);
            SessionStore store = SessionStore.getInstance();
            String fkdc = store.getValue("FKDC");
            payload = builder.build(fkdc, accountNumber, accountTypeCode, tpinValue);
            procMsg = getString(R.string.please_wait);
        }
        {
            if (!AppUtils.isNetworkConnected(activity)) {
                dismissProgress();
                getContext();
                AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
            } else {
                // A finishing activity cannot host a dialog, so the progress dialog is skipped
                // there while the request is still sent.
                if (!activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(activity, "", procMsg, true);
                    progressDialog.setCancelable(false);
                }
                // Assigned before sending because onResponse requires it to be non-null.
                requester = ApiClient.getInstance(activity);
                requester.sendRequest("InterestCertificate", payload, this, this, getActivity(), rootView);
            }
        }
    }

    @Override
    public final void onPositiveAction(Constants.ErroDialogTag tag) {
        if (tag == Constants.ErroDialogTag.AccountStatement) {
           getActivity().onBackPressed();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.generatecertficate) {
            {
                // The click is acted on only while the button label equals "Generate Interest
                // Certficate", compared ignoring case; any other label makes it a no-op.
                if (generateButton.getText().toString().equalsIgnoreCase("Generate Interest Certficate")) {
                    // Position 0 is the placeholder, so the user is asked to choose an account
                    // first.
                    if (accountSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(view, getContext(), getResources().getString(R.string.error_select_from_account));
                    } else {
                        String accountNumber = this.accountNumber;
                        String accountType = this.accountType;

                        accountModel.getAvailableBalance();
                        View dialogView = getLayoutInflater().inflate(R.layout.bottom_certficate, null);
                        BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogUnroundedTheme);

                        Button btnConfirmPayee = dialogView.findViewById(R.id.btnConfirmPayee);
                        ImageView btnClose = dialogView.findViewById(R.id.btnClose);

                        TextView toacctno = dialogView.findViewById(R.id.tvToAcctNoVal);
                        TextView accType = dialogView.findViewById(R.id.tvFromAccountval);

                        toacctno.setText(AppUtils.maskAccountNumber(accountNumber) + " - " + accountType);
                        accType.setText(accountType);
                        // Confirm hands off to the PIN sheet through
                        // InterestPinDialogClickListener, which dismisses this sheet first.
                        btnConfirmPayee.setOnClickListener(new InterestPinDialogClickListener(this, sheetDialog));
                        btnClose.setOnClickListener(new CertificateCloseListener(sheetDialog));
                        sheetDialog.setContentView(dialogView);
                        // Back presses and outside taps do not close the sheet, leaving the close
                        // icon and confirm button as the ways out.
                        sheetDialog.setCancelable(false);
                        if (!sheetDialog.isShowing()) {
                            sheetDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Network errors only hide the progress dialog; no message is shown.
     */
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        dismissProgress();
    }

    @Override
    public final void onNegativeAction(Constants.ErroDialogTag tag) {

    }
}
