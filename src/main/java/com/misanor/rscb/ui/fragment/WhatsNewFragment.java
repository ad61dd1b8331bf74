/*
 * Loads a list of notices with a WhatsNewService request and shows them in a vertical
 * RecyclerView. onCreateView sets up the toolbar and help button, then calls loadWhatsNew when
 * online, or shows a dialog offering retry and cancel when offline. loadWhatsNew builds the JSON
 * body, shows a progress dialog the user cannot dismiss, and sends the request through ApiClient
 * with this fragment as both listeners. onResponse dismisses the dialog, turns each WhatsNew entry
 * into a Notice and attaches a WhatsNewAdapter; onErrorResponse only dismisses the dialog.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.faq.WhatsNewAdapter;
import app.model2.Notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

import request.ServiceRequest;
import network.ApiClient;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the "what's new" notices loaded from the server.
 */
public final class  WhatsNewFragment extends Fragment implements Response.ErrorListener, Response.Listener<Object>, View.OnClickListener {

    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Holds msg from the last parsed response on whichever status branch ran.
     */
    public String message;
    /**
     * Replaced by a new list on each matching "00" response, so earlier items are dropped.
     */
    public ArrayList<Notice> whatsNewList;
    public ProgressDialog progressDialog = null;
    public ApiClient requestHelper;
    public Toolbar toolbar;
    public ImageButton helpButton;

    public static final String TAG = WhatsNewFragment.class.getName();

    public Resources resources;

    public WhatsNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_whats_new, container, false);
        resources = getResources();

        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerView = rootView.findViewById(R.id.rvWhatsNew);
        helpButton = rootView.findViewById(R.id.ib_help);

        TextView warningTextView = rootView.findViewById(R.id.txt_whats_warning);

        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        // getSupportActionBar only returns a bar after the setSupportActionBar call just above;
        // requireNonNull throws NullPointerException otherwise.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                .setTitle(resources.getString(R.string.str_hdr_whats_new));
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                .setDisplayHomeAsUpEnabled(true);

        helpButton.setOnClickListener(this);
        // The first load runs only when online. Otherwise the dialog's retry checks the network
        // again and either loads or shows a no-network snackbar, while its cancel backs out of the
        // screen.
        if (AppUtils.isNetworkConnected(getActivity())) {
            loadWhatsNew();
        } else {
            AppUtils.showNoInternetDialog(getActivity(),
                    new ErrorDialogListener() {
                        @Override
                        public void onPositiveAction(Constants.ErroDialogTag tag) {
                            if (AppUtils.isNetworkConnected(getActivity())) {
                                loadWhatsNew();
                            } else {
                                AppUtils.showSnackbar(rootView, getActivity(),
                                        getResources().getString(R.string.no_network));
                            }
                        }

                        @Override
                        public void onNegativeAction(Constants.ErroDialogTag tag) {
                            // requireNonNull throws NullPointerException if the fragment has been
                            // detached by the time cancel is pressed.
                            Objects.requireNonNull(getActivity()).onBackPressed();
                        }
                    },
                    getResources().getString(R.string.no_network),
                    Constants.ErroDialogTag.NetworkError,
                    getString(R.string.str_retry),
                    getString(R.string.str_cancel));
        }

        return rootView;
    }

    @Override
    public void onResponse(Object response) {

        // Assumes Volley delivers a JSONObject; any other type makes the cast throw
        // ClassCastException before the dialog is dismissed.
        JSONObject json = (JSONObject) response;
        if (progressDialog != null) progressDialog.dismiss();
        JSONObject responseParameter;

        try {
            // If a data object is present, status, msg and responseParameter are read from inside
            // it; otherwise they are read from the top level.
            if (json.has("data")) {
                json = json.getJSONObject("data");
            }

            if (json.has("status") && json.getString("status").equals("00")) {

                // The list is filled only for status "00", the current action WhatsNewService and
                // a responseParameter key. If any of these is missing, nothing is shown and the
                // previous adapter stays.
                if (ApiClient.currentRequest.action.toString()
                        .equalsIgnoreCase("WhatsNewService") && json.has("responseParameter")) {

                    message = json.getString("msg");
                    responseParameter = json.getJSONObject("responseParameter");

                    Notice notice;
                    whatsNewList = new ArrayList<>();

                    if (responseParameter.has("WhatsNew")) {
                        JSONArray msgNotice = responseParameter.getJSONArray("WhatsNew");
                        if (msgNotice.length() > 0) {
                            // Every entry must have msg and url. If one is missing, JSONException
                            // ends the loop, the remaining entries are skipped, and no adapter is
                            // set, since that setup comes after the loop.
                            for (int i = 0; i < msgNotice.length(); i++) {
                                JSONObject msgData = msgNotice.getJSONObject(i);

                                notice = new Notice();
                                // msg becomes the title and url the summary. checked is true only
                                // for a non-empty url; for example, url "" gives false and url "x"
                                // gives true.
                                notice.title = msgData.getString("msg");

                                notice.summary = msgData.getString("url");

                                if (msgData.getString("url").length() > 0)
                                    notice.checked = true;
                                else
                                    notice.checked = false;

                                whatsNewList.add(notice);
                            }

                            // A new layout manager and adapter are created on every successful
                            // load. An empty WhatsNew array leaves the RecyclerView as it was.
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(mLayoutManager);
                            WhatsNewAdapter adapter = new WhatsNewAdapter(getActivity(), whatsNewList);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }
            } else if (json.has("status") && json.getString("status").equals("01")) {

                // Status "01" and every other status are handled the same way: msg is shown in a
                // snackbar.
                message = json.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), message);

            } else {
                message = json.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), message);
            }

        } catch (JSONException e) {
            // Parse errors are only printed to standard error; the dialog has already been
            // dismissed above.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // No message is shown for a failed request; the list keeps whatever it showed before.
        if (progressDialog != null) progressDialog.dismiss();
    }

    public void loadWhatsNew() {
        FragmentActivity activity = getActivity();
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.WhatsNewService, BaseRequest.Action.WhatsNewService);
        request.inputParam = new JSONObject();

        try {
            // For example, the body becomes at least
            // {"entityId":"RSCB","inputParam":{"language":"en_US","registeredMode":"MBANKING"}}.
            request.requestBody.put("entityId", "RSCB");
            request.inputParam.put("language", "en_US");
            request.inputParam.put("registeredMode", "MBANKING");

            request.requestBody.put("inputParam", request.inputParam);
        } catch (JSONException e) {
            // the request is sent with whatever was filled in
        }
        JSONObject requestObject = request.requestBody;

        String msg = getString(R.string.please_wait);
        // When offline, loadWhatsNew returns without sending anything or showing any dialog or
        // message.
        if (AppUtils.isNetworkConnected(activity)) {

            Context context = getContext();

            // The dialog opens only if the context is an Activity that is not finishing. The
            // request is sent either way, and both callbacks check the dialog for null.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {

                progressDialog = ProgressDialog.show(context, "",
                        msg, true);
                progressDialog.setCancelable(false);
            }

            requestHelper = ApiClient.getInstance(activity);
            // This fragment is both the success and the error listener. onResponse compares
            // ApiClient.currentRequest.action with the same text "WhatsNewService".
            requestHelper.sendRequest("WhatsNewService", requestObject, this, this, getActivity(), rootView);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the help button is registered with this listener; its tooltip text comes from a
        // string resource.
        if (v.getId() == R.id.ib_help) {
            AppUtils.showTooltip(
                    Objects.requireNonNull(getActivity()),
                    resources.getString(R.string.whats_new_help_text),
                    helpButton);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
