/*
 * Fetches the user's tracked service requests when the fragment is created and shows a fixed
 * two-entry list of track options. onCreate builds a ServiceRequest body with language, entity id
 * and the mobile number from SessionStore. It then shows a non-cancellable progress dialog and
 * sends the body through the ApiClient singleton, with this fragment as both success and error
 * listener. For a "trackRequestService" reply with status "00", onResponse parses the "list" array
 * into TrackRequestModal objects and stores them on the UserModel singleton, where
 * TrackRequestListFragment later reads them. Both callbacks close the progress dialog first.
 */
package app.chequestatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import app.lists.ServicesAdapter;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.navigation.model.TrackRequestModal;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackRequestFragment2 extends Fragment implements Response.ErrorListener, Response.Listener, ErrorDialogListener {
    public RecyclerView recyclerView;
    /**
     * Self-reference handed to showNoInternetDialog as the dialog's ErrorDialogListener.
     */
    public TrackRequestFragment2 fragment;
    public View rootView;
    public Resources resources;
    /**
     * Replaced by a fresh list on each successful parse, and that same list object is then placed
     * on UserModel.
     */
    public ArrayList<TrackRequestModal> trackRequests = new ArrayList<>();
    /**
     * Null until a dialog is shown, which hideProgressDialog checks, so it can be called when no
     * dialog was opened.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Assigned only when a request is sent; onResponse requires it to be non-null before parsing.
     */
    public ApiClient requestManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        Activity activity = getActivity();
        ServiceRequest serviceRequest = new ServiceRequest(getActivity(), BaseRequest.SubAction.TrackRequestService, BaseRequest.Action.TrackRequestService);
        serviceRequest.inputParam = new JSONObject();
        try {
            // inputParam is nested into requestBody only after its own three fields are added.
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.inputParam.put("entityId", "RSCB");
            serviceRequest.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            serviceRequest.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
            // the request is sent with the fields set so far
        }
        JSONObject jObj = serviceRequest.requestBody;

        String lab = getString(R.string.please_wait);

        // Without a connection no request is sent, trackRequests keeps its empty initial list and
        // UserModel is not touched.
        if (AppUtils.isNetworkConnected(activity)) {
            // While the activity is finishing no dialog is shown, but the request is still sent.
            if (!activity.isFinishing()) {
                progressDialog = ProgressDialog.show(activity, "", lab, true);
                // Non-cancellable, so it closes only through hideProgressDialog in onResponse or
                // onErrorResponse.
                progressDialog.setCancelable(false);
            }

            requestManager = ApiClient.getInstance(activity);
            // This tag must match the one onResponse compares with ApiClient.currentRequest.action, or the
            // reply is not parsed as a track-request list.
            requestManager.sendRequest("trackRequestService", jObj, this, this, getActivity(), rootView);
        } else {
            // No dialog was shown on this path, so this finds progressDialog null and does
            // nothing.
            hideProgressDialog();
            getContext();
            AppUtils.showToast(getActivity(), getString(R.string.no_network));
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_track_request, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        resources = getResources();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(resources.getString(R.string.track_request_cheque_book));
        titles.add(resources.getString(R.string.track_request_atm_debit_card));
        // The rows are fixed and do not depend on the fetched requests.
        ServicesAdapter servicesAdapter = new ServicesAdapter(getActivity(), "TrackRequest", titles);

        recyclerView.setAdapter(servicesAdapter);

        return rootView;
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        // Hidden before the isAdded check, so the dialog closes even when the fragment has left
        // its activity.
        hideProgressDialog();
        // A failure that arrives after the page has left its activity has no screen to show on.
        if (!isAdded()) {
            return;
        }
        // The listener's positive and negative actions are empty, so this dialog only informs.
        AppUtils.showNoInternetDialog(getContext(), fragment, getString(R.string.str_something_went_wrong), Constants.ErroDialogTag.NetworkError, getResources().getString(R.string.str_okay), "");
    }

    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject responseObject = (JSONObject) response;
        // Closed before any parsing, so it goes away even when the reply cannot be read.
        hideProgressDialog();

        try {
            Objects.requireNonNull(requestManager);
            // The branch depends on the action of ApiClient.currentRequest, a static field shared
            // through ApiClient, compared ignoring case.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("trackRequestService")) {
                // A missing status or any value other than "00" leaves UserModel as it was.
                if (responseObject.has("status") && responseObject.getString("status").equals("00")) {
                    JSONObject resParam = responseObject.getJSONObject("responseParameter");
                    // An empty responseParameter also leaves UserModel unchanged; a non-empty one
                    // without "list" makes getJSONArray throw into the catch.
                    if (resParam.length() > 0) {
                        JSONArray trackRequestArray = resParam.getJSONArray("list");
                        trackRequests = new ArrayList<>();
                        // An empty "list" still ends with an empty list stored on UserModel,
                        // replacing any earlier requests.
                        if (trackRequestArray.length() > 0) {
                            for (int i = 0; i < trackRequestArray.length(); i++) {
                                // Each element is turned back into a JSON string and mapped by
                                // Gson onto a TrackRequestModal.
                                TrackRequestModal trackRequestModal = (TrackRequestModal) Objects.requireNonNull(new Gson().fromJson(trackRequestArray.getJSONObject(i).toString(), TrackRequestModal.class));
                                trackRequests.add(trackRequestModal);
                            }
                        }
                        // Stored only after the whole array is parsed; if element 3 of 5 fails,
                        // the catch is reached and UserModel keeps its previous list.
                        UserModel.getInstance().trackRequests = trackRequests;
                    }
                }

            } else {
                // For other actions the reply's "msg" is shown as a snackbar: status "01" passes
                // the activity as context, any other status the fragment's context. Both read
                // "msg", so a reply without it reaches the catch and shows nothing.
                if (responseObject.has("status") && responseObject.getString("status").equals("01")) {
                    String responseMsg = responseObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), responseMsg);
                } else {
                    String responseMsg = responseObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), responseMsg);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Empty, as is onNegativeAction: the error dialog's buttons need no follow-up here.
     */
    @Override
    public final void onPositiveAction(Constants.ErroDialogTag tag) {

    }

    @Override
    public final void onNegativeAction(Constants.ErroDialogTag tag) {

    }
}
