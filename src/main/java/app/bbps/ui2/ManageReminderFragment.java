/*
 * Fetches billers for the reminder screen and shows them in a vertical list. onCreateView sends a
 * GetBillers request through ApiClient, with this fragment as both the success and the error
 * listener, and binds the list once with the billers it has at that point. onResponse parses a
 * successful reply into BillerDetailsModel objects and binds the list again. The public pinSheet,
 * pinEntry and tpin fields are shared with the listener classes that drive the PIN sheet.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import app.bbps.ui.ReminderAdapter;
import com.google.gson.Gson;
import network.ApiClient;
import app.bills.BillRequest;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ManageReminderFragment extends Fragment implements ReminderAdapter.Callback, Response.Listener, Response.ErrorListener {
	public RecyclerView recyclerView;
	public View rootView;
	public Resources resources;
	public ApiClient requestManager;
	public ProgressDialog progressDialog;
	/**
	 * Null until a successful reply is parsed; each such reply replaces it with a new list.
	 */
	public ArrayList<BillerDetailsModel> billers;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_manage_reminder, container, false);
		recyclerView = rootView.findViewById(R.id.manage_reminder_recycler_view);
		resources = getResources();
		((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_bill_reminder));

		Activity activity = getActivity();
		BillRequest request = new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers);
		JSONObject sendObj = request.buildBillersRequest("", "");
		String message = this.getString(R.string.please_wait);

		// Offline, no request is sent and a no-network snackbar is shown instead; the list is
		// still bound below.
		if (AppUtils.isNetworkConnected(activity)) {
			// The progress dialog is shown only while the activity is not finishing, so no dialog
			// is attached to a closing window.
			if (!activity.isFinishing()) {
				this.progressDialog = ProgressDialog.show(activity, "", message, true);
				this.progressDialog.setCancelable(false);
			}

			this.requestManager = ApiClient.getInstance(activity);
			// Replies arrive at this fragment's onResponse or onErrorResponse.
			this.requestManager.sendRequest("FetchBillService", sendObj, this, this, this.getActivity(), this.rootView);
		} else {
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}

			AppUtils.showSnackbar(this.rootView, this.getContext(), this.getString(R.string.no_network));
		}

		// This bind runs before any reply arrives, so on a first load the adapter receives the
		// billers value as it stands now.
		setupBillerList();
		return rootView;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject res = (JSONObject) response;
		progressDialog.dismiss();

		try {
			Objects.requireNonNull(requestManager);
			// ApiClient.currentRequest is read through the class, so a reply is handled only when
			// the latest request's action is FetchBillService, ignoring case.
			if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBillService")) {
				String msg;
				// For status '00', the path bbpsResponse, Billers, Biller must hold a JSON array,
				// and Gson turns each element into a BillerDetailsModel; a missing key throws
				// JSONException into the catch below.
				if (res.has("status") && res.getString("status").equals("00")) {
					JSONArray billerList = res.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
					// The new list is bound only after the loop ends, so an exception partway
					// through leaves the adapter on the list it already had.
					this.billers = new ArrayList<>();

					for(int i = 0; i < billerList.length(); ++i) {
						BillerDetailsModel model = (new Gson()).fromJson(billerList.getJSONObject(i).toString(), BillerDetailsModel.class);
						this.billers.add(model);
					}

					setupBillerList();
				}

				// Status '01' shows the reply's msg text in a snackbar; any other status changes
				// nothing on screen here.
				if (res.has("status") && res.getString("status").equals("01")) {
					msg = res.getString("msg");
					AppUtils.showSnackbar(this.rootView, this.getContext(), msg);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each call creates a fresh adapter over the current billers list and registers this fragment
	 * as its callback, rather than updating the old adapter.
	 */
	public final void setupBillerList() {
		getActivity();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		ReminderAdapter reminderAdapter = new ReminderAdapter(getActivity(), billers);
		reminderAdapter.listener = this;
		recyclerView.setAdapter(reminderAdapter);
	}

	@SuppressLint({"ValidFragment"})
	public ManageReminderFragment() {
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// This handler only closes the progress dialog.
		progressDialog.dismiss();
	}

	/**
	 * The fields below are used by the PIN sheet listeners: DeleteBillerConfirmListener copies
	 * pinEntry's text into tpin, and DismissDialogListener closes pinSheet.
	 */
	public BottomSheetDialog pinSheet;
	public ConstraintLayout topLayout;
	public ConstraintLayout bottomLayout;
	public PinEntryEditText pinEntry;
	public String tpin;
	public ArrayList<BBPSConfirmationModel> confirmations;
	public RecyclerView billerRecyclerView;
}
