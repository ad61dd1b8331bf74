/*
 * Shows the add-reminder form with the category and biller spinners locked and the BP number
 * fixed, and loads billers for whichever category becomes selected. A category pick above the
 * placeholder row sends a FetchBillService request through ApiClient, with this fragment as both
 * callbacks. onResponse then reads the static ApiClient.currentRequest action to decide whether a
 * category or biller list arrived, and it rebuilds the matching spinner. The progress dialog
 * opened before a request is closed by onResponse or onErrorResponse. Submit is handled by
 * ReminderBpSubmitListener, which reads nickNameText and writes the confirmation fields back into
 * this fragment.
 */
package app.bbps.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bbps.ui.DropdownAdapter;
import app.bbps.ui.ModelArrayAdapter;
import com.google.gson.Gson;
import app.model.SpinnerItem;
import network.ApiClient;
import app.bills.BillRequest;

/**
 * Serves as the Volley success and error callback for its own requests, so one onResponse must
 * handle every service it calls and tell them apart by the request action.
 */
public final class AddReminderBpFragment extends Fragment implements Response.ErrorListener, Response.Listener {
    public ApiClient requestManager;
    public ProgressDialog progressDialog;
    public View rootView;
    /**
     * selectedCategoryId holds the id of the chosen category, or "" while the placeholder row is
     * selected.
     */
    public String selectedCategoryId, pinValue;
    public Button submitButton;
    public CheckBox addReminderCheckBox;
    /**
     * Both lists keep a placeholder at index 0, so list positions match spinner positions and the
     * listeners can call get(position) directly.
     */
    public ArrayList<SpinnerItem> categories;
    public ArrayList<BillerDetailsModel> billers;
    public Spinner categorySpinner, billerSpinner;
    public BottomSheetDialog confirmSheet;
    public ConstraintLayout confirmLayout, cancelLayout;
    public PinEntryEditText pinEntry;
    public TextView nickNameText, bpNumberText;

