/*
 * Notification list screen. onCreateView builds a NotificationService request with the mobile
 * number from the session store and this device's id. If the network is up, it sends the request
 * through ApiClient behind a non-cancelable progress dialog; otherwise it shows a snackbar. Both
 * callbacks close the dialog first. A successful reply's RESULT array is parsed with Gson into
 * NotificationModel items and bound to a NotificationAdapter whose listener is this fragment, and
 * an empty result reveals the error text instead.
 */
package app.sylalix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.listeners.ItemActionListener;
import app.lists.NotificationAdapter;
import app.model2.DeviceIdProvider;
import app.models.NotificationModel;
import com.google.gson.Gson;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

/**
 * The customer's notifications (NotificationService, responseParameter.RESULT[]), as a screen
 * of LoginActivity.
 */
public class NotificationsFragment extends Fragment implements ItemActionListener, Response.Listener, Response.ErrorListener {
    public static final String TAG = NotificationsFragment.class.getName();

    public View rootView;
    public RecyclerView recyclerView;
    public TextView errorText;
    public ProgressDialog progressDialog;
    public ArrayList<NotificationModel> notifications;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_notification, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        errorText = rootView.findViewById(R.id.tv_error);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setTitle(getString(R.string.notifications));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // ServiceRequest supplies requestBody. inputParam is replaced with a fresh object, filled,
        // and then placed under requestBody's inputParam key next to a top-level entityId.
        ServiceRequest request = new ServiceRequest(getActivity(), BaseRequest.SubAction.NotificationService, BaseRequest.Action.NotificationService);
        request.inputParam = new JSONObject();
        try {
            request.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            JSONObject device = new JSONObject();
            // The device id is nested in its own device object instead of sitting directly in
            // inputParam.
            device.put("deviceId", DeviceIdProvider.getDeviceId(getActivity()));
            request.inputParam.put("device", device);
            request.requestBody.put("inputParam", request.inputParam);
            request.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        if (AppUtils.isNetworkConnected(getActivity())) {
            // The dialog cannot be cancelled by the user; onResponse and onErrorResponse dismiss
            // it through dismissProgress.
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), true);
            progressDialog.setCancelable(false);
            // This fragment is passed as both the success and the error listener, so exactly one
            // of its callbacks ends the wait.
            ApiClient.getInstance(getActivity()).sendRequest("NotificationService", request.requestBody, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
        }
        return rootView;
    }

    @Override
    public void onResponse(Object response) {
        dismissProgress();
        JSONObject reply = (JSONObject) response;
        try {
            // ApiClient.currentRequest is shared static state. If it names another action when
            // this reply arrives, the reply is dropped, after the progress dialog has already been
            // closed.
            if (!ApiClient.currentRequest.action.equalsIgnoreCase("NotificationService")) {
                return;
            }
            // Success needs both status "00" and a responseParameter object; anything else shows
            // the reply's msg, or an empty snackbar text if msg is absent.
            if ("00".equals(reply.optString("status")) && reply.has("responseParameter")) {
                JSONArray list = reply.getJSONObject("responseParameter").optJSONArray("RESULT");
                notifications = new ArrayList<>();
                // A missing or non-array RESULT leaves the list empty, which falls through to the
                // error text below.
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        // Each array element is turned back into a string and parsed by Gson, so
                        // NotificationModel's fields are matched against the element's keys.
                        notifications.add(new Gson().fromJson(list.getJSONObject(i).toString(), NotificationModel.class));
                    }
                }
                // Zero notifications show the error text and set no adapter, so the list stays
                // blank.
                if (notifications.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    NotificationAdapter adapter = new NotificationAdapter(getActivity(), notifications);
                    // Item actions from the adapter are reported back to this fragment through
                    // ItemActionListener.
                    adapter.listener = this;
                    recyclerView.setAdapter(adapter);
                }
            } else {
                AppUtils.showSnackbar(rootView, getActivity(), reply.optString("msg"));
            }
        } catch (JSONException e) {
            // A JSONException, for example responseParameter not being an object, ends in the
            // generic unable-to-process snackbar.
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.unable_to_process));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.unable_to_process));
    }

    /**
     * The null and isShowing checks cover the offline path, where no dialog was created, and a
     * dialog that is already closed.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
