/*
 * Collects a state, a city and an optional pin code for a branch search, then opens
 * LocateListFragment with them. The state list is requested when the view is built, or after Retry
 * in the no-network dialog. Picking a state requests that state's cities. Both replies reach
 * onResponse, which tells them apart by the action of ApiClient.currentRequest and rebuilds the
 * matching spinner. Position 0 of each spinner is a placeholder: the proceed button looks active
 * only when both spinners are past it, and submitSearch refuses to go on until they are. Every
 * request goes through sendRequest, which shows a progress dialog that the reply handlers dismiss.
 */
package com.misanor.rscb.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import navigation.FragmentNavigator;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;
import util.Continuation;

public final class LocateSearchFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    public static final String TAG = LocateSearchFragment.class.getName();
    public ProgressDialog progressDialog = null;
    public View rootView;
    public Resources resources;
    public Spinner stateSpinner, citySpinner;
    public EditText pinCodeInput;
    public ImageButton imgInfo;
    public Button createSearchButton;
    public ApiClient requestManager;
    public ArrayAdapter<String> cityAdapter;
    /**
     * Spinner contents; once a list has loaded, index 0 holds a placeholder, so a spinner position
     * maps straight to an index here.
     */
    public ArrayList<String> states = new ArrayList<>();
    public ArrayList<String> cities = new ArrayList<>();
    public Continuation helper;
    /**
     * state and city follow the spinner selections; pinCode is read from the input only when a
     * search is submitted.
     */
    public String state, city, pinCode;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new Continuation();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_locate_search_new, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        Objects.requireNonNull((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(R.string.str_nav_locate_us);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        resources = getResources();
        createSearchButton = rootView.findViewById(R.id.btnLocateProceed);
        createSearchButton.setOnClickListener(this);

        imgInfo = rootView.findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(this);
        stateSpinner = rootView.findViewById(R.id.spnState);

        citySpinner = rootView.findViewById(R.id.spnCity);
        pinCodeInput = rootView.findViewById(R.id.tvPinCode);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // city is set even at position 0, so it can hold the placeholder text;
                // submitSearch blocks that case by checking the position instead.
                city = cities.get(position);
                // The button only changes its look here and stays clickable; submitSearch does the
                // real check.
                if (stateSpinner.getSelectedItemPosition() != 0 && citySpinner.getSelectedItemPosition() != 0) {
                    createSearchButton.setBackground(getResources().getDrawable(R.drawable.gradient_button_background));
                    createSearchButton.setTextColor(getResources().getColor(R.color.colorWindowBackground));
                } else {
                    createSearchButton.setBackground(getResources().getDrawable(R.drawable.disabled_button_background));
                    createSearchButton.setTextColor(getResources().getColor(R.color.White));
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Going back to the state placeholder resets the cities to one placeholder entry
                // without contacting the server.
                if (position==0){
                    if (cities != null) {
                        cities.clear();
                        cities.add("select");
                        cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, cities);
                        citySpinner.setAdapter(cityAdapter);
                    }
                }else {
                    // A real state triggers a GetBranchCityList request for it; the city spinner
                    // is refilled only when that reply arrives.
                    state = states.get(position);
                    FragmentActivity activity = getActivity();
                    ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.GetBranchCityList, BaseRequest.Action.GetBranchCityList);
                    serviceRequest.inputParam = new JSONObject();
                    try {
                        serviceRequest.inputParam.put("entityId", "RSCB");
                        serviceRequest.inputParam.put("language", "en_US");
                        serviceRequest.inputParam.put("state", state);
                        serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
                        serviceRequest.requestBody.put("entityId", "RSCB");
                    } catch (JSONException e) {
                        // The request is sent with the fields set so far
                    }
                    sendRequest(activity, serviceRequest.requestBody, getString(R.string.please_wait), "GetBranchCityList");
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        pinCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the Enter key and the Done action submit. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    submitSearch();
                }
                return false;
            }
        });
        // With no network, nothing is fetched. Retry repeats the check before fetching states, and
        // Cancel leaves the screen through the back action.
        if (AppUtils.isNetworkConnected(getActivity())) {
            fetchStates();
        } else {
            AppUtils.showNoInternetDialog(getActivity(), new ErrorDialogListener() {
                @Override
                public final void onPositiveAction(Constants.ErroDialogTag tag) {
                    if (AppUtils.isNetworkConnected(getActivity())) {
                        fetchStates();
                    } else {
                        AppUtils.showSnackbar(rootView, getActivity(), getResources().getString(R.string.no_network));
                    }
                }

                @Override
                public final void onNegativeAction(Constants.ErroDialogTag tag) {
                    getActivity().onBackPressed();
                }
            }, getResources().getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");
        }
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A failed request only closes the dialog; both spinners keep their previous contents.
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            JSONObject data = jsonResponse.has("data") ? jsonResponse.getJSONObject("data") : jsonResponse;
            // A reply with any status other than "00" is ignored here, with no message shown.
            if (data.has("status") && data.getString("status").equals("00")) {
                // The action of ApiClient.currentRequest decides which spinner this reply belongs
                // to; any other action is ignored.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBranchStateList")) {
                    if (data.has("responseParameter")) {
                        JSONObject stateObj = data.getJSONObject("responseParameter");
                        states = new ArrayList<>();
                        if (stateObj.has("StateList")) {
                            JSONArray stateArray = stateObj.getJSONArray("StateList");
                            if (stateArray.length() > 0) {

                                // The placeholder goes first so that position 0 means no choice.
                                // With ["X","Y"], the spinner shows Select, X, Y, and picking Y
                                // gives position 2, so states.get(2) is "Y".
                                states.add("Select");

                                for (int i = 0; i < stateArray.length(); i++) {
                                    state = stateArray.getString(i);
                                    states.add(state);
                                }
                            } else {
                                // An empty list leaves a single entry at position 0, so no state
                                // can be chosen and submitSearch keeps refusing.
                                states.add("No states available");
                            }
                            ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, states);
                            stateSpinner.setAdapter(stateAdapter);
                        }
                    }
                } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBranchCityList")) {
                    if (data.has("responseParameter")) {
                        JSONObject stateObj = data.getJSONObject("responseParameter");
                        cities = new ArrayList<>();
                        if (stateObj.has("branchInfoList")) {
                            JSONArray cityArray = stateObj.getJSONArray("branchInfoList");
                            if (cityArray.length() > 0) {

                                // Same layout as the states: placeholder at 0, then each returned
                                // city in reply order.
                                cities.add("Select");

                                for (int i = 0; i < cityArray.length(); i++) {
                                    cities.add(cityArray.getString(i));
                                }
                            } else {
                                cities = new ArrayList<>();
                                // With no cities, the only entry sits at position 0, so the search
                                // cannot proceed for this state.
                                cities.add("No cities available");
                            }
                            // Setting a new adapter puts the city selection back at position 0, so
                            // a fresh city must be picked after each state change.
                            cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, cities);
                            citySpinner.setAdapter(cityAdapter);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed response leaves the spinners unchanged
        }
    }


    // Requests the list of states
    public final void fetchStates() {
        // Called from onCreateView and from the Retry action of the no-network dialog.
        FragmentActivity activity = getActivity();
        ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.GetBranchStateList, BaseRequest.Action.GetBranchStateList);
        serviceRequest.inputParam = new JSONObject();
        try {
            serviceRequest.inputParam.put("entityId", "RSCB");
            serviceRequest.inputParam.put("language", "en_US");
            // Same body shape as the other requests: inputParam is nested in the body, with
            // entityId at both levels.
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            serviceRequest.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
            // The request is sent with the fields set so far
        }
        sendRequest(activity, serviceRequest.requestBody, getString(R.string.please_wait), "GetBranchStateList");
    }

    // Validates the search form and opens the branch list
    public final void submitSearch() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        if (AppUtils.isNetworkConnected(activity)) {
            // Checks run in order: state, city, then pin code. An empty pin code passes, as does
            // one of six or more characters, so "3020" is rejected while "" or "302001" proceeds.
            if (stateSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getActivity(), resources.getString(R.string.str_select_state));
            } else if (citySpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getActivity(), resources.getString(R.string.str_select_city));
            } else if (!pinCodeInput.getText().toString().isEmpty() && pinCodeInput.getText().toString().length() < 6) {
                AppUtils.showToast(getActivity(), resources.getString(R.string.error_invalid_nominee_pinCode));

            } else {
                // An empty pin code is passed on as an empty string, not null.
                pinCode = pinCodeInput.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("state", state);
                bundle.putString("city", city);
                bundle.putString("pinCode", pinCode);
                // The criteria travel as arguments under the keys state, city and pinCode, which
                // LocateListFragment reads in its onCreate.
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new LocateListFragment(), R.id.loginContainer, bundle);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_network));
        }
    }

    /**
     * mContext is used only for the network check and to get the ApiClient instance; the dialog
     * uses getContext().
     */
    public final void sendRequest(Context mContext, JSONObject request, String message, String requestName) {

        if (AppUtils.isNetworkConnected(mContext)) {
            Context currentContext = getContext();
            if (currentContext instanceof Activity) {
                Activity activity = (Activity) currentContext;
                // The dialog is shown only for a live Activity. Otherwise progressDialog stays
                // null or keeps an earlier dialog, which is why both handlers check isShowing
                // before dismissing.
                if (!activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(currentContext, "", message, true);
                    progressDialog.setCancelable(false);
                }
            }
            requestManager = ApiClient.getInstance(mContext);
            // requestName is the action name. This fragment receives either outcome, and
            // onResponse branches on the action.
            requestManager.sendRequest(requestName, request, this, this, getActivity(), rootView);
        } else {
            // Without a network, no dialog is shown, no request is sent and the spinners stay as
            // they are.
            AppUtils.showToast(getActivity(), getString(R.string.no_network));
        }
    }

    @Override
    public final void onClick(View v) {
        // The proceed button and the pin code's Done or Enter key share the same validation in
        // submitSearch.
        if (v.getId() == R.id.btnLocateProceed) {
            submitSearch();
        } else if (v.getId() == R.id.imgInfo) {
            AppUtils.showTooltip(Objects.requireNonNull(getActivity()), SessionStore.getInstance().getValue("LOCATE"), imgInfo);
        }
    }
}
