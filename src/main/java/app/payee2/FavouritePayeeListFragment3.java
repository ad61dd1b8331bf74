/*
 * Shows one tab's payees in a vertical RecyclerView, or a warning text when the list is null or
 * empty. The adapter reports taps to onPayeeAction. A tap not flagged as favourite opens a PIN
 * bottom sheet, and a favourite tap toggles the payee's "Y"/"N" favourite flag on the server.
 * Requests go out through sendRequest, and every reply comes back to onResponse. onResponse picks
 * its branch from the action of the last request ApiClient recorded. It then uses
 * selectedPosition, pendingFavouritePosition and favouriteStatus, which the tap stored earlier, to
 * update the list and the parent PayeeTabsFragment.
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
import app.callbacks.DeleteCallback;
import app.callbacks.UpdateCallback;
import app.payee.FavouritePayeeAdapter;
import callback.PayeeActionListener;
import session.SessionStore;
import app.request.BeneficiaryRequestBuilder;
import app.accounts2.PayeeTabsFragment;
import network.ApiClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the adapter's action listener and also both Volley callbacks, so every request
 * it sends reports back to the same onResponse and onErrorResponse.
 */
public final class FavouritePayeeListFragment3 extends Fragment implements PayeeActionListener, Response.ErrorListener, Response.Listener {
    public Resources resources;
    public FavouritePayeeAdapter payeeAdapter;

    /**
     * Each instance keeps its own list; selectedPosition and
     * pendingFavouritePosition index into it.
     */
    public ArrayList<Beneficiary> beneficiaries;
    public View rootView;


    public RecyclerView recyclerView;

    public TextView warningText;
    public ProgressDialog progressDialog = null;
    public ApiClient requestManager;
    public String accountType;
    public String accountNumber;
    public LinearLayoutManager layoutManager;
    /**
     * Set only when the PIN sheet opens. A later successful delete reply reads the payee at this
     * index, so the list must not be reordered while the request is in flight.
     */
    public int selectedPosition;
    public DeleteCallback deleteCallback;
    public UpdateCallback updateCallback;
    /**
     * Index of the payee whose favourite flag is being toggled. It is read when the
     * UpdateFavourites reply succeeds, and the flag is flipped at that point rather than when the
     * payee is tapped.
     */
    public int pendingFavouritePosition;

    /**
     * The tapped payee's favourite flag as it was at tap time. A successful delete uses it to
     * decide whether the parent's favourite tab must also be updated.
     */
    public String favouriteStatus;

    public FavouritePayeeListFragment3() {
        beneficiaries = new ArrayList<>();
    }

    @SuppressLint("ValidFragment")
    public FavouritePayeeListFragment3(String accountType, ArrayList<Beneficiary> beneficiaryList, String accountNumber) {
    // This empty list is replaced on the next assignment by the list the caller passed in.
    beneficiaries = new ArrayList<>();
        this.accountType = accountType;
        // The field now refers to the caller's list itself, not a copy, so later changes
        // here are seen by whoever passed it in.
        this.beneficiaries = beneficiaryList;
        this.accountNumber = accountNumber;
    }

