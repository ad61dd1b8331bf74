/*
 * Fetches questions and answers from a remote service and lists them in a vertical RecyclerView,
 * ordered by sequence number. onCreateView sets up the toolbar and the list. It then calls
 * loadFaqs, or, when offline, shows a dialog whose positive action retries and whose negative
 * action goes back. loadFaqs builds a ServiceRequest body, shows a modal progress dialog and sends
 * the request through ApiClient with this fragment as both the success and the error listener.
 * Each callback dismisses the shared progressDialog and then either fills the adapter or shows a
 * snackbar.
 */
package app.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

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
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

import app.faq.FaqAdapter;
import app.model2.ItemRecord;

import request.ServiceRequest;

import session.SessionStore;

import network.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FaqFragment extends Fragment implements Response.ErrorListener,
        Response.Listener, View.OnClickListener {

    public static final String TAG = FaqFragment.class.getName();

    public View rootView;

    public ImageButton helpButton;

    public RecyclerView faqRecyclerView;
    public Toolbar toolbar;

    public Resources resources;

    /**
     * Created in loadFaqs and dismissed by whichever response callback runs.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Kept after sending so onResponse can require it to be non-null before reading the static
     * current request.
     */
    public ApiClient requestManager;
    /**
     * Replaced by a new list on each successful GetFAQ reply that carries responseParameter.
     */
    public ArrayList<ItemRecord> faqList;

    public FaqFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_faq_layout, container, false);
        resources = getResources();
        helpButton = rootView.findViewById(R.id.ib_help);
        faqRecyclerView = rootView.findViewById(R.id.rvFaq);
        toolbar = rootView.findViewById(R.id.toolbar);

        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.send_sms_faq_link));

        helpButton.setOnClickListener(this);

        LinearLayoutManager ll = new LinearLayoutManager(getActivity());
        ll.setOrientation(RecyclerView.VERTICAL);
        faqRecyclerView.setLayoutManager(ll);

        // Connectivity is checked here, again in the retry action before it calls loadFaqs, and
        // once more inside loadFaqs; if still offline, the retry action shows a snackbar.
        if (AppUtils.isNetworkConnected(getActivity()))
            loadFaqs();
        else AppUtils.showNoInternetDialog(
                getActivity(),
                new ErrorDialogListener() {
                    @Override
                    public void onPositiveAction(Constants.ErroDialogTag requestTag) {
                        if (AppUtils.isNetworkConnected(FaqFragment.this.getActivity()))
                            FaqFragment.this.loadFaqs();
                        else AppUtils.showSnackbar(
                                FaqFragment.this.rootView,
                                FaqFragment.this.getActivity(),
                                FaqFragment.this.getResources().getString(R.string.no_network)
                        );
                    }

                    @Override
                    public void onNegativeAction(Constants.ErroDialogTag requestTag) {
                        // Cancel leaves the screen by sending a back press to the host activity.
                        FaqFragment.this.getActivity().onBackPressed();
                    }
                }
                , getResources().getString(R.string.no_network)
                , Constants.ErroDialogTag.NetworkError
                , getString(R.string.str_retry)
                , getString(R.string.str_cancel)
        );
        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request dismisses the progress dialog and shows the error's message in a
        // snackbar.
        progressDialog.dismiss();
        AppUtils.showSnackbar(rootView, getActivity(), error.getMessage());
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw, so the reply arrives as an Object and is cast to JSONObject; any
        // other type would throw ClassCastException.
        JSONObject jsonObject = (JSONObject) response;
        progressDialog.dismiss();
        String msg = "";

        Objects.toString(jsonObject);

        try {
            // A reply wrapped in data is unwrapped first, so both the wrapped form and a flat
            // object with status at the top are handled.
            if (jsonObject.has("data"))
                jsonObject = jsonObject.getJSONObject("data");
            // Only status 00 counts as success. Any other or missing status shows the reply's msg,
            // and a missing msg throws JSONException, which leads to the generic unable_to_process
            // snackbar.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                Objects.requireNonNull(requestManager);
                // The action comes from the static ApiClient.currentRequest, not from this reply;
                // the list is built only when that action reads GetFAQ, ignoring case.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetFAQ")) {
                    if (jsonObject.has("responseParameter")) {
                        jsonObject = jsonObject.getJSONObject("responseParameter");
                        faqList = new ArrayList<>();
                        if (jsonObject.has("faq")) {
                            JSONArray jArr = jsonObject.getJSONArray("faq");
                            // With an empty faq array no adapter is set, so any list already shown
                            // stays in place.
                            if (jArr.length() > 0) {

                                for (int i = 0; i < jArr.length(); i++) {
                                    // jsonObject is reused for each entry; an entry that lacks
                                    // question or answer, or an int sequenceNo, throws and drops
                                    // the whole list.
                                    jsonObject = jArr.getJSONObject(i);
                                    ItemRecord itemRecord = new ItemRecord();
                                    itemRecord.question = jsonObject.getString("question");
                                    itemRecord.answer = jsonObject.getString("answer");
                                    itemRecord.sequenceNo = jsonObject.getInt("sequenceNo");
                                    faqList.add(itemRecord);
                                }
                                // Example: entries with sequence numbers 3, 1 and 2 are shown in
                                // the order 1, 2, 3.
                                Collections.sort(faqList, new FaqComparator());
                                FaqAdapter rcAdapter = new FaqAdapter(getActivity(), faqList);
                                faqRecyclerView.setAdapter(rcAdapter);
                            }
                        }
                    }
                }
            } else {
                msg = jsonObject.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), msg);
            }
        } catch (JSONException je) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.unable_to_process));
        }

    }

    /**
     * Builds the request body by nesting an inputParam with entity, language and registered-mode
     * fields inside requestBody, next to the entity id.
     */
    public void loadFaqs() {

        FragmentActivity activity = getActivity();
        getActivity();
        String msg;

        BaseRequest.SubAction txnType = BaseRequest.SubAction.GetFAQs;
        BaseRequest.Action action = BaseRequest.Action.GetFAQs;

        ServiceRequest serviceRequest = new ServiceRequest(txnType, action);
        serviceRequest.inputParam = new JSONObject();
        try {
            // A JSONException here is swallowed, so the body keeps only the fields put before the
            // failure.
            serviceRequest.inputParam.put("entityId", "RSCB");
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.inputParam.put("registeredMode", "MBANKING");
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            serviceRequest.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        JSONObject jsonObject = serviceRequest.requestBody;

        msg = getString(R.string.please_wait);

        // When offline, nothing is sent and no dialog appears.
        if (AppUtils.isNetworkConnected(activity)) {
            Context context = getContext();
            // Only show the progress dialog while the hosting activity is alive
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                // Because the dialog is indeterminate and not cancelable, the spinner stays up
                // until a response callback dismisses it.
                progressDialog = ProgressDialog.show(context, "", msg, true);
                progressDialog.setCancelable(false);
            }
            requestManager = ApiClient.getInstance(activity);
            // GetFAQ is passed as the request name, and this fragment is passed as both the
            // response listener and the error listener.
            requestManager.sendRequest("GetFAQ", jsonObject, this, this, getActivity(), rootView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the help button uses this listener; its tooltip text is the session value stored
        // under key FAQ.
        switch (v.getId()) {
            case R.id.ib_help:
                AppUtils.showTooltip(
                        (Activity) Objects.requireNonNull(getActivity()),
                        SessionStore.getInstance().getValue("FAQ"),
                        helpButton);
                break;
        }
    }

    /**
     * Orders ItemRecords by subtracting sequenceNo values, which gives ascending order.
     */
    public final class FaqComparator implements Comparator {

        @Override
        public int compare(Object p1, Object p2) {
            ItemRecord pos1 = (ItemRecord) p1;
            ItemRecord pos2 = (ItemRecord) p2;

            /*For ascending order*/
            return pos1.sequenceNo - pos2.sequenceNo;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
