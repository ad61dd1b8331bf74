/*
 * Runs the complaint form. onCreateView binds every view, fills the three fixed spinners and gives
 * each input a listener, and showRowsOfType shows or hides rows as the complaint type changes.
 * Requests go out through sendRequest, which puts up a modal progress dialog. Every reply comes
 * back to onResponse, which dismisses the dialog and picks a branch by the action ApiClient holds
 * for its current request. The public string fields hold the form's state: listeners fill them,
 * and showComplaintResult reads selectedReason and the description when the RegisterComplaint
 * reply arrives.
 */
package app.bbps.kdcc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.kdccbbps.KDCCBBPSActivity;
import com.misanor.rscb.kdccbbps.model.KDCCBillerDetailsModel;
import com.misanor.rscb.kdccbbps.model.KDCCCategory;
import com.misanor.rscb.kdccbbps.model.KDCCComplaintsDetailsModel;
import com.misanor.rscb.kdccbbps.model.KDCCLocationModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

import app.bbps.ui.DropdownAdapter;
import app.bbps.ui.ModelArrayAdapter;
import com.google.gson.Gson;
import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Raise Complaint" page of the KDCC complaints tabs. A Transaction complaint names one
 * transaction (or a date range) and a reason; a Service complaint names a biller (category,
 * location, biller) or an agent, and a reason. The listeners beside this class check the form
 * (SubmitComplaintClickListener) and send RegisterComplaint; this class fills the spinners from the
 * replies and opens the "Biller Complaint" result.
 *
 * The location spinner's rows are kept in billerList and answered by BillerSelectListener (which
 * asks for the billers of the chosen location); the biller spinner's rows are kept in locationList
 * and answered by BillerLocationSelectListener (which records the chosen biller).
 */
