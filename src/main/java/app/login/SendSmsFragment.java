/*
 * Runs the first registration step. Once the terms are accepted and there is a network and the
 * SEND_SMS permission, sendVerificationSms sends an SMS with a fresh code, shows a progress
 * dialog, and posts MobileVerificationTask on a main-thread handler after
 * SMS_DELIVERY_WAIT_MILLIS. The reply to the verification request reaches onResponse, which stores
 * the returned mobileNo under FKDC and opens OtpFragment with this class's TAG as flowIdentifier
 * and the branch list when there is one. onDestroyView clears the shared handler and the dialog,
 * so a task still waiting is removed when the view goes away.
 */
package app.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import navigation.FragmentNavigator;
import network.ApiClient;
import session.SessionStore;

/**
 * First registration step: sends an SMS carrying a one-time verification code from this phone to
 * the bank, then (MobileVerificationTask) asks the bank which mobile number that SMS came from.
 * A verified number opens OtpFragment.
 */
public final class SendSmsFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    /**
     * Sent to OtpFragment as flowIdentifier. Because it is neither LoginFragment.TAG nor
     * "ResetTPin", OtpFragment treats the flow as registration.
     */
    public static final String TAG = SendSmsFragment.class.getName();
    /** Request code of the SEND_SMS permission request. */
    public static final int SMS_PERMISSION_REQUEST = 1001;
    /** Time given to the SMS to reach the bank before the verification request is sent. */
    public static final long SMS_DELIVERY_WAIT_MILLIS = 5000;

    public View rootView;
    public Button sendButton;
    public CheckBox termsCheck;
    public TextView faqLink;
    /** The verification code sent in the SMS. */
    public String otp;
    public ApiClient requestConfig;
    public ProgressDialog progressDialog;
    /**
     * Bound to the main looper, so the delayed task runs on the UI thread where it can touch views
     * and dialogs.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_send_sms, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(getString(R.string.str_registration_title));

        sendButton = rootView.findViewById(R.id.btnSendSms);
        termsCheck = rootView.findViewById(R.id.cbTerms);
        faqLink = rootView.findViewById(R.id.tvSendSmsFaq);

        // The send button looks disabled until the terms are accepted.
        termsCheck.setOnCheckedChangeListener(new ButtonStateListener(this));
        sendButton.setOnClickListener(this);
        faqLink.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSendSmsFaq) {
            // The FAQ screen replaces this one in registrationContainer.
            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new FaqFragment(), R.id.registrationContainer, null);
        } else if (v.getId() == R.id.btnSendSms) {
            // The checks run in order: terms, then network, then permission. The permission is
            // asked for only after the first two pass.
            if (!termsCheck.isChecked()) {
                AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_accept_terms_first));
            } else if (!AppUtils.isNetworkConnected(getActivity())) {
                AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                sendVerificationSms();
            } else {
                // Fragment.requestPermissions sends the answer to this fragment's
                // onRequestPermissionsResult, which sends the SMS if permission is granted.
                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, SMS_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SMS_PERMISSION_REQUEST) {
            // Empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendVerificationSms();
            } else {
                AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_sms_permission_needed));
            }
        }
    }

    /**
     * Sends the SMS with a new verification code to the bank's number, then waits for it to arrive
     * before MobileVerificationTask asks the bank.
     */
    public final void sendVerificationSms() {
        // A new code is made for each attempt, so a retry never reuses the previous SMS's code.
        otp = AppUtils.generateUniqueId();
        String text = getString(R.string.str_registration_sms_text, otp);
        try {
            // The sent and delivery intents are null, so this code cannot tell whether the SMS was
            // delivered and relies on the fixed wait below.
            SmsManager.getDefault().sendTextMessage(getString(R.string.str_registration_sms_number), null, text, null, null);
        } catch (RuntimeException e) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_sms_not_sent));
            return;
        }
        // The dialog cannot be cancelled; it stays up through the wait until onResponse or
        // onErrorResponse hides it.
        showProgress(getActivity(), "", getString(R.string.str_verifying_mobile), false);
        handler.postDelayed(new MobileVerificationTask(this), SMS_DELIVERY_WAIT_MILLIS);
    }

    public final void showProgress(Context context, String title, String message, boolean cancelable) {
        // Any earlier dialog is closed first, so repeated sends do not stack dialogs. No dialog is
        // shown when the context is not a live Activity.
        hideProgress();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, title, message, true);
            progressDialog.setCancelable(cancelable);
        }
    }

    public final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A transport error closes the dialog and shows a generic message, and the user may send
        // the SMS again.
        hideProgress();
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
    }

    /**
     * A "00" reply names the verified mobile number; it is stored as the customer's number (FKDC)
     * and the identity check (OtpFragment) opens with the bank's branch list.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        hideProgress();
        try {
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
            // Replies to any other action are ignored after the dialog closes.
            if (!ApiClient.currentRequest.action.equalsIgnoreCase("MobileVerificationService")) {
                return;
            }
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");
                SessionStore.getInstance().putString("FKDC", responseParameter.getString("mobileNo"));
                // optJSONArray gives null when the list is absent or not an array; the argument is
                // then left out and OtpFragment does not fill a branch spinner.
                JSONArray branchList = responseParameter.optJSONArray("branchList");
                Bundle bundle = new Bundle();
                bundle.putString("flowIdentifier", TAG);
                if (branchList != null) {
                    bundle.putString("branchList", branchList.toString());
                }
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new OtpFragment(), R.id.registrationContainer, bundle);
            } else {
                AppUtils.showSnackbar(rootView, getContext(), jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

    @Override
    public void onDestroyView() {
        // Removes a pending MobileVerificationTask, so it does not run after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        hideProgress();
        super.onDestroyView();
    }
}
