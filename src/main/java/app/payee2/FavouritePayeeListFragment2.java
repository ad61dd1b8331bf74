/*
 * Shows a list of payees in a RecyclerView and handles delete and favourite-toggle taps on them.
 * The adapter reports taps to onPayeeAction, which either opens a PIN sheet for a delete or sends
 * a favourite update at once. Both requests go through sendRequest to ApiClient with this fragment
 * as the reply and error listener, and onResponse picks its branch from ApiClient.currentRequest.
 * The tap stores the row index in selectedPosition or favouritePosition, and the reply reads that
 * index back to change the list and tell the parent PayeeTabsFragment.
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
import app.callbacks.DeleteCallback;
import app.callbacks.UpdateCallback;
import callback.PayeeActionListener;
import network.ApiClient;
import app.payee.FavouritePayeeAdapter2;
import app.request.BeneficiaryRequestBuilder;
import session.SessionStore;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavouritePayeeListFragment2 extends Fragment implements PayeeActionListener, Response.ErrorListener, Response.Listener {

    /**
     * Each instance keeps its own list. The adapter, the favourite lookup and the reply handler
     * all index into this same list.
     */
    public ArrayList<Beneficiary> beneficiaries = new ArrayList<>();
    public String payeeType;
    public String accountType;
    public View rootView;
    public RecyclerView recyclerView;
    public FavouritePayeeAdapter2 adapter;
    public TextView warningText;
    public LinearLayoutManager layoutManager;
    /**
     * Shown by sendRequest and dismissed by whichever reply, error or no-network path comes next.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Row indexes into beneficiaries, saved when a delete or favourite tap starts and read by
     * onResponse when the matching reply arrives; a second tap of the same kind overwrites the
     * index before the first reply is handled.
     */
    public int selectedPosition, favouritePosition;
    /**
     * The tapped payee's favourite flag at tap time; a "Y" makes a successful delete also update
     * the parent's favourite tab.
     */
    public String selectedIsFavourite;
    public DeleteCallback deleteCallback;
    public UpdateCallback updateCallback;
    public Resources resources;

    public ApiClient requestManager;

    /**
     * The framework uses this constructor when it recreates the fragment. onCreate then restores
     * accountType, payeeType and the list from the saved state.
     */
    public FavouritePayeeListFragment2() {
    }

    /**
     * The list is kept by reference, not copied, so the caller and this fragment share one list.
     */
    @SuppressLint("ValidFragment")
    public FavouritePayeeListFragment2(String accountType, ArrayList<Beneficiary> beneficiaries, String payeeType) {
        this.accountType = accountType;
        this.beneficiaries = beneficiaries;
        this.payeeType = payeeType;
    }

    /**
     * Builds a delete request from the payee's mobile number and nickname plus the entered PIN and
     * sends it tagged "DeleteBeneficiary", the tag onResponse matches against. Being static, it
     * takes the fragment explicitly.
     */
    public static void deleteBeneficiary(FavouritePayeeListFragment2 fragment, Beneficiary beneficiary, String pin) {
        fragment.sendRequest(fragment.getActivity(),
                new BeneficiaryRequestBuilder(fragment.getActivity(),
                        BaseRequest.SubAction.DeleteBeneficiary,
                        BaseRequest.Action.DeleteBeneficiary).buildDeleteRequest(beneficiary.getMobileNo(),
                        beneficiary.getBeneNickName(), pin),
                fragment.getString(R.string.please_wait), "DeleteBeneficiary");
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Only a PayeeTabsFragment child is wired; if it lacks either callback interface the cast
        // fails and is rethrown with a message naming the child.
        if (childFragment instanceof PayeeTabsFragment) {
            try {
                deleteCallback = (DeleteCallback) childFragment;
                updateCallback = (UpdateCallback) childFragment;
            } catch (ClassCastException castException) {
                throw new ClassCastException(childFragment.toString()
                        + " must implement Delete and Update call");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
        }
        // If the saved list is absent, getParcelableArrayList gives null, and onCreateView then
        // shows the empty-state warning.
        if (savedInstanceState != null) {
            accountType = savedInstanceState.getString("accountType");
            payeeType = savedInstanceState.getString("payeeType");
            beneficiaries = savedInstanceState.getParcelableArrayList("beneficiaries");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountType", accountType);
        outState.putString("payeeType", payeeType);
        // Beneficiary must be Parcelable for this; the same key is read back in onCreate.
        outState.putParcelableArrayList("beneficiaries", beneficiaries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);

        resources = getResources();

        recyclerView = rootView.findViewById(R.id.recyclerFavPayee);
        warningText = rootView.findViewById(R.id.tvWarning);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same list object, so changes to beneficiaries show in the list
        // after a notify call.
        adapter = new FavouritePayeeAdapter2(getActivity(), beneficiaries, payeeType);
        // The adapter reports favourite and delete taps back through onPayeeAction.
        adapter.payeeActionListener = this;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A null or empty list shows the warning in place of the list.
        if (beneficiaries != null && beneficiaries.size() > 0) {
            warningText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.VISIBLE);

            // The account type is formatted into the empty-list message with " Account" appended;
            // for accountType "Savings" the inserted text is "Savings Account", and a null
            // accountType gives "null Account".
            String firstName = String.format(getResources().getString(R.string.str_empty_account_type), (new StringBuilder()).append(accountType).append(" Account").toString());

            warningText.setText(firstName);
            recyclerView.setVisibility(View.GONE);
        }


        return rootView;
    }

    @Override
    public void onPayeeAction(int position, Beneficiary beneficiary, boolean flag) {

        // Recorded for both tap kinds, but only the delete reply reads it.
        selectedIsFavourite = beneficiary.getIsFavourite();
        // flag false means a delete tap, which asks for the PIN first; flag true means a favourite
        // tap, which sends its request at once.
        if (!flag) {
            selectedPosition = position;

            View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            final BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            Button btnDone = sheetView.findViewById(R.id.btnConfirmPayee);
            ImageView close = sheetView.findViewById(R.id.btnClose);
            final PinEntryEditText pinEntryEditText = sheetView.findViewById(R.id.etAddPayeePin);
            final TextView textView = sheetView.findViewById(R.id.tvMTPIN);

            close.setOnClickListener(new SheetDismissClickListener(sheet));

            pinEntryEditText.addTextChangedListener(new PinLengthTextWatcher(this, textView));


            pinEntryEditText.setOnEditorActionListener(new PinEditorActionListener3(this, pinEntryEditText, beneficiary, sheet));
            btnDone.setOnClickListener(new PinConfirmAltClickListener(this, pinEntryEditText, beneficiary, sheet));
            sheet.setContentView(sheetView);
            // Not cancelable, so back presses and outside touches do not close the sheet; only a
            // listener calling dismiss, such as the close button's, does.
            sheet.setCancelable(false);
            sheet.show();

        } else {
            favouritePosition = position;

            String isFavouriteStatus = beneficiary.getIsFavourite();

            // The request asks for the opposite flag: "Y" sends "N", while "N", null or any other
            // value sends "Y".
            if (isFavouriteStatus != null && isFavouriteStatus.equals("Y")) {

                requestFavouriteUpdate(beneficiary, "N");
            } else {
                requestFavouriteUpdate(beneficiary, "Y");
            }
        }
    }

    /**
     * Sets the favourite flag on every list entry matching the given payee and refreshes the
     * adapter. MOBILE payees match other MOBILE entries by beneficiary name; all others match by
     * account number, so a payee with account "1234" updates each entry holding "1234". position
     * ends as the last match, or -1 if none.
     */
    public void updateFavouriteState(Beneficiary beneficiary, boolean isFavourite) {

        try {
            if (beneficiaries != null && beneficiaries.size() > 0) {
                String accNo = beneficiary.getBeneAccNo();
                String type = beneficiary.getTransactionType();
                String name = beneficiary.getBeneName();
                int position = -1;
                for (int i = 0; i < beneficiaries.size(); i++) {
                    String beneAcc = beneficiaries.get(i).getBeneAccNo();
                    String beneType = beneficiaries.get(i).getTransactionType();
                    String beneName = beneficiaries.get(i).getBeneName();

                    if (type != null && type.equals("MOBILE")) {
                        if (beneType != null && beneType.equals("MOBILE")) {
                            if (name != null && beneName != null && name.equals(beneName)) {
                                if (isFavourite) {
                                    beneficiaries.get(i).setIsFavourite("Y");
                                } else {
                                    beneficiaries.get(i).setIsFavourite("N");
                                }
                                position = i;
                            }
                        }
                    } else {
                        if (accNo != null && beneAcc != null && accNo.equals(beneAcc)) {
                            if (isFavourite) {
                                beneficiaries.get(i).setIsFavourite("Y");
                            } else {
                                beneficiaries.get(i).setIsFavourite("N");
                            }
                            position = i;
                        }
                    }

                }
                adapter.notifyItemChanged(position);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Sends the new flag with the session value stored under "FKDC" and the payee's nickname,
     * tagged "UpdateFavourites" so onResponse can route the reply.
     */
    public void requestFavouriteUpdate(Beneficiary beneficiary, String favourite) {
        sendRequest(getActivity(),
                new BeneficiaryRequestBuilder(getActivity(),
                        BaseRequest.SubAction.UpdateFavourates,
                        BaseRequest.Action.UpdateFavourates).buildFavouriteRequest(SessionStore.getInstance().getValue("FKDC"),
                        beneficiary.getBeneNickName(), favourite),
                getString(R.string.please_wait), "UpdateFavourites");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * With no network, any open progress dialog is closed, a snackbar is shown and nothing is
     * sent. Otherwise a blocking progress dialog opens only when the host is an Activity that is
     * not finishing, and the request goes out with this fragment as both reply and error listener.
     */
    public void sendRequest(Context context, JSONObject json, String loadMessage, String action) {
        boolean isNetworkConnected = AppUtils.isNetworkConnected(context);
        if (!isNetworkConnected) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        } else {
            // The dialog uses the fragment's own context, while the network check and ApiClient
            // use the passed one.
            Context context1 = getContext();

            if (context1 instanceof Activity && !((Activity) context1).isFinishing()) {
                progressDialog = ProgressDialog.show(context1, "", loadMessage, true);
                progressDialog.setCancelable(false);
            }
            requestManager = ApiClient.getInstance(context);
            requestManager.sendRequest(action, json, this, this, getActivity(), rootView);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String json = volleyError.getMessage();
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
    }

    @Override
    public void onResponse(Object o) {
        // The reply is cast to JSONObject; its payload may sit under "data" or at the top level,
        // and both are handled.
        JSONObject data = (JSONObject) o;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            if (data.has("data")) {
                data = data.getJSONObject("data");
            }
            // Status "00" marks success; the branch is then picked from ApiClient.currentRequest,
            // not from the reply itself.
            if (data.has("status") && data.getString("status").equals("00")) {
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    String message = data.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), message);
                    // Without responseParameter the delete message is still shown but the list is
                    // left unchanged.
                    if (data.has("responseParameter")) {
                        UserModel.getInstance().premiumUser = true;
                        // A deleted favourite is passed to the parent's favourite tab before it is
                        // removed from the adapter, while selectedPosition still points at it.
                        if (selectedIsFavourite != null && selectedIsFavourite.equals("Y")) {

                            // getParentFragment is cast directly, so this fragment must be hosted
                            // inside a PayeeTabsFragment.
                            PayeeTabsFragment fragment = (PayeeTabsFragment) getParentFragment();
                            fragment.updateFavouriteTab(beneficiaries.get(selectedPosition));
                            adapter.removeBeneficiary(beneficiaries.get(selectedPosition));
                        } else {
                            adapter.removeBeneficiary(beneficiaries.get(selectedPosition));
                        }
                    }
                } else if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("UpdateFavourites")) {
                    String json1 = data.toString();
                    String message = data.getString("msg");
                    // The flag and the parent tabs change only when responseParameter is present,
                    // but the message is shown either way.
                    if (data.has("responseParameter")) {
                        Beneficiary beneficiary = beneficiaries.get(favouritePosition);
                        String isFavourite = beneficiary.getIsFavourite();
                        // The flag is flipped from its current value, which gives the same value
                        // onPayeeAction asked the server for.
                        if (isFavourite != null && isFavourite.equals("Y")) {
                            beneficiary.setIsFavourite("N");
                            PayeeTabsFragment fragment = (PayeeTabsFragment) getParentFragment();
                            // The parent is told the new state, false after un-favouriting, with
                            // the fixed "RSCB" label.
                            fragment.updateBeneficiaryTabs(beneficiary, "RSCB", false);
                        } else {
                            beneficiary.setIsFavourite("Y");
                            PayeeTabsFragment fragment = (PayeeTabsFragment) getParentFragment();
                            fragment.updateBeneficiaryTabs(beneficiary, "RSCB", true);
                        }
                    }
                    UserModel.getInstance().premiumUser = true;
                    AppUtils.showSnackbar(rootView, getContext(), message);
                }
                String json = data.toString();
            } else {
                // A missing or non-"00" status shows the server's msg. A missing "msg" throws
                // JSONException, which the catch reports with a generic message.
                String message = data.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), message);
            }
        } catch (JSONException je) {
            // Any JSON read error, including a missing "msg" on a success reply, ends here with
            // the generic message.
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

}