public final class RaiseComplaintFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    public View rootView;
    /**
     * Points at rootView. onResponse and onErrorResponse anchor their snackbars here, while
     * sendRequest uses rootView directly, so every message lands on the same view.
     */
    public View snackbarView;
    public Resources resources;
    /**
     * Created for a request only when the context is a live Activity and otherwise left as it was,
     * so each dismiss first checks null and isShowing.
     */
    public ProgressDialog progressDialog;

    public Spinner complaintTypeSpinner, participationSpinner, billerCategorySpinner, billerLocationSpinner, billerSpinner, reasonSpinner;
    public EditText descriptionEdit, agentIdEdit, transactionIdEdit, fromDateEdit, toDateEdit;
    public View participationRow, billerCategoryRow, billerLocationRow, billerRow, agentRow, transactionTypeRow, transactionIdRow, transactionIdHintRow, dateRangeRow;
    public RadioButton singleTransactionRadio, dateRangeRadio;
    public Button submitButton;

    /**
     * Empty until the complaint-type spinner leaves its prompt row. Then it holds "Transaction" or
     * "Service", which showRowsOfType matches case-insensitively.
     */
    public String complaintType = "";
    public String participationType = "";
    public String selectedReason = "";
    public String selectedCategoryId = "";
    public String selectedBillerId = "";
    /**
     * For a Transaction complaint, true shows the from/to date rows and false shows the
     * transaction id row and its hint. The change only takes effect the next time showRowsOfType
     * runs.
     */
    public boolean dateRangeChecked;

    /**
     * Row 0 of each of these arrays is a prompt, so a real choice sits at position 1 or above; the
     * complaint-type listener maps position 0 to an empty string.
     */
    public final String[] complaintTypes = {"Select complaint type", "Transaction", "Service"};
    public final String[] participationOptions = {"Select participation type", "Biller", "Agent"};
    /**
     * The reasons for a Transaction complaint. showRowsOfType puts this list back each time
     * Transaction is chosen.
     */
    public final String[] defaultReasons = {"Select complaint reason",
            "Transaction Successful, account not updated",
            "Amount deducted, biller account credited but transaction ID not received",
            "Amount deducted, biller account not credited & transaction ID not received",
            "Amount deducted multiple times",
            "Double payment updated",
            "Erroneously paid in wrong account",
            "Others, provide details in description"};
    public final String[] billerReasons = {"Select complaint reason",
            "Biller available. Unable to transact",
            "Biller not available",
            "Multiple failure for same biller",
            "Others, provide details in description"};
    public final String[] agentReasons = {"Select complaint reason",
            "Agent not willing to print receipt",
            "Agent misbehaved",
            "Agent outlet closed",
            "Agent denying registration of complaint",
            "Agent not accepting certain bills",
            "Agent overcharging",
            "Others, provide details in description"};

    /**
     * onResponse replaces these lists rather than clearing them. Each starts with a prompt row
     * whose id is empty, so a list index equals the spinner position.
     */
    public ArrayList<KDCCCategory> categoryList = new ArrayList<>();
    public ArrayList<KDCCLocationModel> billerList = new ArrayList<>();
    public ArrayList<KDCCBillerDetailsModel> locationList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the fragment returns the view and the FragmentManager
        // attaches it to container.
        rootView = inflater.inflate(R.layout.fragment_kdcc_raise_complaint, container, false);
        snackbarView = rootView;
        resources = getResources();

        complaintTypeSpinner = rootView.findViewById(R.id.spn_complaint_type);
        participationSpinner = rootView.findViewById(R.id.spn_participation_type);
        billerCategorySpinner = rootView.findViewById(R.id.spn_biller_category);
        billerLocationSpinner = rootView.findViewById(R.id.spn_biller_location);
        billerSpinner = rootView.findViewById(R.id.spn_biller);
        reasonSpinner = rootView.findViewById(R.id.spn_complaint_reason);
        descriptionEdit = rootView.findViewById(R.id.et_complaint_description);
        agentIdEdit = rootView.findViewById(R.id.et_agent_id);
        transactionIdEdit = rootView.findViewById(R.id.et_transaction_id);
        fromDateEdit = rootView.findViewById(R.id.et_from_date);
        toDateEdit = rootView.findViewById(R.id.et_to_date);
        participationRow = rootView.findViewById(R.id.ll_participation_type);
        billerCategoryRow = rootView.findViewById(R.id.ll_biller_category);
        billerLocationRow = rootView.findViewById(R.id.ll_biller_location);
        billerRow = rootView.findViewById(R.id.ll_biller);
        agentRow = rootView.findViewById(R.id.ll_agent_id);
        transactionTypeRow = rootView.findViewById(R.id.ll_transaction_type);
        transactionIdRow = rootView.findViewById(R.id.ll_transaction_id);
        transactionIdHintRow = rootView.findViewById(R.id.tv_transaction_id_hint);
        dateRangeRow = rootView.findViewById(R.id.ll_date_range);
        singleTransactionRadio = rootView.findViewById(R.id.rb_single_transaction);
        dateRangeRadio = rootView.findViewById(R.id.rb_date_range);
        submitButton = rootView.findViewById(R.id.btn_submit);

        // Only the fixed lists are filled here. The category, location and biller spinners stay
        // empty until their replies reach onResponse.
        populateSpinner(complaintTypeSpinner, complaintTypes);
        populateSpinner(participationSpinner, participationOptions);
        populateSpinner(reasonSpinner, defaultReasons);

        // Maps the chosen row to its label and reapplies row visibility: row 2 gives "Service" and
        // row 0 gives "". Android also calls this once with position 0 when the spinner is first
        // laid out.
        complaintTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                complaintType = position > 0 ? complaintTypes[position] : "";
                showRowsOfType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        participationSpinner.setOnItemSelectedListener(new ParticipationSelectListener(this));
        billerCategorySpinner.setOnItemSelectedListener(new BillerCategorySelectListener(this));
        billerLocationSpinner.setOnItemSelectedListener(new BillerSelectListener(this));
        billerSpinner.setOnItemSelectedListener(new BillerLocationSelectListener(this));
        reasonSpinner.setOnItemSelectedListener(new ComplaintReasonSelectListener(this));
        singleTransactionRadio.setOnCheckedChangeListener(new SingleTransactionCheckListener(this));
        dateRangeRadio.setOnCheckedChangeListener(new DateRangeCheckListener(this));
        // The date fields open a picker on tap, and the tapped field is handed to the
        // DatePickerListener as its target.
        fromDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromDateEdit);
            }
        });
        toDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toDateEdit);
            }
        });
        submitButton.setOnClickListener(new SubmitComplaintClickListener(this));

        // Runs once with an empty complaintType, so before any choice the participation, biller,
        // agent, transaction and date rows all start hidden.
        showRowsOfType();
        return rootView;
    }

    /** Shows the rows the chosen complaint type asks for and hides the others. */
    private void showRowsOfType() {
        boolean service = complaintType.equalsIgnoreCase("Service");
        boolean transaction = complaintType.equalsIgnoreCase("Transaction");
        participationRow.setVisibility(service ? View.VISIBLE : View.GONE);
        // Leaving Service clears participationType, returns its spinner to the prompt and hides
        // the biller and agent rows. A later switch back to Service therefore starts with no
        // participation chosen. Choosing Service itself only reveals the participation row.
        if (!service) {
            participationType = "";
            participationSpinner.setSelection(0);
            billerCategoryRow.setVisibility(View.GONE);
            billerLocationRow.setVisibility(View.GONE);
            billerRow.setVisibility(View.GONE);
            agentRow.setVisibility(View.GONE);
        }
        transactionTypeRow.setVisibility(transaction ? View.VISIBLE : View.GONE);
        // Example: Transaction with dateRangeChecked false shows the transaction id row and its
        // hint and hides the date range. With it true the reverse happens, and any other type
        // hides all three.
        dateRangeRow.setVisibility(transaction && dateRangeChecked ? View.VISIBLE : View.GONE);
        transactionIdRow.setVisibility(transaction && !dateRangeChecked ? View.VISIBLE : View.GONE);
        transactionIdHintRow.setVisibility(transaction && !dateRangeChecked ? View.VISIBLE : View.GONE);
        // A new adapter returns the reason spinner to its prompt row, so choosing Transaction
        // again drops any reason picked before.
        if (transaction) {
            populateSpinner(reasonSpinner, defaultReasons);
        }
    }

    /**
     * Opens on today's date. Calendar.MONTH is zero-based, as DatePickerDialog expects, so it
     * passes through unchanged.
     */
    private void showDatePicker(EditText target) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerListener(target), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Each call builds a fresh adapter, which also puts the spinner back on row 0. The values are
     * shown as given, with row 0 as the prompt.
     */
    public final void populateSpinner(Spinner spinner, String[] values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Offline, nothing is sent and a snackbar says so. Online, the fragment is both the success
     * and the error listener, and the non-cancelable dialog blocks the form until one of them
     * dismisses it.
     */
    public final void sendRequest(final Context context, final JSONObject requestObject, final String progressMessage, final String requestName) {
        if (AppUtils.isNetworkConnected(context)) {
            // A finishing Activity cannot host a dialog and a non-Activity context gets none, so
            // in those cases no new dialog is shown.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", progressMessage, true);
                progressDialog.setCancelable(false);
            }
            // The reply is matched to a branch in onResponse through
            // ApiClient.currentRequest.action, not through anything handed back here.
            ApiClient.getInstance(context).sendRequest(requestName, requestObject, this, this, getActivity(), rootView);
        } else {
            // Dismisses a dialog still up from an earlier request, so going offline mid-flow does
            // not leave the screen blocked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onResponse(Object result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        JSONObject response = (JSONObject) result;
        try {
            // The branch is chosen by the action ApiClient holds for its current request; the
            // reply body itself carries no action.
            String tag = ApiClient.currentRequest.action;
            // Only status "00" counts as success. A missing status reads as "" and is handled as
            // an error, whatever the action.
            boolean success = "00".equals(response.optString("status"));
            if (!success) {
                AppUtils.showSnackbar(snackbarView, getActivity(), errorMessage(response));
            } else if (tag.equalsIgnoreCase("GetBillercategoryService")) {
                // The category list is a prompt row followed by one KDCCCategory per element of
                // bbpsResponse.BillerCategories.Category. An empty array leaves just the prompt.
                JSONArray array = response.getJSONObject("bbpsResponse").getJSONObject("BillerCategories").getJSONArray("Category");
                categoryList = new ArrayList<>();
                categoryList.add(new KDCCCategory("", "Select biller category"));
                for (int i = 0; i < array.length(); i++) {
                    categoryList.add(new Gson().fromJson(array.getJSONObject(i).toString(), KDCCCategory.class));
                }
                billerCategorySpinner.setAdapter(new DropdownAdapter(getActivity(), R.layout.spinner_text, categoryList, 4));
            } else if (tag.equalsIgnoreCase("BBPSUtilityService")) {
                // Location replies carry their array directly under bbpsResponse.Location, with no
                // wrapping object.
                JSONArray array = response.getJSONObject("bbpsResponse").getJSONArray("Location");
                billerList = new ArrayList<>();
                KDCCLocationModel select = new KDCCLocationModel();
                select.setId("");
                select.setName("Select biller location");
                billerList.add(select);
                for (int i = 0; i < array.length(); i++) {
                    billerList.add(new Gson().fromJson(array.getJSONObject(i).toString(), KDCCLocationModel.class));
                }
                billerLocationSpinner.setAdapter(new DropdownAdapter(getActivity(), R.layout.spinner_text, billerList, 5));
            } else if (tag.equalsIgnoreCase("FetchBillService")) {
                // Billers arrive under bbpsResponse.Billers.Biller, and the prompt row here uses
                // an empty BlrId.
                JSONArray array = response.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
                locationList = new ArrayList<>();
                KDCCBillerDetailsModel select = new KDCCBillerDetailsModel();
                select.setBlrId("");
                select.setBlrName("Select biller");
                locationList.add(select);
                for (int i = 0; i < array.length(); i++) {
                    locationList.add(new Gson().fromJson(array.getJSONObject(i).toString(), KDCCBillerDetailsModel.class));
                }
                billerSpinner.setAdapter(new ModelArrayAdapter(getActivity(), R.layout.spinner_text, locationList, 5));
            } else if (tag.equalsIgnoreCase("RegisterComplaint")) {
                showComplaintResult(response.getJSONObject("bbpsResponse"));
            }
        } catch (Exception e) {
            // Any missing key, bad cast or Gson failure in a branch ends here. The user sees one
            // generic message, and a spinner whose reply failed keeps its previous adapter.
            AppUtils.logException(e);
            AppUtils.showSnackbar(snackbarView, getActivity(), "Unable to process the response. Please try again.");
        }
    }

    /**
     * Opens the "Biller Complaint" result: bbpsResponse.Row holds the complaint's rows
     * ({"DisplayName": "Complaint Id" / "Complaint Status", "Value": ...}), BlrId and BlrName the
     * biller the bank found for it (the payment's, or the one named).
     */
    private void showComplaintResult(JSONObject bbpsResponse) throws Exception {
        // Gson maps each Row entry to a KDCCComplaintsDetailsModel. An empty Row array still opens
        // the screen, just with no rows.
        ArrayList<KDCCComplaintsDetailsModel> rows = new ArrayList<>();
        JSONArray array = bbpsResponse.getJSONArray("Row");
        for (int i = 0; i < array.length(); i++) {
            rows.add(new Gson().fromJson(array.getJSONObject(i).toString(), KDCCComplaintsDetailsModel.class));
        }
        Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
        intent.putExtra("flowIdentifier", "Biller Complaint");
        intent.putParcelableArrayListExtra("billDetailsList", rows);
        // optString turns any missing reference, message or biller key into an empty string, so
        // Row is the only key the result needs.
        intent.putExtra("AgntRefId", bbpsResponse.optString("AgntRefId"));
        intent.putExtra("RefId", bbpsResponse.optString("RefId"));
        intent.putExtra("msg", bbpsResponse.optString("Msg"));
        intent.putExtra("BlrId", bbpsResponse.optString("BlrId"));
        intent.putExtra("Biller", bbpsResponse.optString("BlrName"));
        // Disposition and Description come from the form as it stands when the reply arrives, not
        // as it was when the request left.
        intent.putExtra("Disposition", selectedReason);
        intent.putExtra("Description", descriptionEdit.getText().toString());
        startActivity(intent);
    }

    /** bbpsResponse.Error[0].ErrMsg, or the top-level msg when there is none. */
    private String errorMessage(JSONObject response) {
        try {
            // Any break in this path throws and falls back to the top-level msg, which is "" when
            // absent. Breaks include a missing bbpsResponse, no Error, an empty array or no
            // ErrMsg.
            return response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0).getString("ErrMsg");
        } catch (Exception e) {
            return response.optString("msg");
        }
    }

    /**
     * Any VolleyError that reaches here gets the same no-network text as the offline case in
     * sendRequest.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(snackbarView, getActivity(), getString(R.string.no_network));
    }
}
