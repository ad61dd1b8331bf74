/*
 * Lists saved payees in a RecyclerView under a parent PayeeTabsFragment and handles a row's delete
 * or favourite toggle. onPayeeAction either sends the favourite update at once or opens a PIN
 * sheet whose confirm listener calls deleteBeneficiary. Both requests go through sendRequest to
 * the shared ApiClient with this fragment as Volley listener, and onResponse updates the adapter,
 * the list and the parent tabs. selectedPosition, favouritePosition and isFavourite carry the row
 * from the action to its reply.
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

import app.accounts2.PayeeTabsFragment;
import app.callbacks.DeleteCallback;
import app.callbacks.UpdateCallback;
import callback.PayeeActionListener;
import network.ApiClient;
import app.payee.FavPayeeAdapter;
import app.request.BeneficiaryRequestBuilder;
import session.SessionStore;
import util.StringUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavouritePayeeListFragment extends Fragment implements PayeeActionListener, Response.ErrorListener, Response.Listener {
    /**
     * Each instance keeps its own list.
     */
    public ArrayList<Beneficiary> beneficiaries = new ArrayList<>();
    public Resources resources;
    public FavPayeeAdapter adapter;
    public String accountLabel;
    /**
     * Picks the empty-list text in onCreateView and is saved and restored with the instance state.
     */
    public String payeeType;
    public DeleteCallback deleteCallback;
    public UpdateCallback updateCallback;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public TextView warningView;
    public View rootView;
    /**
     * Favourite flag of the last row acted on; after a delete, onResponse reads it to decide
     * whether the parent tab must drop the payee too.
     */
    public String isFavourite;
    /**
     * Set in sendRequest; onResponse requires it to be non-null and throws NullPointerException
     * otherwise.
     */
    public ApiClient requestManager;
    /**
     * Index of the row being deleted, set in onPayeeAction before the PIN sheet opens and read
     * back in onResponse.
     */
    public int selectedPosition;
    public int favouritePosition;
    /**
     * Null until a request is shown with a dialog; each response, error or offline attempt
     * dismisses it if present.
     */
    public ProgressDialog progressDialog = null;

    /**
     * The framework recreates fragments through this constructor, so the fields then come only
     * from savedInstanceState in onCreate.
     */
    public FavouritePayeeListFragment() {
    }

    /**
     * Builds a DeleteBeneficiary request from the payee's mobile number, nickname and typed PIN,
     * and sends it tagged "DeleteBeneficiary" so onResponse can match it. It relies on
     * selectedPosition having been set by onPayeeAction.
     */
    public static void deleteBeneficiary(FavouritePayeeListFragment fragment, Beneficiary beneficiary, String pin) {
        JSONObject req = new BeneficiaryRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary)
                .buildDeleteRequest(beneficiary.getMobileNo(), beneficiary.getBeneNickName(), pin);
        fragment.sendRequest(fragment.getActivity(), req, fragment.getString(R.string.please_wait), "DeleteBeneficiary");
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parent = getParentFragment();
        // Both casts throw if the parent lacks either interface, and the exception is rethrown
        // naming the parent; a null parent passes the casts and leaves both callbacks null.
        try {
            this.deleteCallback = (DeleteCallback) parent;
            this.updateCallback = (UpdateCallback) parent;
        } catch (ClassCastException e) {
            throw new ClassCastException(parent.toString() + " must implement Delete and Update call");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("param2");
        }
        // A tab recreated through the empty constructor takes its values and list back.
        if (savedInstanceState != null) {
            this.payeeType = savedInstanceState.getString("payeeType");
            this.accountLabel = savedInstanceState.getString("accountLabel");
            this.beneficiaries = savedInstanceState.getParcelableArrayList("beneficiaries");
        }
    }

    /**
     * Saves the three values the empty constructor cannot supply. Storing the list as parcelables
     * needs Beneficiary to implement Parcelable.
     */
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("payeeType", this.payeeType);
        outState.putString("accountLabel", this.accountLabel);
        outState.putParcelableArrayList("beneficiaries", beneficiaries);
    }

    /**
     * The caller's list is kept by reference, so adds and removals made here act on that same list
     * object.
     */
    @SuppressLint({"ValidFragment"})
    public FavouritePayeeListFragment(String payeeType, ArrayList<Beneficiary> beneficiaries, String accountLabel) {
        new ArrayList<>();
        this.payeeType = payeeType;
        this.beneficiaries = beneficiaries;
        this.accountLabel = accountLabel;
    }

    /**
     * Inflates the layout, gives the adapter this fragment as listener, and shows either the rows
     * or a warning: a null or empty list shows the warning and hides the recycler view.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        this.resources = getResources();
        this.recyclerView = this.rootView.findViewById(R.id.recyclerFavPayee);
        this.warningView = this.rootView.findViewById(R.id.tvWarning);
        getActivity();
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new FavPayeeAdapter(getActivity(), beneficiaries, this.accountLabel);
        this.adapter.listener = this;
        this.recyclerView.setAdapter(this.adapter);
        if (beneficiaries == null || beneficiaries.size() <= 0) {
            this.warningView.setVisibility(View.VISIBLE);
            // Uses contains, not equals, so any type text holding "Favourite payee" gets the
            // favourite message; a null type gets the formatted text built by StringUtils.concat
            // from payeeType and " Account".
            if (this.payeeType != null && this.payeeType.contains("Favourite payee")) {
                this.warningView.setText("No favorite payee added.");
            } else {
                TextView textView = this.warningView;
                String string = getResources().getString(R.string.str_empty_account_type);
                textView.setText(String.format(string, StringUtils.concat(new StringBuilder(), this.payeeType, " Account")));
            }
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.warningView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
        return this.rootView;
    }

    /**
     * A checked action sends UpdateFavourites at once with "N" and the session value under "FKDC";
     * an unchecked one opens a PIN sheet, and only a confirmed PIN sends the delete.
     */
    public final void onPayeeAction(int position, Beneficiary beneficiary, boolean isChecked) {
        this.isFavourite = beneficiary.getIsFavourite();
        if (isChecked) {
            this.favouritePosition = position;
            JSONObject req = new BeneficiaryRequestBuilder(getActivity(), BaseRequest.SubAction.UpdateFavourates, BaseRequest.Action.UpdateFavourates)
                    .buildFavouriteRequest(SessionStore.getInstance().getValue("FKDC"), beneficiary.getBeneNickName(), "N");
            sendRequest(getActivity(), req, getString(R.string.please_wait), "UpdateFavourites");
            return;
        }
        // The sheet listeners only get the beneficiary, so onResponse finds the row to remove
        // through this index.
        this.selectedPosition = position;
        PinEntryEditText pinField;
        View pin = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button btnConfirm = pin.findViewById(R.id.btnConfirmPayee);
        ImageView closeButton = pin.findViewById(R.id.btnClose);
        pinField = pin.findViewById(R.id.etAddPayeePin);
        TextView pin2 = pin.findViewById(R.id.tvMTPIN);
        closeButton.setOnClickListener(new DismissDialogClickListener(sheet));
        pinField.addTextChangedListener(new PinColorTextWatcher(this, pin2));
        pinField.setOnEditorActionListener(new PinEditorActionListener2(this, pinField, beneficiary, sheet));
        // PinConfirmClickListener2 sends the delete and dismisses the sheet only for a PIN of four
        // or more characters; shorter or empty input shows a toast and keeps the sheet open.
        btnConfirm.setOnClickListener(new PinConfirmClickListener2(this, pinField, beneficiary, sheet));
        sheet.setContentView(pin);
        sheet.setCancelable(false);
        sheet.show();
    }

    /**
     * Every Volley error ends the same way: the progress dialog closes and the generic
     * unable_to_process text is shown, not the error's own message.
     */
    public final void onErrorResponse(VolleyError error) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        String errorMessage = error.getMessage();
        AppUtils.showSnackbar(this.rootView, getContext(), getString(R.string.unable_to_process));
    }

    /**
     * Closes the progress dialog, unwraps an optional "data" object, then acts on its status and
     * on which request was last sent.
     */
    public final void onResponse(Object obj) {
        JSONObject rsp = (JSONObject) obj;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        try {
            String toastMessage;
            // Example: {"data":{"status":"00",...}} is read through data, while a flat
            // {"status":"01","msg":"x"} is read as is and only shows "x".
            if (rsp.has("data")) {
                rsp = rsp.getJSONObject("data");
            }
            // Only status "00" reaches the per-action handling; any other or missing status shows
            // msg, and a missing msg throws into the catch below.
            if (rsp.has("status") && rsp.getString("status").equals("00")) {
                Objects.requireNonNull(this.requestManager);
                // the tag of the last sent request tells which call this response answers
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    toastMessage = rsp.getString("msg");
                    AppUtils.showSnackbar(this.rootView, getContext(), toastMessage);
                    // Without responseParameter the message is shown but the list stays unchanged.
                    if (rsp.has("responseParameter")) {
                        UserModel.getInstance().premiumUser = true;
                        // The deleted payee is removed from this list; a favourite one is also
                        // removed from its type tab.
                        if (this.isFavourite == null || !this.isFavourite.equals("Y")) {
                            this.adapter.removeBeneficiary((Beneficiary) beneficiaries.get(this.selectedPosition));
                        } else {
                            ((PayeeTabsFragment) getParentFragment()).removeBeneficiaryFromTab(beneficiaries.get(this.selectedPosition));
                            // The tab call reads the entry at selectedPosition before the adapter
                            // removes it; the parent must be a PayeeTabsFragment or the cast
                            // throws.
                            this.adapter.removeBeneficiary((Beneficiary) beneficiaries.get(this.selectedPosition));
                        }
                    }
                } else {
                    Objects.requireNonNull(this.requestManager);
                    if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("UpdateFavourites")) {
                        rsp.toString();
                        toastMessage = rsp.getString("msg");
                        if (rsp.has("responseParameter")) {
                            // Flips the flag of the row at favouritePosition: null or any value
                            // but "Y" becomes "Y", and "Y" becomes "N"; either way the parent tabs
                            // get the payee with "FAV".
                            Beneficiary beneficiary = (Beneficiary) beneficiaries.get(this.favouritePosition);
                            String isFav = beneficiary.getIsFavourite();
                            if (isFav == null || !isFav.equals("Y")) {
                                beneficiary.setIsFavourite("Y");
                                ((PayeeTabsFragment) getParentFragment()).updateBeneficiaryTabs(beneficiary, "FAV", false);
                            } else {
                                beneficiary.setIsFavourite("N");
                                ((PayeeTabsFragment) getParentFragment()).updateBeneficiaryTabs(beneficiary, "FAV", false);
                            }
                            UserModel.getInstance().premiumUser = true;
                            AppUtils.showSnackbar(this.rootView, getContext(), toastMessage);
                        }
                    }
                }
                rsp.toString();
            } else {
                toastMessage = rsp.getString("msg");
                AppUtils.showSnackbar(this.rootView, getContext(), toastMessage);
            }
        } catch (JSONException jsonException) {
            // A missing key or wrongly typed value in the reply lands here with the generic
            // message.
            AppUtils.showSnackbar(this.rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

    /**
     * Removes the payee through the adapter, then shows the rows unless the list is now empty. A
     * null list also keeps the recycler view shown, since only size 0 switches to the warning.
     */
    public final void refreshFavouriteView(Beneficiary beneficiary) {
        this.adapter.removeBeneficiary(beneficiary);
        if (beneficiaries == null || beneficiaries.size() != 0) {
            this.warningView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.warningView.setVisibility(View.VISIBLE);
        this.warningView.setText("No favourite payee added.");
        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Marks the payee as favourite with "Y", appends it and tells the adapter to redraw; a null
     * list is first replaced by an empty one. Exceptions are dropped, so with a null adapter the
     * payee stays appended but the views are not updated.
     */
    public final void addBeneficiary(Beneficiary beneficiary) {
        try {
            if (beneficiaries == null) {
                beneficiaries = new ArrayList<>();
            }
            if (beneficiaries != null) {
                beneficiary.setIsFavourite("Y");
                beneficiaries.add(beneficiary);
                this.adapter.notifyItemInserted(beneficiaries.size() - 1);
                this.adapter.notifyDataSetChanged();
                if (beneficiaries.size() > 0) {
                    this.recyclerView.setVisibility(View.VISIBLE);
                    this.warningView.setVisibility(View.GONE);
                    return;
                }
                this.recyclerView.setVisibility(View.GONE);
                this.warningView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }
    }

    /**
     * Shows a non-cancellable progress dialog, then sends params through the shared ApiClient
     * tagged PARAM, with this fragment as both listeners. Offline, nothing is sent: an open dialog
     * is closed and the no_network text is shown.
     */
    public final void sendRequest(Context context, JSONObject params, String message, String PARAM) {
        if (AppUtils.isNetworkConnected(context)) {
            Context applicationContext = getContext();
            // The progress dialog is shown only when getContext() is an Activity that is not finishing.
            if (applicationContext instanceof Activity) {
                if (!((Activity) applicationContext).isFinishing()) {
                    this.progressDialog = ProgressDialog.show(applicationContext, "", message, true);
                    this.progressDialog.setCancelable(false);
                }
            }
            this.requestManager = ApiClient.getInstance(context);
            this.requestManager.sendRequest(PARAM, params, this, this, getActivity(), this.rootView);
            return;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        AppUtils.showSnackbar(this.rootView, getContext(), getString(R.string.no_network));
    }

    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    public final void onDestroy() {
        super.onDestroy();
    }

    public final void onResume() {
        super.onResume();
    }
}