    // Used by the PIN dialog listeners once the PIN has been entered
    public static void deleteBeneficiary(FavouritePayeeListFragment3 fragment, Beneficiary beneficiary, String pin) {
        fragment.sendRequest(fragment.getActivity(),
                new BeneficiaryRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary)
                        .buildDeleteRequest(beneficiary.getMobileNo(), beneficiary.getBeneNickName(), pin),
                fragment.getString(R.string.please_wait), "DeleteBeneficiary");
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        // Only a PayeeTabsFragment child is cast, and other child fragments are ignored. If the
        // cast fails, the exception is rethrown with a message that names the fragment.
        if (fragment instanceof PayeeTabsFragment) {
            try {
                deleteCallback = (DeleteCallback) fragment;
                updateCallback = (UpdateCallback) fragment;
            } catch (ClassCastException e) {
                throw new ClassCastException(fragment.toString()
                        + " must implement Delete and Update call");
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }
        // A tab recreated through the empty constructor takes its values and list back.
        if (savedInstanceState != null) {
            accountType = savedInstanceState.getString("accountType");
            accountNumber = savedInstanceState.getString("accountNumber");
            // The restored list can be null. onCreateView's null check then shows the warning
            // instead of rows.
            beneficiaries = savedInstanceState.getParcelableArrayList("beneficiaries");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountType", accountType);
        outState.putString("accountNumber", accountNumber);
        // The list is saved here so that onCreate can restore it when the system recreates the tab
        // through the empty constructor.
        outState.putParcelableArrayList("beneficiaries", beneficiaries);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        resources = getResources();
        recyclerView = rootView.findViewById(R.id.recyclerFavPayee);
        warningText = rootView.findViewById(R.id.tvWarning);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the fragment's list and account number, and its listener is set to this
        // fragment, so row actions come back to onPayeeAction.
        payeeAdapter = new FavouritePayeeAdapter(getActivity(), beneficiaries, accountNumber);
        payeeAdapter.listener = this;
        recyclerView.setAdapter(payeeAdapter);
        // With no payees, the account type is formatted into str_empty_account_type. For example,
        // an accountType of "Savings" gives the argument "Savings Account".
        if (beneficiaries != null && beneficiaries.size() > 0) {
            warningText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(String.format(getResources().getString(R.string.str_empty_account_type), accountType + " Account"));
            recyclerView.setVisibility(View.GONE);
        }
        return rootView;
    }



    @Override
    public final void onPayeeAction(int position, Beneficiary beneficiary,boolean isFavourite) {
        // Captured on both paths, so favouriteStatus always describes the most recently tapped
        // payee.
        favouriteStatus=beneficiary.getIsFavourite();
        // The PIN sheet receives the beneficiary and the dialog through its editor and submit
        // listeners. setCancelable(false) keeps a back press or an outside tap from closing it, so
        // only the close button or those listeners end it.
        if(!isFavourite) {
            selectedPosition = position;
            final View bottomSheetPin = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            Button btnConfirmPayee = bottomSheetPin.findViewById(R.id.btnConfirmPayee);
            ImageView btnClose = bottomSheetPin.findViewById(R.id.btnClose);
            PinEntryEditText etAddPayeePin = bottomSheetPin.findViewById(R.id.etAddPayeePin);
            TextView tvMTPIN = bottomSheetPin.findViewById(R.id.tvMTPIN);
            btnClose.setOnClickListener(new DismissSheetClick(bottomSheetDialog));
            etAddPayeePin.addTextChangedListener(new PinLengthColorWatcher2(this, tvMTPIN));
            etAddPayeePin.setOnEditorActionListener(new PinEditorActionListener5(this, etAddPayeePin,beneficiary,bottomSheetDialog));
            btnConfirmPayee.setOnClickListener(new PinSubmitClickListener(this, etAddPayeePin,beneficiary,bottomSheetDialog));
            bottomSheetDialog.setContentView(bottomSheetPin);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.show();
        }else{
            pendingFavouritePosition=position;
            String isFavouritePayee=beneficiary.getIsFavourite();
            // The requested state is the opposite of the current one. "Y" sends "N", while "N",
            // null or any other value sends "Y". The local flag stays unchanged until the server
            // confirms.
            if(isFavouritePayee!=null && isFavouritePayee.equals("Y")){
                updateFavourite(beneficiary,"N");
            }else{
                updateFavourite(beneficiary,"Y");
            }

        }
    }

    public final void updateFavourite(Beneficiary beneficiary, String status) {
        // The session value stored under "FKDC" is the first argument of buildFavouriteRequest.
        String key = SessionStore.getInstance().getValue("FKDC");
        BeneficiaryRequestBuilder requestBuilder = new BeneficiaryRequestBuilder(getActivity(), BaseRequest.SubAction.UpdateFavourates, BaseRequest.Action.UpdateFavourates);
        JSONObject request = requestBuilder.buildFavouriteRequest(key, beneficiary.getBeneNickName(),status);
        sendRequest(getActivity(), request, getString(R.string.please_wait), "UpdateFavourites");
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
    }

    @Override
    public final void onResponse(Object response) {
        // A reply that is nested under "data" is unwrapped first. Only status "00" counts as
        // success. Otherwise the reply's "msg" is shown, and a missing "msg" raises JSONException,
        // which leads to the generic unable_to_process snackbar.
        JSONObject data = (JSONObject) response;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            if (data.has("data")) {
                data = data.getJSONObject("data");
            }
            String msg = "";
            if (data.has("status") && data.getString("status").equals("00")) {


                // The branch is chosen from ApiClient's static currentRequest, not from the reply
                // itself. That is why the action given to the request builder must match these
                // strings.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    msg = data.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                    // The list changes only when the reply carries responseParameter. For a former
                    // favourite, the parent's favourite tab is updated before removePayee, while
                    // selectedPosition still points at the deleted payee.
                    if (data.has("responseParameter")) {
                        UserModel.getInstance().premiumUser = true;
                        if(favouriteStatus!=null && favouriteStatus.equals("Y")){
                            ((PayeeTabsFragment) getParentFragment()).updateFavouriteTab(beneficiaries.get(selectedPosition));
                            payeeAdapter.removePayee(beneficiaries.get(selectedPosition));
                        }else {
                            payeeAdapter.removePayee(beneficiaries.get(selectedPosition));
                        }
                    }
                } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("UpdateFavourites")) {
                    data.toString();
                    msg = data.getString("msg");
                    if (data.has("responseParameter")) {
                        // The stored flag is flipped only now, and the parent is told the new
                        // state with type "MOBILE". For example, "Y" becomes "N" and the call
                        // passes false.
                        Beneficiary bn=beneficiaries.get(pendingFavouritePosition);
                        String isFavouite=bn.getIsFavourite();
                        if(isFavouite!=null && isFavouite.equals("Y")){
                            bn.setIsFavourite("N");
                            ((PayeeTabsFragment) getParentFragment()).updateBeneficiaryTabs(bn,"MOBILE",false);
                        }else {
                            bn.setIsFavourite("Y");
                            ((PayeeTabsFragment) getParentFragment()).updateBeneficiaryTabs(bn,"MOBILE",true);
                        }
                    }

                    UserModel.getInstance().premiumUser = true;
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
                data.toString();

            } else {
                msg = data.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), msg);
            }
        } catch (JSONException e) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

    // Marks every matching payee as favourite or not and refreshes the list
    public final void updateFavouriteInList(Beneficiary beneficiary,boolean setFavourite) {
        try {
            if (beneficiaries != null && beneficiaries.size() > 0) {
                int position = -1;
                String accountNumber = beneficiary.getBeneAccNo();
                String paymentType = beneficiary.getTransactionType();
                String beneName = beneficiary.getBeneName();
                String accountNumber1 = "";
                String paymentType1 = "";
                String beneName1 = "";
                for (int i = 0; i < beneficiaries.size(); i++) {

                    accountNumber1 = beneficiaries.get(i).getBeneAccNo();
                    paymentType1 = beneficiaries.get(i).getTransactionType();
                    beneName1 = beneficiaries.get(i).getBeneName();
                    // A MOBILE payee matches only MOBILE entries with an equal beneName. Any other
                    // type matches an equal beneAccNo, whatever that entry's type is.
                    if (paymentType != null && paymentType.equals("MOBILE")) {
                        if (paymentType1 != null && paymentType1.equals("MOBILE")) {
                            if (beneName != null && beneName1 != null && beneName.equals(beneName1)) {
                                position = i;
                                if(setFavourite){
                                    beneficiaries.get(position).setIsFavourite("Y");
                                }else{
                                    beneficiaries.get(position).setIsFavourite("N");
                                }
                            }
                        }
                    } else if (accountNumber != null && accountNumber1 != null && accountNumber.equals(accountNumber1)) {
                        position = i;
                        if(setFavourite){
                            beneficiaries.get(position).setIsFavourite("Y");
                        }else{
                            beneficiaries.get(position).setIsFavourite("N");
                        }
                    }
                }
                payeeAdapter.notifyItemChanged(position);
                // A full refresh redraws every row, so all matches appear, not just the one at
                // position.
                payeeAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is sent without a network connection. The progress dialog appears only when the
     * fragment's context is an Activity that is not finishing. The request goes through the
     * ApiClient singleton, with this fragment as both the listener and the error listener.
     */
    public final void sendRequest(Context context, JSONObject request, String msg, String tag) {
        if (AppUtils.isNetworkConnected(context)) {
            Context context1 = getContext();
                    if(context1 instanceof Activity) {
                        if (!((Activity) context1).isFinishing()) {
                            // An indeterminate, non-cancelable dialog stays up until onResponse or
                            // onErrorResponse dismisses it.
                            progressDialog = ProgressDialog.show((Activity) context1, "", msg, true);
                            progressDialog.setCancelable(false);
                        }
                    }
            requestManager = ApiClient.getInstance(context);
            requestManager.sendRequest(tag, request, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

}
