package app.payee2;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import h6.SessionStore;
import i5.BeneficiaryRequestBuilder;

/**
 * Resends the OTP for a payee being added, filling the request fields according to the transfer
 * type.
 */
public final class ResendOtpClickListener2 implements View.OnClickListener {
    public final PayeeScreen fragment;

    public ResendOtpClickListener2(PayeeScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Restarted on every tap, including when the resend limit has already been reached.
        SessionTimeOutService.restart();
        // The OTP may be resent while fewer than three resends have been made
        if (this.fragment.resendCount < 3) {
            // Clears any OTP typed so far before each resend.
            this.fragment.otpField.setText("");
            PayeeScreen fragment = this.fragment;
            String otpValue = this.fragment.otpValue;
            // The three flags are checked in this order and the first true one wins. If none is
            // true nothing is sent. Unused fields are sent as the literal string "null".
            if (fragment.isWithinBank) {
                fragment.sendPayeeRequest(
                        fragment.m(),
                        new BeneficiaryRequestBuilder(fragment.m(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(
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
                        fragment.y(R.string.please_wait),
                        "ResendService"
                );
            } else if (fragment.isOtherBank) {
                // Same as within-bank, except that payeeIfsc takes the place where within-bank
                // sends "null".
                fragment.sendPayeeRequest(
                        fragment.m(),
                        new BeneficiaryRequestBuilder(fragment.m(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(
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
                        fragment.y(R.string.please_wait),
                        "ResendService"
                );
            } else if (fragment.isMobileTransfer) {
                // Sends payeeMobileNumber and payeeMmid in place of the account number and
                // payeeIfsc.
                fragment.sendPayeeRequest(
                        fragment.m(),
                        new BeneficiaryRequestBuilder(fragment.m(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(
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
                        fragment.y(R.string.please_wait),
                        "ResendService"
                );
            }
        } else {
            // At three or more resends no request is sent, and a dialog shows resend_otp_message
            // instead.
            AppUtils.showNoInternetDialog(
                    fragment.m(),
                    fragment.dialogCallback,
                    fragment.y(R.string.resend_otp_message),
                    Constants.ErroDialogTag.ResendOTP,
                    fragment.y(R.string.str_ok),
                    ""
            );
        }
    }
}
