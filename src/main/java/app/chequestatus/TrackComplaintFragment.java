/*
 * Lets the user pick a complaint category, load that category's complaint types and reference ids,
 * choose a reference id and view the first complaint returned for it. Clicks go through onClick,
 * which builds a request and hands it to sendRequest. sendRequest shows a progress dialog and
 * passes the call to the shared ApiClient, with this fragment as both success and error listener.
 * onResponse picks its branch by comparing the action of ApiClient's static current request with
 * the tag strings given to sendRequest, so those strings must stay in step. setDetailsVisible
 * swaps the form and the details panel.
 */
package app.chequestatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.CustomRadionButtonGroup;

import java.util.ArrayList;
import java.util.Objects;

import app.bbps.ui.DropdownAdapter;
import app.model2.DeviceIdProvider;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackComplaintFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    public View rootView;
    public Resources resources;
    /**
     * Holds the dialog from the latest sendRequest, and both callbacks dismiss it. It stays null
     * if no dialog was ever shown.
     */
    public ProgressDialog pd = null;
    public Spinner spnComplaintType;
    /**
     * Both start empty. The radio buttons set category before types are fetched, and both values
     * are sent unchanged with the submit request.
     */
    public String category = "", complaintType = "";
    public Spinner refIdSpinner;
    public CustomRadionButtonGroup payeeTypeGroup;
    public Button btnSubmit;
    public RadioButton radioButtonGeneralBanking, radioButtonRemittances, radioButtonTechnology, radioButtonThirdParty;
    public TextView valOne, valTwo, valThree, valFour, valFive, valSix, valSeven;
    public Button btnBack;
    public ScrollView scrollView;
    public ConstraintLayout clTrackCompDetails;
    /**
     * Both lists keep a placeholder label at index 0 followed by server values. This matches the
     * submit check that position 0 means nothing is chosen.
     */
    public ArrayList<String> complaintInfoArrayList;
    public ArrayList<String> refIdArrayList;
    public ApiClient apiClient;

    /**
     * The empty public constructor lets the framework recreate the fragment; all setup happens in
     * onCreateView.
     */
    @SuppressLint("ValidFragment")
    public TrackComplaintFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_track_complaint, container, false);
        resources = getResources();
        spnComplaintType = rootView.findViewById(R.id.spn_complaint_type);
        refIdSpinner = rootView.findViewById(R.id.spn_ref_id);

        payeeTypeGroup = rootView.findViewById(R.id.payeeTypeGroup);
        btnSubmit = rootView.findViewById(R.id.btn_submit);

        radioButtonGeneralBanking = rootView.findViewById(R.id.generalBanking_rb);
        radioButtonRemittances = rootView.findViewById(R.id.remittances_rb);
        radioButtonTechnology = rootView.findViewById(R.id.technology_rb);
        radioButtonThirdParty = rootView.findViewById(R.id.thirdParty_rb);

        valOne = rootView.findViewById(R.id.val_one);
        valTwo = rootView.findViewById(R.id.val_two);
        valThree = rootView.findViewById(R.id.val_three);
        valFour = rootView.findViewById(R.id.val_four);
        valFive = rootView.findViewById(R.id.val_five);
        valSix = rootView.findViewById(R.id.val_six);
        valSeven = rootView.findViewById(R.id.val_seven);

        btnBack = rootView.findViewById(R.id.btn_back);
        scrollView = rootView.findViewById(R.id.scroll_view);
        clTrackCompDetails = rootView.findViewById(R.id.cl_track_comp_details);

        // The spinner listener is given this fragment, which exposes its views and state as public
        // fields.
        spnComplaintType.setOnItemSelectedListener(new SubAreaSpinnerListener(TrackComplaintFragment.this));

        // Both spinners start with fixed resource lists. Server replies later replace their
        // adapters with DropdownAdapter lists built from the response.
        String cmpType[] = resources.getStringArray(R.array.str_complaint_type);
        setSpinnerItems(spnComplaintType, cmpType);
        String refId[] = resources.getStringArray(R.array.str_reference_id);

        setSpinnerItems(refIdSpinner, refId);

        radioButtonGeneralBanking.setOnClickListener(this);
        radioButtonRemittances.setOnClickListener(this);
        radioButtonTechnology.setOnClickListener(this);
        radioButtonThirdParty.setOnClickListener(this);

        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The dialog is null when sendRequest never showed one, so it is checked before being
        // dismissed.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Every network error shows the same connection-failed message, whichever request it
        // belongs to.
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects the reply to be a JSONObject. It sits outside the try block, so any
        // other type would throw a ClassCastException here.
        JSONObject result = (JSONObject) response;

        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        try {
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetInsArea")) {

                // On status "00" the submit button is enabled and the type and reference lists are
                // rebuilt. Status "01" and every other status disable submit and show the server's
                // msg. Through setSubmitEnabled(false), this also empties the complaint-type
                // spinner.
                if(result.has("status") && result.getString("status").equals("00"))
                {
                    setSubmitEnabled(true);
                    JSONObject response_parameter = result.getJSONObject("responseParameter");
                    if (response_parameter.has("insAreaList")) {
                        JSONArray insAreaList = response_parameter.getJSONArray("insAreaList");
                        // The list is rebuilt from scratch with the placeholder first. For
                        // example, an insAreaList of ["ATM","Loan"] gives three rows, with "ATM"
                        // at position 1.
                        complaintInfoArrayList = new ArrayList<>();
                        complaintInfoArrayList.add(resources.getString(R.string.complaint_type));
                        for (int i = 0; i < insAreaList.length(); i++) {
                            complaintInfoArrayList.add(insAreaList.getString(i));
                        }
                        // With an empty insAreaList only the placeholder is present, so the
                        // spinner keeps its previous adapter instead of showing a lone
                        // placeholder.
                        if(complaintInfoArrayList.size() > 1) {
                            setComplaintTypeAdapter(complaintInfoArrayList);
                        }
                    }

                    // Reference ids, when present, replace the reference spinner's adapter. Unlike
                    // the type list, an empty refIdList still rebinds, leaving just the
                    // placeholder.
                    if (response_parameter.has("refIdList"))
                    {
                        JSONArray refIdList = response_parameter.getJSONArray("refIdList");
                        refIdArrayList = new ArrayList<>();
                        refIdArrayList.add(resources.getString(R.string.Reference_id));
                        for (int i = 0; i < refIdList.length(); i++)
                        {
                            refIdArrayList.add(refIdList.getString(i));
                        }
                        setRefIdAdapter(refIdArrayList);
                    }


                }
                else if(result.has("status") && result.getString("status").equals("01"))
                {
                    setSubmitEnabled(false);
                    // The "01" branch and the catch-all branch behave alike. They differ only in
                    // passing the activity or the context to the snackbar.
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
                else
                {
                    setSubmitEnabled(false);
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            }
            else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetInsSubArea"))
            {
                // Sub-area replies only refresh the reference id list. They leave the submit
                // button and the complaint types as they are.
                if(result.has("status") && result.getString("status").equals("00"))
                {
                    String msg = result.getString("msg");
                    JSONObject response_parameter = result.getJSONObject("responseParameter");

                    if (response_parameter.has("refIdList"))
                    {
                        JSONArray refIdList = response_parameter.getJSONArray("refIdList");
                        refIdArrayList = new ArrayList<>();
                        refIdArrayList.add(resources.getString(R.string.Reference_id));

                        for (int i = 0; i < refIdList.length(); i++)
                        {
                            refIdArrayList.add(refIdList.getString(i));
                        }
                      setRefIdAdapter(refIdArrayList);
                    }
                }
                else if(result.has("status") && result.getString("status").equals("01"))
                {
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
                else
                {
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            }
            else if(ApiClient.currentRequest.action.toString().equalsIgnoreCase("trackComplaintService"))
            {
                if (result.has("status") && result.getString("status").equals("00"))
                {
                    if (result.has("responseParameter"))
                    {
                        JSONObject responseParam = result.getJSONObject("responseParameter");
                        // Only the first complaint in the array is displayed. An empty array
                        // leaves the form on screen unchanged.
                        JSONArray complaintArray = responseParam.getJSONArray("Complaint");
                        if (complaintArray != null && complaintArray.length() > 0)
                        {

                            JSONObject newObject = complaintArray.getJSONObject(0);
                            // Passing false hides the form and shows the details panel, which
                            // populateComplaintDetails then fills.
                            setDetailsVisible(false);
                            populateComplaintDetails(newObject);
                            // Resetting to the placeholder means a reference id must be chosen
                            // again before the next submit passes its check.
                            if(refIdSpinner != null)
                             refIdSpinner.setSelection(0);
                        }
                    }
                }
                else if(result.has("status") && result.getString("status").equals("01"))
                {
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
                else
                {
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            }
        } catch (JSONException jserror) {
        }
    }

    /**
     * Enabled state, clickability and look are switched together, so the button's appearance
     * matches whether taps reach onClick.
     */
    public void setSubmitEnabled(boolean enabled) {
        btnSubmit.setEnabled(enabled);
        btnSubmit.setClickable(enabled);
        btnSubmit.setBackground(resources.getDrawable(enabled ? R.drawable.gradient_button_background : R.drawable.disabled_button_background));
        btnSubmit.setTextColor(resources.getColor(enabled ? R.color.colorWindowBackground : R.color.colorMidGray));
        // When disabling, the type list is emptied in place, placeholder included, and rebound, so
        // the type spinner shows no rows at all.
        if (!enabled && complaintInfoArrayList != null) {
            complaintInfoArrayList.clear();
            setComplaintTypeAdapter(complaintInfoArrayList);
        }
    }

    /**
     * Requests the complaint types and reference ids for one category. The reply is handled in
     * onResponse under the GetInsArea branch.
     */
    public void fetchComplaintTypes(String category) {
        ServiceRequest service = new ServiceRequest(getActivity(), BaseRequest.SubAction.GetInsArea, BaseRequest.Action.GetInsArea);
        JSONObject requestObject = service.buildInsAreaRequest(SessionStore.getInstance().getValue("FKDC"), category);
        sendRequest(getActivity(), requestObject, getString(R.string.please_wait), "GetInsArea");
    }

    /**
     * true shows the form scroll view and hides the details panel; false does the opposite. The
     * back button uses true to return to the form.
     */
    public void setDetailsVisible(boolean isDetailsVisible) {
        scrollView.setVisibility(isDetailsVisible ? View.VISIBLE : View.GONE);
        clTrackCompDetails.setVisibility(isDetailsVisible ? View.GONE : View.VISIBLE);
    }

    public void populateComplaintDetails(JSONObject complaintObject) {
        try {

            String subject = complaintObject.getString("subject");
            // The subject is split on literal pipes into up to three display fields. For example,
            // "ATM|Card stuck|Branch" fills all three, while "ATM" gives "ATM", "N/A", "N/A".
            // String.split drops trailing empty parts, so "ATM||" also yields one part.
            String[] subjectParts = subject.split("\\|");

            String valOneText = subjectParts.length > 0 ? subjectParts[0] : "N/A";
            String valTwoText = subjectParts.length > 1 ? subjectParts[1] : "N/A";
            String valThreeText = subjectParts.length > 2 ? subjectParts[2] : "N/A";

            // Subject, comments and rrn are all read before any text is set, so if one of them is
            // missing, every field stays untouched.
            String comments = complaintObject.getString("comments");
            String rrn = complaintObject.getString("rrn");

            // Fields are set in order. A missing key throws, and the form is shown again with an
            // error in place of the partly filled details.
            valOne.setText(valOneText);
            valTwo.setText(valTwoText);
            valThree.setText(valThreeText);
            // org.json returns the text "null" for a JSON null value, so that word is treated as
            // absent and shown as N/A.
            valFour.setText(rrn != null && !rrn.equalsIgnoreCase("null") ? rrn : "N/A");
            valFive.setText(complaintObject.getString("description"));
            valSix.setText(comments != null && !comments.equalsIgnoreCase("null") ? comments : "N/A");
            valSeven.setText(complaintObject.getString("status"));
            // A status of open, in any letter case, is shown in green; every other status is shown
            // in red.
            valSeven.setTextColor(complaintObject.getString("status").equalsIgnoreCase("open") ? resources.getColor(R.color.colorGreen) : resources.getColor(R.color.colorRed));
        } catch (JSONException e) {
            setDetailsVisible(true);
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
        }
    }

    public void setRefIdAdapter(ArrayList<String> refIdArrayList)
    {
        // requireNonNull throws if a reply arrives after the fragment has left its activity,
        // instead of building an adapter with no context.
        DropdownAdapter adapter = new DropdownAdapter(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_dropdown_item, refIdArrayList, 6);
        refIdSpinner.setAdapter(adapter);
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        switch (viewId)
        {
            case R.id.generalBanking_rb:
            case R.id.remittances_rb:
            case R.id.technology_rb:
            case R.id.thirdParty_rb:
                // The group gets the click first, and then the category-specific fetch runs.
                payeeTypeGroup.onClick(view);

                switch (viewId)
                {
                    case R.id.generalBanking_rb:
                    {
                        // These category strings are sent to the server as they are, both to fetch
                        // types and later with the submit request.
                        category = "General Banking";
                        fetchComplaintTypes(category);
                        break;
                    }
                    case R.id.remittances_rb:
                    {
                        category = "Remittances";
                        fetchComplaintTypes(category);
                        break;
                    }

                    case R.id.technology_rb: {
                        category = "Technology";
                        fetchComplaintTypes(category);
                        break;
                    }

                    case R.id.thirdParty_rb:
                    {
                        category = "Third Party";
                        fetchComplaintTypes(category);
                        break;
                    }
                }
                break;

            case R.id.btn_submit:
            {
                boolean isValid = true;

                  // Position 0 is the placeholder, so submit requires a real reference id to be
                  // chosen first.
                  if (refIdSpinner.getSelectedItemPosition() == 0)
                {
                    AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.select_reference_id));
                    isValid = false;
                }

                if (isValid)
                {
                    FragmentActivity activity = getActivity();
                    ServiceRequest serviceRequest = new ServiceRequest(getActivity(),
                            BaseRequest.SubAction.ComplaintFetch, BaseRequest.Action.ComplaintFetch);

                    // The text shown in the spinner is sent as txnId.
                    String refId = refIdSpinner.getSelectedItem().toString();

                    serviceRequest.inputParam = new JSONObject();
                    JSONObject device = new JSONObject();
                    try {
                        serviceRequest.inputParam.put("entityId", "SAMPLEBANK");
                        serviceRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
                        serviceRequest.inputParam.put("txnId", refId);
                        serviceRequest.inputParam.put("category", category);
                        serviceRequest.inputParam.put("complaintType", complaintType);
                        serviceRequest.inputParam.put("channelName", "MBANKING");
                        // The device id is read through the static context held on ServiceRequest,
                        // not this fragment's activity.
                        device.put("deviceId", DeviceIdProvider.getDeviceId(ServiceRequest.context));
                        serviceRequest.inputParam.put("device", device);
                        // inputParam is nested inside requestBody, and entityId appears at both
                        // levels; only requestBody is sent.
                        serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
                        serviceRequest.requestBody.put("entityId", "SAMPLEBANK");
                    } catch (JSONException e) {
                    }

                    // The tag "trackComplaintService" must match the onResponse branch that
                    // renders the complaint.
                    sendRequest(activity, serviceRequest.requestBody, getString(R.string.please_wait), "trackComplaintService");
                }
                break;
            }

            case R.id.btn_back: {
                // Returns to the form without clearing the details already shown or the spinner
                // lists.
                setDetailsVisible(true);
                break;
            }
        }
    }

    public void setComplaintTypeAdapter(ArrayList<String> complaintInfoArrayList) {
        // The list object passed in becomes the adapter's data, which is why setSubmitEnabled
        // clears it before rebinding.
        DropdownAdapter adapter = new DropdownAdapter(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_dropdown_item, complaintInfoArrayList, 6);
        spnComplaintType.setAdapter(adapter);
    }

    public void setSpinnerItems(Spinner spinner, String[] list) {
        // Used for the fixed resource lists: the closed spinner uses spinner_text and the open
        // list uses the platform dropdown row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), R.layout.spinner_text, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * message is the dialog text, and extras is the request tag that onResponse later matches
     * against the current request's action.
     */
    public void sendRequest(Context context, JSONObject requestObject, String message, String extras) {
        if (AppUtils.isNetworkConnected(context)) {
            Context context_applicatio = getContext();
            // The dialog is shown only when the fragment's context is an Activity that is not
            // finishing. Otherwise the request still goes out, without a dialog.
            if (context_applicatio instanceof Activity) {
                Activity activity = ((Activity) context_applicatio);
                if (!activity.isFinishing()) {
                    pd = ProgressDialog.show(context_applicatio, "", message, true);
                    pd.setCancelable(false);
                }
            }
            apiClient = ApiClient.getInstance(context);
            // This fragment is passed as both listeners, so each reply or error ends in onResponse
            // or onErrorResponse.
            apiClient.sendRequest(extras, requestObject, this, this, getActivity(), rootView);

        } else {
            // When offline, nothing is sent and no dialog is shown; only a toast appears.
            AppUtils.showToast(getActivity(), getString(R.string.no_network));
        }
    }
}
