/*
 * Runs the complaint form's request cycle. onCreateView binds the views, fills the three fixed
 * spinners and attaches the listeners, and every reply comes back through onResponse. onResponse
 * branches on the action ApiClient holds for its current request. Category, location and biller
 * lists are rebuilt from each reply with a prompt row first, and the participation choice swaps
 * the reason list between biller and agent reasons. The RegisterComplaint branch opens the result
 * screen from selectedBillerId, billerName, selectedReason and the description.
 */
package app.bbps.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.bbps.model.ComplaintsDetailsModel;
import com.misanor.rscb.bbps.model.LocationModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import app.bbps.ui.DropdownAdapter;
import app.bbps.ui.ModelArrayAdapter;
import app.model.SpinnerItem;
import com.google.gson.Gson;
import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Raise Complaint" page of the BBPS complaints tabs: the biller (category, location, biller),
 * the participation type and its reason, the transaction id and a description. The listeners
 * beside this class load the lists (BillerSelectionListener, LocationSelectionListener,
 * CategorySelectListener), check the form and show the confirm sheet (ComplaintSubmitListener) and
 * send RegisterComplaint (RegisterComplaintClickListener); this class fills the spinners from the
 * replies and opens the "Biller Complaint" result.
 */
public final class BillPaymentFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    public View rootView;
    public ProgressDialog progressDialog;

    public Spinner complaintTypeSpinner, participationSpinner, categorySpinner, locationSpinner, billerSpinner, reasonSpinner;
    public EditText transactionIdField, descriptionField;
    public View billerLayout, billerDetailsLayout, accountLayout, accountDetailsLayout;
    public RadioButton billerModeRadio, accountModeRadio;
    public Button submitButton;

    /** The confirm sheet's views and rows, set by ComplaintSubmitListener. */
    public ArrayList<BBPSConfirmationModel> confirmations;
    public View confirmButton, cancelButton;
    public RecyclerView confirmRecycler;

    /**
     * Sent as "Biller" with the result. It is copied from selectedBillerName each time a biller
     * row is picked.
     */
    public String billerName = "";
    public String selectedBillerId = "", selectedBillerName = "";
    public String selectedReason = "";
    public String participationType = "";
    public String selectedComplaintType = "";
    /**
     * categoryId is copied from selectedCategoryCode when a location reply arrives, so it names
     * the category whose locations the location spinner shows.
     */
    public String selectedCategoryCode = "", categoryId = "", selectedFilterId = "";

    /**
     * After the prompt row, Biller is the only complaint type offered.
     */
    public final String[] complaintTypes = {"Select complaint type", "Biller"};
    public final String[] participationTypes = {"Select participation type", "Biller", "Agent"};
    /**
     * The default reason list, shown for a Biller participation or none. alternateValues replaces
     * it when Agent is chosen.
     */
    public final String[] billerValues = {"Select complaint reason",
            "Transaction Successful, account not updated",
            "Amount deducted, biller account credited but transaction ID not received",
            "Amount deducted, biller account not credited & transaction ID not received",
            "Amount deducted multiple times",
            "Double payment updated",
            "Erroneously paid in wrong account",
            "Others, provide details in description"};
    public final String[] alternateValues = {"Select complaint reason",
            "Agent not willing to print receipt",
            "Agent misbehaved",
            "Agent outlet closed",
            "Agent denying registration of complaint",
            "Agent not accepting certain bills",
            "Agent overcharging",
            "Others, provide details in description"};

    /**
     * Each list is replaced when its reply arrives and starts with a prompt row whose id is empty,
     * so a list index equals the spinner position.
     */
    public ArrayList<SpinnerItem> categoryList = new ArrayList<>();
    public ArrayList<LocationModel> filterList = new ArrayList<>();
    public ArrayList<BillerDetailsModel> billerList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the fragment returns the view and the FragmentManager
        // attaches it to container.
        rootView = inflater.inflate(R.layout.fragment_bbps_raise_complaint, container, false);
        complaintTypeSpinner = rootView.findViewById(R.id.spn_complaint_type);
        participationSpinner = rootView.findViewById(R.id.spn_participation_type);
        categorySpinner = rootView.findViewById(R.id.spn_biller_category);
        locationSpinner = rootView.findViewById(R.id.spn_biller_location);
        billerSpinner = rootView.findViewById(R.id.spn_biller);
        reasonSpinner = rootView.findViewById(R.id.spn_complaint_reason);
        transactionIdField = rootView.findViewById(R.id.et_transaction_id);
        descriptionField = rootView.findViewById(R.id.et_complaint_description);
        billerLayout = rootView.findViewById(R.id.ll_biller);
        billerDetailsLayout = rootView.findViewById(R.id.ll_biller_details);
        accountLayout = rootView.findViewById(R.id.ll_account);
        accountDetailsLayout = rootView.findViewById(R.id.ll_account_details);
        billerModeRadio = rootView.findViewById(R.id.rb_biller);
        accountModeRadio = rootView.findViewById(R.id.rb_account);
        submitButton = rootView.findViewById(R.id.btn_submit);

        // The reasons start as the biller list, and the participation listener swaps them later.
        populateSpinner(complaintTypeSpinner, complaintTypes);
        populateSpinner(participationSpinner, participationTypes);
        populateSpinner(reasonSpinner, billerValues);

        complaintTypeSpinner.setOnItemSelectedListener(new BillerSelectionListener(this));
        participationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 2 gives "Agent" and the agent reasons; row 1 or the prompt gives the biller
                // reasons. Each swap installs a new adapter, which returns the reason spinner to
                // its prompt and drops any reason chosen before.
                participationType = position > 0 ? participationTypes[position] : "";
                populateSpinner(reasonSpinner, participationType.equalsIgnoreCase("Agent") ? alternateValues : billerValues);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        categorySpinner.setOnItemSelectedListener(new LocationSelectionListener(this));
        locationSpinner.setOnItemSelectedListener(new CategorySelectListener(this));
        // The biller listener is wrapped so that billerName copies whatever selectedBillerName
        // holds after BillerSelectListener has run. In the other order it would copy the value
        // from before this pick.
        final BillerSelectListener billerSelectListener = new BillerSelectListener(this);
        billerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                billerSelectListener.onItemSelected(parent, view, position, id);
                billerName = selectedBillerName;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        reasonSpinner.setOnItemSelectedListener(new BillerSpinnerListener(this));
        billerModeRadio.setOnCheckedChangeListener(new ReverseModeToggleListener(this));
        accountModeRadio.setOnCheckedChangeListener(new ModeToggleListener(this));
        submitButton.setOnClickListener(new ComplaintSubmitListener(this));
        return rootView;
    }

    /**
     * Each call builds a fresh adapter, which also puts the spinner back on row 0.
     */
    public final void populateSpinner(Spinner spinner, String[] values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Offline, nothing is sent and only a snackbar appears. Online, a non-cancelable dialog is
     * shown when the context is a live Activity, and it stays until onResponse or onErrorResponse
     * dismisses it.
     */
    public final void sendRequest(final Context context, final JSONObject requestObject, final String progressMessage, final String requestName) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", progressMessage, true);
                progressDialog.setCancelable(false);
            }
            ApiClient.getInstance(context).sendRequest(requestName, requestObject, this, this, getActivity(), rootView);
        } else {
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
            // The branch follows the action ApiClient holds for its current request; the reply
            // body carries none.
            String tag = ApiClient.currentRequest.action;
            // Any status other than "00" shows bbpsResponse.Error[0].ErrMsg, or the top-level msg
            // when that path is incomplete, whatever the action.
            if (!"00".equals(response.optString("status"))) {
                String message;
                try {
                    message = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0).getString("ErrMsg");
                } catch (Exception e) {
                    message = response.optString("msg");
                }
                AppUtils.showSnackbar(rootView, getActivity(), message);
            } else if (tag.equalsIgnoreCase("GetBillercategoryService")) {
                // Gson reads the categories into SpinnerItem objects, which follow a prompt row
                // with an empty id.
                JSONArray array = response.getJSONObject("bbpsResponse").getJSONObject("BillerCategories").getJSONArray("Category");
                categoryList = new ArrayList<>();
                SpinnerItem select = new SpinnerItem();
                select.id = "";
                select.name = "Select biller category";
                categoryList.add(select);
                for (int i = 0; i < array.length(); i++) {
                    categoryList.add(new Gson().fromJson(array.getJSONObject(i).toString(), SpinnerItem.class));
                }
                categorySpinner.setAdapter(new DropdownAdapter(getActivity(), R.layout.spinner_text, categoryList, 0));
            } else if (tag.equalsIgnoreCase("BBPSUtilityService")) {
                // Set before the locations are parsed, so it changes even if the parsing below
                // throws.
                categoryId = selectedCategoryCode;
                JSONArray array = response.getJSONObject("bbpsResponse").getJSONArray("Location");
                filterList = new ArrayList<>();
                LocationModel select = new LocationModel();
                select.setId("");
                select.setName("Select biller location");
                filterList.add(select);
                for (int i = 0; i < array.length(); i++) {
                    filterList.add(new Gson().fromJson(array.getJSONObject(i).toString(), LocationModel.class));
                }
                locationSpinner.setAdapter(new ModelArrayAdapter(getActivity(), R.layout.spinner_text, filterList, 1));
            } else if (tag.equalsIgnoreCase("FetchBillService")) {
                // Billers arrive under bbpsResponse.Billers.Biller, and the prompt row here uses
                // an empty BlrId.
                JSONArray array = response.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
                billerList = new ArrayList<>();
                BillerDetailsModel select = new BillerDetailsModel();
                select.setBlrId("");
                select.setBlrName("Select biller");
                billerList.add(select);
                for (int i = 0; i < array.length(); i++) {
                    billerList.add(new Gson().fromJson(array.getJSONObject(i).toString(), BillerDetailsModel.class));
                }
                billerSpinner.setAdapter(new ModelArrayAdapter(getActivity(), R.layout.spinner_text, billerList, 0));
            } else if (tag.equalsIgnoreCase("RegisterComplaint")) {
                // The result takes the reference ids and message from the reply, with optString
                // giving "" for any that are absent. The biller id and name come from the current
                // selection fields, so Row is the only key required.
                JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");
                ArrayList<ComplaintsDetailsModel> rows = new ArrayList<>();
                JSONArray array = bbpsResponse.getJSONArray("Row");
                for (int i = 0; i < array.length(); i++) {
                    rows.add(new Gson().fromJson(array.getJSONObject(i).toString(), ComplaintsDetailsModel.class));
                }
                Intent intent = new Intent(getActivity(), BBPSActivity.class);
                intent.putExtra("flowIdentifier", "Biller Complaint");
                intent.putParcelableArrayListExtra("billDetailsList", rows);
                intent.putExtra("AgntRefId", bbpsResponse.optString("AgntRefId"));
                intent.putExtra("RefId", bbpsResponse.optString("RefId"));
                intent.putExtra("msg", bbpsResponse.optString("Msg"));
                intent.putExtra("BlrId", selectedBillerId);
                intent.putExtra("Biller", billerName);
                intent.putExtra("Disposition", selectedReason);
                intent.putExtra("Description", descriptionField.getText().toString());
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any missing key or Gson failure in a branch is logged and shown as one generic
            // message. A spinner whose reply failed keeps its previous adapter.
            AppUtils.logException(e);
            AppUtils.showSnackbar(rootView, getActivity(), "Unable to process the response. Please try again.");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
    }
}
