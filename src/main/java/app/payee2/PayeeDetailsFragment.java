/*
 * Shows one saved beneficiary, read from the arguments under "ACCOUNT DETAILS", and lets the user
 * delete it. onCreateView fills the labels according to the transaction type. The delete button
 * opens a confirmation Dialog whose yes action goes to PinDialogOpenClickListener.
 * deleteBeneficiary sends a DeleteBeneficiary request through ApiClient, with this fragment as
 * both the success and the error listener. onResponse closes the progress dialog and, on status
 * "00", prunes the UserModel beneficiary lists before leaving the screen; rootView, beneficiary,
 * progressDialog and requestHelper carry state between these steps.
 */
package app.payee2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.utils.AppUtils;

import network.ApiClient;
import app.request.BeneficiaryRequestBuilder;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayeeDetailsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    public View rootView;
    public Resources resources;
    public Dialog deleteDialog;
    public Button deleteButton;
    public TextView payeeNameView, nickNameView, payeeTypeView, accountTypeView;
    public TextView accountNoView;
    public TextView ifscView;
    public TextView accountNoLabel,accountTypeLabel,ifscLabel;
    public Beneficiary beneficiary;
    /**
     * This stays null until deleteBeneficiary shows a spinner, and it stays null when no live
     * Activity is available, which is why every dismiss checks for null first.
     */
    public ProgressDialog progressDialog = null;

    /**
     * This is assigned only in deleteBeneficiary; onResponse requires it to be non-null.
     */
    public ApiClient requestHelper;
    public Toolbar toolbar;

    public PayeeDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the delete request from the beneficiary's mobile number, the nickname shown on screen
     * and the given PIN. When the device is online it shows a non-cancelable spinner if possible
     * and sends the request. When offline it sends nothing and shows the no_network snackbar.
     */
    public static void deleteBeneficiary(PayeeDetailsFragment fragment, String pin) {
        FragmentActivity activity = fragment.getActivity();
        BeneficiaryRequestBuilder builder = new BeneficiaryRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary);
        // The nickname is taken from nickNameView, which onCreateView filled from getBeneNickName,
        // so the request carries what the user sees.
        JSONObject object = builder.buildDeleteRequest(fragment.beneficiary.getMobileNo(), fragment.nickNameView.getText().toString(), pin);

        String loading;
        loading = fragment.getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(activity)) {
            Context context = fragment.getContext();
            // ProgressDialog.show needs the window of a running Activity. If the context is not
            // one, the spinner is skipped but the request is still sent.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                fragment.progressDialog = ProgressDialog.show(context, "", loading, true);
                fragment.progressDialog.setCancelable(false);
            }
            fragment.requestHelper = ApiClient.getInstance(activity);
            // onResponse compares ApiClient.currentRequest.action with this same name before it
            // treats a success as a deletion.
            fragment.requestHelper.sendRequest("DeleteBeneficiary", object, fragment, fragment, fragment.getActivity(), fragment.rootView);
        } else {
            // No spinner is shown in this branch; the check only closes one that is still held
            // from an earlier call.
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
            AppUtils.showSnackbar(fragment.rootView, fragment.getContext(), fragment.getString(R.string.no_network));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView relies on beneficiary, so the arguments must carry a Beneficiary parcelable
        // under "ACCOUNT DETAILS".
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            beneficiary = getArguments().getParcelable("ACCOUNT DETAILS");
            getArguments().getString("beneMmid");
            getArguments().getParcelableArrayList("withinAccountList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_payee_details, container, false);
        resources = getResources();
        accountNoView = rootView.findViewById(R.id.tvAcctNo);
        accountNoLabel = rootView.findViewById(R.id.lbl_acc_num);
        accountTypeLabel = rootView.findViewById(R.id.lbl_acc_type);
        payeeNameView = rootView.findViewById(R.id.tvPayeeNameVal);
        nickNameView = rootView.findViewById(R.id.tvPayeeNickNameVal);
        payeeTypeView = rootView.findViewById(R.id.tvPayeeTypeVal);
        accountTypeView = rootView.findViewById(R.id.tvAcctTypeVal);
        deleteButton = rootView.findViewById(R.id.btnDeletePayee);
        ifscView = rootView.findViewById(R.id.tvIfscCode);
        ifscLabel = rootView.findViewById(R.id.lbl_ifsc_code);
        deleteButton.setOnClickListener(this);

        // The transaction type, compared without case, picks the layout. "MOBILE" shows the MMID
        // and mobile number and hides IFSC. "ACCOUNT" shows "Other" with IFSC. Any other value,
        // including null, shows "Home Bank" without IFSC.
        String tranType = beneficiary.getTransactionType();
        if(tranType != null && tranType.equalsIgnoreCase("MOBILE")){
            // Concatenating with "" turns the MMID into text whatever its type, so a null MMID
            // would show as "null".
            accountNoView.setText(""+beneficiary.getBeneMmid());
        }else{
            // Non-mobile payees must have an account number: requireNonNull throws
            // NullPointerException before AppUtils.formatSpacedNumber is called.
            accountNoView.setText(AppUtils.formatSpacedNumber(Objects.requireNonNull(beneficiary.getBeneAccNo())));
        }
        payeeNameView.setText(beneficiary.getBeneName());
        nickNameView.setText(beneficiary.getBeneNickName());
        if(tranType != null && tranType.equalsIgnoreCase("MOBILE")){
            accountNoLabel.setText("MMID");
            accountTypeLabel.setText("Mobile Number");
            payeeTypeView.setText("MMID");
            accountTypeView.setText(beneficiary.getBeneMobile());
            ifscView.setVisibility(View.GONE);
            ifscLabel.setVisibility(View.GONE);
        }else if(tranType != null && tranType.equalsIgnoreCase("ACCOUNT")){
            payeeTypeView.setText("Other");
            accountTypeView.setText(beneficiary.getAccountType());
            ifscView.setText(beneficiary.getBeneIfsc());
        }else{
            payeeTypeView.setText("Home Bank");
            accountTypeView.setText(beneficiary.getAccountType());
            ifscView.setVisibility(View.GONE);
            ifscLabel.setVisibility(View.GONE);
        }

        // The casts below require the host to be an AppCompatActivity. The toolbar becomes its
        // action bar, titled with the payee name, or with an empty string when the name is null.
        toolbar = rootView.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(beneficiary.getBeneName() != null ? beneficiary.getBeneName() : "");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
    }


    @Override
    public void onResponse(Object res) {
        String message;
        JSONObject response = (JSONObject) res;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {

            if (response.has("data")) {
                response = (JSONObject) response.getJSONObject("data");
            }
            // Success needs "status" to be exactly "00"; a response with no status takes the else
            // branch.
            if (response.has("status") && response.getString("status").equals("00")) {

                Objects.requireNonNull(requestHelper);
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    message = response.getString("msg");
                    // A success without "responseParameter" shows nothing and leaves the cache and
                    // the screen unchanged.
                    if (response.has("responseParameter")) {
                        UserModel.getInstance().premiumUser = true;
                        // removeBeneficiaryFromCache already navigates away, and the snackbar is
                        // posted on rootView after that.
                        removeBeneficiaryFromCache();
                        AppUtils.showSnackbar(rootView, getContext(), message);
                    }
                }
                response.toString();
            } else {
                message = response.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), message);
            }

        } catch (JSONException e) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

    /**
     * Removes every cached entry that matches the displayed beneficiary, also taking it out of the
     * favourites when its flag is "Y", then presses back. For MOBILE entries the match is on MMID,
     * and for all others it is on account number. When the cache list is null, the whole activity
     * finishes instead.
     */
    public void removeBeneficiaryFromCache() {
        if (UserModel.getInstance().beneficiaries != null) {
            ArrayList<Beneficiary> beneList = UserModel.getInstance().beneficiaries;
            // The loop indexes the list while removing from it, which is why i is stepped back
            // after each removal.
            for (int i = 0; i < beneList.size(); i++) {
                if ("MOBILE".equalsIgnoreCase(((Beneficiary) beneList.get(i)).getTransactionType())) {

                    // MMIDs are compared as strings. An entry is skipped when either side is null.
                    String value1 = beneList.get(i).getBeneMmid() != null ? ""+beneList.get(i).getBeneMmid() : null;
                    String value2 = beneficiary.getBeneMmid() != null ? ""+beneficiary.getBeneMmid() : null;
                    if (value1 != null && value2 != null) {
                        if (value1.equals(value2)) {
                            // A matched entry needs a non-null favourite flag, because
                            // equalsIgnoreCase is called on it directly.
                            if(UserModel.getInstance().beneficiaries.get(i).getIsFavourite().equalsIgnoreCase("Y")) {
                                UserModel.getInstance().getFavouriteBeneficiaries().remove(UserModel.getInstance().beneficiaries.get(i));
                            }

                            UserModel.getInstance().beneficiaries.remove(i);
                            // Stepping back makes the element that shifted into slot i get checked
                            // next. For example, removing index 2 from [a,b,c,d] moves d to index
                            // 2, i becomes 1, and the loop increment brings it back to 2.
                            i--;
                        }
                    }
                } else {
                    String value1 = beneList.get(i).getBeneAccNo();
                    String value2 = beneficiary.getBeneAccNo();
                    if (value1 != null && value2 != null) {
                        if (value1.equals(value2)) {
                            if(UserModel.getInstance().beneficiaries.get(i).getIsFavourite().equalsIgnoreCase("Y")) {
                                UserModel.getInstance().getFavouriteBeneficiaries().remove(UserModel.getInstance().beneficiaries.get(i));
                            }

                            UserModel.getInstance().beneficiaries.remove(i);
                            i--;
                        }
                    }
                }
            }
            // requireNonNull throws if the fragment is no longer attached to an activity when the
            // response arrives.
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            activity.onBackPressed();
        } else {
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            activity.finish();

        }
    }

    @Override
    public void onClick(View v) {
        // A new Dialog is built on every click and replaces deleteDialog. The no action goes to
        // DialogDismissClickListener.
        if (v.getId() == R.id.btnDeletePayee) {

            deleteDialog = new Dialog(getActivity());
            deleteDialog.setContentView(R.layout.custom_dialog_layout);
            // A transparent window background lets only the custom layout's own drawing show,
            // without the default dialog frame.
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView title;

            TextView alertMessage;

            TextView yes;

            TextView no;

            title = deleteDialog.findViewById(R.id.tvAlertTitle);

            alertMessage = deleteDialog.findViewById(R.id.tvAlertMsg);
            yes = deleteDialog.findViewById(R.id.tvYes);
            no = deleteDialog.findViewById(R.id.tvNo);

            title.setText("Confirmation");
            alertMessage.setText("Do you want to delete this payee?");

            yes.setOnClickListener(new PinDialogOpenClickListener(this));
            no.setOnClickListener(new DialogDismissClickListener(this));
            deleteDialog.show();
        }
    }

    // Lifecycle callback that only flags the call as handled
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
