/*
 * Handles the resend-OTP tap while a payee is being added. Each tap restarts the session timeout.
 * Under the resend limit, it clears the OTP input and sends a ResendService request through the
 * AddPayeeFragment, with fields chosen by the payee kind: within bank, other bank or mobile
 * transfer. Once the limit is reached, it shows the resend_otp_message dialog and sends nothing.
 */
package app.payee2;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import session.SessionStore;
import app.request.BeneficiaryRequestBuilder;

public final class ResendOtpClickListener2 implements View.OnClickListener {
    /**
     * The fragment's fields are read on each click, not copied at construction, so values set
     * after this listener was created are the ones sent.
     */
    public final AddPayeeFragment fragment;

    public ResendOtpClickListener2(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The timeout is restarted on every tap, including taps that only show the limit dialog.
        SessionTimeOutService.restart();
        // The OTP may be resent while fewer than three resends have been made
        if (this.fragment.resendCount < 3) {
            // The visible OTP field is cleared, but otpValue comes from the fragment's otp field,
            // so the value sent is unaffected.
            this.fragment.otpInput.setText("");
            AddPayeeFragment fragment = this.fragment;
            String otpValue = this.fragment.otp;
            // The flags are checked in this order, and the first true one wins. If none is true,
            // the field is cleared but no request is sent. The within-bank branch passes the
            // literal string "null" where the other-bank branch passes payeeIfsc, and also for the
            // mobile number and MMID.
            if (fragment.isWithinBank) {
                fragment.sendRequest(
                        fragment.getActivity(),
                        new BeneficiaryRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(
                                fragment.payeeNickName,
                                SessionStore.getInstance().getValue("FKDC"),
                                fragment.payeeAccountNumber,
                                "null",
                                "",
                                fragment.payeeName,
                                otpValue,
                                "null",
                                "null"
                        ),
                        "Adding Beneficiary...",
                        fragment.getString(R.string.please_wait),
                        "ResendService"
                );
            } else if (fragment.isOtherBank) {
                // Same as the within-bank branch, except that payeeIfsc replaces the "null" string
                // in the fourth argument.
                fragment.sendRequest(
                        fragment.getActivity(),
                        new BeneficiaryRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(
                                fragment.payeeNickName,
                                SessionStore.getInstance().getValue("FKDC"),
                                fragment.payeeAccountNumber,
                                fragment.payeeIfsc,
                                "",
                                fragment.payeeName,
                                otpValue,
                                "null",
                                "null"
                        ),
                        "Adding Beneficiary...",
                        fragment.getString(R.string.please_wait),
                        "ResendService"
                );
            } else if (fragment.isMobileTransfer) {
                // Mobile transfers send the string "null" in place of the account number and IFSC,
                // and pass the payee's mobile number and MMID as the last two arguments.
                fragment.sendRequest(
                        fragment.getActivity(),
                        new BeneficiaryRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(
                                fragment.payeeNickName,
                                SessionStore.getInstance().getValue("FKDC"),
                                "null",
                                "null",
                                "",
                                fragment.payeeName,
                                otpValue,
                                fragment.payeeMobileNumber,
                                fragment.payeeMmid
                        ),
                        "Adding Beneficiary...",
                        fragment.getString(R.string.please_wait),
                        "ResendService"
                );
            }
        } else {
            // The limit dialog is tagged ResendOTP and reports back through the fragment's
            // dialogListener.
            AppUtils.showNoInternetDialog(
                    fragment.getActivity(),
                    fragment.dialogListener,
                    fragment.getString(R.string.resend_otp_message),
                    Constants.ErroDialogTag.ResendOTP,
                    fragment.getString(R.string.str_ok),
                    ""
            );
        }
    }
}
