/*
 * Shows the bill-payment home: a three-column grid of biller categories, a pager of recent
 * payments, and buttons that open other screens. Creating the view sends a categories request, and
 * only a successful categories response sends the last-transactions request. Both go through
 * sendRequest, which may show a progress dialog and hands this fragment to ApiClient as response
 * and error listener. onResponse tells the replies apart by the action of
 * ApiClient.currentRequest, and whichever callback arrives dismisses the shared progressDialog.
 */
package app.bbps.kdcc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.bbps.adapters.KdccCategoryAdapter;
import app.bbps.adapters.RecentPaymentsPagerAdapter;
import app.bbps.ui2.ComplaintFragment;
import app.bills.BillRequest;
import com.google.gson.Gson;
import navigation.FragmentNavigator;
import network.ApiClient;
import session.SessionStore;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.kdccbbps.model.KDCCCategory;
import com.misanor.rscb.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.rscb.kdccbbps.model.KDCCRecentTransactionsModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public final class KdccBillerFragment extends Fragment implements View.OnClickListener, RecentPaymentsPagerAdapter.RecentPaymentListener, Response.ErrorListener, Response.Listener<Object>
{
	public View rootView;

	public ConstraintLayout addReminderLayout;
	public ConstraintLayout pendingBillsLayout;
	public ViewPager recentPaymentViewPager;
	public RecyclerView recyclerView;
	public Button complaintsButton;
	public Button searchBillPaymentButton;
	/**
	 * Set only by sendRequest when it can show a dialog; closed in onResponse, onErrorResponse or
	 * the offline branch of sendRequest.
	 */
	public ProgressDialog progressDialog;
	public LinearLayout errorLayout;
	public TextView paymentAnalysisLabel, errorText;
	/**
	 * Replaced with a new list on each successful categories response; the grid adapter is built
	 * from it.
	 */
	public ArrayList<KDCCCategory> categories;
	/**
	 * Replaced on each successful last-transactions response and used by both the recent payments
	 * pager and buildPayBillDetails.
	 */
	public ArrayList<KDCCRecentTransactionsModel> recentTransactions;
	/**
	 * Flat label/value rows, nine per entry of recentTransactions, rebuilt by buildPayBillDetails.
	 */
	public ArrayList<KDCCPayBillDetailsModel> payBillDetails;
	public ApiClient volleyRequest;


	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_kdcc_bb, container, false);


		Resources resources = this.getResources();

		recentPaymentViewPager = rootView.findViewById(R.id.recent_payment_view_pager);
		recyclerView = rootView.findViewById(R.id.recycle);

		addReminderLayout = rootView.findViewById(R.id.cl_add_reminder);
		// Hidden from the start; the click listeners set below only matter if they are made
		// visible.
		addReminderLayout.setVisibility(View.GONE);
		pendingBillsLayout = rootView.findViewById(R.id.cl_pending_bills);
		pendingBillsLayout.setVisibility(View.GONE);

		TextView searchBiller = rootView.findViewById(R.id.tv_search_biller);
		complaintsButton = rootView.findViewById(R.id.btn_complaints);
		searchBillPaymentButton = rootView.findViewById(R.id.btn_search_bill_payment);
		paymentAnalysisLabel = rootView.findViewById(R.id.lbl_payment_analysis);
		paymentAnalysisLabel.setVisibility(View.GONE);
		errorText = rootView.findViewById(R.id.tv_error);
		errorLayout = rootView.findViewById(R.id.tv_error_layout);

		/* Setting click listeners */

		addReminderLayout.setOnClickListener(this);
		pendingBillsLayout.setOnClickListener(this);
		complaintsButton.setOnClickListener(this);
		searchBillPaymentButton.setOnClickListener(this);
		paymentAnalysisLabel.setOnClickListener(this);
		// First of the two chained requests; GetBillercategoryService is the name onResponse
		// compares against, and the request is built from the session value stored under FKDC.
		sendRequest(getActivity(), new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillerCategories).buildCategoriesRequest(SessionStore.getInstance().getValue("FKDC")), getString(R.string.please_wait), "GetBillercategoryService");

		return rootView;
	}


	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view)
	{
		Fragment fragment;
		// Each handled id replaces the content of bbps_container with a new fragment; the search
		// button, add-reminder and pending-bills cases all open BillerSearchFragment.
		switch(view.getId())
		{

			case R.id.tv_gas:   //opening paybilltabs fragment in dashboard
				fragment = new BillPayTabsFragment();
				FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.bbps_container,null);
				break;
			case R.id.btn_search_bill_payment:
				fragment = new BillerSearchFragment();
				FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.bbps_container,null);
				break;
			case R.id.btn_complaints:
				fragment = new ComplaintFragment(1);
				FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.bbps_container,null);
				break;
			case R.id.cl_add_reminder:
				fragment = new BillerSearchFragment();
				FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.bbps_container,null);
				break;

			case R.id.cl_pending_bills:
				fragment = new BillerSearchFragment();
				FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.bbps_container,null);
				break;

		}
	}

	@Override
	public final void onResponse(Object response)
	{
		// The response must be a JSONObject. sendRequest assigns progressDialog only when the
		// context is an Activity that is not finishing.
		JSONObject statusobj=(JSONObject) response;
		if (progressDialog != null)
			progressDialog.dismiss();
		try
		{
			// The names compared are the requestName strings this fragment passes to sendRequest;
			// a reply matching neither branch changes nothing.
			if(ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBillercategoryService"))
			{
				// Only status "00" takes the data path; any other status, or none, shows the msg
				// field in a snackbar.
				if(statusobj.has("status")&&statusobj.getString("status").equals("00"))
				{
					// Categories sit under bbpsResponse, BillerCategories, Category; a missing
					// level throws JSONException, caught below, leaving the grid unchanged.
					JSONArray categeroyArray =  statusobj.getJSONObject("bbpsResponse")
							.getJSONObject("BillerCategories")
							.getJSONArray("Category");
					categories = new ArrayList<KDCCCategory>();

					for(int i=0;i< categeroyArray.length();i++)
					{
						// Each element is turned back into a string and mapped by Gson onto
						// KDCCCategory, keeping the server's order.
						KDCCCategory category = new Gson().fromJson(categeroyArray.getJSONObject(i).toString(), KDCCCategory.class);
						categories.add(category);
					}

					// Three columns, so for example seven categories fill rows of 3, 3 and 1.
					GridLayoutManager sidesLayoutManager = new GridLayoutManager(getContext(), 3);
					recyclerView.setLayoutManager(sidesLayoutManager);

					KdccCategoryAdapter adapter = new KdccCategoryAdapter(getContext(), categories);
					recyclerView.setAdapter(adapter);

					// Sent only after the categories were shown, so a failed categories response
					// also skips recent payments.
					loadLastTransactions();
				}
				else {
					String message = statusobj.getString("msg");
					AppUtils.showSnackbar(rootView, getContext(), message);
				}
			}
			else if(ApiClient.currentRequest.action.toString().equalsIgnoreCase("PayBillService"))
			{
				JSONArray billersArray;

				if(statusobj.has("status")&&statusobj.getString("status").equals("00"))
				{
					// Here bbpsResponse is an array of transactions rather than an object.
					billersArray =  statusobj.getJSONArray("bbpsResponse");
					recentPaymentViewPager.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);

					recentTransactions = new ArrayList<KDCCRecentTransactionsModel>();
					// With an empty array the pager stays visible with whatever adapter it had,
					// and no detail rows are rebuilt.
					if(billersArray.length()>0){
						for(int i=0;i< billersArray.length();i++)
						{
							KDCCRecentTransactionsModel category = new Gson().fromJson(billersArray.getJSONObject(i).toString(), KDCCRecentTransactionsModel.class);
							recentTransactions.add(category);

						}
						// Must follow the loop, since the detail rows are derived from
						// recentTransactions.
						buildPayBillDetails();

						ViewPager mViewPager = recentPaymentViewPager;
						mViewPager.setClipToPadding(false);
						// Right padding of 80 pixels with clipping off lets part of the next page
						// show at the pager's right edge.
						mViewPager.setPadding(0, 0, 80, 0);
						RecentPaymentsPagerAdapter adps = new RecentPaymentsPagerAdapter(getContext(), recentTransactions);
						adps.listener = KdccBillerFragment.this;
						mViewPager.setAdapter(adps);
					}
				}
				else
				{
					// On failure the message is shown in the error layout in place of the pager,
					// not in a snackbar.
					String message = statusobj.getString("msg");
					errorText.setText(message);
					errorLayout.setVisibility(View.VISIBLE);
					recentPaymentViewPager.setVisibility(View.GONE);
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Builds the last-transactions request from mobileNo taken from the session key FKDC, a fixed
	 * language and entity id, and GetLastTransaction as subAction, then nests that object as
	 * inputParam inside the BillRequest's response object, which is what gets sent.
	 */
	public final void loadLastTransactions(){
		//send request here to fetch last transactions
		BillRequest billRequest = new BillRequest(getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.GetLastTransaction);
		SessionStore.getInstance().getValue("FKDC");
		JSONObject payBillRequest = new JSONObject();

		try {

			payBillRequest.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
			payBillRequest.put("language","en_US");
			payBillRequest.put("subAction",BaseRequest.Action.GetLastTransaction);
			payBillRequest.put("entityId","SAMPLEBANK");

			billRequest.requestObject=payBillRequest;
			billRequest.response.put("entityId","SAMPLEBANK");
			billRequest.response.put("inputParam",billRequest.requestObject);
		}
		catch (JSONException jsonException) {

			// If building the JSON fails, the request below is still sent with whatever fields
			// were already added.
			// leave response as blank
		}

		// The name PayBillService routes the reply to the second branch of onResponse.
		sendRequest(getActivity(), billRequest.response, getString(R.string.please_wait), "PayBillService");
	}

	/**
	 * Flattens each recent transaction into nine label/value rows, customer id first and reference
	 * id last; two transactions give eighteen rows, indices 0 to 8 for the first. An exception
	 * part way keeps the rows added so far.
	 */
	public final void buildPayBillDetails()
	{
		KDCCPayBillDetailsModel specifications;
		payBillDetails = new ArrayList<KDCCPayBillDetailsModel>();
        try
        {
            for (int i = 0; i < recentTransactions.size(); ++i)
            {
                specifications = new KDCCPayBillDetailsModel("Customer ID",recentTransactions.get(i).getCustomerID());
                payBillDetails.add(specifications);

                specifications = new KDCCPayBillDetailsModel("Biller Name", recentTransactions.get(i).getBillerName());
                payBillDetails.add(specifications);

                specifications = new KDCCPayBillDetailsModel("Biller Category", recentTransactions.get(i).getBillerCategory());
                payBillDetails.add(specifications);
                specifications = new KDCCPayBillDetailsModel("Transaction Reference ID", recentTransactions.get(i).getTXN_REF_ID());
                payBillDetails.add(specifications);

                specifications = new KDCCPayBillDetailsModel("Bill Amount", recentTransactions.get(i).getTotalAmount());
                payBillDetails.add(specifications);

                specifications = new KDCCPayBillDetailsModel("Customer Convenience Fee", recentTransactions.get(i).getCcf());
                payBillDetails.add(specifications);

                specifications = new KDCCPayBillDetailsModel("SGST", recentTransactions.get(i).getSgst());
                payBillDetails.add(specifications);
                specifications = new KDCCPayBillDetailsModel("CGST", recentTransactions.get(i).getCgst());
                payBillDetails.add(specifications);

                specifications = new KDCCPayBillDetailsModel("Ref ID", recentTransactions.get(i).getREF_ID());
                payBillDetails.add(specifications);

            }

        }
        catch (Exception exception)
        {
            // catching the exception
        }

	}


	/* Send a request to the service */
	@SuppressWarnings("deprecation")
	public final void sendRequest(final Context context, final JSONObject requestObject, final String progressMessage, final String requestName)
	{
		/* Check whether we have internet connectivity */
		if(AppUtils.isNetworkConnected(context))
		{
			/* Show the progress dialog */
			if(context instanceof Activity && !((Activity) context).isFinishing())
			{
				// Shown only when the context is an Activity that is not finishing, so otherwise
				// progressDialog stays null or keeps a dialog from an earlier call.
				progressDialog = ProgressDialog.show(context, "", progressMessage, true);
				// Not cancelable, so the user cannot close it; onResponse or onErrorResponse
				// closes it.
				progressDialog.setCancelable(false);
			}

			/* Create an instance and execute the request in order to receive a response */
			volleyRequest = ApiClient.getInstance(context);
			// This fragment is passed as both the response listener and the error listener.
			volleyRequest.sendRequest(requestName, requestObject, this, this, getActivity(), rootView);
		}
		else
		{
			/* Dismiss the progress dialog */
			if(progressDialog != null && progressDialog.isShowing())
			{
				// With no network no request is made, so a dialog still open from an earlier
				// request is closed here.
				progressDialog.dismiss();
			}

			/* Show a message with user */
			AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
		}
	}



	@Override
	public final void onErrorResponse(final VolleyError error)
	{
		// A network error closes the dialog and a snackbar reports the failure to the user.
		if (progressDialog != null)
			progressDialog.dismiss();
		// Every Volley error shows the same no_network text as the offline branch of sendRequest,
		// whatever its cause.
		AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
	}


}
