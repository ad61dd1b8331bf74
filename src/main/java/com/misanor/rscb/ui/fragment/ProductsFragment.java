package com.misanor.rscb.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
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

import app.faq.ProductAdapter;
import app.model2.Badge;
import request.ServiceRequest;
import network.ApiClient;
import session.SessionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductsFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener {
    public static final String TAG = ProductsFragment.class.getName();
    
        /**
         * Reassigned from ApiClient.getInstance on every send rather than kept from creation.
         */
        public ApiClient apiClient;
        /**
         * Stays null until a send finds an unfinished Activity as context, so dismissProgress
         * checks for null before closing it.
         */
        public ProgressDialog progressDialog;
        public Resources resources;
        public Toolbar toolbar;
        public ImageButton infoButton;
        public RecyclerView recyclerView;
        /**
         * Root of the inflated layout, kept so the network callbacks can anchor their snackbars to
         * it.
         */
        public View view;
        /**
         * Replaced by a fresh list on each product reply that carries responseParameter.
         */
        public ArrayList<Badge> products;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Every Volley failure gives the same generic message, shown only after the progress
        // dialog is closed.
        dismissProgress();
        AppUtils.showSnackbar(this.view, getContext(), getString(R.string.unable_to_process));
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject dataResponse = (JSONObject) obj;
        dismissProgress();
        try {
            // The payload may or may not be wrapped, so {"data":{"status":"00"}} and
            // {"status":"00"} both reach the success path.
            if (dataResponse.has("data")) {
                dataResponse = dataResponse.getJSONObject("data");
            }
            // Any status other than "00", including a missing one, shows "msg" and stops. If "msg"
            // is absent, getString throws, and the catch below shows a generic message instead.
            if (!dataResponse.has("status") || !dataResponse.getString("status").equals("00")) {
                AppUtils.showSnackbar(this.view, getContext(), dataResponse.getString("msg"));
                return;
            }
            // Only the product info request fills the list
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetProductInfo")) {
                if (dataResponse.has("responseParameter")) {
                    JSONObject jsonObject = dataResponse.getJSONObject("responseParameter");
                    // The list is replaced once responseParameter exists, but the adapter changes
                    // only when the array has at least one entry. A missing or empty array
                    // therefore leaves the previously shown adapter in place.
                    this.products = new ArrayList<>();
                    if (jsonObject.has("prodcutInfoList")) {
                        JSONArray jSONArray = jsonObject.getJSONArray("prodcutInfoList");
                        if (jSONArray.length() > 0) {
                            for (int i7 = 0; i7 < jSONArray.length(); i7++) {
                                // Every key read below must be present with a convertible value,
                                // including those whose values are not kept. Otherwise
                                // JSONException abandons the whole list and the catch shows the
                                // generic message.
                                JSONObject jSONObject = jSONArray.getJSONObject(i7);
                                Badge badge = new Badge();
                                badge.id = jSONObject.getInt("id");
                                badge.name = jSONObject.getString("product");
                                badge.info = jSONObject.getString("productInfo");
                                jSONObject.getString("isActive");
                                badge.demoLink = jSONObject.getString("demoLink");
                                jSONObject.getInt("createdBy");
                                jSONObject.getInt("createdOn");
                                jSONObject.getInt("updatedBy");
                                jSONObject.getInt("updatedOn");
                                jSONObject.getString("entityId");
                                jSONObject.getString("seqNo");
                                this.products.add(badge);
                            }
                            // Sorts ascending by id, so entries arriving with ids 7, 2, 5 are
                            // listed as 2, 5, 7.
                            Collections.sort(this.products, new ProductIdComparator());
                            // A new adapter is built for each reply rather than updating the old
                            // one.
                            this.recyclerView.setAdapter(new ProductAdapter(getActivity(), this.products));
                        }
                    }
                }
            }
            dataResponse.toString();
            String tag = AppUtils.TAG;
        } catch (JSONException e2) {
            // Covers a missing "msg", missing item keys and wrongly typed values alike.
            AppUtils.showSnackbar(this.view, getContext(), getString(R.string.unable_to_process));
        }
    }

    public final void loadProducts() {
        FragmentActivity activity = this.getActivity();
        getActivity();
        // The action name given here is the one onResponse matches against
        // ApiClient.currentRequest.
        ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.GetProductInfo, BaseRequest.Action.GetProductInfo);
        // inputParam and jSONObject are the same object, so the puts through either name fill the
        // one object that is then nested under "inputParam".
        JSONObject jSONObject = serviceRequest.inputParam = new JSONObject();
        try {
            jSONObject.put("mobileNo", "9000000000");
            serviceRequest.inputParam.put("language", "en_US");
            serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            serviceRequest.requestBody.put("entityId", "RSCB");
        } catch (JSONException e7) {
        }
        JSONObject body = serviceRequest.requestBody;
        String header = getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(activity)) {
            Context context = this.getContext();
            // ProgressDialog.show needs a live Activity; without one, the request is still sent,
            // just with no dialog.
            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", header, true);
                this.progressDialog.setCancelable(false);
            }
            apiClient = ApiClient.getInstance(activity);
            // Passing this twice routes the result to onResponse or onErrorResponse below.
            apiClient.sendRequest("GetProductInfo", body, this, this, this.getActivity(), this.view);
            return;
        }
        // The offline path closes any dialog left from an earlier send before showing no_network.
        dismissProgress();
        AppUtils.showSnackbar(this.view, getActivity(), getString(R.string.no_network));
    }

    /**
     * Does nothing when no dialog was ever created or it is already closed, so both callbacks and
     * the offline path can call it freely.
     */
    public final void dismissProgress() {
        Dialog dialog2 = this.progressDialog;
        if (dialog2 != null && dialog2.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onClick(View view2) {
        // The info button is the only view registered with this listener, in onCreateView.
        if (view2.getId() == R.id.imgInfo) {
            // The tooltip text is looked up in SessionStore at click time, so it reflects the
            // current session value.
            AppUtils.showTooltip(Objects.requireNonNull(this.getActivity()), SessionStore.getInstance().getValue("PRD"), this.infoButton);
        }
    }

    @Override
    public final void onCreate(Bundle d2) {
        super.onCreate(d2);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle2) {
        // Stored before anything else so loadProducts and the dialog callbacks can use it as the
        // snackbar anchor.
        this.view = layoutInflater.inflate(R.layout.fragment_products, viewGroup, false);
        this.toolbar = this.view.findViewById(R.id.toolbar);
        this.resources = getResources();
        this.infoButton = this.view.findViewById(R.id.imgInfo);
        this.recyclerView = this.view.findViewById(R.id.rvProducts);
        ((AppCompatActivity) Objects.requireNonNull(this.getActivity())).setSupportActionBar(this.toolbar);
        Objects.requireNonNull(((AppCompatActivity) this.getActivity()).getSupportActionBar()).setTitle(this.resources.getString(R.string.more_products_menu));
        Objects.requireNonNull(((AppCompatActivity) this.getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.infoButton.setOnClickListener(this);
        getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Offline at creation, the list stays empty until Retry succeeds.
        if (AppUtils.isNetworkConnected(getActivity())) {
            loadProducts();
        } else {
            AppUtils.showNoInternetDialog(getActivity(), new ErrorDialogListener() {
                @Override
                public final void onNegativeAction(Constants.ErroDialogTag erroDialogTag) {
                    // Cancel leaves the screen through onBackPressed on the getActivity() result.
                    ProductsFragment.this.getActivity().onBackPressed();
                }

                @Override
                public final void onPositiveAction(Constants.ErroDialogTag erroDialogTag) {
                    // Retry re-checks connectivity rather than trusting the dialog; still offline
                    // gives only a snackbar.
                    if (AppUtils.isNetworkConnected(ProductsFragment.this.getActivity())) {
                        ProductsFragment.this.loadProducts();
                    } else {
                        AppUtils.showSnackbar(ProductsFragment.this.view, ProductsFragment.this.getActivity(), ProductsFragment.this.getResources().getString(R.string.no_network));
                    }
                }
            }, getResources().getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");
        }
        return this.view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * An inner class, so each comparator keeps a reference to its fragment instance.
     */
    public final class ProductIdComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            // The sign of the id difference sets the order: ids 3 and 10 give -7, so 3 sorts
            // first.
            return ((Badge) obj).id - ((Badge) obj2).id;
        }
    }
}
