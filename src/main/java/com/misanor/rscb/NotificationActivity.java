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
import androidx.recyclerview.widget.l_2;

import com.android.volley.VolleyError;
import com.android.volley.d_2;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import app.lists.NotificationAdapter;
import app.model2.DeviceIdProvider;
import listeners.ItemClickListener;
import models.NotificationItem;
import network.ApiClient;
import requests.ServiceRequest;
import session.SessionStore;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements ItemClickListener, d_2.a_2, d_2.b_2 {
    public ArrayList<NotificationItem> notifications;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public ApiClient apiClient;
    public Resources resources;
    public NotificationAdapter adapter;
    public TextView errorText;
    public View rootView;


    public final void showNotifications(ArrayList<NotificationItem> notifications) {

        recyclerView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new NotificationAdapter(this, notifications);
        adapter.clickListener = this;

        recyclerView.h(new l_2(JnkApplication.instance));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public final void d(VolleyError error) {
        hideProgressDialog();
        AppUtils.showMessage(rootView, this, resources.getString(R.string.unable_to_process));
        error.getMessage();
        String tag = AppUtils.TAG;
    }

    @Override
    public final void i(Object response) {

        JSONObject rootObject = (JSONObject) response;
        hideProgressDialog();
        try {
            Objects.requireNonNull(apiClient);
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("NotificationService") == true) {


                if (rootObject.has("status") && rootObject.getString("status").equals("00")) {
                    JSONObject responseParameter = rootObject.getJSONObject("responseParameter");
                    if (responseParameter.length() > 0) {
                        JSONArray listArray = responseParameter.getJSONArray("RESULT");
                        notifications = new ArrayList<>();
                        if (listArray.length() > 0) {
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject jsonObject2 = listArray.getJSONObject(i);
                                NotificationItem model = new d4.g_2().b(jsonObject2.toString(), NotificationItem.class);
                                notifications.add(model); // adding server response to model array

                            }
                        }
                        showNotifications(notifications);// showing notifications in list
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                    }
                } else if (rootObject.has("status") && rootObject.getString("status").equals("01")) {
                    String message = rootObject.getString("msg");
                    AppUtils.showMessage(rootView, this, message);

                } else {
                    String message = rootObject.getString("msg");
                    AppUtils.showMessage(rootView, JnkApplication.instance, message);
                }
            }


        } catch (JSONException e) {
            e.getMessage();
            String tag = AppUtils.TAG;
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
        actionBar.n(true);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.t(getResources().getString(R.string.notifications));
        ServiceRequest objWalletServiceRequest = new ServiceRequest(this, BaseRequest.SubAction.NotificationService, BaseRequest.Action.NotificationService);
        String mobileNo = SessionStore.getInstance().getString("FKDC");

        objWalletServiceRequest.inputParams = new JSONObject();
        try {
            objWalletServiceRequest.inputParams.put("mobileNo", mobileNo);


            JSONObject deviceObj = new JSONObject();
            deviceObj.put("deviceId", DeviceIdProvider.getDeviceId(ServiceRequest.appContext));
            objWalletServiceRequest.inputParams.put("device", deviceObj);

            objWalletServiceRequest.requestBody.put("inputParam", objWalletServiceRequest.inputParams);
            objWalletServiceRequest.requestBody.put("entityId", "RSCB");

        } catch (JSONException e) {
            e.getMessage();
            String tag = AppUtils.TAG;
        }
        JSONObject notificationRequest = objWalletServiceRequest.requestBody;
        String pleaseWait = getString(R.string.please_wait);

        if (AppUtils.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                progressDialog = ProgressDialog.show(this, "", pleaseWait, true);
                progressDialog.setCancelable(false);
            }
            apiClient = ApiClient.getInstance(this);
            apiClient.sendRequest("NotificationService", notificationRequest, this, this, this, rootView);
        } else {
            hideProgressDialog();
            JnkApplication application = JnkApplication.instance;
            getString(R.string.no_network);
            String tag = AppUtils.TAG;
        }


    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
