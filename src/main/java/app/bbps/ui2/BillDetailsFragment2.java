/*
 * Shows the bill detail rows passed in the arguments, builds a confirmation sheet from selected
 * rows when Pay is tapped, and handles the JSON reply to the payment request. onCreate must read
 * the arguments before onCreateView binds billDetails to the list adapter. The sheet's confirm
 * button hands control to AltPinDialogOpenListener with this fragment. The reply goes to
 * onResponse or onErrorResponse, and both dismiss progressDialog first, so that dialog must be
 * assigned before a request is sent. A successful PayBill reply opens BillReceiptFragment and
 * closes tpinSheet.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.common.model.SuccessModel;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import app.bbps.ui.ConfirmationAdapter;
import app.bbps.ui.PayBillDetailsAdapter;
import navigation.FragmentNavigator;
import network.ApiClient;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public final class BillDetailsFragment2 extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * Kept as a field because the network callbacks anchor their snackbars on it.
     */
    public View rootView;
    public Resources resources;
    public RecyclerView billDetailsRecycler;
    public Button payButton;
    /**
     * Filled from the "billDetailsList" argument and stays null without arguments; onClick calls
     * size() on it, so it must be set before Pay is tapped.
     */
    public ArrayList<PayBillDetailsModel> billDetails;
    public ArrayList<BBPSConfirmationModel> confirmationModels;
    public ConstraintLayout confirmButtonLayout;
    /**
     * Closed by onResponse on success, so it must be assigned before a successful PayBill reply
     * arrives.
     */
    public BottomSheetDialog tpinSheet;
    public ConstraintLayout cancelButtonLayout;
    public RecyclerView confirmRecycler;
    public PinEntryEditText pinEntryEditText;
    public ProgressDialog progressDialog;
    public ApiClient apiClient;
    /**
     * These start as "", but Bundle.getString returns null for a missing key, so after onCreate
     * with arguments any of them can be null.
     */
    public String agentRefId = "";
    public String refId = "";
    public String billerId = "";
    public String sgst = "";
    public String cgst = "";
    public String enteredPin;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no Bundle was set, and then every field keeps its initial
        // value.
        Bundle arguments = getArguments();
        if (arguments != null) {
            billDetails = arguments.getParcelableArrayList("billDetailsList");
            agentRefId = arguments.getString("AgntRefId");
            refId = arguments.getString("RefId");
            billerId = arguments.getString("BlrId");
            sgst = arguments.getString("SGST");
            cgst = arguments.getString("CGST");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = i.inflate(R.layout.fragment_bbps_pay_bill_details, c, false);
        resources = getResources();
        billDetailsRecycler = rootView.findViewById(R.id.rv_paybill_details);
        payButton = rootView.findViewById(R.id.btn_pay);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        billDetailsRecycler.setLayoutManager(layoutManager);
        // The adapter gets the same list object as billDetails, so it shows whatever onCreate
        // loaded.
        PayBillDetailsAdapter adapter = new PayBillDetailsAdapter(getActivity(), billDetails);
        billDetailsRecycler.setAdapter(adapter);
        // This fragment handles the Pay click in onClick. The next line requires the host to be a
        // BBPSActivity and throws if the fragment is detached.
        payButton.setOnClickListener(this);
        ((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_bill_details));
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A network error closes the progress dialog and shows a message; the PIN sheet stays open.
        progressDialog.dismiss();
        AppUtils.showSnackbar(rootView, getContext(), "Unable to complete the payment request. Please check the payment status before retrying.");
    }

    @Override
    public final void onResponse(JSONObject response) {
        // The dialog is dismissed before parsing, so it closes on every outcome, including a JSON
        // failure.
        progressDialog.dismiss();
        try {
            // Throws NullPointerException if apiClient was never assigned, and the JSONException
            // catch below does not handle it.
            Objects.requireNonNull(apiClient);
            // Only the PayBill request is handled here
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("PayBill")) {
                // Status "00" is success. Any missing field under bbpsResponse raises
                // JSONException, which goes to the catch.
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject billRes = response.getJSONObject("bbpsResponse");
                    String sMsg = billRes.getString("Msg");
                    String txId = billRes.getString("TxnRefId");
                    String ID = billRes.getString("RefId");
                    // Only RefId reaches the success model, together with an empty list.
                    SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED, "Successful", ID, new ArrayList<>());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("keySuccessData", successModel);
                    bundle.putBoolean("hideToolbar", true);
                    bundle.putBoolean("hideToolbar", true);
                    bundle.putString("flowIdentifier", "Instant Pay");
                    // The same bill rows go to the receipt under "UserList".
                    bundle.putParcelableArrayList("UserList", billDetails);
                    // The receipt is shown before the PIN sheet is closed. If the navigation
                    // throws, the sheet stays open.
                    FragmentNavigator.showFragment(getParentFragmentManager(), new BillReceiptFragment(), R.id.bbps_container, bundle);
                    tpinSheet.dismiss();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject billRes = response.getJSONObject("bbpsResponse");
                    JSONArray error = billRes.getJSONArray("Error");
                    // Only the first error's text is shown. An empty Error array throws
                    // JSONException and lands in the catch.
                    String sMsg = error.getJSONObject(0).getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), sMsg);
                }
            }
        } catch (JSONException e) {
            // Parse failures are logged, and the user is told the outcome could not be confirmed.
            e.printStackTrace();
            AppUtils.showSnackbar(rootView, getContext(), "Unable to confirm the payment status. Please check before retrying.");
        }
    }

    @Override
    public final void onClick(View v) {
        // btn_pay is the only id handled, so any other click does nothing.
        switch (v.getId()) {
            case R.id.btn_pay:
                confirmationModels = new ArrayList<>();
                // Keys match without regard to case, and matches are added in list order, not in
                // the order of the checks. For example, rows [Total Amount, Biller Name] give the
                // amount entry first. Duplicate keys give duplicate entries, and unlisted keys are
                // dropped.
                for (int i = 0; i < billDetails.size(); i++) {
                    if (billDetails.get(i).getKey().equalsIgnoreCase("Biller Name")) {
                        confirmationModels.add(new BBPSConfirmationModel(
                                "Biller Name", billDetails.get(i).getValue()));
                    }
                    if (billDetails.get(i).getKey().equalsIgnoreCase("Consumer Name")) {
                        confirmationModels.add(new BBPSConfirmationModel(
                                "Consumer Name", billDetails.get(i).getValue()));
                    }
                    if (billDetails.get(i).getKey().equalsIgnoreCase("Bill Number")) {
                        confirmationModels.add(new BBPSConfirmationModel(
                                "Bill Number", billDetails.get(i).getValue()));
                    }
                    if (billDetails.get(i).getKey().equalsIgnoreCase("Bill Due Date")) {
                        confirmationModels.add(new BBPSConfirmationModel(
                                "Bill Due Date", billDetails.get(i).getValue()));
                    }
                    if (billDetails.get(i).getKey().equalsIgnoreCase("Total Amount")) {
                        // A value of "500" becomes "₹ 500".
                        String billAmount = "₹ " + billDetails.get(i).getValue();
                        confirmationModels.add(new BBPSConfirmationModel(
                                "Toatl Bill Amount", billAmount));
                    }
                    if (billDetails.get(i).getKey().equalsIgnoreCase("From Account")) {
                        confirmationModels.add(new BBPSConfirmationModel(
                                "From Account", billDetails.get(i).getValue()));
                    }
                }
                // The view is inflated with a null parent because the bottom sheet supplies the
                // container when setContentView runs.
                View view = getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
                // A new sheet is created on every tap, so each confirmation starts fresh.
                BottomSheetDialog confirmDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                confirmButtonLayout = view.findViewById(R.id.cl_confirm);
                cancelButtonLayout = view.findViewById(R.id.cl_cancel);
                confirmRecycler = view.findViewById(R.id.recycler_view);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                confirmRecycler.setLayoutManager(layoutManager);
                ConfirmationAdapter conAdap = new ConfirmationAdapter(getActivity(), confirmationModels);
                confirmRecycler.setAdapter(conAdap);

                // Confirm passes this fragment and the sheet on to the PIN step. Cancel only
                // closes the sheet.
                confirmButtonLayout.setOnClickListener(new AltPinDialogOpenListener(this, confirmDialog));
                cancelButtonLayout.setOnClickListener(new AltDismissSheetListener(confirmDialog));
                confirmDialog.setContentView(view);
                // Not cancelable, so back and outside touches do nothing, and only the two buttons
                // close it.
                confirmDialog.setCancelable(false);
                confirmDialog.show();
        }
    }
}
