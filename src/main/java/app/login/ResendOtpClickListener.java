/*
 * Handles the resend-OTP button on the login screen. While the fragment's resendCount is below 3,
 * it clears pinEntry and sends a ResendService request that BeneficiaryRequestBuilder builds from
 * a session store value and otpPurpose. Otherwise it shows a dialog with resend_otp_message,
 * tagged ResendOTP.
 */
package app.login;

import android.view.View;

import app.request.BeneficiaryRequestBuilder;
import session.SessionStore;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

public final class ResendOtpClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public ResendOtpClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public final void onClick(View v)
    {
        SessionTimeOutService.restart();
        // Counts of 0, 1 and 2 send a request, and 3 or more show the dialog. This listener only
        // reads resendCount and never changes it.
        if (this.fragment.resendCount < 3)
        {
            // pinEntry is cleared first, so a code typed before the resend is not kept.
            this.fragment.pinEntry.setText("");
            LoginFragment loginFragment = this.fragment;
            String str = loginFragment.otpPurpose;
            BeneficiaryRequestBuilder beneficiaryRequestBuilder = new BeneficiaryRequestBuilder(loginFragment.getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService);
            SessionStore sessionStore = SessionStore.getInstance();
            String sessionStoreJSon = sessionStore.getValue("FKDC");
            // otpPurpose is the seventh argument, and the last two arguments are the literal text
            // "null", not Java null.
            this.fragment.sendRequest(
                    loginFragment.getActivity(),
                    beneficiaryRequestBuilder.buildResendRequest(
                            "",
                            sessionStoreJSon,
                            "",
                            "",
                            "",
                            "",
                            str,
                            "null",
                            "null"
                    ),
                    this.fragment.getString(R.string.please_wait),
                    "ResendService"
            );
        }
        else
        {
            AppUtils.showNoInternetDialog(
                    this.fragment.getActivity(),
                    this.fragment,
                    this.fragment.getString(R.string.resend_otp_message),
                    Constants.ErroDialogTag.ResendOTP, this.fragment.getString(R.string.str_ok),
                    (String)""
            );
        }
    }
}
