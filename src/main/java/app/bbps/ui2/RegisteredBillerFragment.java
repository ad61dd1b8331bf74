/*
 * Collects the details needed to pay a registered biller through a chain of dependent dropdowns,
 * followed by a set of input fields defined by the server. Choosing a category requests its
 * locations, choosing a location requests the billers for that location and category, and choosing
 * a biller requests its parameters. Every request goes through sendRequest, and every reply
 * returns to onResponse, which tells the replies apart by the name stored in
 * ApiClient.currentRequest.action. Each dropdown list starts with a placeholder at index 0, so
 * spinner positions match list indexes and position 0 never starts a request. The parameters reply
 * builds one text field per user-entered parameter, and the proceed button packs the biller id,
 * the name and the typed values into a bundle for the preview screen.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import app.bills.BillRequest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.bbps.model.LocationModel;
import com.misanor.rscb.bbps.model.ParametersModel;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bbps.ui.DropdownAdapter;
import app.bbps.ui.ModelArrayAdapter;
import app.model.SpinnerItem;
import navigation.FragmentNavigator;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

/**
 * Both Volley callbacks point to this instance, so the replies to all four request kinds arrive in
 * the same onResponse.
 */
@SuppressLint("ValidFragment")
public final class RegisteredBillerFragment extends Fragment implements View.OnClickListener, com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener {
    public View rootView;
    public Resources resources;
    public ProgressDialog progressDialog;
    public ApiClient volleyHelper;
    /**
     * Holds the current category selection; the billers request sends it together with the
     * location id, so it uses whichever category was selected last.
     */
    public String categoryId;
    public String locationId;
    public ArrayList<SpinnerItem> categories;
    public ArrayList<LocationModel> locations;
    public ArrayList<BillerDetailsModel> billers;
    public ArrayList<ParametersModel> parameters;
    /**
     * Holds only the parameters marked for user input, in the same order as inputFields, so index
     * i of one matches index i of the other.
     */
    public ArrayList<ParametersModel> displayParameters;
    public ArrayList<PayBillDetailsModel> billPayDetails;
    /**
     * Static, so it is shared by every instance of this fragment; it is replaced on each
     * parameters reply and cleared in onDestroyView.
     */
    public static ArrayList inputFields;
    public LinearLayout container;
    public Button proceedButton;
    public Spinner categorySpinner;
    public Spinner locationSpinner;
    public Spinner bookTypeSpinner;
    public EditText currentInput;
    public String billerId, billerName;

