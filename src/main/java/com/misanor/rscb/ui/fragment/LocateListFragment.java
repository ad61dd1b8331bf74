/*
 * Shows the branch areas for a state, city and pin code chosen on the search screen. onCreate
 * reads those three values from the fragment arguments. onCreateView sets up the toolbar and list
 * and, when the network is up, sends one GetBranchAreaList request built from them while a
 * non-cancelable progress dialog is shown. The reply arrives in onResponse or onErrorResponse,
 * which close the dialog and then either fill the list with one Branch per returned area or reveal
 * the warning text. The help button shows a tooltip whose text is read from the session store
 * under "LOCATE".
 */
package com.misanor.rscb.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.nli.model.Branch;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.faq.BranchAdapter;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

public final class LocateListFragment extends Fragment implements Response.ErrorListener, Response.Listener, View.OnClickListener {

    public static final String TAG = LocateListFragment.class.getName();
    public ProgressDialog progressDialog = null;
    /**
     * Rebuilt on each successful area reply; restored from the saved state under the key "Branch"
     * when the fragment is recreated.
     */
    public ArrayList<Branch> branches;
    /**
     * Search criteria copied from the arguments; all three go into the request, and state and city
     * are stamped onto each Branch built from the reply.
     */
    public String state, city, pinCode;
    public ApiClient requestManager;
    public View rootView;
    public Resources resources;
    public TextView warningText;
    public RecyclerView branchClusterList;
    public ImageButton imgInfo;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getParcelableArrayList returns null when nothing was saved under "Branch", so
            // branches can still be null until a reply arrives.
            branches = savedInstanceState.getParcelableArrayList("Branch");
        }
        // The search screen supplies the keys state, city and pinCode; a missing key leaves the
        // matching field null.
        if (this.getArguments() != null) {
            state = this.getArguments().getString("state");
            city = this.getArguments().getString("city");
            pinCode = this.getArguments().getString("pinCode");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_locate_list, container, false);
        resources = getResources();
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The layout's own toolbar becomes the activity's action bar. requireNonNull throws if the
        // fragment has no activity or the action bar is missing.
        Objects.requireNonNull((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.str_nav_locate_us));
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        warningText = rootView.findViewById(R.id.tvWarning);
        branchClusterList = rootView.findViewById(R.id.rvLocation);
        // Areas are listed vertically, top to bottom, with no reversed order.
        branchClusterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        imgInfo = rootView.findViewById(R.id.ib_help);
        imgInfo.setOnClickListener(this);

        FragmentActivity activity = getActivity();
        ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.GetBranchAreaList, BaseRequest.Action.GetBranchAreaList);
        serviceRequest.inputParam = new JSONObject();
        try {
            serviceRequest.inputParam.put("entityId", "RSCB");
            serviceRequest.inputParam.put("language", "en_US");
            // Android's JSONObject.put drops the key when the value is null, so an absent
            // criterion is left out of inputParam rather than sent as null.
            serviceRequest.inputParam.put("state", state);
            serviceRequest.inputParam.put("city", city);
            serviceRequest.inputParam.put("pinCode", pinCode);
            // entityId is set at both levels: inside inputParam and again on the outer body, which
            // nests inputParam under its own key.
            serviceRequest.requestBody.put("entityId", "RSCB");
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
        } catch (JSONException e) {
            // The request is sent with the fields set so far
        }
        JSONObject request = serviceRequest.requestBody;
        String message = getString(R.string.please_wait);
        // The dialog is shown only when the context is an Activity that is not finishing, so
        // progressDialog can stay null; every dismiss below checks for that.
        if (AppUtils.isNetworkConnected(activity)) {
            Context currentContext = getContext();
            if (currentContext instanceof Activity && !((Activity) currentContext).isFinishing()) {
                progressDialog = ProgressDialog.show(
                        currentContext,
                        "",
                        message,
                        true);
                progressDialog.setCancelable(false);
            }
            requestManager = ApiClient.getInstance(activity);
            // This fragment is both the success and the error listener, so the reply is handled by
            // onResponse or onErrorResponse below.
            requestManager.sendRequest("GetBranchAreaList", request, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Without a network, no request is sent and the list stays empty; only the snackbar
            // tells the user.
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A failed request leaves the list as it was and only shows the warning text.
        warningText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            // The payload may be wrapped under "data"; if it is not, the top-level object is read
            // directly.
            JSONObject data = jsonResponse.has("data") ? jsonResponse.getJSONObject("data") : jsonResponse;
            // Only status "00" counts as success. Any other or missing status shows the warning
            // and the reply's msg text; a missing msg throws and is caught below, which shows the
            // warning.
            if (data.has("status") && data.getString("status").equals("00")) {
                // The action of ApiClient.currentRequest must be GetBranchAreaList. A success
                // without responseParameter or branchInfoList changes nothing on screen.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBranchAreaList") && data.has("responseParameter")) {
                    JSONObject branchAreaObj = data.getJSONObject("responseParameter");
                    branches = new ArrayList<>();
                    if (branchAreaObj.has("branchInfoList")) {
                        JSONArray branchAreaArray = branchAreaObj.getJSONArray("branchInfoList");
                        if (branchAreaArray.length() > 0) {
                            for (int i = 0; i < branchAreaArray.length(); i++) {
                                Branch branch = new Branch();
                                branch.state = state;
                                branch.city = city;
                                // Each array entry is a plain area name. With ["North","South"],
                                // state A and city B, this yields two items: (A, B, North) and (A,
                                // B, South).
                                branch.area = branchAreaArray.getString(i);
                                branches.add(branch);
                            }
                            // A new adapter replaces any earlier one, so the list shows only the
                            // latest reply.
                            BranchAdapter branchAreaAdapter = new BranchAdapter(getActivity(), branches);
                            branchClusterList.setAdapter(branchAreaAdapter);
                        } else {
                            warningText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                warningText.setVisibility(View.VISIBLE);
                String msg = data.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), msg);
            }
        } catch (JSONException e) {
            warningText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View v) {
        // The tooltip text is whatever the session store holds under "LOCATE" when the button is
        // tapped.
        if (v.getId() == R.id.ib_help) {
            AppUtils.showTooltip(Objects.requireNonNull(getActivity()), SessionStore.getInstance().getValue("LOCATE"), imgInfo);
        }
    }
}
