/*
 * Drives the fixed-deposit opening form through two network calls that share one Volley listener.
 * onCreateView fills the account spinner from the accounts UserModel returns for the type codes
 * SBA,CAA and the scheme spinner from SessionStore.termDepositTypes; each list starts with a
 * prompt item at position 0. The submit button's label holds the step. readForm validates and
 * stores the values, "Submit" sends TermDepositInquiry, and a successful reply relabels the button
 * so the next click calls showSummary. submitPin then sends TermDepositOpening with the stored
 * values, and onResponse tells the two replies apart by ApiClient.currentRequest.action.
 */
package app.sylalix;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.account.model.AccDetails;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.accounts3.AccountDetailsAdapter;
import app.request.JsonRequest;
import app.ui.success.SuccessFragment;
import model.TermDepositOption;
import navigation.FragmentNavigator;
import network.ApiClient;
import session.SessionStore;

/**
 * Opens a new fixed deposit. The customer picks the account to debit, a deposit scheme (the
 * TermDepositType list of the login reply), the amount and the tenure in months. "Submit" asks the
 * bank for the terms (TermDepositInquiry) and shows them; "Proceed" shows a summary whose Confirm
 * asks for the transaction PIN, and the PIN opens the deposit (TermDepositOpening).
 */
public class PinFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    public View rootView;
    public Resources resources;
    public Spinner accountSpinner, schemeSpinner;
    public EditText amountEdit, tenureEdit;
    public TextView errorView, termsView;
    public RecyclerView termsList;
    public Button submitText;
    public ImageButton helpButton;
    public ProgressDialog progressDialog;
    /**
     * Kept in spinner order without the prompt, so account spinner position p maps to
     * accounts.get(p - 1).
     */
    public ArrayList<AccountModel> accounts;
    /**
     * Scheme spinner position p maps to schemes.get(p - 1); the empty fallback leaves only the
     * prompt.
     */
    public ArrayList<TermDepositOption> schemes;
    public String pin;
    /**
     * accNum, accountType and productCode are set only when readForm succeeds. amount and tenure
     * are overwritten on every readForm call, even a failing one. showSummary and submitPin read
     * all five.
     */
    public String accNum, accountType, productCode, amount, tenure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resources = getResources();
        rootView = inflater.inflate(R.layout.fragment_deposit_open, container, false);
        accountSpinner = rootView.findViewById(R.id.spn_deposit_account);
        schemeSpinner = rootView.findViewById(R.id.spn_deposit_scheme);
        amountEdit = rootView.findViewById(R.id.et_deposit_amount);
        tenureEdit = rootView.findViewById(R.id.et_deposit_tenure);
        errorView = rootView.findViewById(R.id.tv_deposit_error);
        termsView = rootView.findViewById(R.id.tv_deposit_terms);
        termsList = rootView.findViewById(R.id.rv_deposit_terms);
        submitText = rootView.findViewById(R.id.btn_deposit_submit);
        helpButton = rootView.findViewById(R.id.ib_help);

        accounts = UserModel.getInstance().getAccountsByTypeCode("SBA,CAA");
        ArrayList<String> accountLabels = new ArrayList<>();
        // The prompt is added first, so real accounts start at spinner position 1.
        accountLabels.add(getString(R.string.m_passbook_select_account));
        for (AccountModel account : accounts) {
            // Labels use the spaced display format; readForm reads the raw number from the
            // AccountModel, not the label.
            accountLabels.add(AppUtils.formatSpacedNumber(account.getAccNum()));
        }
        accountSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, accountLabels));

        // With no scheme list in the session, an empty list is used and the spinner offers only
        // its prompt.
        schemes = SessionStore.getInstance().termDepositTypes;
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        ArrayList<String> schemeLabels = new ArrayList<>();
        schemeLabels.add(getString(R.string.deposit_select_scheme));
        for (TermDepositOption option : schemes) {
            schemeLabels.add(option.name);
        }
        schemeSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, schemeLabels));

        amountEdit.addTextChangedListener(new SubmitResetWatcher(this));
        tenureEdit.addTextChangedListener(new SubmitResetWatcherAlt(this));
        submitText.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_help) {
            // The help text is read from the session store under the key DEPI and anchored to the
            // help button.
            AppUtils.showTooltip(getActivity(), SessionStore.getInstance().getValue("DEPI"), helpButton);
        } else if (v.getId() == R.id.btn_deposit_submit) {
            // readForm runs on both steps, so edits made after the inquiry are checked again
            // before the summary opens.
            if (!readForm()) {
                return;
            }
            // The label is the step state. "Submit", in any case, sends the inquiry; any other
            // text, such as the deposit_proceed label set after a successful inquiry, opens the
            // summary.
            if (submitText.getText().toString().equalsIgnoreCase("Submit")) {
                // Earlier terms are hidden before a new inquiry, so a failed inquiry never leaves
                // stale terms on screen.
                termsView.setVisibility(View.GONE);
                termsList.setVisibility(View.GONE);
                JSONObject body = new JsonRequest(getActivity(), BaseRequest.SubAction.TermDepositInquiry, BaseRequest.Action.TermDepositInquiry)
                        .buildAccountRequest(accNum, tenure, productCode, amount);
                send("TermDepositInquiry", body);
            } else {
                showSummary();
            }
        }
    }

    /** Checks the form and keeps its values; a missing or wrong value is shown in errorView. */
    public boolean readForm() {
        // Position 0 is the prompt and -1 means nothing selected; the <= 0 checks below reject
        // both.
        int accountPosition = accountSpinner.getSelectedItemPosition();
        int schemePosition = schemeSpinner.getSelectedItemPosition();
        amount = amountEdit.getText().toString().trim();
        tenure = tenureEdit.getText().toString().trim();
        if (accountPosition <= 0) {
            return showError(getString(R.string.error_select_from_account));
        }
        if (schemePosition <= 0) {
            return showError(getString(R.string.deposit_select_scheme));
        }
        try {
            // Empty, zero, negative and non-numeric amounts all give the same message, for example
            // "", "0", "-5" or "abc".
            if (amount.isEmpty() || Double.parseDouble(amount) <= 0) {
                return showError(getString(R.string.deposit_enter_amount));
            }
        } catch (NumberFormatException e) {
            return showError(getString(R.string.deposit_enter_amount));
        }
        // The validation list is read in parallel with the scheme list: scheme position p uses
        // limits.get(p - 1). With 3 limits and position 2, limits.get(1) applies; with 1 limit and
        // position 2, the size test skips the range check.
        ArrayList<TermDepositOption> limits = SessionStore.getInstance().termDepositValidations;
        if (limits != null && limits.size() >= schemePosition) {
            TermDepositOption limit = limits.get(schemePosition - 1);
            try {
                double value = Double.parseDouble(amount);
                // A null bound skips only its own side. A bound that does not parse throws into
                // the empty catch and skips the rest of the range test. Example: min "1000", max
                // "500000" and amount "500" give the range message with both bounds.
                if ((limit.minAmount != null && value < Double.parseDouble(limit.minAmount))
                        || (limit.maxAmount != null && value > Double.parseDouble(limit.maxAmount))) {
                    return showError(getString(R.string.deposit_amount_range, limit.minAmount, limit.maxAmount));
                }
            } catch (NumberFormatException e) {
            }
        }
        try {
            // Tenure must be a positive whole number: "12" passes, while "12.5", "0" and "" give
            // the tenure message.
            if (tenure.isEmpty() || Integer.parseInt(tenure) <= 0) {
                return showError(getString(R.string.deposit_enter_tenure));
            }
        } catch (NumberFormatException e) {
            return showError(getString(R.string.deposit_enter_tenure));
        }
        // The positions were checked to be at least 1 above, so subtracting the prompt offset
        // gives a valid index.
        AccountModel account = accounts.get(accountPosition - 1);
        accNum = account.getAccNum();
        accountType = account.getAccType();
        // The product code comes from the scheme list, while the amount limits came from
        // termDepositValidations.
        productCode = schemes.get(schemePosition - 1).code;
        errorView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Returning false lets readForm report an error and stop in one statement.
     */
    public boolean showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
        return false;
    }

    /** The deposit's terms as labelled rows, as the deposit details screen shows a deposit. */
    public void showTerms(JSONObject terms) {
        // optString yields an empty string for a missing key, so every row appears even when the
        // reply omits a field.
        ArrayList<AccDetails> rows = new ArrayList<>();
        rows.add(new AccDetails(getString(R.string.str_debit_account), terms.optString("accNum")));
        rows.add(new AccDetails(getString(R.string.str_deposit_scheme), terms.optString("productName")));
        rows.add(new AccDetails(getString(R.string.str_deposit_amount), "\u20B9 " + terms.optString("txnAmount")));
        rows.add(new AccDetails(getString(R.string.str_tenure_days), terms.optString("tenure")));
        // The rate gets a fixed suffix: "7.25" is shown as "7.25%p.a.".
        rows.add(new AccDetails(getString(R.string.str_interest_rate), terms.optString("interestRate").concat("%p.a.")));
        rows.add(new AccDetails(getString(R.string.str_Maturity_date), terms.optString("maturityDate")));
        rows.add(new AccDetails(getString(R.string.str_Maturity_amount), "\u20B9 " + terms.optString("maturityAmount")));
        rows.add(new AccDetails(getString(R.string.str_interest_amount), "\u20B9 " + terms.optString("interestAmount")));
        rows.add(new AccDetails(getString(R.string.str_available_balance), "\u20B9 " + terms.optString("availableBalance")));
        // The layout manager and adapter are replaced on every inquiry, so the latest reply's rows
        // are shown.
        termsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        termsList.setAdapter(new AccountDetailsAdapter(getActivity(), rows));
        termsList.setVisibility(View.VISIBLE);
    }

    /** Summary sheet of the deposit to open; Confirm asks for the PIN. */
    public void showSummary() {
        View dialogView = getLayoutInflater().inflate(R.layout.bottom_certficate, null);
        BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogUnroundedTheme);
        Button confirmButton = dialogView.findViewById(R.id.btnConfirmPayee);
        ImageView closeButton = dialogView.findViewById(R.id.btnClose);
        TextView accountText = dialogView.findViewById(R.id.tvToAcctNoVal);
        TextView detailText = dialogView.findViewById(R.id.tvFromAccountval);
        // The account is masked and joined with its type, and the amount and tenure are shown raw,
        // as in "50000 / 12".
        accountText.setText(AppUtils.maskAccountNumber(accNum) + " - " + accountType);
        detailText.setText(amount + " / " + tenure);
        // Confirm hands this fragment and the sheet to PayeePinDialogClickListener, which leads on
        // to the PIN step.
        confirmButton.setOnClickListener(new PayeePinDialogClickListener(this, sheetDialog));
        closeButton.setOnClickListener(new CloseSheetListener(sheetDialog));
        sheetDialog.setContentView(dialogView);
        // Back presses and outside taps do not close the sheet; its close button does, through
        // CloseSheetListener.
        sheetDialog.setCancelable(false);
        sheetDialog.show();
    }

    /** Opens the deposit with the PIN the customer entered. */
    public static void submitPin(PinFragment fragment, String pin) {
        JSONObject body = new JsonRequest(fragment.getActivity(), BaseRequest.SubAction.TermDepositOpening, BaseRequest.Action.TermDepositOpening)
                .buildAccountOpenRequest(fragment.accNum, fragment.accountType, fragment.tenure, fragment.productCode, fragment.amount, pin);
        fragment.send("TermDepositOpening", body);
    }

    public void send(String tag, JSONObject body) {
        // Offline, nothing is sent and no progress dialog is created, so dismissProgress later
        // finds none.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
            return;
        }
        // The dialog cannot be cancelled by the user and is closed by whichever callback runs.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), true);
        progressDialog.setCancelable(false);
        ApiClient.getInstance(getActivity()).sendRequest(tag, body, this, this, getActivity(), rootView);
    }

    @Override
    public void onResponse(Object response) {
        // The dialog is dismissed before parsing, so every branch below, including the catch,
        // leaves it closed.
        dismissProgress();
        JSONObject reply = (JSONObject) response;
        try {
            // A reply wrapped in a data object is unwrapped; otherwise status and msg are read
            // from the top level.
            if (reply.has("data")) {
                reply = reply.getJSONObject("data");
            }
            String status = reply.optString("status");
            String message = reply.optString("msg");
            // The shared ApiClient.currentRequest.action picks the branch; a reply whose action
            // matches neither branch changes nothing besides closing the dialog.
            if (ApiClient.currentRequest.action.equalsIgnoreCase("TermDepositInquiry")) {
                if ("00".equals(status)) {
                    JSONObject terms = reply.optJSONObject("responseParameter");
                    if (terms != null) {
                        // Terms rows appear only when responseParameter is an object, but the
                        // message and the Proceed label are applied either way.
                        showTerms(terms);
                    }
                    termsView.setText(message);
                    termsView.setVisibility(View.VISIBLE);
                    // After this relabel, the next submit click passes the "Submit" check and
                    // opens showSummary instead of sending another inquiry.
                    submitText.setText(getString(R.string.deposit_proceed));
                } else {
                    showError(message);
                }
            } else if (ApiClient.currentRequest.action.equalsIgnoreCase("TermDepositOpening")) {
                if ("00".equals(status)) {
                    JSONObject opened = reply.optJSONObject("responseParameter");
                    // The reference shown is the reply's rrn, or an empty string when
                    // responseParameter is missing; the field list is empty.
                    SuccessModel model = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.BASIC,
                            message, opened == null ? "" : opened.optString("rrn"), new ArrayList<SuccessModel.FieldValue>());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("keySuccessData", model);
                    bundle.putBoolean("hideToolbar", true);
                    bundle.putString("flowIdentifier", "Deposit");
                    // The success screen is placed in the depositContainer view with the model
                    // under keySuccessData, its toolbar hidden and the flow named Deposit.
                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), R.id.depositContainer, bundle);
                } else {
                    showError(message);
                }
            }
        } catch (JSONException e) {
            // A JSONException, for example a data key that is not an object, is shown as the
            // generic unable-to-process error.
            showError(getString(R.string.unable_to_process));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        showError(getString(R.string.unable_to_process));
    }

    public void dismissProgress() {
        // The checks cover the offline path, where no dialog exists, and a dialog that is already
        // dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
