/*
 * Lists saved beneficiaries under three tabs and lets the user refresh them, delete one, or go on
 * to a new transfer. onCreateView loads the "RSCB" type from the UserModel cache into a static
 * list and a BeneficiaryListAdapter; the tab cases in onClick swap in the "ACCOUNT" or "MOBILE"
 * list the same way. Delete and sync both go through requestWithProgress, which sends via
 * ApiClient with this fragment as the Volley listener. onResponse then picks its branch from the
 * action of apiClient's current request. A delete starts in onPayeeAction, which opens a PIN sheet
 * leading to deleteBeneficiary.
 */
package app.payee2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.fundTransfer.FundTransferActivity;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.CustomRadionButtonGroup;

import callback.PayeeActionListener;
import network.ApiClient;
import app.payee.BeneficiaryListAdapter;
import app.request.BeneficiaryRequestBuilder;
import session.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FavouritePayeeFragment2 extends Fragment implements View.OnClickListener , PayeeActionListener, Response.ErrorListener, Response.Listener {
    /**
     * Full class name of the dashboard activity. It is sent as the flowIdentifier extra when the
     * proceed button opens FundTransferActivity.
     */
    public static final String dashboardClassName = DashBoardNavigationActivity.class.getName();
    /**
     * Static, so it is shared by all instances. It is replaced on every tab switch and refresh,
     * and onResponse reads it by selectedPosition to find the deleted row.
     */
    public static ArrayList<Beneficiary> beneficiaries;
    public LinearLayoutManager layoutManager;
    public View rootView;
    public RecyclerView recyclerView;
    public CustomRadionButtonGroup payeeTypeGroup;
    public TextView syncedStatusText;
    public Button proceedButton;
    public Resources resources;
    public BeneficiaryListAdapter adapter;
    /**
     * Set by requestWithProgress only when a request is actually sent. onResponse reads its
     * current request to tell a delete reply from a sync reply.
     */
    public ApiClient apiClient;
    public String payeeType;
    public String beneficiaryType;
    /**
     * Holds the most recent progress dialog. Each new request shown on a live activity replaces
     * it, and both the reply and error paths dismiss it if present.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Adapter position of the payee last acted on. onPayeeAction records it and the successful
     * delete reply uses it.
     */
    public int selectedPosition;

    public FavouritePayeeFragment2() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Starts on the "RSCB" list each time the view is built, whichever tab was checked before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list_new, container, false);

        resources = getResources();

        payeeTypeGroup = rootView.findViewById(R.id.payeeTypeGroup);

        syncedStatusText = rootView.findViewById(R.id.txtSyncedStatus);
        proceedButton = rootView.findViewById(R.id.btnProceedAddPayee);
        Resources resource = this.getContext().getResources();
        try {
            resource.getDrawable(2131230919);
        } catch (Resources.NotFoundException ignored) {
        }

        TextView warningMessage = rootView.findViewById(R.id.tvWarning);
        recyclerView = rootView.findViewById(R.id.recyclerFavPayee);

        getActivity();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Only the sync text and the proceed button route to this class's onClick. The three tab
        // buttons get their own listener objects, each built with this fragment.
        syncedStatusText.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        rootView.findViewById(R.id.mmid_rb).setOnClickListener(new MmidClickListener(this));
        rootView.findViewById(R.id.payeeTypeOther_rb).setOnClickListener(new OtherBeneficiaryClick(this));
        rootView.findViewById(R.id.payeeTypeJnk_rb).setOnClickListener(new RscbBeneficiaryClick(this));
        // Reads the beneficiaries of type "RSCB" already cached in UserModel; no request is made
        // here.
        beneficiaries = UserModel.getInstance().getBeneficiariesByType("RSCB");
        payeeType = "Funds";

        adapter = new BeneficiaryListAdapter(getActivity(),beneficiaries,"rscb");
        // Each new adapter gets this fragment as payeeActionListener, the hook for onPayeeAction,
        // and every tab case in onClick repeats this.
        adapter.payeeActionListener = this;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Tells the button group that the "RSCB" tab is the one shown, matching the list just
        // loaded.
        payeeTypeGroup.onClick(rootView.findViewById(R.id.payeeTypeJnk_rb));

        return rootView;
    }

    /**
     * Each tab case replaces both the static list and the adapter rather than updating the old
     * adapter. It then passes its own button to the group's onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payeeTypeOther_rb:
                beneficiaries = UserModel.getInstance().getBeneficiariesByType("ACCOUNT");
                adapter = new BeneficiaryListAdapter(getActivity(), beneficiaries, "other");
                adapter.payeeActionListener = this;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                payeeTypeGroup.onClick(rootView.findViewById(R.id.payeeTypeOther_rb));

                break;
            case R.id.payeeTypeJnk_rb:
                beneficiaries = UserModel.getInstance().getBeneficiariesByType("RSCB");
                adapter = new BeneficiaryListAdapter(getActivity(), beneficiaries, "rscb");
                adapter.payeeActionListener = this;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                payeeTypeGroup.onClick(rootView.findViewById(R.id.payeeTypeJnk_rb));

                break;
            case R.id.mmid_rb:
                beneficiaries = UserModel.getInstance().getBeneficiariesByType("MOBILE");
                adapter = new BeneficiaryListAdapter(getActivity(), beneficiaries, "mmid");
                adapter.payeeActionListener = this;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                payeeTypeGroup.onClick(rootView.findViewById(R.id.mmid_rb));

                break;

            case R.id.btnProceedAddPayee:
            {


                // Opens FundTransferActivity with an empty string as the Account extra.
                Intent i = new Intent(getActivity(), FundTransferActivity.class);
                i.putExtra("flowIdentifier", dashboardClassName);
                i.putExtra("Account", "");
                startActivity(i);

                break;
            }
            case R.id.txtSyncedStatus:
                // Sync builds a ViewBeneficiary request from the session value stored under
                // "FKDC". Its reply rebuilds the UserModel cache in onResponse.
                requestWithProgress(getActivity(),
                        new BeneficiaryRequestBuilder(getActivity(),
                                BaseRequest.SubAction.ViewBeneficiary, BaseRequest.Action.ViewBeneficiary)
                                    .buildViewBeneficiaryRequest(SessionStore.getInstance().getValue("FKDC")),
                        getString(R.string.please_wait),
                        "ViewBeneficiary");
                break;

        }

    }

    /**
     * While the payees are marked to be fetched again (after a delete), fetches them as Sync payees
     * does, as the transfer screen does on resume; the reply rebuilds the checked type's list.
     */
    public void fetchPayeesIfMarked() {
        if (UserModel.getInstance().premiumUser) {
            onClick(syncedStatusText);
        }
    }

    /**
     * Called by BeneficiaryPinConfirmListener with the fragment passed in. It sends the payee's
     * mobile number, nickname and typed PIN as a DeleteBeneficiary request. The row is removed
     * only when a successful reply arrives.
     */
    public static void deleteBeneficiary(FavouritePayeeFragment2 fragment2, Beneficiary beneficiary, String pin) {

               fragment2.requestWithProgress(fragment2.getActivity(),
                       new BeneficiaryRequestBuilder(fragment2.getActivity(),
                               BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary)
                               .buildDeleteRequest(beneficiary.getMobileNo(), beneficiary.getBeneNickName(), pin),
                       fragment2.getString(R.string.please_wait),
                       "DeleteBeneficiary");

     }

    @Override
        public void onPayeeAction(int position, Beneficiary payee, boolean isFavourite) {
        // Recorded for onResponse, which removes the entry at this index of the static list once
        // the delete succeeds.
        selectedPosition = position;
        LayoutInflater inflater = getLayoutInflater();

        View bottomSheet = inflater.inflate(R.layout.dialog_pin_authentication, null);

        final BottomSheetDialog pinSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        Button confirmButton = bottomSheet.findViewById(R.id.btnConfirmPayee);
        ImageView closeButton = bottomSheet.findViewById(R.id.btnClose);
        PinEntryEditText pinInput = bottomSheet.findViewById(R.id.etAddPayeePin);
        TextView pinLength = bottomSheet.findViewById(R.id.tvMTPIN);


        closeButton.setOnClickListener(new DismissSheetClick(pinSheetDialog));
        pinInput.addTextChangedListener(new TextColorWatcher(this, pinLength));
        pinInput.setOnEditorActionListener(new PinEntryEditorListener(this, pinInput,
                payee, pinSheetDialog));
        // BeneficiaryPinConfirmListener validates the PIN, starts the delete and dismisses the
        // sheet. The editor listener above gets the same payee and sheet.
        confirmButton.setOnClickListener(new BeneficiaryPinConfirmListener(this, pinInput,
                payee, pinSheetDialog));


        pinSheetDialog.setContentView(bottomSheet);
        // Back press and outside taps cannot close the sheet. It closes only through listeners
        // that were given the dialog, such as the confirm listener after a valid PIN.
        pinSheetDialog.setCancelable(false);
           pinSheetDialog.show();
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String LOG = error.getMessage();
    }

    @Override
    public void onResponse(Object response) {
        // ApiClient must deliver a JSONObject here, since the reply is cast without a check.
        JSONObject jsonObject = (JSONObject) response;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            JSONObject responseObject;
            // A reply may wrap its payload in "data". If so the inner object is read, otherwise
            // the top level, so {"data":{"status":"00"}} and {"status":"00"} are handled alike.
            if (jsonObject.has("data")) {
                responseObject = (JSONObject) jsonObject.getJSONObject("data");
            } else {
                responseObject = jsonObject;
            }

            // "00" means success. Any other status, or none at all, falls to the else branch,
            // which shows the reply's msg.
            if (responseObject.has("status") && responseObject.getString("status").equals("00")) {
                // The branch is chosen by the action of apiClient's current request, not by
                // anything in the reply.
                if (apiClient.currentRequest.action.toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    String message = responseObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), message);
                    if (responseObject.has("responseParameter")) {
                        // Sets the flag that fetchPayeesIfMarked checks. Then the row at the
                        // position recorded in onPayeeAction is removed from the adapter.
                        UserModel.getInstance().premiumUser = true;
                        adapter.removeBeneficiary(FavouritePayeeFragment2.beneficiaries.get(selectedPosition));
                    }
                }else if (apiClient.currentRequest.action.toString().equalsIgnoreCase("ViewBeneficiary")) {
                    if (responseObject.has("responseParameter")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (responseObject.has("status") && responseObject.getString("status").equals("00")) {
                            JSONObject parameters = responseObject.getJSONObject("responseParameter");
                            // An empty responseParameter leaves both the cache and the shown list
                            // untouched, and the flag set after a delete stays set.
                            if (parameters.length() > 0) {
                                JSONArray rawBeneficiaries = parameters.getJSONArray("beneficiaries");
                                // An empty array leaves the cached list empty, and the adapter
                                // still refreshes.
                                UserModel.getInstance().beneficiaries.clear();
                                if (rawBeneficiaries.length() > 0) {
                                    for (int i = 0; i < rawBeneficiaries.length(); i++) {
                                        // Each element's JSON text is parsed by Gson into a
                                        // Beneficiary and appended to the cache in array order.
                                        Beneficiary beneficiary = new Gson().fromJson(rawBeneficiaries.getString(i), Beneficiary.class);
                                        UserModel.getInstance().beneficiaries.add(beneficiary);
                                    }
                                }
                                // Clears the flag set after a delete, so fetchPayeesIfMarked does
                                // nothing until the flag is set again.
                                UserModel.getInstance().premiumUser = false;
                                // The shown list is taken again from the new data, for the tab that is checked.
                                int checkedTab = payeeTypeGroup.getCheckedRadioButtonId();
                                // With the mmid tab checked the type is "MOBILE", and with the
                                // other-bank tab it is "ACCOUNT". Any other id gives "RSCB".
                                FavouritePayeeFragment2.beneficiaries = UserModel.getInstance().getBeneficiariesByType(checkedTab == R.id.payeeTypeOther_rb ? "ACCOUNT" : checkedTab == R.id.mmid_rb ? "MOBILE" : "RSCB");
                                // The existing adapter is given the new list object instead of
                                // being rebuilt, so its payee listener stays in place.
                                adapter.beneficiaries = FavouritePayeeFragment2.beneficiaries;
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            String message = responseObject.getString("msg");

                        }
                    }
                }
                String LOG = responseObject.toString();
            } else {
                // A non-success reply without a msg key throws JSONException here, and the empty
                // catch swallows it, so nothing is shown.
                String message = responseObject.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), message);
            }

        } catch (JSONException error) {
        }
    }

    /**
     * Sends the request only when AppUtils reports a connection; otherwise it shows a no-network
     * snackbar and sends nothing. The context argument feeds the network check and ApiClient,
     * while the dialog uses the fragment's own context.
     */
    public void requestWithProgress(Context context, JSONObject request, String message, String tag) {
        if (AppUtils.isNetworkConnected(context)) {
            Context activityContext = getContext();
            // The dialog is shown only on an activity that is not finishing. Otherwise the request
            // still goes out, with no dialog, and progressDialog keeps its previous value.
            if (activityContext instanceof Activity && !((Activity) activityContext).isFinishing()) {
                progressDialog = ProgressDialog.show(activityContext, "", message, true);
                progressDialog.setCancelable(false);
            }
            apiClient = ApiClient.getInstance(context);
            // This fragment is both the success and the error listener, so replies land in
            // onResponse or onErrorResponse.
            apiClient.sendRequest(tag, request, this, this, getActivity(),rootView);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }
    }
