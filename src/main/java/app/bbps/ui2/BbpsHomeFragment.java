/*
 * Shows the bill-payment home screen: a paged strip of recent payments, a two-column grid of
 * biller categories fetched from the server, and shortcuts that open other screens. onCreateView
 * wires the views and fills the pager from a fixed built-in list. When the device is online it
 * also starts the categories request behind a blocking progress dialog. The reply comes back to
 * this same fragment through onResponse or onErrorResponse, both of which dismiss that dialog, and
 * only a reply whose status is "00" fills the grid. Clicks on the registered views go through
 * onClick, which replaces the content of R.id.bbps_container with the chosen screen.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import app.bills.BillRequest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bbps.ui.BillerCategoryAdapter;
import app.bbps.ui.RecentTransactionsPagerAdapter;
import app.model.RecentPayment;
import app.model.SpinnerItem;
import navigation.FragmentNavigator;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;

/**
 * Acts as click listener, pager details listener and both Volley callbacks, so the request started
 * in onCreateView reports back to this same instance.
 */
public final class BbpsHomeFragment extends Fragment implements View.OnClickListener, RecentTransactionsPagerAdapter.DetailsListener, com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener {
    public View rootView;
    public ViewPager viewPager;
    public RecyclerView recyclerView;
    /**
     * Created only when a request is sent from an activity that is not finishing, so it can still
     * be null when a callback arrives; both callbacks check for that.
     */
    public ProgressDialog progressDialog;
    public ArrayList<SpinnerItem> billerCategories = new ArrayList<>();
    ArrayList<String> arrayList = new ArrayList<>();
    public ApiClient volleyHelper;
    public ConstraintLayout addReminderLayout;
    public ConstraintLayout pendingBillsLayout;
    public Button complaintsButton;
    public Button searchBillPaymentButton;
    public TextView paymentAnalysisLabel;

    @SuppressLint("ValidFragment")
    public BbpsHomeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bb, container, false);
        getResources();
        viewPager = rootView.findViewById(R.id.recent_payment_view_pager);
        recyclerView = rootView.findViewById(R.id.recycle);
        addReminderLayout = rootView.findViewById(R.id.cl_add_reminder);
        pendingBillsLayout = rootView.findViewById(R.id.cl_pending_bills);
        TextView plansTextView = rootView.findViewById(R.id.tv_search_biller);
        complaintsButton = rootView.findViewById(R.id.btn_complaints);
        searchBillPaymentButton = rootView.findViewById(R.id.btn_search_bill_payment);
        paymentAnalysisLabel = rootView.findViewById(R.id.lbl_payment_analysis);

        // With clipping off and 80 pixels of right padding, the next recent-payment card shows at
        // the edge of the current one.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(0, 0, 80, 0);
        RecentTransactionsPagerAdapter recentTransactionsPagerAdapter = new RecentTransactionsPagerAdapter(getContext(), getDummyRecentPayments());
        recentTransactionsPagerAdapter.listener = BbpsHomeFragment.this;
        viewPager.setAdapter(recentTransactionsPagerAdapter);

        addReminderLayout.setOnClickListener(this);
        pendingBillsLayout.setOnClickListener(this);
        complaintsButton.setOnClickListener(this);
        searchBillPaymentButton.setOnClickListener(this);
        paymentAnalysisLabel.setOnClickListener(this);

        // Get biller categories
        BillRequest billerCategoriesRequest = new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillerCategories);
        // The request body is built from the session value stored under "FKDC".
        JSONObject billerJsonObject = billerCategoriesRequest.buildCategoriesRequest(SessionStore.getInstance().getValue("FKDC"));
        Activity mActivity = getActivity();
        String msg = getString(R.string.please_wait);
        // Offline, no request goes out: any open dialog is closed and a snackbar reports the
        // missing network, leaving the category grid empty.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        } else {
            // A dialog is not shown over a finishing activity, so in that case the request is sent
            // without one.
            if (!mActivity.isFinishing()) {
                progressDialog = ProgressDialog.show(mActivity, "", msg, true);
                // Not cancelable, so the dialog stays until one of the response callbacks
                // dismisses it.
                progressDialog.setCancelable(false);
            }
            volleyHelper = ApiClient.getInstance(mActivity);
            // The name "GetBillercategoryService" is what onResponse later compares against
            // ApiClient.currentRequest.action to recognise this reply.
            volleyHelper.sendRequest("GetBillercategoryService", billerJsonObject, this, this, getActivity(), rootView);
        }

        return rootView;
    }

    /**
     * Supplies four fixed entries for the recent-payments pager; none of them come from the
     * server.
     */
    private ArrayList<RecentPayment> getDummyRecentPayments() {
        ArrayList<RecentPayment> recentPayments = new ArrayList<>();
        recentPayments.add(new RecentPayment("22 November 2019", "₹ 100.00", "VodaPhone"));
        recentPayments.add(new RecentPayment("23 December 2019", "₹ 200.00", "ELectricity Bill"));
        recentPayments.add(new RecentPayment("21 October 2019", "₹ 300.00", "BSNL"));
        recentPayments.add(new RecentPayment("24 September 2019", "₹ 400.00", "Postpaid"));
        return recentPayments;
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to JSONObject, so the request is expected to deliver a JSON object.
        JSONObject jsonObject = (JSONObject) response;
        String message;
        if (progressDialog != null)
            progressDialog.dismiss();

        try {
            // Only the categories reply is handled here; a reply whose current action has any
            // other name is ignored.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBillercategoryService")) {
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    // The categories sit at bbpsResponse.BillerCategories.Category; a missing
                    // level throws, and the catch below leaves the grid as it was.
                    JSONArray billerCategosories = jsonObject.getJSONObject("bbpsResponse").getJSONObject("BillerCategories").getJSONArray("Category");
                    billerCategories = new ArrayList<>();
                    arrayList = new ArrayList<>();
                    for (int i = 0; i < billerCategosories.length(); i++) {
                        // Gson maps each category object onto a SpinnerItem; for example a
                        // three-element array yields three grid cells in two columns, the third
                        // alone on a second row.
                        SpinnerItem billerCategory = new com.google.gson.Gson().fromJson(billerCategosories.getJSONObject(i).toString(), SpinnerItem.class);
                        billerCategories.add(billerCategory);
                    }

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    BillerCategoryAdapter billerCategoryAdapter = new BillerCategoryAdapter(getContext(), billerCategories);
                    recyclerView.setAdapter(billerCategoryAdapter);

                } else {
                    // On a status other than "00" the server's "msg" text is shown; if that key is
                    // absent getString throws and nothing is shown.
                    message = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), message);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network or server errors only close the dialog; no message is shown and the grid stays
        // empty.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Each case replaces the container's content with a new instance of the target screen and
        // passes no arguments.
        switch (view.getId()) {
            case R.id.tv_gas:
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new BillPayTabsFragment(), R.id.bbps_container, null);
                break;
            case R.id.cl_add_reminder:
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new AddReminderFragment(), R.id.bbps_container, null);
                break;
            case R.id.cl_pending_bills:
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new PendingBillsFragment(), R.id.bbps_container, null);
                break;
            case R.id.btn_complaints:
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new ComplaintFragment(0), R.id.bbps_container, null);
                break;
            case R.id.btn_search_bill_payment:
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new SearchBillPaymentFragment(), R.id.bbps_container, null);
                break;
            case R.id.lbl_payment_analysis:
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new PaymentAnalysisFragment2(), R.id.bbps_container, null);
                break;
        }
    }

}