    /**
     * Stays empty unless arguments are supplied; it is passed on unchanged to the preview screen.
     */
    public String flowIdentifier = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when the key is missing, so arguments without
            // "flowIdentifier" leave this null rather than empty.
            flowIdentifier = bundle.getString("flowIdentifier");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_registered_biller, container, false);
        resources = getResources();
        proceedButton = rootView.findViewById(R.id.btn_proceed);
        this.container = rootView.findViewById(R.id.mlayout);
        categorySpinner = rootView.findViewById(R.id.spn_biller_cat);
        locationSpinner = rootView.findViewById(R.id.spn_biller_location);
        bookTypeSpinner = rootView.findViewById(R.id.spn_book_type);
        proceedButton.setOnClickListener(this);

        // The host must be BBPSActivity, since it is cast to that type to set the toolbar title.
        BBPSActivity bbpsActivity = (BBPSActivity) getActivity();
        bbpsActivity.setToolbarTitle(resources.getString(R.string.str_biller));

        // Get biller categories
        BillRequest billerCategoriesRequest = new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillerCategories);
        JSONObject billerJsonObject = billerCategoriesRequest.buildCategoriesRequest(SessionStore.getInstance().getValue("FKDC"));
        // First request of the chain; the category spinner has no items until its reply arrives.
        sendRequest(getActivity(), billerJsonObject, getString(R.string.please_wait), "GetBillercategoryService");

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select" placeholder, so only a real category starts the
                // locations request; with server categories [A, B] the list is [Select, A, B], and
                // position 2 picks B's id.
                if (position > 0) {
                    categoryId = categories.get(position).id;

                    BillRequest getLocRequest = new BillRequest(getActivity(), BaseRequest.SubAction.BBPSUtilityService, BaseRequest.Action.GetLocations);
                    JSONObject getLocJsonObject = getLocRequest.buildLocationsRequest(categoryId);
                    sendRequest(getActivity(), getLocJsonObject, getString(R.string.please_wait), "BBPSUtilityService");

                } else {
                    // Choosing the placeholder clears the id but leaves the location and biller
                    // lists already shown.
                    categoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Positions index the locations list directly because its placeholder occupies
                    // index 0; after an error reply the list holds only that entry, so no billers
                    // request can follow.
                    locationId = locations.get(position).getId();

                    // Get billers
                    BillRequest getBillersRequest = new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers);
                    // Sends the chosen location together with the category id stored by the
                    // category listener.
                    JSONObject getBillersJsonObject = getBillersRequest.buildBillersRequest(locationId, categoryId);
                    sendRequest(getActivity(), getBillersJsonObject, getString(R.string.please_wait), "FetchBillService");
                } else {
                    locationId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bookTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The billers list also starts with a placeholder, so position 0 only clears
                // billerId and leaves billerName from an earlier choice.
                if (position > 0) {
                    billerId = billers.get(position).getBlrId();
                    billerName = billers.get(position).getBlrName();

                    // Get parameters
                    ServiceRequest getParameterRequest = new ServiceRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetParameters);
                    // The parameters request identifies the biller only by its id; billerName is
                    // kept for the proceed step.
                    JSONObject getParameterJsonObject = getParameterRequest.buildParametersRequest(billerId);
                    sendRequest(getActivity(), getParameterJsonObject, getString(R.string.please_wait), "GetParameters");
                } else {
                    billerId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return rootView;
    }

    /**
     * The response handler chooses its branch from ApiClient.currentRequest.action, so the
     * name passed here must match one of the names tested there.
     */
    public void sendRequest(Context context, JSONObject jsonObject, String msg, String serviceName) {
        // Offline, no request is sent and any open dialog is closed before the snackbar appears.
        if (!AppUtils.isNetworkConnected(context)) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        } else {
            // The dialog is shown only over an activity that is not finishing; with any other
            // context the request is sent without a new dialog.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", msg, true);
                // Not cancelable, so the user cannot change selections until a response callback
                // dismisses it.
                progressDialog.setCancelable(false);
            }
            volleyHelper = ApiClient.getInstance(context);
            volleyHelper.sendRequest(serviceName, jsonObject, this, this, getActivity(), rootView);
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        // The dialog is dismissed before any parsing, so it closes even when the reply cannot be
        // read.
        progressDialog.dismiss();

        try {
            // Compared case-insensitively against the four names passed to sendRequest; a reply
            // under any other name falls through all branches.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBillercategoryService")) {
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    JSONArray billerCategosories = jsonObject.getJSONObject("bbpsResponse").getJSONObject("BillerCategories").getJSONArray("Category");
                    categories = new ArrayList<>();
                    SpinnerItem defaultItem = new SpinnerItem();
                    defaultItem.id = "";
                    defaultItem.name = "Select";
                    // The placeholder is inserted first so that server entries start at position
                    // 1, which the category listener relies on.
                    categories.add(defaultItem);
                    for (int i = 0; i < billerCategosories.length(); i++) {
                        SpinnerItem billerCategory = new com.google.gson.Gson().fromJson(billerCategosories.getJSONObject(i).toString(), SpinnerItem.class);
                        categories.add(billerCategory);
                    }

                    DropdownAdapter categoryAdapter = new DropdownAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, (List) categories, 1);
                    categorySpinner.setAdapter(categoryAdapter);

                } else {
                    String message = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), message);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("BBPSUtilityService")) {
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    // Locations are read from bbpsResponse.Location, one level shallower than the
                    // categories and billers.
                    JSONArray jsonLocations = jsonObject.getJSONObject("bbpsResponse").getJSONArray("Location");
                    locations = new ArrayList<>();
                    LocationModel temp = new LocationModel();
                    temp.setId("");
                    temp.setName("Select");
                    locations.add(temp);
                    for (int i = 0; i < jsonLocations.length(); i++) {
                        LocationModel loc = new com.google.gson.Gson().fromJson(jsonLocations.getJSONObject(i).toString(), LocationModel.class);
                        locations.add(loc);
                    }

                    ModelArrayAdapter NoTypeAdapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, locations, 1);

                    locationSpinner.setAdapter(NoTypeAdapter);
                } else {
                    // On a failed status the first entry of bbpsResponse.Error supplies the
                    // message, which is shown both as the only spinner item and in a snackbar.
                    JSONArray jsonArrayError = jsonObject.getJSONObject("bbpsResponse").getJSONArray("Error");
                    JSONObject error = jsonArrayError.getJSONObject(0);
                    locations = new ArrayList<>();
                    LocationModel temp = new LocationModel();
                    temp.setId("");
                    // The error text takes the placeholder's place but keeps an empty id at index
                    // 0, so the location listener treats it like the placeholder.
                    temp.setName(error.getString("ErrMsg"));
                    locations.add(temp);     
                    locationSpinner.setAdapter(new ModelArrayAdapter(getActivity(), R.layout.spinner_text, locations, 1));
                    String message = error.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), message);
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBillService")) {
                // Get billers
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    JSONArray jsonBillers = jsonObject.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
                    billers = new ArrayList<>();
                    BillerDetailsModel temp = new BillerDetailsModel();
                    temp.setBlrId("");
                    temp.setBlrName("Select");
                    billers.add(temp);
                    for (int i = 0; i < jsonBillers.length(); i++) {
                        BillerDetailsModel biller = new com.google.gson.Gson().fromJson(jsonBillers.getJSONObject(i).toString(), BillerDetailsModel.class);
                        billers.add(biller);
                    }

                    populateBillerSpinner();
                }
                // Checked separately from "00": a status of "01" replaces the biller list with a
                // single error entry, and any other status leaves the spinner unchanged.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    JSONArray jsonArrayError = jsonObject.getJSONObject("bbpsResponse").getJSONArray("Error");
                    JSONObject error = jsonArrayError.getJSONObject(0);
                    billers = new ArrayList<>();
                    BillerDetailsModel temp = new BillerDetailsModel();
                    temp.setBlrId("");
                    temp.setBlrName(error.getString("ErrMsg"));
                    billers.add(temp);

                    populateBillerSpinner();
                }
            } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetParameters")) {
                // Get parameters
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    // Parameters come from bbpsResponse.Params.Param; only a "00" status is
                    // handled, so a failed reply adds no fields and shows no message.
                    JSONArray parameter = jsonObject.getJSONObject("bbpsResponse").getJSONObject("Params").getJSONArray("Param");
                    parameters = new ArrayList<>();
                    displayParameters = new ArrayList<>();
                    for (int i = 0; i < parameter.length(); i++) {
                        ParametersModel values = new com.google.gson.Gson().fromJson(parameter.getJSONObject(i).toString(), ParametersModel.class);
                        parameters.add(values);
                    }
                    // Keep only the parameters the user has to enter
                    for (int i = 0; i < parameters.size(); i++) {
                        // Only parameters whose input flag is "1" reach the form; from three
                        // parameters flagged "1", "0" and "1", the form gets two fields, in server
                        // order.
                        if (parameters.get(i).getInputField().equalsIgnoreCase("1")) {
                            // The new model copies just the display name, regex and length limits;
                            // other fields of the server parameter are not carried over.
                            ParametersModel currentParameters = new ParametersModel();
                            String displayName = parameters.get(i).getDisplayName();
                            currentParameters.setDisplayName(displayName);
                            currentParameters.setRegex(parameters.get(i).getRegex());
                            currentParameters.setMinLength(parameters.get(i).getMinLength());
                            currentParameters.setMaxLength(parameters.get(i).getMaxLength());
                            displayParameters.add(currentParameters);
                        }
                    }

                    // One input field per parameter to enter, replacing those of an earlier biller
                    container.removeAllViews();
                    // Rebuilt alongside the views, so field i corresponds to displayParameters
                    // entry i.
                    inputFields = new ArrayList();
                    for (int i = 0; i < displayParameters.size(); i++) {
                        String hint = displayParameters.get(i).getDisplayName();
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        currentInput = new EditText(getActivity());
                        // Ids are the loop index, counting up from 0, so they are unique only
                        // among these generated fields.
                        currentInput.setId(i);
                        inputFields.add(currentInput);
                        currentInput.setMaxLines(1);
                        currentInput.setHint(hint);
                        currentInput.setHintTextColor(Color.parseColor("#9F9F9F"));
                        currentInput.setTextColor(Color.parseColor("#000000"));
                        // Each field is wrapped in a TextInputLayout with no box background, full
                        // width and wrapped height, and the wrapper is what goes into the
                        // container.
                        TextInputLayout textInputLayout = new TextInputLayout(getActivity(), null);
                        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
                        textInputLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textInputLayout.addView(currentInput, lp);
                        container.addView(textInputLayout);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shared by the success and error branches of the billers reply, so either one puts the
     * current billers list into the biller spinner.
     */
    public void populateBillerSpinner() {
        ModelArrayAdapter BillerNameAdapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, billers, 0);
        bookTypeSpinner.setAdapter(BillerNameAdapter);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors only close the dialog; no message is shown and the spinners keep their previous
        // items.
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields belong to the destroyed view; a parameters response rebuilds both lists.
        inputFields = null;
        displayParameters = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proceed:
                // Before a parameters reply, or after the view is destroyed, there are no fields
                // to read, so the click does nothing.
                if (displayParameters == null || inputFields == null) {
                    break;
                }
                // Rows are built in order: biller id, biller name, then one row per displayed
                // parameter with the typed text; two inputs give four rows.
                billPayDetails = new ArrayList<>();
                billPayDetails.add(new PayBillDetailsModel("Biller Id", billerId));
                billPayDetails.add(new PayBillDetailsModel("Biller Name", billerName));
                for (int i = 0; i < displayParameters.size(); i++) {
                    // Reads field i by the same index as displayParameters, which matches because
                    // inputFields was built by iterating displayParameters.
                    billPayDetails.add(new PayBillDetailsModel(displayParameters.get(i).getDisplayName(), ((EditText) inputFields.get(i)).getText().toString()));
                }

                Bundle bundle = new Bundle();
                bundle.putString("flowIdentifier", flowIdentifier);
                // The list travels as a Serializable under "dynamicData", next to the flow
                // identifier, for the preview screen to read.
                bundle.putSerializable("dynamicData", billPayDetails);
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new BillDetailsPreviewFragment(), R.id.bbps_container, bundle);
                break;
        }
    }
}
