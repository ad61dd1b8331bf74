/*
 * Fetches the user's notifications from the server and lists them. onCreate builds a
 * NotificationService request holding the mobile number stored under the session key FKDC and a
 * device id, shows a blocking progress dialog and sends the request through ApiClient with this
 * activity as listener. onResponse or onErrorResponse then closes the dialog. A success status
 * turns the RESULT array into NotificationModel objects for showNotifications, while other
 * outcomes show a snackbar or the error text.
 */
package com.misanor.rscb;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import app.lists.NotificationAdapter;
import app.model2.DeviceIdProvider;
import app.listeners.ItemActionListener;
import app.models.NotificationModel;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item-action listener for the adapter and as both Volley listeners, so the
 * network layer calls back into this instance.
 */
public class NotificationActivity extends AppCompatActivity implements ItemActionListener, Response.ErrorListener, Response.Listener {
    public ArrayList<NotificationModel> notifications;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public ApiClient apiClient;
    public Resources resources;
    public NotificationAdapter adapter;
    public TextView errorText;
    public View rootView;


    /**
     * Swaps the error text for the list, then binds a new adapter over the given items with this
     * activity as its listener, under a vertical layout with a vertical divider.
     */
    public final void showNotifications(ArrayList<NotificationModel> notifications) {

        recyclerView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new NotificationAdapter(this, notifications);
        adapter.listener = this;

        recyclerView.addItemDecoration(new DividerItemDecoration(JnkApplication.instance, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Any network failure only closes the dialog and shows the generic unable-to-process
        // message; nothing is retried.
        hideProgressDialog();
        AppUtils.showSnackbar(rootView, this, resources.getString(R.string.unable_to_process));
    }

    @Override
    public final void onResponse(Object response) {

        JSONObject rootObject = (JSONObject) response;
        // The dialog is closed before parsing, so it also closes when the JSON turns out malformed
        // and the exception is caught below.
        hideProgressDialog();
        try {
            Objects.requireNonNull(apiClient);
            // Responses are handled only while ApiClient's current request action matches
            // NotificationService, ignoring case; any other response is ignored.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("NotificationService") == true) {


                // Status "00" leads to parsing; "01", and any other status, show the server's msg
                // text as a snackbar, the two branches differing only in the context passed.
                if (rootObject.has("status") && rootObject.getString("status").equals("00")) {
                    JSONObject responseParameter = rootObject.getJSONObject("responseParameter");
                    // An empty responseParameter object leaves the list as it was and reveals the
                    // error text instead.
                    if (responseParameter.length() > 0) {
                        JSONArray listArray = responseParameter.getJSONArray("RESULT");
                        // A new list replaces the previous one; an empty RESULT array still
                        // reaches showNotifications, which then shows an empty list with the error
                        // text hidden.
                        notifications = new ArrayList<>();
                        if (listArray.length() > 0) {
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject jsonObject2 = listArray.getJSONObject(i);
                                // Each element is passed as its JSON text so Gson maps its keys
                                // onto NotificationModel fields.
                                NotificationModel model = new com.google.gson.Gson().fromJson(jsonObject2.toString(), NotificationModel.class);
                                notifications.add(model); // adding server response to model array

                            }
                        }
                        showNotifications(notifications);// showing notifications in list
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                    }
                } else if (rootObject.has("status") && rootObject.getString("status").equals("01")) {
                    String message = rootObject.getString("msg");
                    AppUtils.showSnackbar(rootView, this, message);

                } else {
                    String message = rootObject.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, message);
                }
            }


        } catch (JSONException e) {
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        this.progressDialog = null;
        this.resources = getResources();
        rootView = findViewById(R.id.clnotificationActivity);
        recyclerView = findViewById(R.id.recycler_view);
        errorText = findViewById(R.id.tv_error);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle(getResources().getString(R.string.notifications));
        // The request carries NotificationService as both sub-action and action; its body receives
        // inputParam with mobileNo and a device object, plus entityId.
        ServiceRequest objWalletServiceRequest = new ServiceRequest(this, BaseRequest.SubAction.NotificationService, BaseRequest.Action.NotificationService);
        String mobileNo = SessionStore.getInstance().getValue("FKDC");

        objWalletServiceRequest.inputParam = new JSONObject();
        try {
            objWalletServiceRequest.inputParam.put("mobileNo", mobileNo);


            JSONObject deviceObj = new JSONObject();
            // The device id is nested in its own object under the device key.
            deviceObj.put("deviceId", DeviceIdProvider.getDeviceId(ServiceRequest.context));
            objWalletServiceRequest.inputParam.put("device", deviceObj);

            objWalletServiceRequest.requestBody.put("inputParam", objWalletServiceRequest.inputParam);
            objWalletServiceRequest.requestBody.put("entityId", "RSCB");

        } catch (JSONException e) {
        }
        JSONObject notificationRequest = objWalletServiceRequest.requestBody;
        String pleaseWait = getString(R.string.please_wait);

        // Only with a network connection is the dialog shown and the request sent; the dialog is
        // skipped if the activity is already finishing, which hideProgressDialog allows for
        // through its null check.
        if (AppUtils.isNetworkConnected(this)) {
            if (!isFinishing()) {
                progressDialog = ProgressDialog.show(this, "", pleaseWait, true);
                progressDialog.setCancelable(false);
            }
            // apiClient is kept in a field because onResponse requires it to be non-null before
            // reading the current request.
            apiClient = ApiClient.getInstance(this);
            apiClient.sendRequest("NotificationService", notificationRequest, this, this, this, rootView);
        } else {
            // No dialog exists on this path, so this call closes nothing; only the no-network
            // snackbar appears.
            hideProgressDialog();
            JnkApplication application = JnkApplication.instance;
            AppUtils.showSnackbar(rootView, this, getString(R.string.no_network));
        }


    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button, and the event still passes to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when no dialog exists or it is no longer showing, so every response path can
     * call it.
     */
    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
