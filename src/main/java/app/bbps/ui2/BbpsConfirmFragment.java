/*
 * Fetches the user's registered billers and lists them, and opens biller registration from its
 * button. When the fragment becomes visible, setUserVisibleHint shows a progress dialog and sends
 * a FetchBillService request with this fragment as both Volley listeners. Either callback
 * dismisses that dialog. onResponse turns the reply into BillerDetailsModel rows for showBillers,
 * which builds a fresh RegisteredBillerAdapter reporting back to this fragment. The TPIN fields
 * are shared with the sheet listeners in this package, which read and write them directly.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import app.bbps.ui.RegisteredBillerAdapter;

import navigation.FragmentNavigator;
import network.ApiClient;
import app.bills.BillRequest;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint(value = {"ValidFragment"})
public final class BbpsConfirmFragment extends Fragment implements RegisteredBillerAdapter.ConfirmListener, RegisteredBillerAdapter.PayListener, View.OnClickListener, com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener {


    public Resources resources;

    public View rootView;

    public RecyclerView recycler;

    public RecyclerView billerRecycler;

    public RegisteredBillerAdapter billerAdapter;

    // Replaced by a new list on each status "00" or "01" response, never appended to.
    public ArrayList<BillerDetailsModel> billers;

    // Shown by setUserVisibleHint and dismissed by onResponse, onErrorResponse or the next visible
    // call.
    public ProgressDialog progressDialog;

    public ArrayList<PayBillDetailsModel> payBills;

    // Taken from ApiClient.getInstance on each online fetch.
    public ApiClient requestHandler;

    public ConstraintLayout emptyLayout;

    public ConstraintLayout contentLayout;

    public Button registerButton;

    // Read by TpinConfirmListener when its button is clicked.
    public PinEntryEditText tpinInput;

    // Written by TpinConfirmListener from tpinInput before it is checked.
    public String tpin;

    // Closed by DismissDialogListener2 and TpinConfirmListener, which read it at click time.
    public com.google.android.material.bottomsheet.BottomSheetDialog tpinSheet;

    public ArrayList<BBPSConfirmationModel> confirmations;

    /** The confirm sheet's views, set by ShowConfirmationClickListener. */
    public ConstraintLayout confirmLayout;
    public ConstraintLayout cancelLayout;
    public RecyclerView confirmationRecyclerView;

    @SuppressLint("ValidFragment")
    public BbpsConfirmFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_bbpsregistered_pay, container, false);
        this.resources = this.getResources();
        this.recycler = rootView.findViewById(R.id.registered_pay_recycler_view);
        this.registerButton = this.rootView.findViewById(R.id.btnRegisterBiller);
        ((BBPSActivity)Objects.requireNonNull(this.getActivity())).setToolbarTitle(this.resources.getString(R.string.bbps_header_title));
        // The toolbar call above needs this.getActivity() to be a non-null BBPSActivity.
        this.registerButton.setOnClickListener(this);
        return this.rootView;
    }

    // A network failure only closes the dialog; the list keeps whatever rows it had.
    @Override
    public final void onErrorResponse(VolleyError error) {
        this.progressDialog.dismiss();
    }

    @Override
    public final void onResponse(Object result) {
        // Volley hands over an Object; the request sent here expects a JSONObject body, so the
        // cast assumes that type.
        JSONObject response = (JSONObject) result;
        this.progressDialog.dismiss();

        try {
            // ApiClient.currentRequest is static shared state, so the reply is handled only while
            // its action reads FetchBillService, ignoring case.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBillService")) {
                // Status "00" carries the list under bbpsResponse.Billers.Biller; each element is
                // re-serialised and mapped by Gson into one row.
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONArray billerArray = response.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
                    this.billers = new ArrayList<BillerDetailsModel>();
                    new BillerDetailsModel();
                    for (int i = 0; i < billerArray.length(); i++) {
                        BillerDetailsModel blr = new com.google.gson.Gson().fromJson(billerArray.getJSONObject(i).toString(), BillerDetailsModel.class);
                        this.billers.add(blr);
                    }
                        this.showBillers(this.billers);
                }

                // Status "01" becomes a single row with an empty id and the first ErrMsg as its
                // name, so the message shows inside the list. If parsing throws, the catch ends
                // handling and the previous rows stay.
                if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject errObject = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    this.billers = new ArrayList<BillerDetailsModel>();
                    BillerDetailsModel bm1 = new BillerDetailsModel();
                    bm1.setBlrId("");
                    bm1.setBlrName(errObject.getString("ErrMsg"));
                    this.billers.add(bm1);
                    this.showBillers(this.billers);
                }
            }
        } catch (Exception e) {
        }
    }

    // A new adapter is built on every call, so the list always shows exactly the models passed in.
    public final void showBillers(ArrayList<BillerDetailsModel> billerDetailsModels) {
        RecyclerView recyclerView = this.recycler;
        recyclerView.setVisibility(View.VISIBLE);

        this.getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recycler.setLayoutManager(layoutManager);

        RegisteredBillerAdapter adapter = new RegisteredBillerAdapter(this.getActivity(), billerDetailsModels);
        this.billerAdapter = adapter;
        // The adapter reports confirm and pay actions back to this fragment.
        this.billerAdapter.confirmListener = this;
        this.billerAdapter.payListener = this;

        // Decorations stack on a RecyclerView, so the divider is added only on the first call to
        // avoid doubled lines on refetch.
        if (this.recycler.getItemDecorationCount() == 0) {
            this.recycler.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        }
        this.recycler.setAdapter(this.billerAdapter);
    }

    // Sends a new request every time this is called with true while getActivity() is non-null, so repeated
    // visibility means repeated fetches.
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.getActivity() != null) {
            Activity activity = this.getActivity();
            // The billers request is built with two empty strings as its arguments.
            JSONObject obj = new BillRequest(this.getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers).buildBillersRequest("", "");
            String s = this.getString(R.string.please_wait);
            if (AppUtils.isNetworkConnected(activity)) {
                if (!activity.isFinishing()) {
                    // Any dialog still open from an earlier fetch is closed first so only one is
                    // on screen.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Indeterminate and not cancellable, so it stays until a Volley callback
                    // dismisses it.
                    progressDialog = ProgressDialog.show(activity, "", s, true);
                    progressDialog.setCancelable(false);
                }
                this.requestHandler = ApiClient.getInstance(activity);
                this.requestHandler.sendRequest("FetchBillService", obj, this, this, this.getActivity(), this.rootView);
                // Returning here skips the offline branch below.
                return;
            }

            // Offline path: any open dialog is closed and a no-network snackbar is shown instead
            // of sending.
            Dialog dialog = this.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            AppUtils.showSnackbar(this.rootView, this.getContext(), this.getString(R.string.no_network));
        }
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRegisterBiller:
                Bundle extra = new Bundle();
                // RegisteredBillerFragment receives this flow name under flowIdentifier.
                extra.putString("flowIdentifier", "New Register Biller");

                FragmentNavigator.showFragment(this.getActivity().getSupportFragmentManager(),
                        new RegisteredBillerFragment(), R.id.bbps_container,
                        extra);
            default:
        }
    }
}
