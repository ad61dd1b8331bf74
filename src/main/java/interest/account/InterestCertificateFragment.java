/*
 * Lets the user pick a savings or loan account, confirm it on a summary sheet, enter a PIN and
 * request an interest certificate, then shows the result. onCreateView fills the spinner from the
 * shared UserModel, and the button click opens a confirmation sheet whose confirm button hands off
 * to PinDialogOpenListener, which builds pinSheet and pinEntry on this fragment. The PIN listeners
 * check tpin and call requestCertificate, which sends the request through ApiClient with this
 * fragment as both response and error listener. onResponse either opens SuccessFragment with a
 * detailed success model or shows an error dialog whose positive action goes back. Selection state
 * lives in public fields that the helper listener classes read and write directly.
 */
package interest.account;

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

import app.bbps.ui.DropdownAdapter;
import app.ui.success.SuccessFragment;

import navigation.FragmentNavigator;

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

import session.SessionStore;

import app.request.InterestRequestBuilder;

import network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public final class InterestCertificateFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener, ErrorDialogListener {
    public Spinner accountSpinner;

    /**
     * Account number passed in the "Account" argument; onCreateView uses it to preselect the
     * matching spinner entry.
     */
    public String accountNumberArg;

    /**
     * Spinner data: index 0 is always a "Select" placeholder, and the eligible accounts follow
     * from index 1.
     */
    public ArrayList<AccountModel> accounts;
    public String accountNumber;
    public String accountTypeCode;
    public String accountType;
    /**
     * Created by PinDialogOpenListener and dismissed by the PIN listeners, so it is null until the
     * confirmation sheet's confirm button has been pressed.
     */
    public BottomSheetDialog pinSheet;
    public PinEntryEditText pinEntry;
    public AccountModel account;
    /**
     * PIN text copied from pinEntry by the confirm or editor-action listener before validation.
     */
    public String tpin;
    public String transactionTime;
    public String rrn;
    public Button generateButton;
    /**
     * Self reference set in onCreate and passed as the listener for the error dialog.
     */
    public InterestCertificateFragment fragment;
    public ProgressDialog progressDialog;
    public ApiClient requestHelper;

    public View rootView;

    public InterestCertificateFragment() {
        // Shares the AccountModel singleton, so the account number written on selection is visible
        // to other code using that instance.
        account = AccountModel.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        if (getArguments() != null) {
            // The flow identifier is read here, but its value is not stored.
            getArguments().getString("flowIdentifier");
            accountNumberArg = getArguments().getString("Account");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_interest_certficate, container, false);
        getResources();
        accountSpinner = rootView.findViewById(R.id.spn_acc);


        generateButton = rootView.findViewById(R.id.generatecertficate);
        generateButton.setOnClickListener(this);

        accounts = new ArrayList<>();
        AccountModel accountModel = new AccountModel();
        accountModel.setAccNum("Select");
        accounts.add(accountModel);

        UserModel model = UserModel.getInstance();
        // eligibleAccounts lives on the UserModel singleton, so it is cleared before refilling;
        // otherwise each new view would append duplicates.
        model.eligibleAccounts.clear();

        // Only accounts with type code SBA or LAA are offered, with SBA accounts listed first.
        model.eligibleAccounts.addAll(model.getAccountsByTypeCode("SBA"));
        model.eligibleAccounts.addAll(model.getAccountsByTypeCode("LAA"));

        accounts.addAll(model.eligibleAccounts);
        DropdownAdapter accountSpinnerAdapter = new DropdownAdapter(getActivity(),  R.layout.spinner_text, accounts, 3);
        accountSpinner.setAdapter(accountSpinnerAdapter);

        // Preselects the entry whose number matches the argument, ignoring case; if several match,
        // the last one stays selected, and with no argument index 0 remains.
        for (int i = 0; i < accounts.size(); i++) {
            if (accountNumberArg != null && !accountNumberArg.equalsIgnoreCase("")) {
                if (accounts.get(i).getAccNum().equalsIgnoreCase(accountNumberArg))
                    accountSpinner.setSelection(i);

            }
        }
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {

                // Position 0 is the placeholder, so selecting it blanks the number and type code;
                // accountType keeps its earlier value.
                if (pos > 0) {

                    accountNumber = accounts.get(pos).getAccNum();
                    accountTypeCode = accounts.get(pos).getAccTypeCode();
                    accountType = accounts.get(pos).getAccType();
                    // Mirrors the chosen number into the shared AccountModel instance.
                    account.setAccNum(accountNumber);
                } else {
                    accountNumber = "";
                    accountTypeCode = "";
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        return rootView;
    }


    @Override
    public void onResponse(Object response) {


        JSONObject json = (JSONObject) response;
        dismissProgress();
        json.toString();

        try {
            JSONObject responseJson = null;
            // The payload may be wrapped in a "data" object or sent at the top level; both shapes
            // are read the same way.
            if (json.has("data")) {
                responseJson = json.getJSONObject("data");

            } else {
                responseJson = json;
            }
            // ApiClient.currentRequest is static and shared, so only replies whose current action
            // is InterestCertificate are handled here.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("InterestCertificate")) {
                // Only status "00" counts as success; for example, "01" or a missing status falls
                // through to the error dialog with the server's msg.
                if (responseJson.has("status") && responseJson.getString("status").equals("00")) {


                    // A successful reply without responseParameter leaves the screen unchanged.
                    if (responseJson.has("responseParameter")) {

                        JSONObject jsdata = responseJson.getJSONObject("responseParameter");
                        String msg = responseJson.getString("msg");


                        rrn = jsdata.getString("rrn");
                        transactionTime = jsdata.getString("transactionTime");

                        String certificatedNumber = jsdata.getString("InterestCertificateRefNo");

                        SuccessModel model = new SuccessModel(Constants.ResponseTypeTag.SUCCESS,
                                Constants.SuccessViewType.DETAILED,msg,rrn,buildSuccessItems(transactionTime,rrn,certificatedNumber));

                        Bundle successbundle = new Bundle();

                        successbundle.putParcelable("keySuccessData",model);
                        successbundle.putBoolean("hideToolbar", true);

                        String strTitle = getString(R.string.str_interest_certficate);

                        successbundle.putString("flowIdentifier", strTitle);

                        // Replaces the content of interestContainer with the success screen,
                        // passing the bundle built above.
                        FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), R.id.interestContainer, successbundle);//Passing Bundle to Success Screen

                    }


                } else {
                    String message = responseJson.getString("msg");
                    // The AccountStatement tag routes the dialog's positive action to
                    // onPositiveAction, which goes back.
                    AppUtils.showNoInternetDialog(getContext(), fragment,message, Constants.ErroDialogTag.AccountStatement, "Retry", "Cancel");
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Builds five rows (account, type, certificate number, request type, delivery mode); the
     * account values come from the fields set on spinner selection, not from the parameters.
     */
    public List<SuccessModel.FieldValue> buildSuccessItems(String transactionTime, String rrn, String certificatedNumber) {

        List<SuccessModel.FieldValue> adtSuccessDetails = new ArrayList<SuccessModel.FieldValue>();
        // Formats the selected account number for display before it is added.
        String strFromAccDetsils = AppUtils.formatSpacedNumber(accountNumber);
        adtSuccessDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_NUMBER, strFromAccDetsils));
        adtSuccessDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_TYPE, accountType));
        adtSuccessDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.INTEREST_CERTFICATE, certificatedNumber));
        adtSuccessDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.REQUEST_TYPE, getString(R.string.str_interest_certficate)));
        adtSuccessDetails.add(new SuccessModel.FieldValue(SuccessModel.Fields.DELIVERY_MODE, getString(R.string.email)));


        return adtSuccessDetails;
    }

    /**
     * Safe to call when no dialog was shown, because it checks for null and for visibility first.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {

        // Only the progress dialog is closed on a network error; no message is shown.
        dismissProgress();

    }


    /**
     * Called by the PIN listeners after validation, with the selected account fields already set
     * by the spinner listener.
     */
    public void requestCertificate(String MTPIN) {

        Activity c = getActivity();
        InterestRequestBuilder InterestRequestBuilder = new InterestRequestBuilder(getActivity(), BaseRequest.SubAction.InterestCertificate, BaseRequest.Action.InterestCertificate);


        // Combines the session value stored under "FKDC" with the selected account number, type
        // code and PIN into the request body.
        JSONObject jData = InterestRequestBuilder.build(SessionStore.getInstance().getValue("FKDC"), accountNumber, accountTypeCode, MTPIN);

        boolean isNetworkConnected = AppUtils.isNetworkConnected(c);
        if (isNetworkConnected) {

            String	strMessage = getString(R.string.please_wait);
            // A dialog cannot be shown on a finishing activity, so the request is sent without a
            // progress dialog in that case.
            if (!c.isFinishing()) {

                progressDialog = ProgressDialog.show(c, "", strMessage, true);
                // Non-cancelable so the user waits for onResponse or onErrorResponse to dismiss
                // it.
                progressDialog.setCancelable(false);
            }

            requestHelper = ApiClient.getInstance(c);
            // This fragment receives both success and error callbacks.
            requestHelper.sendRequest("InterestCertificate", jData, this, this, getActivity(), rootView);
        } else {
            dismissProgress();
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }


    }




    @Override
    public void onPositiveAction(Constants.ErroDialogTag tag) {
        // Only the error dialog raised in onResponse uses this tag; its positive action leaves the
        // screen.
        if (tag == Constants.ErroDialogTag.AccountStatement) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onNegativeAction(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.generatecertficate:
                // The flow continues only while the button label equals this text, ignoring case;
                // any other label makes the click do nothing.
                if (generateButton.getText().toString().equalsIgnoreCase("Generate Interest Certficate")) {
                    // Index 0 is the "Select" placeholder, so a snackbar asks for an account
                    // instead of opening the sheet.
                    if (accountSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(v, getContext(), getResources().getString(R.string.error_select_from_account));
                    } else {

                        String strToACNumber = accountNumber;
                        String strType = accountType;
                        String finalAmount = account.getAvailableBalance();
                        LayoutInflater inflater2 = getLayoutInflater();

                        View dialogView = inflater2.inflate(R.layout.bottom_certficate, null);
                        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogUnroundedTheme);
                        Button btnConfirmPayee = dialogView.findViewById(R.id.btnConfirmPayee);
                        ImageView btnClose = dialogView.findViewById(R.id.btnClose);
                        TextView tvToAcctNoVal = dialogView.findViewById(R.id.tvToAcctNoVal);
                        TextView tvFromAccountval = dialogView.findViewById(R.id.tvFromAccountval);

                        // Shows the masked account number followed by its type, for example
                        // "<masked> - Savings".
                        tvToAcctNoVal.setText(AppUtils.maskAccountNumber(strToACNumber) + " - " + strType);

                        tvFromAccountval.setText(strType + "A/C");


                        // Confirm hands this sheet to PinDialogOpenListener, which dismisses it
                        // before opening the PIN sheet.
                        btnConfirmPayee.setOnClickListener(new PinDialogOpenListener(InterestCertificateFragment.this, bottomSheetDialog));
                        btnClose.setOnClickListener(new DismissClickListener(bottomSheetDialog));
                        bottomSheetDialog.setContentView(dialogView);
                        // The sheet cannot be cancelled, so it closes only through the close or
                        // confirm button.
                        bottomSheetDialog.setCancelable(false);

                        if (!bottomSheetDialog.isShowing()) {
                            bottomSheetDialog.show();
                        }
                    }
                }


                break;


        }
    }

}
