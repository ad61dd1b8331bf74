/*
 * Lists beneficiaries in a RecyclerView through PayeeAdapter and acts on the row taps sent to
 * onPayeeAction. With isFavourite false it opens a PIN sheet whose confirm path calls
 * deleteBeneficiary; with it true it flips the Y/N favourite flag through requestFavouriteUpdate.
 * Both requests go through sendRequest, which hands this fragment to ApiClient as reply and error
 * listener. onResponse tells the two apart by ApiClient.currentRequest.action before updating the
 * adapter or the parent PayeeTabsFragment. The row positions saved at tap time are read again when
 * the reply arrives, so the list must not change in between.
 */
package app.payee2;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import app.accounts2.PayeeTabsFragment;
import app.payee.PayeeAdapter;
import callback.PayeeActionListener;
import network.ApiClient;
import app.request.BeneficiaryRequestBuilder;
import session.SessionStore;
import util.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// INTERFACES
public final class FavouritePayeeFragment extends Fragment implements PayeeActionListener, Response.ErrorListener, Response.Listener<Object> {

    /**
     * Each instance keeps its own list; the stored positions index into it.
     */
    public ArrayList<Beneficiary> beneficiaries = new ArrayList<>();

    /**
     * Shown in the empty-list warning built in onCreateView.
     */
    public String accountType;
    public String listType;
    /**
     * Flag of the last tapped beneficiary, taken before any request; the delete reply uses it to
     * decide whether the parent's favourite tab must drop the entry too.
     */
    public String favouriteStatus;

    public RecyclerView recyclerView;
    public PayeeAdapter adapter;
    public Resources resources;
    public TextView warningView;
    public LinearLayoutManager layoutManager;

    public View rootView;

    /**
     * Row index of the last favourite toggle; onResponse reads it to find the entry to flip.
     */
    public int favouritePosition;
    /**
     * Row index of the last delete; onResponse reads it to find the entry to remove.
     */
    public int selectedPosition;

    /**
     * Created only when sendRequest finds a live Activity, so it can stay null and every dismiss
     * checks for that.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned in sendRequest; onResponse requires it to be non-null and throws
     * NullPointerException if no request was sent through this fragment.
     */
    public ApiClient apiClient;

    public FavouritePayeeFragment() {
    }