    public ArrayList<BBPSConfirmationModel> confirmationModels;
    public RecyclerView confirmList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("flowIdentifier");
            ArrayList dynamicData = (ArrayList) getArguments().getSerializable("dynamicData");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_PAN pans the window to keep the focused field above the soft keyboard rather than
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.fragment_add_reminder, container, false);

        getResources();

        submitButton = rootView.findViewById(R.id.btnSubmit);

        nickNameText = rootView.findViewById(R.id.tv_nick_name);


        categorySpinner = rootView.findViewById(R.id.spnBillerCategory);
        billerSpinner = rootView.findViewById(R.id.spnBillerName);
        addReminderCheckBox = rootView.findViewById(R.id.checkBoxAddreminder);
        TextInputLayout binNumberLayout = rootView.findViewById(R.id.bp_number_layout);
        bpNumberText = rootView.findViewById(R.id.tv_bp_number);

        // With both spinners disabled and the BP number set to "BP0001" and disabled, the user can
        // only type a nickname, and the submit listener checks only that field.
        billerSpinner.setEnabled(false);
        categorySpinner.setEnabled(false);

        bpNumberText.setText("BP0001");
        bpNumberText.setEnabled(false);

        // The reminder checkbox is hidden in this flow, and ReminderBpSubmitListener does not read
        // it.
        addReminderCheckBox.setVisibility(View.GONE);
        submitButton.setOnClickListener(new ReminderBpSubmitListener(this));


        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select" placeholder. For example, position 2 takes
                // categories.get(2).id and requests billers for that category, while position 0
                // just clears selectedCategoryId.
                if (position > 0) {
                    selectedCategoryId = categories.get(position).id;
                    Activity activity = getActivity();
                    // The first argument of buildBillersRequest is "" here, so the request carries
                    // only the category id.
                    JSONObject request = new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers).buildBillersRequest("", selectedCategoryId);
                    String message = getString(R.string.please_wait);
                    if (AppUtils.isNetworkConnected(activity)) {
                        // The dialog is only created for an activity that is not finishing, so no
                        // dialog is attached to a window that is being torn down.
                        if (!activity.isFinishing()) {
                            progressDialog = ProgressDialog.show(activity, "", message, true);
                            // The dialog is not cancelable, so the user cannot dismiss it while
                            // the request is pending; the response callbacks close it.
                            progressDialog.setCancelable(false);
                        }
                        requestManager = ApiClient.getInstance(activity);
                        // onResponse later matches the "FetchBillService" name against
                        // ApiClient.currentRequest.action to route the reply to the biller branch.
                        requestManager.sendRequest("FetchBillService", request, AddReminderBpFragment.this, AddReminderBpFragment.this, getActivity(), rootView);
                    } else {
                        // When offline, nothing is sent; any dialog still showing from an earlier
                        // request is closed before the no-network snackbar appears.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
                    }
                } else {
                    selectedCategoryId = "";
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
                    BillerDetailsModel model = billers.get(position);
                    String bid = model.getBlrId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }


    /**
     * Dismisses the progress dialog first, so it closes whether parsing succeeds or fails, then
     * branches on the action of ApiClient.currentRequest. Any exception from a missing key, a
     * wrong cast or a null requestManager falls into the catch block, which does nothing, so the
     * spinners keep their previous adapters.
     */
    @Override
    public final void onResponse(Object response) {
        JSONObject jsonRootObject = (JSONObject) response;
        progressDialog.dismiss();
        try {

            // Throws NullPointerException when no request has been sent from this fragment yet,
            // which sends control to the catch block.
            Objects.requireNonNull(requestManager);
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBillercategoryService")) {
                // Status "00" means success. Any other status shows the server's "msg" as a
                // snackbar, and a missing "msg" key throws into the catch block.
                if (jsonRootObject.has("status") && jsonRootObject.getString("status").equals("00")) {
                    JSONArray catObj = jsonRootObject.getJSONObject("bbpsResponse").getJSONObject("BillerCategories").getJSONArray("Category");
                    categories = new ArrayList<>();
                    new ArrayList<SpinnerItem>();
                    // First entry is the "Select" placeholder
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.id = "";
                    spinnerItem.name = "Select";
                    categories.add(spinnerItem);

                    // Gson maps each category object onto SpinnerItem. Three categories give a
                    // list of four, with the real entries at positions 1 to 3.
                    for (int i = 0; i < catObj.length(); i++) {
                        SpinnerItem cat = new Gson().fromJson(catObj.getJSONObject(i).toString(), SpinnerItem.class);
                        categories.add(cat);
                    }

                    // The new adapter replaces the whole list the category spinner shows.
                    DropdownAdapter adapter = new DropdownAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, categories, 1);
                    categorySpinner.setAdapter(adapter);
                } else {
                    String ermsg = jsonRootObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), ermsg);
                }


            } else {
                Objects.requireNonNull(requestManager);
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBillService")) {
                    // On "00" the biller list is rebuilt with the "Select" placeholder at index 0,
                    // followed by each Gson-mapped biller.
                    if (jsonRootObject.has("status") && jsonRootObject.getString("status").equals("00")) {
                        JSONArray billerObj = jsonRootObject.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
                        billers = new ArrayList<>();
                        BillerDetailsModel model = new BillerDetailsModel();
                        model.setBlrId("");
                        model.setBlrName("Select");
                        billers.add(model);
                        for (int i = 0; i < billerObj.length(); i++) {
                            BillerDetailsModel biller = new Gson().fromJson(billerObj.getJSONObject(i).toString(), BillerDetailsModel.class);
                            billers.add(biller);
                        }
                        populateBillerSpinner();
                    }
                    // On "01" the first entry of the Error array becomes the only row, with id ""
                    // and the error text as its name. The spinner shows the message, and the
                    // listener's position 0 check keeps it from counting as a biller. Statuses
                    // other than "00" and "01" leave the biller list unchanged.
                    if (jsonRootObject.has("status") && jsonRootObject.getString("status").equals("01")) {
                        JSONArray errorObj = jsonRootObject.getJSONObject("bbpsResponse").getJSONArray("Error");
                        JSONObject ermsg = errorObj.getJSONObject(0);
                        billers = new ArrayList<>();

                        BillerDetailsModel model = new BillerDetailsModel();
                        model.setBlrId("");
                        model.setBlrName(ermsg.getString("ErrMsg"));

                        billers.add(model);
                        populateBillerSpinner();
                    }
                }
            }


        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the biller spinner's adapter from the current billers list. The adapter is given
     * that list when it is created, so call this after billers has been replaced.
     */
    public final void populateBillerSpinner() {
        ModelArrayAdapter updatedAdapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, billers, 0);
        billerSpinner.setAdapter(updatedAdapter);
    }


    /**
     * Errors close the dialog and show a snackbar to the user.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        AppUtils.showSnackbar(rootView, getContext(), "Unable to fetch details. Please try again.");


    }
}
