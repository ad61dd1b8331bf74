/*
 * Runs a complaint form whose choices come from the server. Clicking a category radio button sends
 * GetInsArea, and that reply fills the type spinner. A GetInsSubArea reply rebuilds keyValueList
 * and the sub-type spinner. Submit checks the form, then opens a PIN bottom sheet whose listeners
 * reach submitPin, which sends ComplaintService. All three requests go through sendRequest and
 * come back to the same onResponse, which picks its branch from ApiClient.currentRequest.action.
 * The form state lives in public fields, which the helper listener classes receive this fragment
 * to reach and which submitPin and the success screen read.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.CustomRadionButtonGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.DeviceIdProvider;
import app.ui.success.SuccessFragment;
import navigation.FragmentNavigator;
import network.ApiClient;
import request.ServiceRequest;
import security.CredentialEncoder;
import session.SessionStore;

/**
 * Raise-complaint tab. The user picks a category, then a complaint type (GetInsArea) and a sub
 * type (GetInsSubArea), describes the complaint and confirms with the MTPIN; the complaint goes
 * out as ComplaintService. The class handles its own clicks and is the Volley listener for its
 * own requests, telling replies apart by ApiClient.currentRequest.action.
 */
public final class ComplaintSelectionFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    public View rootView;
    public Resources resources;
    /**
     * Stays null until a request is sent while a live Activity hosts the fragment. Each such
     * request replaces it with a new dialog.
     */
    public ProgressDialog pd = null;
    public CustomRadionButtonGroup payeeTypeGroup;
    public RadioButton radioButtonGeneralBanking, radioButtonRemittances, radioButtonTechnology, radioButtonThirdParty;
    public Spinner complaintTypeSpinner, complaintSubTypeSpinner;
    public EditText descriptionInput;
    public TextView charCountText;
    public Button btnSubmit;
    /**
     * category stays empty until a radio button is clicked, and submit checks it first. charCount
     * starts at "0" and is shown when the view is created.
     */
    public String category = "", complaintType = "", charCount = "0", selectedKey = "", selectedValue = "", description = "";
    /** Sub types of the chosen complaint type; index 0 is the placeholder, in line with the spinner. */
    public List<KeyValue> keyValueList = new ArrayList<>();
    /**
     * Holds the client of the most recent sendRequest call.
     */
    public ApiClient apiClient;

    /** One sub type: the code sent to the server and the text shown. */
    public static final class KeyValue {
        public String key;
        public String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_raise_complaint, container, false);
        resources = getResources();
        payeeTypeGroup = rootView.findViewById(R.id.payeeTypeGroup);
        radioButtonGeneralBanking = rootView.findViewById(R.id.generalBanking_rb);
        radioButtonRemittances = rootView.findViewById(R.id.remittances_rb);
        radioButtonTechnology = rootView.findViewById(R.id.technology_rb);
        radioButtonThirdParty = rootView.findViewById(R.id.thirdParty_rb);
        complaintTypeSpinner = rootView.findViewById(R.id.spn_complaint_type);
        complaintSubTypeSpinner = rootView.findViewById(R.id.spn_complaint_sub_type);
        descriptionInput = rootView.findViewById(R.id.etDescription);
        charCountText = rootView.findViewById(R.id.tv_char_count);
        btnSubmit = rootView.findViewById(R.id.btn_submit);

        // Both spinners start from the resource arrays. The first entry of each array is the
        // placeholder that the submit checks treat as "nothing chosen" at position 0.
        setSpinnerItems(complaintTypeSpinner, resources.getStringArray(R.array.str_complaint_type));
        setSpinnerItems(complaintSubTypeSpinner, resources.getStringArray(R.array.str_complaint_sub_type));
        // Each listener gets this fragment so that it can write the form fields and call back into
        // it.
        complaintTypeSpinner.setOnItemSelectedListener(new ComplaintTypeSelectedListener(this));
        complaintSubTypeSpinner.setOnItemSelectedListener(new ListItemSelectedListener(this));
        descriptionInput.addTextChangedListener(new CharCountWatcher(this));
        charCountText.setText(charCount);

        radioButtonGeneralBanking.setOnClickListener(this);
        radioButtonRemittances.setOnClickListener(this);
        radioButtonTechnology.setOnClickListener(this);
        radioButtonThirdParty.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.generalBanking_rb || viewId == R.id.remittances_rb
                || viewId == R.id.technology_rb || viewId == R.id.thirdParty_rb) {
            // The group checks the clicked button; each button stands for the category sent to
            // the server.
            payeeTypeGroup.onClick(view);
            if (viewId == R.id.generalBanking_rb) {
                category = "General Banking";
            } else if (viewId == R.id.remittances_rb) {
                category = "Remittances";
            } else if (viewId == R.id.technology_rb) {
                category = "Technology";
            } else {
                category = "Third Party";
            }
            // Every category click sends a fresh GetInsArea. Its reply replaces only the type
            // spinner; the sub-type spinner and keyValueList keep their items until a
            // GetInsSubArea reply arrives.
            ServiceRequest service = new ServiceRequest(getActivity(), BaseRequest.SubAction.GetInsArea, BaseRequest.Action.GetInsArea);
            JSONObject requestObject = service.buildInsAreaRequest(SessionStore.getInstance().getValue("FKDC"), category);
            sendRequest(getActivity(), requestObject, getString(R.string.please_wait), "GetInsArea");
        } else if (viewId == R.id.btn_submit) {
            // Trimmed, so a description made only of whitespace is rejected.
            description = descriptionInput.getText().toString().trim();
            // Only the first missing choice is reported.
            if (TextUtils.isEmpty(category)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select complaint category");
            } else if (complaintTypeSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select complaint type");
            } else if (complaintSubTypeSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select complaint sub type");
            } else if (TextUtils.isEmpty(description)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter complaint description");
            } else {
                // The sheet is inflated without a parent because the BottomSheetDialog hosts it.
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
                BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                Button confirmButton = sheetView.findViewById(R.id.btnConfirmPayee);
                ImageView closeButton = sheetView.findViewById(R.id.btnClose);
                TextView label = sheetView.findViewById(R.id.tvMTPIN);
                PinEntryEditText pinEntry = sheetView.findViewById(R.id.etAddPayeePin);
                // Each sheet listener gets the pieces it needs: the fragment, the PIN field, the
                // label or the dialog.
                pinEntry.addTextChangedListener(new PinTextColorWatcher(this, label));
                closeButton.setOnClickListener(new DismissClickListener(dialog));
                pinEntry.setOnEditorActionListener(new PinEditorActionListener(this, pinEntry, dialog));
                confirmButton.setOnClickListener(new PinSubmitClickListener(this, pinEntry, dialog));
                dialog.setContentView(sheetView);
                // Only the close button or a submitted PIN closes the sheet.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Sends the complaint with the PIN as credData. The subject the bank keeps is made of the
     * category, type and sub type.
     */
    public static void submitPin(ComplaintSelectionFragment host, String pin) {
        // Static and given the host explicitly, so the sheet listeners can call it with the
        // fragment they hold. It reads the form fields as they stand when the PIN is submitted.
        ServiceRequest serviceRequest = new ServiceRequest(host.getActivity(),
                BaseRequest.SubAction.ComplaintService, BaseRequest.Action.ComplaintService);
        serviceRequest.inputParam = new JSONObject();
        JSONObject device = new JSONObject();
        try {
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.inputParam.put("entityId", "RSCB");
            serviceRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            serviceRequest.inputParam.put("category", host.category);
            serviceRequest.inputParam.put("complaintType", host.complaintType);
            serviceRequest.inputParam.put("subTypeKey", host.selectedKey);
            serviceRequest.inputParam.put("subType", host.selectedValue);
            serviceRequest.inputParam.put("description", host.description);
            serviceRequest.inputParam.put("channelName", "MBANKING");
            // The typed PIN goes out only as the output of CredentialEncoder.encode.
            serviceRequest.inputParam.put("credData", CredentialEncoder.encode(pin));
            // deviceId travels in its own nested device object inside inputParam.
            device.put("deviceId", DeviceIdProvider.getDeviceId(ServiceRequest.context));
            serviceRequest.inputParam.put("device", device);
            // The body that is actually sent is requestBody, which wraps inputParam together with
            // entityId.
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            serviceRequest.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        // The tag "ComplaintService" matches the action that onResponse checks for the success
        // screen.
        host.sendRequest(host.getActivity(), serviceRequest.requestBody, host.getString(R.string.please_wait), "ComplaintService");
    }

    public void setSpinnerItems(Spinner spinner, String[] list) {
        // requireNonNull throws when the fragment has no activity, for example once it is
        // detached.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), R.layout.spinner_text, list);
        // The closed spinner uses spinner_text, and the open list uses the platform dropdown row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * tag routes the reply in onResponse. Without a network only a toast is shown.
     */
    public void sendRequest(Context context, JSONObject requestObject, String message, String tag) {
        // The passed context is used only for the network check. The dialog needs the fragment's
        // own context to be a live Activity.
        if (AppUtils.isNetworkConnected(context)) {
            Context hostContext = getContext();
            if (hostContext instanceof Activity && !((Activity) hostContext).isFinishing()) {
                pd = ProgressDialog.show(hostContext, "", message, true);
                pd.setCancelable(false);
            }
            apiClient = ApiClient.getInstance(context);
            // This fragment is both listener and error listener, so every reply lands in
            // onResponse or onErrorResponse.
            apiClient.sendRequest(tag, requestObject, this, this, getActivity(), rootView);
        } else {
            // Unlike the other messages here, no network is reported with a toast rather than a
            // snackbar.
            AppUtils.showToast(getActivity(), getString(R.string.no_network));
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Any Volley failure shows the connection-failed text, whatever caused it.
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        // The dialog is dismissed before any parsing, so it closes even when the reply cannot be
        // read.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        try {
            // The reply is identified by the action of ApiClient.currentRequest, not by the tag.
            // Replies for any other action are dropped after the dialog closes.
            String action = ApiClient.currentRequest.action.toString();
            boolean success = result.has("status") && result.getString("status").equals("00");
            if (!action.equalsIgnoreCase("GetInsArea") && !action.equalsIgnoreCase("GetInsSubArea")
                    && !action.equalsIgnoreCase("ComplaintService")) {
                return;
            }
            // On failure the msg is shown. Only ComplaintService with status "01" also resets the
            // form; any other failure keeps what the user entered.
            if (!success) {
                AppUtils.showSnackbar(rootView, getActivity(), result.getString("msg"));
                if (result.has("status") && result.getString("status").equals("01") && action.equalsIgnoreCase("ComplaintService")) {
                    resetForm();
                }
                return;
            }
            JSONObject responseParameter = result.getJSONObject("responseParameter");
            if (action.equalsIgnoreCase("GetInsArea")) {
                // Index 0 of the list is the placeholder, so position 0 means no type is chosen.
                ArrayList<String> types = new ArrayList<>();
                // The placeholder goes first, so spinner position n is insAreaList entry n-1. For
                // example, ["A","B"] becomes [placeholder, "A", "B"], and position 1 is "A".
                types.add(resources.getStringArray(R.array.str_complaint_type)[0]);
                JSONArray insAreaList = responseParameter.getJSONArray("insAreaList");
                for (int i = 0; i < insAreaList.length(); i++) {
                    types.add(insAreaList.getString(i));
                }
                setSpinnerItems(complaintTypeSpinner, types.toArray(new String[0]));
            } else if (action.equalsIgnoreCase("GetInsSubArea")) {
                // A new list is built so that keyValueList and the sub-type spinner line up by
                // index. For example, keyValueList [("", placeholder), ("K1", "Card")] pairs with
                // spinner items [placeholder, "Card"], and position 1 maps to key "K1".
                keyValueList = new ArrayList<>();
                keyValueList.add(new KeyValue("", resources.getStringArray(R.array.str_complaint_sub_type)[0]));
                JSONArray subAreas = responseParameter.getJSONArray("keyValueList");
                ArrayList<String> values = new ArrayList<>();
                values.add(keyValueList.get(0).value);
                for (int i = 0; i < subAreas.length(); i++) {
                    JSONObject subArea = subAreas.getJSONObject(i);
                    keyValueList.add(new KeyValue(subArea.getString("key"), subArea.getString("value")));
                    values.add(subArea.getString("value"));
                }
                setSpinnerItems(complaintSubTypeSpinner, values.toArray(new String[0]));
            } else {
                // optString gives "" when rrn is missing. The same value is used as the complaint
                // id and as the reference id of the SuccessModel.
                String rrn = responseParameter.optString("rrn");
                List<SuccessModel.FieldValue> items = new ArrayList<>();
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_ID, rrn));
                // The reason joins the type and the sub-type text; complaintType "X" with
                // selectedValue "Y" gives "X - Y".
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_REASON, complaintType + " - " + selectedValue));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_DESCRIPTION, description));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, responseParameter.optString("transactionTime")));
                SuccessModel model = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                        result.getString("msg"), rrn, items);
                Bundle args = new Bundle();
                // SuccessFragment reads these arguments under these exact keys: the model, the
                // toolbar flag and the flow name.
                args.putParcelable("keySuccessData", model);
                args.putBoolean("hideToolbar", true);
                args.putString("flowIdentifier", "Service n Complaints");
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(),
                        new SuccessFragment(), R.id.navigation_details_container, args);
            }
        } catch (JSONException e) {
        }
    }

    /** Back to an empty form: spinners to their placeholders, description cleared. */
    public void resetForm() {
        // The type spinner keeps its fetched items and only moves back to its placeholder.
        // category, complaintType, selectedKey, selectedValue and keyValueList keep their values.
        complaintTypeSpinner.setSelection(0);
        // The sub-type spinner is given the resource array again, dropping the server-supplied
        // items.
        setSpinnerItems(complaintSubTypeSpinner, resources.getStringArray(R.array.str_complaint_sub_type));
        descriptionInput.setText("");
        descriptionInput.clearFocus();
    }
}