    /**
     * The framework recreates fragments through the empty constructor, which leaves accountType,
     * listType and the list unset; onCreate then restores them from the saved state.
     */
    @SuppressLint("ValidFragment")
    public FavouritePayeeFragment(String accountType, ArrayList<Beneficiary> beneficiaries, String nickNameType) {
        progressDialog = null;
        new ArrayList<>();
        this.accountType = accountType;
        // The caller's ArrayList is kept by reference, so the caller and this fragment hold the
        // same list object.
        this.beneficiaries = beneficiaries;
        this.listType = nickNameType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
        }
        // Only a recreated fragment gets a saved bundle; its values replace what the empty
        // constructor left, and a missing list key yields null, which onCreateView treats as
        // empty.
        if (savedInstanceState != null) {
            accountType = savedInstanceState.getString("accountType");
            listType = savedInstanceState.getString("listType");
            beneficiaries = savedInstanceState.getParcelableArrayList("beneficiaries");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountType", accountType);
        outState.putString("listType", listType);
        // putParcelableArrayList takes only Parcelable items, so Beneficiary must implement
        // Parcelable; the whole list goes into the bundle.
        outState.putParcelableArrayList("beneficiaries", beneficiaries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false: the container only supplies layout params, and the framework
        // attaches the returned view itself.
        this.rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, viewGroup, false);
        this.resources = getResources();
        this.recyclerView = rootView.findViewById(R.id.recyclerFavPayee);
        this.warningView = rootView.findViewById(R.id.tvWarning);

        getActivity();
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the shared static list itself, and this fragment as its listener,
        // so row taps arrive in onPayeeAction.
        this.adapter = new PayeeAdapter(getActivity(), beneficiaries, this.listType);
        this.adapter.listener = this;
        recyclerView.setAdapter(this.adapter);

        // The warning or the list is chosen only here, from the list as it is at view creation;
        // null and size zero both count as empty.
        if (beneficiaries == null || beneficiaries.size() <= 0) {
            this.warningView.setVisibility(View.VISIBLE);
            // The string resource is formatted with the account type followed by " Account".
            this.warningView.setText(String.format(getResources().getString(R.string.str_empty_account_type), StringUtils.concat(new StringBuilder(), this.accountType, " Account")));
            recyclerView.setVisibility(View.GONE);
        } else {
            this.warningView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDestroy() {
        // only marks the lifecycle callback as handled
        super.onDestroy();
    }

    @Override
    public void onPayeeAction(final int position, Beneficiary beneficiary, boolean isFavourite) {
        // Recorded before branching so the later reply can tell what the flag was at tap time.
        this.favouriteStatus = beneficiary.getIsFavourite();
        // isFavourite false means a delete, which needs a PIN first; the request is sent from the
        // sheet's listeners, not from here.
        if (!isFavourite) {

            this.selectedPosition = position;
            View inflate = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            final BottomSheetDialog inflatedbottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            Button button = inflate.findViewById(R.id.btnConfirmPayee);
            ImageView closeBottomSheet = inflate.findViewById(R.id.btnClose);
            PinEntryEditText tpinInputEditText = inflate.findViewById(R.id.etAddPayeePin);
            TextView textView = inflate.findViewById(R.id.tvMTPIN);
            closeBottomSheet.setOnClickListener(new DismissDialogClickListener(inflatedbottomSheetDialog));
            tpinInputEditText.addTextChangedListener(new FavouriteTpinLengthWatcher(this, textView));
            tpinInputEditText.setOnEditorActionListener(new FavouritePinEditorActionListener(this, tpinInputEditText, beneficiary, inflatedbottomSheetDialog));
            button.setOnClickListener(new PinConfirmClickListener(this, tpinInputEditText, beneficiary, inflatedbottomSheetDialog));
            inflatedbottomSheetDialog.setContentView(inflate);
            // Not cancelable, so back presses and outside taps are ignored and the sheet closes
            // only when a listener calls dismiss, such as the close button's.
            inflatedbottomSheetDialog.setCancelable(false);
            inflatedbottomSheetDialog.show();
            return;
        }
        // Example: a flag of "Y" sends "N"; "N", null or any other value sends "Y".
        this.favouritePosition = position;

        if (beneficiary.getIsFavourite() != null && beneficiary.getIsFavourite().equals("Y")) {
            String favouriteValue = "N";
            requestFavouriteUpdate(beneficiary,favouriteValue);
            return;
        }
        String favouriteValue = "Y";
        requestFavouriteUpdate(beneficiary,favouriteValue);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The dialog may be null if no live Activity was present when the request went out.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        AppUtils.showSnackbar(this.rootView, getContext(), getString(R.string.unable_to_process));
    }

    @Override
    public void onResponse(Object obj) {
        // The cast is outside the try, so a reply that is not a JSONObject throws
        // ClassCastException here instead of reaching the catch.
        JSONObject jSONObject = (JSONObject) obj;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        try {
            String string;
            // Replies may wrap their fields in "data"; without that key the top level is read.
            if (jSONObject.has("data")) {
                jSONObject = jSONObject.getJSONObject("data");
            }
            // Any other status, or none at all, shows the reply's own msg; if msg is missing too,
            // the JSONException path shows the generic text.
            if (jSONObject.has("status") && jSONObject.getString("status").equals("00")) {
                Objects.requireNonNull(this.apiClient);
                // The branch depends on the action of ApiClient.currentRequest, compared without
                // regard to case, not on anything in the reply.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    String string2 = jSONObject.getString("msg");
                    AppUtils.showSnackbar(this.rootView, getContext(), string2);
                    // The list and the parent's tabs change only when responseParameter is
                    // present; the msg snackbar shows either way.
                    if (jSONObject.has("responseParameter")) {
                        UserModel.getInstance().premiumUser = true;
                        // The parent must be a PayeeTabsFragment or the cast throws; the favourite
                        // tab is told before removeBeneficiary runs on the same index.
                        if (this.favouriteStatus != null && this.favouriteStatus.equals("Y")) {
                            ((PayeeTabsFragment) getParentFragment()).updateFavouriteTab(beneficiaries.get(this.selectedPosition));
                            this.adapter.removeBeneficiary(beneficiaries.get(this.selectedPosition));
                        } else {
                            this.adapter.removeBeneficiary(beneficiaries.get(this.selectedPosition));
                        }
                    }
                } else {
                    Objects.requireNonNull(this.apiClient);
                    // A reply for an action matching neither name passes through with no snackbar
                    // and no list change.
                    if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("UpdateFavourites")) {
                        jSONObject.toString();
                        string = jSONObject.getString("msg");

                        if (jSONObject.has("responseParameter")) {
                            // The flag is flipped from its current local value, not from the
                            // reply: "Y" becomes "N" and the parent is told false, anything else
                            // becomes "Y" and the parent is told true.
                            Beneficiary beneficiary = beneficiaries.get(this.favouritePosition);
                            if (beneficiary.getIsFavourite() != null && beneficiary.getIsFavourite().equals("Y")) {
                                beneficiary.setIsFavourite("N");
                                ((PayeeTabsFragment) getParentFragment()).updateBeneficiaryTabs(beneficiary, "ACCOUNT", false);

                            } else {
                                beneficiary.setIsFavourite("Y");
                                ((PayeeTabsFragment) getParentFragment()).updateBeneficiaryTabs(beneficiary, "ACCOUNT", true);

                            }
                        }
                        // Set, and the msg shown, even when responseParameter is absent.
                        UserModel.getInstance().premiumUser = true;
                        AppUtils.showSnackbar(this.rootView, getContext(), string);
                    }
                }
                jSONObject.toString();
            } else {
                String string3 = jSONObject.getString("msg");
                AppUtils.showSnackbar(this.rootView, getContext(), string3);
            }
        } catch (JSONException e) {
            // A missing key or bad JSON ends handling with a generic message; the progress dialog has
            // already been dismissed by then.
            AppUtils.showSnackbar(this.rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

    /**
     * Applies a favourite change made elsewhere by matching entries rather than positions: a
     * MOBILE beneficiary matches other MOBILE rows by beneName, and any other type, including
     * null, matches by beneAccNo. Every match is set, and updatedPosition ends at the last one.
     */
    public void updateFavouriteLocally(Beneficiary beneficiary, boolean favourite) {
        // Any exception stops the loop quietly, keeping rows already set and skipping the adapter
        // refresh.
        try {
            // A null or empty list has nothing to match, and the adapter is not notified.
            if (beneficiaries == null || beneficiaries.size() <= 0) {
                return;
            }
            String beneAccNo = beneficiary.getBeneAccNo();
            String transactionType = beneficiary.getTransactionType();
            String beneName = beneficiary.getBeneName();
            int updatedPosition = -1;

            // Example: rows with account numbers 111, 222 and 111 and a non-MOBILE beneficiary
            // with 111 set rows 0 and 2, leaving updatedPosition at 2.
            for (int i2 = 0; i2 < beneficiaries.size(); i2++) {
                String beneAccNo2 = beneficiaries.get(i2).getBeneAccNo();
                String transactionType2 = beneficiaries.get(i2).getTransactionType();
                String beneName2 = beneficiaries.get(i2).getBeneName();
                if (transactionType != null && transactionType.equals("MOBILE")) {
                    if (transactionType2 != null && transactionType2.equals("MOBILE") && beneName != null && beneName2 != null && beneName.equals(beneName2)) {
                        if (favourite) {
                            beneficiaries.get(i2).setIsFavourite("Y");
                        } else {
                            beneficiaries.get(i2).setIsFavourite("N");
                        }
                        updatedPosition = i2;
                    }
                } else if (beneAccNo != null && beneAccNo2 != null && beneAccNo.equals(beneAccNo2)) {
                    if (favourite) {
                        beneficiaries.get(i2).setIsFavourite("Y");
                    } else {
                        beneficiaries.get(i2).setIsFavourite("N");
                    }
                    updatedPosition = i2;
                }
            }
            // notifyDataSetChanged follows and redraws every row, which covers all matches when
            // more than one row was changed.
            adapter.notifyItemChanged(updatedPosition);
            adapter.notifyDataSetChanged();
        } catch (Exception e3) {
        }
    }

    /**
     * Called by PinConfirmClickListener; sends a delete request built from the beneficiary's
     * mobile number, nickname and the entered PIN, under the "DeleteBeneficiary" name that
     * onResponse compares.
     */
    public static void deleteBeneficiary(FavouritePayeeFragment baseFragment, Beneficiary beneficiary, String newTPin) {
        baseFragment.sendRequest(baseFragment.getActivity(), new BeneficiaryRequestBuilder(baseFragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary).buildDeleteRequest(beneficiary.getMobileNo(), beneficiary.getBeneNickName(), newTPin),
                baseFragment.getString(R.string.please_wait), "DeleteBeneficiary");
    }

    // FAVOURITE BENEFICIARY API CALL
    public void requestFavouriteUpdate(Beneficiary beneficiary, String isFavourite) {
        // The session value stored under "FKDC" goes first into the request, followed by the
        // nickname and the new Y or N flag.
        String bankId = SessionStore.getInstance().getValue("FKDC");
        JSONObject updateFavouriteRequest = new BeneficiaryRequestBuilder(getActivity(), BaseRequest.SubAction.UpdateFavourates, BaseRequest.Action.UpdateFavourates)
                .buildFavouriteRequest(bankId, beneficiary.getBeneNickName(), isFavourite);
        // The reply reaches onResponse, which checks for the "UpdateFavourites" action.
        sendRequest(getActivity(), updateFavouriteRequest, getString(R.string.please_wait), "UpdateFavourites");
    }

    // SEND REQUEST
    public void sendRequest(Context context, JSONObject jSONObject, String progressMessage, String actionSource) {

        // Connectivity is checked on the passed context; when offline no request is sent, any
        // earlier dialog is closed and the no_network message is shown.
        if (AppUtils.isNetworkConnected(context)) {
            Context topContext = getContext();
            // A dialog needs a live Activity window, so none is shown while the Activity is
            // finishing or when the fragment has no Activity context.
            if (topContext instanceof Activity && !((Activity) topContext).isFinishing()) {
                this.progressDialog = ProgressDialog.show(topContext, "", progressMessage, true);
                this.progressDialog.setCancelable(false);
            }
            this.apiClient = ApiClient.getInstance(context);
            // This fragment is both the reply and the error listener, so the outcome lands in
            // onResponse or onErrorResponse.
            this.apiClient.sendRequest(actionSource, jSONObject, this, this, getActivity(), this.rootView);
            return;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        AppUtils.showSnackbar(this.rootView, getContext(), getString(R.string.no_network));

    }
}
